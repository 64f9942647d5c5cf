/*
 * Binds the layout_ql_wallet_balance_card_short tree, a ConstraintLayout holding two text views,
 * to a holder with typed fields. inflate creates the tree, and bind checks both children before
 * building the holder. A caller that gets one back can set either text without null checks.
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

import com.telrotro.app.R;

public final class LayoutQlWalletBalanceCardShortBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvWalletName;

  private LayoutQlWalletBalanceCardShortBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvBalance, @NonNull TextView tvWalletName) {
    this.rootView = rootView;
    this.tvBalance = tvBalance;
    this.tvWalletName = tvWalletName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQlWalletBalanceCardShortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQlWalletBalanceCardShortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the card's own root. When attachToParent is
    // true the card is then added to parent, which must not be null.
    View root = inflater.inflate(R.layout.layout_ql_wallet_balance_card_short, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQlWalletBalanceCardShortBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      // Reached only when tvBalance exists, so a failure here reports tvWalletName.
      id = R.id.tvWalletName;
      TextView tvWalletName = ViewBindings.findChildViewById(rootView, id);
      if (tvWalletName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. The two TextView arguments share a type, so swapping
      // them would still compile but bind each field to the other view.
      return new LayoutQlWalletBalanceCardShortBinding((ConstraintLayout) rootView, tvBalance,
          tvWalletName);
    }
    // The failing id's name, in package:id/name form, is appended to the text StringDecoder.decode
    // returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("")
                .intern().concat(missingId));
  }
}
