/*
 * Wraps the item_yrwb_withdrawal_add_slot layout: a LinearLayout root containing one ImageView and
 * one TextView. inflate inflates the layout and passes it to bind. bind looks up the icon and then
 * the label, returns a binding when both are found, and otherwise throws naming the missing one.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class ItemYrwbWithdrawalAddSlotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvLabel;

  private ItemYrwbWithdrawalAddSlotBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIcon, @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemYrwbWithdrawalAddSlotBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached item; the caller must add it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemYrwbWithdrawalAddSlotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always returns the root here; the manual addView requires a parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_yrwb_withdrawal_add_slot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemYrwbWithdrawalAddSlotBinding bind(@NonNull View rootView) {
    int id;
    // The icon is checked before the label, so if both are absent the error names ivIcon.
    missingId: {
      id = R.id.ivIcon;
      // Only descendants are searched, and a view under ivIcon that is not an ImageView throws
      // ClassCastException.
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      return new ItemYrwbWithdrawalAddSlotBinding((LinearLayout) rootView, ivIcon, tvLabel);
    }
    // The message ends with the resource name of whichever of the two ids was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("")
            .intern().concat(missingId));
  }
}
