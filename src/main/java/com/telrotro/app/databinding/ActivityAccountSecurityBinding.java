package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringDecoder;
import com.telrotro.app.R;
import com.telrotro.shybase.view.SettingItemView;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityAccountSecurityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final SettingItemView stAccount;

  @NonNull
  public final SettingItemView stCancelAccount;

  @NonNull
  public final SettingItemView stID;

  @NonNull
  public final SettingItemView stPwd;

  @NonNull
  public final SettingItemView stWithdrawal;

  private ActivityAccountSecurityBinding(@NonNull LinearLayout rootView, @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle, @NonNull SettingItemView stAccount, @NonNull SettingItemView stCancelAccount, @NonNull SettingItemView stID, @NonNull SettingItemView stPwd, @NonNull SettingItemView stWithdrawal) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.stAccount = stAccount;
    this.stCancelAccount = stCancelAccount;
    this.stID = stID;
    this.stPwd = stPwd;
    this.stWithdrawal = stWithdrawal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_account_security, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountSecurityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.stAccount;
      SettingItemView stAccount = ViewBindings.findChildViewById(rootView, id);
      if (stAccount == null) {
        break missingId;
      }

      id = R.id.stCancelAccount;
      SettingItemView stCancelAccount = ViewBindings.findChildViewById(rootView, id);
      if (stCancelAccount == null) {
        break missingId;
      }

      id = R.id.stID;
      SettingItemView stID = ViewBindings.findChildViewById(rootView, id);
      if (stID == null) {
        break missingId;
      }

      id = R.id.stPwd;
      SettingItemView stPwd = ViewBindings.findChildViewById(rootView, id);
      if (stPwd == null) {
        break missingId;
      }

      id = R.id.stWithdrawal;
      SettingItemView stWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (stWithdrawal == null) {
        break missingId;
      }

      return new ActivityAccountSecurityBinding((LinearLayout) rootView, binding_immersiveTitle, stAccount, stCancelAccount, stID, stPwd, stWithdrawal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
