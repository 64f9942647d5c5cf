package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import io.openim.android.ouiconversation.R;

public abstract class ViewChatImmersiveTitleBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView ivCall;

  @NonNull
  public final ImageView ivMore;

  protected ViewChatImmersiveTitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivBack, TextView tvName, ImageView ivCall, ImageView ivMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.tvName = tvName;
    this.ivCall = ivCall;
    this.ivMore = ivMore;
  }

  @NonNull
  public static ViewChatImmersiveTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewChatImmersiveTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewChatImmersiveTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewChatImmersiveTitleBarBinding>inflateInternal(inflater, R.layout.view_chat_immersive_title_bar, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewChatImmersiveTitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewChatImmersiveTitleBarBinding>inflateInternal(inflater, R.layout.view_chat_immersive_title_bar, null, false, component);
  }

  public static ViewChatImmersiveTitleBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewChatImmersiveTitleBarBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewChatImmersiveTitleBarBinding) bind(component, view, R.layout.view_chat_immersive_title_bar);
  }
}
