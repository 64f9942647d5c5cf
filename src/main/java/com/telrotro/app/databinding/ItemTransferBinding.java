/*
 * Binds the item_transfer layout, a LinearLayout root with five TextViews for balance, money,
 * time, title and type. Either inflate overload builds the tree and calls bind. bind looks up the
 * five TextViews by id in that order and throws on the first one absent. Only a complete set
 * reaches the private constructor, so every public field is non-null.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class ItemTransferBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTransferBalance;

  @NonNull
  public final TextView tvTransferMoney;

  @NonNull
  public final TextView tvTransferTime;

  @NonNull
  public final TextView tvTransferTitle;

  @NonNull
  public final TextView tvTransferType;

  /**
   * Instances come only from bind, after all five lookups have succeeded.
   */
  private ItemTransferBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTransferBalance, @NonNull TextView tvTransferMoney,
      @NonNull TextView tvTransferTime, @NonNull TextView tvTransferTitle,
      @NonNull TextView tvTransferType) {
    this.rootView = rootView;
    this.tvTransferBalance = tvTransferBalance;
    this.tvTransferMoney = tvTransferMoney;
    this.tvTransferTime = tvTransferTime;
    this.tvTransferTitle = tvTransferTitle;
    this.tvTransferType = tvTransferType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // A shortcut with a null parent and no attachment; the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself, which bind must receive. Adding
    // to parent happens next, only on request.
    View root = inflater.inflate(R.layout.item_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTransferBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one is reported by its resource name.
    int id;
    // If tvTransferTitle is missing, balance, money and time have already been found. The break
    // leaves id at R.id.tvTransferTitle, and the error names that id.
    missingId: {
      id = R.id.tvTransferBalance;
      TextView tvTransferBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferBalance == null) {
        break missingId;
      }

      id = R.id.tvTransferMoney;
      TextView tvTransferMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferMoney == null) {
        break missingId;
      }

      id = R.id.tvTransferTime;
      TextView tvTransferTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferTime == null) {
        break missingId;
      }

      id = R.id.tvTransferTitle;
      TextView tvTransferTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferTitle == null) {
        break missingId;
      }

      id = R.id.tvTransferType;
      TextView tvTransferType = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferType == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a different root type fails here with
      // ClassCastException.
      return new ItemTransferBinding((LinearLayout) rootView, tvTransferBalance, tvTransferMoney,
          tvTransferTime, tvTransferTitle, tvTransferType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as a NullPointerException, so callers catching that type will also
    // catch a missing-view failure.
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
