/*
 * Binds the item_shipping_address layout. Its LinearLayout root holds a ConstraintLayout card, two
 * AppCompatImageViews, a LinearLayout for the default setting and four TextViews for address,
 * name, phone and set-default. inflate creates the tree and hands it to bind, which finds the
 * eight children by id in field order and throws on the first absent one. Only then does the
 * private constructor store them. The public root field and getRoot both refer to the same
 * LinearLayout.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class ItemShippingAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout cardContent;

  @NonNull
  public final AppCompatImageView ivDefaultCheck;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final LinearLayout layoutDefault;

  /**
   * This is not a looked-up child: bind fills it with the root view itself, so it is the same
   * object getRoot returns.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvSetDefault;

  /**
   * bind passes the root view twice, once as rootView and once as root.
   */
  private ItemShippingAddressBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout cardContent, @NonNull AppCompatImageView ivDefaultCheck,
      @NonNull AppCompatImageView ivDelete, @NonNull LinearLayout layoutDefault,
      @NonNull LinearLayout root, @NonNull TextView tvAddress, @NonNull TextView tvName,
      @NonNull TextView tvPhone, @NonNull TextView tvSetDefault) {
    this.rootView = rootView;
    this.cardContent = cardContent;
    this.ivDefaultCheck = ivDefaultCheck;
    this.ivDelete = ivDelete;
    this.layoutDefault = layoutDefault;
    this.root = root;
    this.tvAddress = tvAddress;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvSetDefault = tvSetDefault;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShippingAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShippingAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself rather than parent, and
    // bind must receive that root. The optional addView follows.
    View root = inflater.inflate(R.layout.item_shipping_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShippingAddressBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one is reported by its resource name.
    int id;
    // The eight lookups run in field order. If ivDelete is missing, for example, cardContent and
    // ivDefaultCheck were already found, but id now holds R.id.ivDelete, and the error names it.
    missingId: {
      id = R.id.cardContent;
      ConstraintLayout cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.ivDefaultCheck;
      AppCompatImageView ivDefaultCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivDefaultCheck == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.layoutDefault;
      LinearLayout layoutDefault = ViewBindings.findChildViewById(rootView, id);
      if (layoutDefault == null) {
        break missingId;
      }

      // The root needs no lookup and cannot come back null, since it is the view passed in. A root
      // that is not a LinearLayout raises ClassCastException here.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvSetDefault;
      TextView tvSetDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvSetDefault == null) {
        break missingId;
      }

      return new ItemShippingAddressBinding((LinearLayout) rootView, cardContent, ivDefaultCheck,
          ivDelete, layoutDefault, root, tvAddress, tvName, tvPhone, tvSetDefault);
    }
    // Reached only through a break; the message ends with the resource name resolved from id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
