package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringDecoder;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityAvatarPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView menuChangeAvatar;

  @NonNull
  public final LinearLayout menuPopup;

  @NonNull
  public final TextView menuSaveAvatar;

  private ActivityAvatarPreviewBinding(@NonNull LinearLayout rootView, @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle, @NonNull ImageView ivAvatar, @NonNull TextView menuChangeAvatar, @NonNull LinearLayout menuPopup, @NonNull TextView menuSaveAvatar) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.ivAvatar = ivAvatar;
    this.menuChangeAvatar = menuChangeAvatar;
    this.menuPopup = menuPopup;
    this.menuSaveAvatar = menuSaveAvatar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAvatarPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAvatarPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_avatar_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAvatarPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.menuChangeAvatar;
      TextView menuChangeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (menuChangeAvatar == null) {
        break missingId;
      }

      id = R.id.menuPopup;
      LinearLayout menuPopup = ViewBindings.findChildViewById(rootView, id);
      if (menuPopup == null) {
        break missingId;
      }

      id = R.id.menuSaveAvatar;
      TextView menuSaveAvatar = ViewBindings.findChildViewById(rootView, id);
      if (menuSaveAvatar == null) {
        break missingId;
      }

      return new ActivityAvatarPreviewBinding((LinearLayout) rootView, binding_immersiveTitle, ivAvatar, menuChangeAvatar, menuPopup, menuSaveAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
