/*
 * Binds the item_yrwb_withdrawal_account layout: a ShapeConstraintLayout root holding a
 * LinearLayout, six TextViews and a plain View, each exposed as a typed final field. The inflate
 * overloads inflate the layout and delegate to bind. bind checks the eight children in declaration
 * order, builds the binding when all are present and throws on the first absence. Because getRoot
 * returns ShapeConstraintLayout, callers keep the root's concrete type.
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

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.telrotro.app.R;

public final class ItemYrwbWithdrawalAccountBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final LinearLayout llDetail;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvLine1;

  @NonNull
  public final TextView tvLine2;

  @NonNull
  public final TextView tvLine3;

  @NonNull
  public final TextView tvLine4;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final View vHeader;

  private ItemYrwbWithdrawalAccountBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull LinearLayout llDetail, @NonNull TextView tvDelete, @NonNull TextView tvLine1,
      @NonNull TextView tvLine2, @NonNull TextView tvLine3, @NonNull TextView tvLine4,
      @NonNull TextView tvType, @NonNull View vHeader) {
    this.rootView = rootView;
    this.llDetail = llDetail;
    this.tvDelete = tvDelete;
    this.tvLine1 = tvLine1;
    this.tvLine2 = tvLine2;
    this.tvLine3 = tvLine3;
    this.tvLine4 = tvLine4;
    this.tvType = tvType;
    this.vHeader = vHeader;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemYrwbWithdrawalAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root has no container to build layout parameters from until
    // one is supplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemYrwbWithdrawalAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation returns the item root because attachment is never requested from the inflater;
    // attaching afterwards with a null parent throws.
    View root = inflater.inflate(R.layout.item_yrwb_withdrawal_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemYrwbWithdrawalAccountBinding bind(@NonNull View rootView) {
    int id;
    // A single labeled block covers all eight lookups. Breaking out keeps the failing id, which
    // the code after the block turns into the error message.
    missingId: {
      id = R.id.llDetail;
      // The result is cast to LinearLayout through type inference, so a different container class
      // under llDetail throws ClassCastException.
      LinearLayout llDetail = ViewBindings.findChildViewById(rootView, id);
      if (llDetail == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvLine1;
      TextView tvLine1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine1 == null) {
        break missingId;
      }

      id = R.id.tvLine2;
      TextView tvLine2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine2 == null) {
        break missingId;
      }

      id = R.id.tvLine3;
      TextView tvLine3 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine3 == null) {
        break missingId;
      }

      id = R.id.tvLine4;
      TextView tvLine4 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine4 == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.vHeader;
      // The inferred type is View, so this lookup can fail only when no descendant carries the id,
      // never because of a class mismatch.
      View vHeader = ViewBindings.findChildViewById(rootView, id);
      if (vHeader == null) {
        break missingId;
      }

      // Requires the root to be a ShapeConstraintLayout; any other root class throws after the
      // children are resolved.
      return new ItemYrwbWithdrawalAccountBinding((ShapeConstraintLayout) rootView, llDetail,
          tvDelete, tvLine1, tvLine2, tvLine3, tvLine4, tvType, vHeader);
    }
    // The message ends with the failing id's resource name, such as "com.telrotro.app:id/vHeader".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("")
            .intern().concat(missingId));
  }
}
