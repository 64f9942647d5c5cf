/*
 * Wraps an inflated item_withdrawal_type layout so callers reach its four child views through
 * typed final fields instead of repeated lookups. Both inflate overloads inflate the layout and
 * pass the result to bind. bind looks up each required child by id and builds the instance only if
 * every lookup succeeds. bind can also be called directly on a view that was inflated elsewhere.
 * All fields are set once in the private constructor and never reassigned.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class ItemWithdrawalTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivPay;

  @NonNull
  public final AppCompatImageView ivSelect;

  @NonNull
  public final LinearLayout llType;

  @NonNull
  public final TextView tvName;

  private ItemWithdrawalTypeBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivPay,
      @NonNull AppCompatImageView ivSelect, @NonNull LinearLayout llType, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivPay = ivPay;
    this.ivSelect = ivSelect;
    this.llType = llType;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWithdrawalTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build the root's layout
    // parameters, so the caller must add the root with its own parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWithdrawalTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the call returns the layout root rather than the parent. A
    // true attachToParent needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.item_withdrawal_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWithdrawalTypeBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the id that was not found, so
    // the code after the block can report it.
    missingId: {
      id = R.id.ivPay;
      // findChildViewById searches only the root's descendants and infers the target type, so a
      // view of another class under this id fails the implicit cast with a ClassCastException.
      AppCompatImageView ivPay = ViewBindings.findChildViewById(rootView, id);
      if (ivPay == null) {
        break missingId;
      }

      id = R.id.ivSelect;
      AppCompatImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      // The root itself is taken as llType without a lookup, since a search of descendants would
      // never match the root's own id; a root that is not a LinearLayout throws here.
      LinearLayout llType = (LinearLayout) rootView;

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemWithdrawalTypeBinding((LinearLayout) rootView, ivPay, ivSelect, llType,
          tvName);
    }
    // Reached only after a failed lookup; the message ends with the resource name of the missing
    // id, for example "com.telrotro.app:id/tvName".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("")
            .intern().concat(missingId));
  }
}
