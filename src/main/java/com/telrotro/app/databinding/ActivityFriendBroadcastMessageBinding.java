package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji2.emojipicker.EmojiPickerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringDecoder;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityFriendBroadcastMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomInputPanel;

  @NonNull
  public final EmojiPickerView emojiPicker;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final ImageView ivEmoji;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final RecyclerView rvTargets;

  @NonNull
  public final TextView tvEstimated;

  private ActivityFriendBroadcastMessageBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bottomInputPanel, @NonNull EmojiPickerView emojiPicker, @NonNull EditText etMessage, @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle, @NonNull ImageView ivEmoji, @NonNull ImageView ivMore, @NonNull RecyclerView rvTargets, @NonNull TextView tvEstimated) {
    this.rootView = rootView;
    this.bottomInputPanel = bottomInputPanel;
    this.emojiPicker = emojiPicker;
    this.etMessage = etMessage;
    this.immersiveTitle = immersiveTitle;
    this.ivEmoji = ivEmoji;
    this.ivMore = ivMore;
    this.rvTargets = rvTargets;
    this.tvEstimated = tvEstimated;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFriendBroadcastMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFriendBroadcastMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_friend_broadcast_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFriendBroadcastMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomInputPanel;
      LinearLayout bottomInputPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomInputPanel == null) {
        break missingId;
      }

      id = R.id.emojiPicker;
      EmojiPickerView emojiPicker = ViewBindings.findChildViewById(rootView, id);
      if (emojiPicker == null) {
        break missingId;
      }

      id = R.id.etMessage;
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.ivEmoji;
      ImageView ivEmoji = ViewBindings.findChildViewById(rootView, id);
      if (ivEmoji == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.rvTargets;
      RecyclerView rvTargets = ViewBindings.findChildViewById(rootView, id);
      if (rvTargets == null) {
        break missingId;
      }

      id = R.id.tvEstimated;
      TextView tvEstimated = ViewBindings.findChildViewById(rootView, id);
      if (tvEstimated == null) {
        break missingId;
      }

      return new ActivityFriendBroadcastMessageBinding((ConstraintLayout) rootView, bottomInputPanel, emojiPicker, etMessage, binding_immersiveTitle, ivEmoji, ivMore, rvTargets, tvEstimated);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
