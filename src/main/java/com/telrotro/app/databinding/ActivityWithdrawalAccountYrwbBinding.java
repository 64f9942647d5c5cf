/*
 * Wraps the layout inflated from R.layout.activity_withdrawal_account_yrwb: a ConstraintLayout
 * root holding a content panel, an included title bar, an add row, an accounts list, two add-slot
 * includes, a spacer and an empty-state hint. Both inflate overloads end in bind, which finds
 * every child by id in a fixed order and wraps each include in its own generated binding. The
 * instance is built only if every lookup succeeds; the first missing id aborts bind with a
 * NullPointerException carrying that id's resource name.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityWithdrawalAccountYrwbBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeLinearLayout contentPanel;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final LinearLayout llAddRow;

  @NonNull
  public final RecyclerView rvAccounts;

  /**
   * slotAlipay and slotBank are two separate bindings of the same include layout, told apart only
   * by the id each include carries in the parent layout.
   */
  @NonNull
  public final ItemYrwbWithdrawalAddSlotBinding slotAlipay;

  @NonNull
  public final ItemYrwbWithdrawalAddSlotBinding slotBank;

  @NonNull
  public final Space spaceAddSlot;

  @NonNull
  public final TextView tvEmptyHint;

  private ActivityWithdrawalAccountYrwbBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeLinearLayout contentPanel,
      @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle, @NonNull LinearLayout llAddRow,
      @NonNull RecyclerView rvAccounts, @NonNull ItemYrwbWithdrawalAddSlotBinding slotAlipay,
      @NonNull ItemYrwbWithdrawalAddSlotBinding slotBank, @NonNull Space spaceAddSlot,
      @NonNull TextView tvEmptyHint) {
    this.rootView = rootView;
    this.contentPanel = contentPanel;
    this.immersiveTitle = immersiveTitle;
    this.llAddRow = llAddRow;
    this.rvAccounts = rvAccounts;
    this.slotAlipay = slotAlipay;
    this.slotBank = slotBank;
    this.spaceAddSlot = spaceAddSlot;
    this.tvEmptyHint = tvEmptyHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWithdrawalAccountYrwbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWithdrawalAccountYrwbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root's layout_ attributes resolve while attaching
    // stays in the branch below.
    View root = inflater.inflate(R.layout.activity_withdrawal_account_yrwb, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWithdrawalAccountYrwbBinding bind(@NonNull View rootView) {
    // Any missing child breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.contentPanel;
      // findChildViewById returns a generic type, so a view with this id that is not a
      // ShapeLinearLayout throws a ClassCastException here rather than taking the missing-id path.
      ShapeLinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // A failure inside the nested bind propagates unchanged, so later ids such as rvAccounts are
      // not checked.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.llAddRow;
      LinearLayout llAddRow = ViewBindings.findChildViewById(rootView, id);
      if (llAddRow == null) {
        break missingId;
      }

      id = R.id.rvAccounts;
      RecyclerView rvAccounts = ViewBindings.findChildViewById(rootView, id);
      if (rvAccounts == null) {
        break missingId;
      }

      id = R.id.slotAlipay;
      View slotAlipay = ViewBindings.findChildViewById(rootView, id);
      if (slotAlipay == null) {
        break missingId;
      }
      // Each include is bound on its own found view, so slotAlipay's binding sees only the
      // children under slotAlipay, not those under slotBank.
      ItemYrwbWithdrawalAddSlotBinding binding_slotAlipay = ItemYrwbWithdrawalAddSlotBinding.bind(slotAlipay);

      id = R.id.slotBank;
      View slotBank = ViewBindings.findChildViewById(rootView, id);
      if (slotBank == null) {
        break missingId;
      }
      ItemYrwbWithdrawalAddSlotBinding binding_slotBank = ItemYrwbWithdrawalAddSlotBinding.bind(slotBank);

      id = R.id.spaceAddSlot;
      // A missing Space fails bind just like any other child, even though it shows no content.
      Space spaceAddSlot = ViewBindings.findChildViewById(rootView, id);
      if (spaceAddSlot == null) {
        break missingId;
      }

      id = R.id.tvEmptyHint;
      TextView tvEmptyHint = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyHint == null) {
        break missingId;
      }

      // The root is cast only here, after every child lookup has succeeded; a root of another type
      // fails with a ClassCastException at this point.
      return new ActivityWithdrawalAccountYrwbBinding((ConstraintLayout) rootView, contentPanel,
          binding_immersiveTitle, llAddRow, rvAccounts, binding_slotAlipay, binding_slotBank,
          spaceAddSlot, tvEmptyHint);
    }
    // Reached only through a break; id then holds the first id whose lookup returned null, e.g.
    // rvAccounts if the panel, title bar and add row were all found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
