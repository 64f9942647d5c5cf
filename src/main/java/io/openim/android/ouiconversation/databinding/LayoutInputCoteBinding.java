package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import io.openim.android.ouiconversation.R;
import io.openim.android.ouiconversation.vm.ChatVM;
import io.openim.android.ouiconversation.widget.TailInputEditText;

public abstract class LayoutInputCoteBinding extends ViewDataBinding {
  @NonNull
  public final TailInputEditText chatInput;

  @NonNull
  public final Button chatSend;

  @NonNull
  public final ImageView chatMore;

  @NonNull
  public final Button chatVoice;

  @Bindable
  protected ChatVM mChatVM;

  protected LayoutInputCoteBinding(Object _bindingComponent, View _root, int _localFieldCount, TailInputEditText chatInput, Button chatSend, ImageView chatMore, Button chatVoice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatInput = chatInput;
    this.chatSend = chatSend;
    this.chatMore = chatMore;
    this.chatVoice = chatVoice;
  }

  public abstract void setChatVM(@Nullable ChatVM chatVM);

  @Nullable
  public ChatVM getChatVM() {
    return mChatVM;
  }

  @NonNull
  public static LayoutInputCoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutInputCoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutInputCoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutInputCoteBinding>inflateInternal(inflater, R.layout.layout_input_cote, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutInputCoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutInputCoteBinding>inflateInternal(inflater, R.layout.layout_input_cote, null, false, component);
  }

  public static LayoutInputCoteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutInputCoteBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutInputCoteBinding) bind(component, view, R.layout.layout_input_cote);
  }
}
