/*
 * Typed binding for item_gxt_mall_order, a ShapeConstraintLayout root with ten children: a
 * Barrier, a ShapeTextView, an AppCompatImageView and seven TextViews. Either inflate overload
 * creates the tree and calls bind. bind resolves each child by id in field order and only then
 * constructs the binding, so a returned instance has every field set. A missing id ends in a
 * NullPointerException naming it, and a root of another type ends in a ClassCastException.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.telrotro.app.R;

public final class ItemGxtMallOrderBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier, which positions itself from the views it references and has no
   * content of its own.
   */
  @NonNull
  public final Barrier barrierOrderAction;

  /**
   * The only ShapeTextView field; the other text fields are plain TextView, so shape-specific
   * setters exist only here.
   */
  @NonNull
  public final ShapeTextView btnViewLogistics;

  @NonNull
  public final AppCompatImageView ivProduct;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvBuyCount;

  @NonNull
  public final TextView tvConsumeScore;

  @NonNull
  public final TextView tvCreatedAt;

  @NonNull
  public final TextView tvPendingShipment;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvStatus;

  /**
   * Private, so instances come only from bind, which passes views already checked for null.
   */
  private ItemGxtMallOrderBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull Barrier barrierOrderAction, @NonNull ShapeTextView btnViewLogistics,
      @NonNull AppCompatImageView ivProduct, @NonNull TextView tvAddress,
      @NonNull TextView tvBuyCount, @NonNull TextView tvConsumeScore, @NonNull TextView tvCreatedAt,
      @NonNull TextView tvPendingShipment, @NonNull TextView tvProductName,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.barrierOrderAction = barrierOrderAction;
    this.btnViewLogistics = btnViewLogistics;
    this.ivProduct = ivProduct;
    this.tvAddress = tvAddress;
    this.tvBuyCount = tvBuyCount;
    this.tvConsumeScore = tvConsumeScore;
    this.tvCreatedAt = tvCreatedAt;
    this.tvPendingShipment = tvPendingShipment;
    this.tvProductName = tvProductName;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGxtMallOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams and the view
    // starts detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGxtMallOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the return is the item root, not parent, while parent
    // still provides LayoutParams.
    View root = inflater.inflate(R.layout.item_gxt_mall_order, parent, false);
    if (attachToParent) {
      // Because addView is called on parent, attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGxtMallOrderBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it is the first missing one.
    int id;
    // Ten lookups run in sequence. For example, if tvCreatedAt and tvStatus are both absent, the
    // block breaks at tvCreatedAt and the later lookups never run.
    missingId: {
      id = R.id.barrierOrderAction;
      Barrier barrierOrderAction = ViewBindings.findChildViewById(rootView, id);
      if (barrierOrderAction == null) {
        break missingId;
      }

      id = R.id.btnViewLogistics;
      ShapeTextView btnViewLogistics = ViewBindings.findChildViewById(rootView, id);
      if (btnViewLogistics == null) {
        break missingId;
      }

      id = R.id.ivProduct;
      AppCompatImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvBuyCount;
      TextView tvBuyCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyCount == null) {
        break missingId;
      }

      id = R.id.tvConsumeScore;
      TextView tvConsumeScore = ViewBindings.findChildViewById(rootView, id);
      if (tvConsumeScore == null) {
        break missingId;
      }

      id = R.id.tvCreatedAt;
      TextView tvCreatedAt = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedAt == null) {
        break missingId;
      }

      id = R.id.tvPendingShipment;
      TextView tvPendingShipment = ViewBindings.findChildViewById(rootView, id);
      if (tvPendingShipment == null) {
        break missingId;
      }

      id = R.id.tvProductName;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ItemGxtMallOrderBinding((ShapeConstraintLayout) rootView, barrierOrderAction,
          btnViewLogistics, ivProduct, tvAddress, tvBuyCount, tvConsumeScore, tvCreatedAt,
          tvPendingShipment, tvProductName, tvStatus);
    }
    // getResourceName maps the id to package:id/entry, so the message identifies the missing view
    // by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("")
        .intern().concat(missingId));
  }
}
