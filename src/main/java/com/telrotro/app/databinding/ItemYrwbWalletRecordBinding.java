/*
 * Gives typed access to the item_yrwb_wallet_record layout: a LinearLayout root with the same six
 * TextView fields as ItemXbfWalletRecordBinding. Both inflate overloads inflate the layout and
 * then call bind. bind resolves each TextView by id and returns a binding only when none is
 * missing. On the first missing id it throws, naming that id. The two classes are separate types
 * because each is tied to its own layout resource.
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

public final class ItemYrwbWalletRecordBinding implements ViewBinding {
  /**
   * The root of the inflated item, handed back unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAmountLabel;

  @NonNull
  public final TextView tvAmountValue;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeLabel;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWalletKind;

  private ItemYrwbWalletRecordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAmountLabel, @NonNull TextView tvAmountValue, @NonNull TextView tvTime,
      @NonNull TextView tvTimeLabel, @NonNull TextView tvTitle, @NonNull TextView tvWalletKind) {
    this.rootView = rootView;
    this.tvAmountLabel = tvAmountLabel;
    this.tvAmountValue = tvAmountValue;
    this.tvTime = tvTime;
    this.tvTimeLabel = tvTimeLabel;
    this.tvTitle = tvTitle;
    this.tvWalletKind = tvWalletKind;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemYrwbWalletRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached item with no parent; the caller is responsible for adding it to a
    // container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemYrwbWalletRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so its result is always the item root; the manual addView runs
    // only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_yrwb_wallet_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemYrwbWalletRecordBinding bind(@NonNull View rootView) {
    int id;
    // Each check that fails jumps past the constructor call with id naming the absent view, so at
    // most one id is reported per call.
    missingId: {
      id = R.id.tvAmountLabel;
      // Searches descendants of rootView; the inferred TextView type makes a mismatched widget
      // class under this id fail with ClassCastException.
      TextView tvAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountLabel == null) {
        break missingId;
      }

      id = R.id.tvAmountValue;
      TextView tvAmountValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountValue == null) {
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

      id = R.id.tvWalletKind;
      TextView tvWalletKind = ViewBindings.findChildViewById(rootView, id);
      if (tvWalletKind == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all six lookups
      // have passed.
      return new ItemYrwbWalletRecordBinding((LinearLayout) rootView, tvAmountLabel, tvAmountValue,
          tvTime, tvTimeLabel, tvTitle, tvWalletKind);
    }
    // The message ends with the missing view's full resource name, for example
    // "com.telrotro.app:id/tvAmountValue".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("")
            .intern().concat(missingId));
  }
}
