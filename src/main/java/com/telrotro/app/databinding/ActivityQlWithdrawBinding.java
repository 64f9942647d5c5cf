/*
 * Binds the activity_ql_withdraw layout to typed fields, so the withdraw screen's code reaches its
 * twenty-one child views without its own lookups. Control always flows from an inflate overload,
 * which builds the tree, into bind, which finds each id in order and constructs the object. Two
 * children, cardBalance and immersiveTitle, are not stored as views but wrapped by their own
 * binding classes while the lookups run. The instance is immutable after construction. A layout
 * that lacks any listed id, or whose root is not a NestedScrollView, cannot produce an instance.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityQlWithdrawBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView because bind casts the root to that class. A layout with another
   * root type fails with a ClassCastException at construction.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView btnBindAccount;

  @NonNull
  public final TextView btnConfirm;

  /**
   * A binding object made from the view with id cardBalance by
   * LayoutQlWalletBalanceCardShortBinding.bind, not a view.
   */
  @NonNull
  public final LayoutQlWalletBalanceCardShortBinding cardBalance;

  @NonNull
  public final LinearLayout cardForm;

  /**
   * channelAlipay and channelBank are both required. bind fails if either is missing, even when
   * the screen shows only one of them.
   */
  @NonNull
  public final LinearLayout channelAlipay;

  @NonNull
  public final LinearLayout channelBank;

  /**
   * Declared as plain View, so the lookup accepts any view class the layout uses for this id. Only
   * View methods are available on it without a cast.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View dividerPayeeAccount;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final LinearLayout rowBankName;

  @NonNull
  public final LinearLayout rowPayeeAccount;

  /**
   * The three label/value pairs are independent fields. Each label and each value is looked up by
   * its own id and must exist on its own.
   */
  @NonNull
  public final TextView tvField1Label;

  @NonNull
  public final TextView tvField1Value;

  @NonNull
  public final TextView tvField2Label;

  @NonNull
  public final TextView tvField2Value;

  @NonNull
  public final TextView tvField3Label;

  @NonNull
  public final TextView tvField3Value;

  @NonNull
  public final TextView tvMethodHint;

  @NonNull
  public final TextView tvMethodTip;

  @NonNull
  public final TextView tvMethodTitle;

  private ActivityQlWithdrawBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView btnBindAccount, @NonNull TextView btnConfirm,
      @NonNull LayoutQlWalletBalanceCardShortBinding cardBalance,
      @NonNull LinearLayout cardForm, @NonNull LinearLayout channelAlipay,
      @NonNull LinearLayout channelBank, @NonNull View divider1,
      @NonNull View dividerPayeeAccount, @NonNull EditText etAmount,
      @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle,
      @NonNull LinearLayout rowBankName, @NonNull LinearLayout rowPayeeAccount,
      @NonNull TextView tvField1Label, @NonNull TextView tvField1Value,
      @NonNull TextView tvField2Label, @NonNull TextView tvField2Value,
      @NonNull TextView tvField3Label, @NonNull TextView tvField3Value,
      @NonNull TextView tvMethodHint, @NonNull TextView tvMethodTip,
      @NonNull TextView tvMethodTitle) {
    this.rootView = rootView;
    this.btnBindAccount = btnBindAccount;
    this.btnConfirm = btnConfirm;
    this.cardBalance = cardBalance;
    this.cardForm = cardForm;
    this.channelAlipay = channelAlipay;
    this.channelBank = channelBank;
    this.divider1 = divider1;
    this.dividerPayeeAccount = dividerPayeeAccount;
    this.etAmount = etAmount;
    this.immersiveTitle = immersiveTitle;
    this.rowBankName = rowBankName;
    this.rowPayeeAccount = rowPayeeAccount;
    this.tvField1Label = tvField1Label;
    this.tvField1Value = tvField1Value;
    this.tvField2Label = tvField2Label;
    this.tvField2Value = tvField2Value;
    this.tvField3Label = tvField3Label;
    this.tvField3Value = tvField3Value;
    this.tvMethodHint = tvMethodHint;
    this.tvMethodTip = tvMethodTip;
    this.tvMethodTitle = tvMethodTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the same root that bind was given, typed as the layout's root class.
    return rootView;
  }

  @NonNull
  public static ActivityQlWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false. The result is detached and has no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQlWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to inflate keeps the returned view the layout root rather than the parent.
    // Attaching is done by hand just below, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_ql_withdraw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQlWithdrawBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // Each lookup first stores its id, so when a lookup returns null the break leaves id set to
    // that view's id. Lookups after the first missing view are skipped. For example, with
    // channelBank and tvMethodTip both absent, only channelBank is named.
    missingId: {
      id = R.id.btnBindAccount;
      // The generic return is cast to TextView on assignment. A view of an unrelated class under
      // this id throws a ClassCastException here instead of taking the missing-id path.
      TextView btnBindAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnBindAccount == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cardBalance;
      View cardBalance = ViewBindings.findChildViewById(rootView, id);
      if (cardBalance == null) {
        break missingId;
      }
      // The nested binding is created immediately after its container is found, so it is bound
      // before the remaining nineteen lookups run.
      LayoutQlWalletBalanceCardShortBinding binding_cardBalance = LayoutQlWalletBalanceCardShortBinding.bind(cardBalance);

      id = R.id.cardForm;
      LinearLayout cardForm = ViewBindings.findChildViewById(rootView, id);
      if (cardForm == null) {
        break missingId;
      }

      id = R.id.channelAlipay;
      LinearLayout channelAlipay = ViewBindings.findChildViewById(rootView, id);
      if (channelAlipay == null) {
        break missingId;
      }

      id = R.id.channelBank;
      LinearLayout channelBank = ViewBindings.findChildViewById(rootView, id);
      if (channelBank == null) {
        break missingId;
      }

      id = R.id.divider1;
      // Searched as View, so any view class carrying this id satisfies the lookup. Only its
      // absence stops binding.
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.dividerPayeeAccount;
      View dividerPayeeAccount = ViewBindings.findChildViewById(rootView, id);
      if (dividerPayeeAccount == null) {
        break missingId;
      }

      id = R.id.etAmount;
      EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // Second nested binding in this layout. Like cardBalance, it is built from the found
      // container view before the search continues with rowBankName.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.rowBankName;
      LinearLayout rowBankName = ViewBindings.findChildViewById(rootView, id);
      if (rowBankName == null) {
        break missingId;
      }

      id = R.id.rowPayeeAccount;
      LinearLayout rowPayeeAccount = ViewBindings.findChildViewById(rootView, id);
      if (rowPayeeAccount == null) {
        break missingId;
      }

      id = R.id.tvField1Label;
      TextView tvField1Label = ViewBindings.findChildViewById(rootView, id);
      if (tvField1Label == null) {
        break missingId;
      }

      id = R.id.tvField1Value;
      TextView tvField1Value = ViewBindings.findChildViewById(rootView, id);
      if (tvField1Value == null) {
        break missingId;
      }

      id = R.id.tvField2Label;
      TextView tvField2Label = ViewBindings.findChildViewById(rootView, id);
      if (tvField2Label == null) {
        break missingId;
      }

      id = R.id.tvField2Value;
      TextView tvField2Value = ViewBindings.findChildViewById(rootView, id);
      if (tvField2Value == null) {
        break missingId;
      }

      id = R.id.tvField3Label;
      TextView tvField3Label = ViewBindings.findChildViewById(rootView, id);
      if (tvField3Label == null) {
        break missingId;
      }

      id = R.id.tvField3Value;
      TextView tvField3Value = ViewBindings.findChildViewById(rootView, id);
      if (tvField3Value == null) {
        break missingId;
      }

      id = R.id.tvMethodHint;
      TextView tvMethodHint = ViewBindings.findChildViewById(rootView, id);
      if (tvMethodHint == null) {
        break missingId;
      }

      id = R.id.tvMethodTip;
      TextView tvMethodTip = ViewBindings.findChildViewById(rootView, id);
      if (tvMethodTip == null) {
        break missingId;
      }

      id = R.id.tvMethodTitle;
      TextView tvMethodTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMethodTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeed. Arguments must stay in the constructor's
      // parameter order, because many of them share the TextView or LinearLayout type and a swap
      // would still compile.
      return new ActivityQlWithdrawBinding((NestedScrollView) rootView, btnBindAccount, btnConfirm,
          binding_cardBalance, cardForm, channelAlipay, channelBank, divider1, dividerPayeeAccount,
          etAmount, binding_immersiveTitle, rowBankName, rowPayeeAccount, tvField1Label,
          tvField1Value, tvField2Label, tvField2Value, tvField3Label, tvField3Value, tvMethodHint,
          tvMethodTip, tvMethodTitle);
    }
    // Converts the int id into its package:type/entry resource name for the message.
    // getResourceName throws Resources.NotFoundException if the id is not in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message ends with the missing view's resource name, so a failed bind names
    // exactly which id the layout does not provide.
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
