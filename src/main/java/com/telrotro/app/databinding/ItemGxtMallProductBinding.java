/*
 * Wraps the mall product item layout and gives typed access to its exchange button, its product
 * image and its name and three price text views. Callers get an instance from either inflate
 * overload or by passing an already inflated view to bind. Both routes end in bind, which looks up
 * every child by id and then calls the private constructor. The fields are final, so a binding
 * keeps pointing at the views of the one tree it was built from.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.hjq.shape.view.ShapeImageView;
import com.telrotro.app.R;

public final class ItemGxtMallProductBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is private and exposed through getRoot, which returns the
   * concrete ConstraintLayout type in place of a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnExchange;

  @NonNull
  public final ShapeImageView ivProduct;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPriceCash;

  @NonNull
  public final TextView tvPriceNumber;

  @NonNull
  public final TextView tvPriceUnit;

  private ItemGxtMallProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnExchange, @NonNull ShapeImageView ivProduct, @NonNull TextView tvName,
      @NonNull TextView tvPriceCash, @NonNull TextView tvPriceNumber,
      @NonNull TextView tvPriceUnit) {
    this.rootView = rootView;
    this.btnExchange = btnExchange;
    this.ivProduct = ivProduct;
    this.tvName = tvName;
    this.tvPriceCash = tvPriceCash;
    this.tvPriceNumber = tvPriceNumber;
    this.tvPriceUnit = tvPriceUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGxtMallProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything; the caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGxtMallProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is the
    // view bind expects; parent is still passed so the root's layout params are built for that
    // container.
    View root = inflater.inflate(R.layout.item_gxt_mall_product, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGxtMallProductBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so when a break leaves this block, id holds the
    // first child not found in the order listed here.
    missingId: {
      id = R.id.btnExchange;
      TextView btnExchange = ViewBindings.findChildViewById(rootView, id);
      if (btnExchange == null) {
        break missingId;
      }

      id = R.id.ivProduct;
      ShapeImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPriceCash;
      TextView tvPriceCash = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceCash == null) {
        break missingId;
      }

      id = R.id.tvPriceNumber;
      TextView tvPriceNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceNumber == null) {
        break missingId;
      }

      id = R.id.tvPriceUnit;
      TextView tvPriceUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceUnit == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemGxtMallProductBinding((ConstraintLayout) rootView, btnExchange, ivProduct,
          tvName, tvPriceCash, tvPriceNumber, tvPriceUnit);
    }
    // Turns the numeric id into its full resource name, so the exception message shows which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
