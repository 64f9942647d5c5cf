package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import io.openim.android.ouicore.R;

public final class PopupChatMsgMenuLongClickBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvAt;

  @NonNull
  public final TextView tvC;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvD;

  @NonNull
  public final TextView tvExclusiveRed;

  @NonNull
  public final TextView tvQuote;

  @NonNull
  public final TextView tvZ;

  private PopupChatMsgMenuLongClickBinding(@NonNull FrameLayout rootView, @NonNull TextView tvAt,
      @NonNull TextView tvC, @NonNull TextView tvCopy, @NonNull TextView tvD,
      @NonNull TextView tvExclusiveRed, @NonNull TextView tvQuote, @NonNull TextView tvZ) {
    this.rootView = rootView;
    this.tvAt = tvAt;
    this.tvC = tvC;
    this.tvCopy = tvCopy;
    this.tvD = tvD;
    this.tvExclusiveRed = tvExclusiveRed;
    this.tvQuote = tvQuote;
    this.tvZ = tvZ;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupChatMsgMenuLongClickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupChatMsgMenuLongClickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_chat_msg_menu_long_click, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupChatMsgMenuLongClickBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.tvAt;
      TextView tvAt = ViewBindings.findChildViewById(rootView, id);
      if (tvAt == null) {
        break missingId;
      }

      id = R.id.tvC;
      TextView tvC = ViewBindings.findChildViewById(rootView, id);
      if (tvC == null) {
        break missingId;
      }

      id = R.id.tvCopy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tvD;
      TextView tvD = ViewBindings.findChildViewById(rootView, id);
      if (tvD == null) {
        break missingId;
      }

      id = R.id.tvExclusiveRed;
      TextView tvExclusiveRed = ViewBindings.findChildViewById(rootView, id);
      if (tvExclusiveRed == null) {
        break missingId;
      }

      id = R.id.tvQuote;
      TextView tvQuote = ViewBindings.findChildViewById(rootView, id);
      if (tvQuote == null) {
        break missingId;
      }

      id = R.id.tvZ;
      TextView tvZ = ViewBindings.findChildViewById(rootView, id);
      if (tvZ == null) {
        break missingId;
      }

      return new PopupChatMsgMenuLongClickBinding((FrameLayout) rootView, tvAt, tvC, tvCopy, tvD,
          tvExclusiveRed, tvQuote, tvZ);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
