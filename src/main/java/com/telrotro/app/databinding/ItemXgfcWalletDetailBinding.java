/*
 * Holds typed references to the item_xgfc_wallet_detail layout, whose root is a ShapeLinearLayout
 * from the com.hjq.shape library and which contains seven TextViews. Inflating goes through
 * inflate, which forwards the new view to bind. bind finds each TextView by id in a fixed order,
 * returns a fully populated binding on success, and otherwise throws for the first missing id.
 * Unlike the LinearLayout-rooted bindings, getRoot returns the ShapeLinearLayout type, so callers
 * can use its shape attributes without a cast.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.telrotro.app.R;

public final class ItemXgfcWalletDetailBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final TextView tvAmountLabel;

  @NonNull
  public final TextView tvAmountValue;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvStatusLabel;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeLabel;

  @NonNull
  public final TextView tvTitle;

  private ItemXgfcWalletDetailBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull TextView tvAmountLabel, @NonNull TextView tvAmountValue, @NonNull TextView tvStatus,
      @NonNull TextView tvStatusLabel, @NonNull TextView tvTime, @NonNull TextView tvTimeLabel,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvAmountLabel = tvAmountLabel;
    this.tvAmountValue = tvAmountValue;
    this.tvStatus = tvStatus;
    this.tvStatusLabel = tvStatusLabel;
    this.tvTime = tvTime;
    this.tvTimeLabel = tvTimeLabel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemXgfcWalletDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root's own layout attributes have no container to
    // resolve against until the caller adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemXgfcWalletDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the item root; a true attachToParent then calls
    // addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_xgfc_wallet_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemXgfcWalletDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as an early exit. Each break leaves id at the value that failed, so a
    // single error path can report any of the seven lookups.
    missingId: {
      id = R.id.tvAmountLabel;
      // The search runs over children of rootView only, and the TextView type comes from the
      // assignment target, so a non-TextView under this id throws ClassCastException.
      TextView tvAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountLabel == null) {
        break missingId;
      }

      id = R.id.tvAmountValue;
      TextView tvAmountValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountValue == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvStatusLabel;
      TextView tvStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusLabel == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTimeLabel;
      TextView tvTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLabel == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView must be a ShapeLinearLayout for this cast to succeed; a plain LinearLayout root
      // would throw here even though every child was found.
      return new ItemXgfcWalletDetailBinding((ShapeLinearLayout) rootView, tvAmountLabel,
          tvAmountValue, tvStatus, tvStatusLabel, tvTime, tvTimeLabel, tvTitle);
    }
    // Builds the message from the resource name of the first missing id, for instance
    // "com.telrotro.app:id/tvStatusLabel" when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("")
            .intern().concat(missingId));
  }
}
