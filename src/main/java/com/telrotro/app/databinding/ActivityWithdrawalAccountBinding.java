/*
 * Wraps the layout inflated from R.layout.activity_withdrawal_account: a LinearLayout root holding
 * an included title bar and three SettingItemView rows. Both inflate overloads end in bind, which
 * finds each child by id in declaration order, wraps the title bar in its own binding and builds
 * the instance only when all are present. The first missing id is turned into its resource name
 * and thrown in a NullPointerException.
 */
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

public final class ActivityWithdrawalAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  /**
   * The root itself, so main and getRoot() return the same LinearLayout object.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final SettingItemView stAli;

  @NonNull
  public final SettingItemView stBank;

  @NonNull
  public final SettingItemView stWechat;

  private ActivityWithdrawalAccountBinding(@NonNull LinearLayout rootView,
      @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle, @NonNull LinearLayout main,
      @NonNull SettingItemView stAli, @NonNull SettingItemView stBank,
      @NonNull SettingItemView stWechat) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.main = main;
    this.stAli = stAli;
    this.stBank = stBank;
    this.stWechat = stWechat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWithdrawalAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWithdrawalAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent supply layout params while the add below
    // stays under the caller's control.
    View root = inflater.inflate(R.layout.activity_withdrawal_account, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWithdrawalAccountBinding bind(@NonNull View rootView) {
    // Any missing child breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // Exceptions from the nested bind propagate as they are, ahead of the stAli, stBank and
      // stWechat checks.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      // The root cannot be found with findChildViewById, which skips the view it starts from, so
      // it is cast directly.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.stAli;
      // A view with this id that is not a SettingItemView throws a ClassCastException here instead
      // of reaching the missing-id error.
      SettingItemView stAli = ViewBindings.findChildViewById(rootView, id);
      if (stAli == null) {
        break missingId;
      }

      id = R.id.stBank;
      SettingItemView stBank = ViewBindings.findChildViewById(rootView, id);
      if (stBank == null) {
        break missingId;
      }

      id = R.id.stWechat;
      SettingItemView stWechat = ViewBindings.findChildViewById(rootView, id);
      if (stWechat == null) {
        break missingId;
      }

      return new ActivityWithdrawalAccountBinding((LinearLayout) rootView, binding_immersiveTitle,
          main, stAli, stBank, stWechat);
    }
    // id holds the first id whose lookup returned null; e.g. with stBank absent, the checks for
    // stAli pass, stBank breaks out, and stWechat is never examined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
