/*
 * Gives typed access to every view of the activity_ql_wallet_waiting layout, whose root is a
 * ConstraintLayout. The inflate overloads build the view tree from the resource and always finish
 * in bind. bind resolves fifteen ids one after another, wraps the immersiveTitle child in its own
 * binding, and only then creates the instance through the private constructor. If any id cannot be
 * found, no instance is created and a NullPointerException carrying that id's resource name is
 * thrown instead.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityQlWalletWaitingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as ConstraintLayout because bind casts
   * the incoming root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnBackWallet;

  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final LinearLayout cardOrder;

  @NonNull
  public final LinearLayout cardStatus;

  /**
   * Holds the binding that ViewCommonImmersiveTitleBarBinding.bind made from the immersiveTitle
   * view, so the title bar's own children are reached through it.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final ProgressBar progressWaiting;

  @NonNull
  public final TextView tvAmountLabel;

  @NonNull
  public final TextView tvAmountValue;

  @NonNull
  public final TextView tvBottomTip;

  @NonNull
  public final TextView tvMethodLabel;

  @NonNull
  public final TextView tvMethodValue;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvOrderStatus;

  @NonNull
  public final TextView tvWaitingSubtitle;

  @NonNull
  public final TextView tvWaitingTitle;

  private ActivityQlWalletWaitingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnBackWallet, @NonNull TextView btnContinue,
      @NonNull LinearLayout cardOrder, @NonNull LinearLayout cardStatus,
      @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle,
      @NonNull ProgressBar progressWaiting, @NonNull TextView tvAmountLabel,
      @NonNull TextView tvAmountValue, @NonNull TextView tvBottomTip,
      @NonNull TextView tvMethodLabel, @NonNull TextView tvMethodValue,
      @NonNull TextView tvOrderNo, @NonNull TextView tvOrderStatus,
      @NonNull TextView tvWaitingSubtitle, @NonNull TextView tvWaitingTitle) {
    this.rootView = rootView;
    this.btnBackWallet = btnBackWallet;
    this.btnContinue = btnContinue;
    this.cardOrder = cardOrder;
    this.cardStatus = cardStatus;
    this.immersiveTitle = immersiveTitle;
    this.progressWaiting = progressWaiting;
    this.tvAmountLabel = tvAmountLabel;
    this.tvAmountValue = tvAmountValue;
    this.tvBottomTip = tvBottomTip;
    this.tvMethodLabel = tvMethodLabel;
    this.tvMethodValue = tvMethodValue;
    this.tvOrderNo = tvOrderNo;
    this.tvOrderStatus = tvOrderStatus;
    this.tvWaitingSubtitle = tvWaitingSubtitle;
    this.tvWaitingTitle = tvWaitingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view that bind received. This is the view a host attaches, for example
    // through setContentView.
    return rootView;
  }

  @NonNull
  public static ActivityQlWalletWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent and no attaching, so the returned root
    // is not yet in any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQlWalletWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by inflate itself, so the value returned is the layout root and
    // not parent. A non-null parent still shapes the root's layout params. attachToParent with a
    // null parent would fail at addView.
    View root = inflater.inflate(R.layout.activity_ql_wallet_waiting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQlWalletWaitingBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // The labelled block lets any failed lookup jump past the return straight to the error code
    // below. Because id is reassigned before each search, it always names the first view that was
    // not found.
    missingId: {
      id = R.id.btnBackWallet;
      // The found view is cast to TextView on assignment, so an id that points at another view
      // class fails here with a ClassCastException.
      TextView btnBackWallet = ViewBindings.findChildViewById(rootView, id);
      if (btnBackWallet == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      TextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.cardOrder;
      LinearLayout cardOrder = ViewBindings.findChildViewById(rootView, id);
      if (cardOrder == null) {
        break missingId;
      }

      id = R.id.cardStatus;
      LinearLayout cardStatus = ViewBindings.findChildViewById(rootView, id);
      if (cardStatus == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // Built right after its container is confirmed non-null. The nested bind runs before the
      // remaining lookups, so anything it throws comes ahead of later missing-id errors.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.progressWaiting;
      // A ProgressBar is required like the text views. A layout without progressWaiting cannot be
      // bound at all, even if every other view is present.
      ProgressBar progressWaiting = ViewBindings.findChildViewById(rootView, id);
      if (progressWaiting == null) {
        break missingId;
      }

      id = R.id.tvAmountLabel;
      TextView tvAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountLabel == null) {
        break missingId;
      }

      id = R.id.tvAmountValue;
      TextView tvAmountValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountValue == null) {
        break missingId;
      }

      id = R.id.tvBottomTip;
      TextView tvBottomTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomTip == null) {
        break missingId;
      }

      id = R.id.tvMethodLabel;
      TextView tvMethodLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMethodLabel == null) {
        break missingId;
      }

      id = R.id.tvMethodValue;
      TextView tvMethodValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMethodValue == null) {
        break missingId;
      }

      id = R.id.tvOrderNo;
      TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tvOrderStatus;
      TextView tvOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderStatus == null) {
        break missingId;
      }

      id = R.id.tvWaitingSubtitle;
      TextView tvWaitingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitingSubtitle == null) {
        break missingId;
      }

      id = R.id.tvWaitingTitle;
      TextView tvWaitingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitingTitle == null) {
        break missingId;
      }

      // Only reached once all fifteen views are found. The cast of rootView to ConstraintLayout
      // happens here, after the lookups, so a wrong root type is reported only when every child
      // exists.
      return new ActivityQlWalletWaitingBinding((ConstraintLayout) rootView, btnBackWallet,
          btnContinue, cardOrder, cardStatus, binding_immersiveTitle, progressWaiting,
          tvAmountLabel, tvAmountValue, tvBottomTip, tvMethodLabel, tvMethodValue, tvOrderNo,
          tvOrderStatus, tvWaitingSubtitle, tvWaitingTitle);
    }
    // Maps the int id back to its package:type/entry name for the message. If these resources do
    // not know the id, getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message is a fixed prefix followed by the resource name of the missing view.
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
