package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringDecoder;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;
import io.openim.android.ouicore.widget.AvatarImage;

public final class ActivityFriendBroadcastCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout filePreviewGroup;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final ImageView ivMediaPreview;

  @NonNull
  public final AvatarImage ivSenderAvatar;

  @NonNull
  public final ImageView ivVideoPlay;

  @NonNull
  public final View mediaMask;

  @NonNull
  public final FrameLayout mediaPreviewGroup;

  @NonNull
  public final RecyclerView rvTargets;

  @NonNull
  public final TextView tvDelivered;

  @NonNull
  public final TextView tvEstimated;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvMessagePreview;

  @NonNull
  public final TextView tvVideoDuration;

  private ActivityFriendBroadcastCompleteBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout filePreviewGroup, @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle, @NonNull ImageView ivMediaPreview, @NonNull AvatarImage ivSenderAvatar, @NonNull ImageView ivVideoPlay, @NonNull View mediaMask, @NonNull FrameLayout mediaPreviewGroup, @NonNull RecyclerView rvTargets, @NonNull TextView tvDelivered, @NonNull TextView tvEstimated, @NonNull TextView tvFileName, @NonNull TextView tvFileSize, @NonNull TextView tvMessagePreview, @NonNull TextView tvVideoDuration) {
    this.rootView = rootView;
    this.filePreviewGroup = filePreviewGroup;
    this.immersiveTitle = immersiveTitle;
    this.ivMediaPreview = ivMediaPreview;
    this.ivSenderAvatar = ivSenderAvatar;
    this.ivVideoPlay = ivVideoPlay;
    this.mediaMask = mediaMask;
    this.mediaPreviewGroup = mediaPreviewGroup;
    this.rvTargets = rvTargets;
    this.tvDelivered = tvDelivered;
    this.tvEstimated = tvEstimated;
    this.tvFileName = tvFileName;
    this.tvFileSize = tvFileSize;
    this.tvMessagePreview = tvMessagePreview;
    this.tvVideoDuration = tvVideoDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFriendBroadcastCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFriendBroadcastCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_friend_broadcast_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFriendBroadcastCompleteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.filePreviewGroup;
      LinearLayout filePreviewGroup = ViewBindings.findChildViewById(rootView, id);
      if (filePreviewGroup == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.ivMediaPreview;
      ImageView ivMediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaPreview == null) {
        break missingId;
      }

      id = R.id.ivSenderAvatar;
      AvatarImage ivSenderAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivSenderAvatar == null) {
        break missingId;
      }

      id = R.id.ivVideoPlay;
      ImageView ivVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPlay == null) {
        break missingId;
      }

      id = R.id.mediaMask;
      View mediaMask = ViewBindings.findChildViewById(rootView, id);
      if (mediaMask == null) {
        break missingId;
      }

      id = R.id.mediaPreviewGroup;
      FrameLayout mediaPreviewGroup = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreviewGroup == null) {
        break missingId;
      }

      id = R.id.rvTargets;
      RecyclerView rvTargets = ViewBindings.findChildViewById(rootView, id);
      if (rvTargets == null) {
        break missingId;
      }

      id = R.id.tvDelivered;
      TextView tvDelivered = ViewBindings.findChildViewById(rootView, id);
      if (tvDelivered == null) {
        break missingId;
      }

      id = R.id.tvEstimated;
      TextView tvEstimated = ViewBindings.findChildViewById(rootView, id);
      if (tvEstimated == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tvFileSize;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tvMessagePreview;
      TextView tvMessagePreview = ViewBindings.findChildViewById(rootView, id);
      if (tvMessagePreview == null) {
        break missingId;
      }

      id = R.id.tvVideoDuration;
      TextView tvVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      return new ActivityFriendBroadcastCompleteBinding((LinearLayout) rootView, filePreviewGroup, binding_immersiveTitle, ivMediaPreview, ivSenderAvatar, ivVideoPlay, mediaMask, mediaPreviewGroup, rvTargets, tvDelivered, tvEstimated, tvFileName, tvFileSize, tvMessagePreview, tvVideoDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
