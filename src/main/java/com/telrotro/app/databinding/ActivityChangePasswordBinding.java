package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringDecoder;
import com.telrotro.app.R;
import com.telrotro.shybase.view.SetPwdInput;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final SetPwdInput pwdAgain;

  @NonNull
  public final SetPwdInput pwdNew;

  @NonNull
  public final SetPwdInput pwdOld;

  @NonNull
  public final LinearLayout rowRecoverPassword;

  @NonNull
  public final TextView tvFind;

  @NonNull
  public final TextView tvSure;

  private ActivityChangePasswordBinding(@NonNull LinearLayout rootView, @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle, @NonNull SetPwdInput pwdAgain, @NonNull SetPwdInput pwdNew, @NonNull SetPwdInput pwdOld, @NonNull LinearLayout rowRecoverPassword, @NonNull TextView tvFind, @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.pwdAgain = pwdAgain;
    this.pwdNew = pwdNew;
    this.pwdOld = pwdOld;
    this.rowRecoverPassword = rowRecoverPassword;
    this.tvFind = tvFind;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.pwdAgain;
      SetPwdInput pwdAgain = ViewBindings.findChildViewById(rootView, id);
      if (pwdAgain == null) {
        break missingId;
      }

      id = R.id.pwdNew;
      SetPwdInput pwdNew = ViewBindings.findChildViewById(rootView, id);
      if (pwdNew == null) {
        break missingId;
      }

      id = R.id.pwdOld;
      SetPwdInput pwdOld = ViewBindings.findChildViewById(rootView, id);
      if (pwdOld == null) {
        break missingId;
      }

      id = R.id.rowRecoverPassword;
      LinearLayout rowRecoverPassword = ViewBindings.findChildViewById(rootView, id);
      if (rowRecoverPassword == null) {
        break missingId;
      }

      id = R.id.tvFind;
      TextView tvFind = ViewBindings.findChildViewById(rootView, id);
      if (tvFind == null) {
        break missingId;
      }

      id = R.id.tvSure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      return new ActivityChangePasswordBinding((LinearLayout) rootView, binding_immersiveTitle, pwdAgain, pwdNew, pwdOld, rowRecoverPassword, tvFind, tvSure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
