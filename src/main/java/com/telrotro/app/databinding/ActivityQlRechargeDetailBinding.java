/*
 * Wraps the views of the activity_ql_recharge_detail layout in one object, so callers reach each
 * child through a typed final field instead of repeated lookups. Either inflate overload turns the
 * layout resource into a view tree and hands its root to bind. bind looks up each required id in
 * turn, wraps the cardBalance and immersiveTitle children in their own binding objects, and passes
 * everything to the private constructor. bind is the only path that builds an instance, so every
 * field is set once and is non-null after it returns. A missing id stops the lookups at once and
 * ends in a NullPointerException naming that id.
 */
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityQlRechargeDetailBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts it to NestedScrollView, so a layout whose root is
   * another view type fails there with a ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnSubmit;

  /**
   * This field holds a binding object built by LayoutQlWalletBalanceCardShortBinding.bind from the
   * view with id cardBalance, not the view itself.
   */
  @NonNull
  public final LayoutQlWalletBalanceCardShortBinding cardBalance;

  @NonNull
  public final LinearLayout cardForm;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final ImageView ivUsdtQr;

  @NonNull
  public final LinearLayout llUsdtQr;

  @NonNull
  public final TextView tvChannelTitle;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvPayeeAccount;

  @NonNull
  public final TextView tvPayeeName;

  @NonNull
  public final TextView tvSubmitTip;

  private ActivityQlRechargeDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView btnCancel, @NonNull TextView btnSubmit,
      @NonNull LayoutQlWalletBalanceCardShortBinding cardBalance,
      @NonNull LinearLayout cardForm, @NonNull EditText etAmount,
      @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle, @NonNull ImageView ivUsdtQr,
      @NonNull LinearLayout llUsdtQr, @NonNull TextView tvChannelTitle,
      @NonNull TextView tvOrderNo, @NonNull TextView tvPayeeAccount, @NonNull TextView tvPayeeName,
      @NonNull TextView tvSubmitTip) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.cardBalance = cardBalance;
    this.cardForm = cardForm;
    this.etAmount = etAmount;
    this.immersiveTitle = immersiveTitle;
    this.ivUsdtQr = ivUsdtQr;
    this.llUsdtQr = llUsdtQr;
    this.tvChannelTitle = tvChannelTitle;
    this.tvOrderNo = tvOrderNo;
    this.tvPayeeAccount = tvPayeeAccount;
    this.tvPayeeName = tvPayeeName;
    this.tvSubmitTip = tvSubmitTip;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQlRechargeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQlRechargeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so inflate returns the layout's own root and not the
    // parent, while parent still supplies layout params. When attachToParent is true, parent must
    // be non-null, because the root is then added to it by hand.
    View root = inflater.inflate(R.layout.activity_ql_recharge_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQlRechargeDetailBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // Each step sets id before it searches, so on any break id names the first missing view and
    // the later ids are never checked. For example, if both btnCancel and tvOrderNo are absent,
    // only btnCancel is reported.
    missingId: {
      id = R.id.btnCancel;
      // The generic result is cast to the declared type on assignment, so a view of another class
      // under this id throws a ClassCastException here rather than returning null.
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cardBalance;
      View cardBalance = ViewBindings.findChildViewById(rootView, id);
      if (cardBalance == null) {
        break missingId;
      }
      // The nested binding is built as soon as its container is found, before the next lookup, and
      // it binds against the cardBalance subtree only.
      LayoutQlWalletBalanceCardShortBinding binding_cardBalance = LayoutQlWalletBalanceCardShortBinding.bind(cardBalance);

      id = R.id.cardForm;
      LinearLayout cardForm = ViewBindings.findChildViewById(rootView, id);
      if (cardForm == null) {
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
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.ivUsdtQr;
      ImageView ivUsdtQr = ViewBindings.findChildViewById(rootView, id);
      if (ivUsdtQr == null) {
        break missingId;
      }

      id = R.id.llUsdtQr;
      LinearLayout llUsdtQr = ViewBindings.findChildViewById(rootView, id);
      if (llUsdtQr == null) {
        break missingId;
      }

      id = R.id.tvChannelTitle;
      TextView tvChannelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelTitle == null) {
        break missingId;
      }

      id = R.id.tvOrderNo;
      TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tvPayeeAccount;
      TextView tvPayeeAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvPayeeAccount == null) {
        break missingId;
      }

      id = R.id.tvPayeeName;
      TextView tvPayeeName = ViewBindings.findChildViewById(rootView, id);
      if (tvPayeeName == null) {
        break missingId;
      }

      id = R.id.tvSubmitTip;
      TextView tvSubmitTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmitTip == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed, with each found view passed in the
      // constructor's parameter order.
      return new ActivityQlRechargeDetailBinding((NestedScrollView) rootView, btnCancel, btnSubmit,
          binding_cardBalance, cardForm, etAmount, binding_immersiveTitle, ivUsdtQr, llUsdtQr,
          tvChannelTitle, tvOrderNo, tvPayeeAccount, tvPayeeName, tvSubmitTip);
    }
    // Turns the numeric id into its full resource name (package:type/entry) so the message is
    // readable. An id unknown to these resources makes getResourceName throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with that resource name, so the crash points straight at the view that the
    // layout lacks.
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
