package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringDecoder;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityWithdrawalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clBalance;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etMoney;

  @NonNull
  public final EditText etPayPassword;

  @NonNull
  public final EditText etType;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final LinearLayout llBind;

  @NonNull
  public final LinearLayout llPayPassword;

  @NonNull
  public final LinearLayout llPayPasswordDigits;

  @NonNull
  public final LinearLayout llType;

  @NonNull
  public final LinearLayout llWithdrawFeePreview;

  @NonNull
  public final LinearLayout llYrwbWalletSelector;

  @NonNull
  public final LinearLayout rowCashWallet;

  @NonNull
  public final LinearLayout rowPolicyWallet;

  @NonNull
  public final NestedScrollView svWithdrawal;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvBalanceTip;

  @NonNull
  public final TextView tvBind;

  @NonNull
  public final TextView tvCashWalletBalance;

  @NonNull
  public final TextView tvCashWalletCheck;

  @NonNull
  public final TextView tvMax;

  @NonNull
  public final TextView tvPolicyWalletBalance;

  @NonNull
  public final TextView tvPolicyWalletCheck;

  @NonNull
  public final TextView tvReceiveAccountLabel;

  @NonNull
  public final TextView tvReceivePaymentMethodLabel;

  @NonNull
  public final TextView tvWithdrawal;

  @NonNull
  public final TextView tvWithdrawAll;

  @NonNull
  public final TextView tvWithdrawArrival;

  @NonNull
  public final TextView tvWithdrawFee;

  @NonNull
  public final TextView tvWithdrawWalletLabel;

  private ActivityWithdrawalBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clBalance, @NonNull EditText etAccount, @NonNull EditText etMoney, @NonNull EditText etPayPassword, @NonNull EditText etType, @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle, @NonNull LinearLayout llAccount, @NonNull LinearLayout llBind, @NonNull LinearLayout llPayPassword, @NonNull LinearLayout llPayPasswordDigits, @NonNull LinearLayout llType, @NonNull LinearLayout llWithdrawFeePreview, @NonNull LinearLayout llYrwbWalletSelector, @NonNull LinearLayout rowCashWallet, @NonNull LinearLayout rowPolicyWallet, @NonNull NestedScrollView svWithdrawal, @NonNull TextView tvBalance, @NonNull TextView tvBalanceTip, @NonNull TextView tvBind, @NonNull TextView tvCashWalletBalance, @NonNull TextView tvCashWalletCheck, @NonNull TextView tvMax, @NonNull TextView tvPolicyWalletBalance, @NonNull TextView tvPolicyWalletCheck, @NonNull TextView tvReceiveAccountLabel, @NonNull TextView tvReceivePaymentMethodLabel, @NonNull TextView tvWithdrawal, @NonNull TextView tvWithdrawAll, @NonNull TextView tvWithdrawArrival, @NonNull TextView tvWithdrawFee, @NonNull TextView tvWithdrawWalletLabel) {
    this.rootView = rootView;
    this.clBalance = clBalance;
    this.etAccount = etAccount;
    this.etMoney = etMoney;
    this.etPayPassword = etPayPassword;
    this.etType = etType;
    this.immersiveTitle = immersiveTitle;
    this.llAccount = llAccount;
    this.llBind = llBind;
    this.llPayPassword = llPayPassword;
    this.llPayPasswordDigits = llPayPasswordDigits;
    this.llType = llType;
    this.llWithdrawFeePreview = llWithdrawFeePreview;
    this.llYrwbWalletSelector = llYrwbWalletSelector;
    this.rowCashWallet = rowCashWallet;
    this.rowPolicyWallet = rowPolicyWallet;
    this.svWithdrawal = svWithdrawal;
    this.tvBalance = tvBalance;
    this.tvBalanceTip = tvBalanceTip;
    this.tvBind = tvBind;
    this.tvCashWalletBalance = tvCashWalletBalance;
    this.tvCashWalletCheck = tvCashWalletCheck;
    this.tvMax = tvMax;
    this.tvPolicyWalletBalance = tvPolicyWalletBalance;
    this.tvPolicyWalletCheck = tvPolicyWalletCheck;
    this.tvReceiveAccountLabel = tvReceiveAccountLabel;
    this.tvReceivePaymentMethodLabel = tvReceivePaymentMethodLabel;
    this.tvWithdrawal = tvWithdrawal;
    this.tvWithdrawAll = tvWithdrawAll;
    this.tvWithdrawArrival = tvWithdrawArrival;
    this.tvWithdrawFee = tvWithdrawFee;
    this.tvWithdrawWalletLabel = tvWithdrawWalletLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWithdrawalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWithdrawalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_withdrawal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWithdrawalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clBalance;
      ConstraintLayout clBalance = ViewBindings.findChildViewById(rootView, id);
      if (clBalance == null) {
        break missingId;
      }

      id = R.id.etAccount;
      EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.etMoney;
      EditText etMoney = ViewBindings.findChildViewById(rootView, id);
      if (etMoney == null) {
        break missingId;
      }

      id = R.id.etPayPassword;
      EditText etPayPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPayPassword == null) {
        break missingId;
      }

      id = R.id.etType;
      EditText etType = ViewBindings.findChildViewById(rootView, id);
      if (etType == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.llAccount;
      LinearLayout llAccount = ViewBindings.findChildViewById(rootView, id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.llBind;
      LinearLayout llBind = ViewBindings.findChildViewById(rootView, id);
      if (llBind == null) {
        break missingId;
      }

      id = R.id.llPayPassword;
      LinearLayout llPayPassword = ViewBindings.findChildViewById(rootView, id);
      if (llPayPassword == null) {
        break missingId;
      }

      id = R.id.llPayPasswordDigits;
      LinearLayout llPayPasswordDigits = ViewBindings.findChildViewById(rootView, id);
      if (llPayPasswordDigits == null) {
        break missingId;
      }

      id = R.id.llType;
      LinearLayout llType = ViewBindings.findChildViewById(rootView, id);
      if (llType == null) {
        break missingId;
      }

      id = R.id.llWithdrawFeePreview;
      LinearLayout llWithdrawFeePreview = ViewBindings.findChildViewById(rootView, id);
      if (llWithdrawFeePreview == null) {
        break missingId;
      }

      id = R.id.llYrwbWalletSelector;
      LinearLayout llYrwbWalletSelector = ViewBindings.findChildViewById(rootView, id);
      if (llYrwbWalletSelector == null) {
        break missingId;
      }

      id = R.id.rowCashWallet;
      LinearLayout rowCashWallet = ViewBindings.findChildViewById(rootView, id);
      if (rowCashWallet == null) {
        break missingId;
      }

      id = R.id.rowPolicyWallet;
      LinearLayout rowPolicyWallet = ViewBindings.findChildViewById(rootView, id);
      if (rowPolicyWallet == null) {
        break missingId;
      }

      id = R.id.svWithdrawal;
      NestedScrollView svWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (svWithdrawal == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvBalanceTip;
      TextView tvBalanceTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceTip == null) {
        break missingId;
      }

      id = R.id.tvBind;
      TextView tvBind = ViewBindings.findChildViewById(rootView, id);
      if (tvBind == null) {
        break missingId;
      }

      id = R.id.tvCashWalletBalance;
      TextView tvCashWalletBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvCashWalletBalance == null) {
        break missingId;
      }

      id = R.id.tvCashWalletCheck;
      TextView tvCashWalletCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvCashWalletCheck == null) {
        break missingId;
      }

      id = R.id.tvMax;
      TextView tvMax = ViewBindings.findChildViewById(rootView, id);
      if (tvMax == null) {
        break missingId;
      }

      id = R.id.tvPolicyWalletBalance;
      TextView tvPolicyWalletBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicyWalletBalance == null) {
        break missingId;
      }

      id = R.id.tvPolicyWalletCheck;
      TextView tvPolicyWalletCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicyWalletCheck == null) {
        break missingId;
      }

      id = R.id.tvReceiveAccountLabel;
      TextView tvReceiveAccountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiveAccountLabel == null) {
        break missingId;
      }

      id = R.id.tvReceivePaymentMethodLabel;
      TextView tvReceivePaymentMethodLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvReceivePaymentMethodLabel == null) {
        break missingId;
      }

      id = R.id.tvWithdrawal;
      TextView tvWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawal == null) {
        break missingId;
      }

      id = R.id.tvWithdrawAll;
      TextView tvWithdrawAll = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawAll == null) {
        break missingId;
      }

      id = R.id.tvWithdrawArrival;
      TextView tvWithdrawArrival = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawArrival == null) {
        break missingId;
      }

      id = R.id.tvWithdrawFee;
      TextView tvWithdrawFee = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawFee == null) {
        break missingId;
      }

      id = R.id.tvWithdrawWalletLabel;
      TextView tvWithdrawWalletLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawWalletLabel == null) {
        break missingId;
      }

      return new ActivityWithdrawalBinding((LinearLayout) rootView, clBalance, etAccount, etMoney, etPayPassword, etType, binding_immersiveTitle, llAccount, llBind, llPayPassword, llPayPasswordDigits, llType, llWithdrawFeePreview, llYrwbWalletSelector, rowCashWallet, rowPolicyWallet, svWithdrawal, tvBalance, tvBalanceTip, tvBind, tvCashWalletBalance, tvCashWalletCheck, tvMax, tvPolicyWalletBalance, tvPolicyWalletCheck, tvReceiveAccountLabel, tvReceivePaymentMethodLabel, tvWithdrawal, tvWithdrawAll, tvWithdrawArrival, tvWithdrawFee, tvWithdrawWalletLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
