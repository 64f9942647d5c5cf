/*
 * Binds the fragment_gxt_exchange_mall layout. It holds a tab title bar wrapped in its own
 * binding, a score card with balance and detail text, and a product area made of a RecyclerView
 * inside a NestedScrollView with an empty-state text view. inflate creates the layout and passes
 * the root to bind, which resolves seven ids in a fixed order, starting with the title bar. The
 * first id that cannot be found stops the chain and is reported by resource name in a
 * NullPointerException, so a partly filled binding is never returned.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class FragmentGxtExchangeMallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding built from the included title-bar view, not the view itself.
   */
  @NonNull
  public final ViewMainTabTitleBarBinding mainTabTitleBar;

  /**
   * Scroll container for the product area; the lookup's result is assigned to a NestedScrollView,
   * so a view of another class at that id fails with ClassCastException.
   */
  @NonNull
  public final NestedScrollView productScrollView;

  @NonNull
  public final RecyclerView rvProducts;

  @NonNull
  public final FrameLayout scoreCard;

  @NonNull
  public final TextView tvProductEmpty;

  @NonNull
  public final TextView tvScoreBalance;

  @NonNull
  public final TextView tvScoreDetail;

  /**
   * Private; bind is the only caller and reaches it only after every lookup has succeeded.
   */
  private FragmentGxtExchangeMallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewMainTabTitleBarBinding mainTabTitleBar,
      @NonNull NestedScrollView productScrollView, @NonNull RecyclerView rvProducts,
      @NonNull FrameLayout scoreCard, @NonNull TextView tvProductEmpty,
      @NonNull TextView tvScoreBalance, @NonNull TextView tvScoreDetail) {
    this.rootView = rootView;
    this.mainTabTitleBar = mainTabTitleBar;
    this.productScrollView = productScrollView;
    this.rvProducts = rvProducts;
    this.scoreCard = scoreCard;
    this.tvProductEmpty = tvProductEmpty;
    this.tvScoreBalance = tvScoreBalance;
    this.tvScoreDetail = tvScoreDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGxtExchangeMallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGxtExchangeMallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout parameters here; when attachToParent is true, attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.fragment_gxt_exchange_mall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGxtExchangeMallBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.mainTabTitleBar;
      View mainTabTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (mainTabTitleBar == null) {
        break missingId;
      }
      // The title bar is wrapped as soon as it is found, before the other six lookups run.
      ViewMainTabTitleBarBinding binding_mainTabTitleBar = ViewMainTabTitleBarBinding.bind(mainTabTitleBar);

      id = R.id.productScrollView;
      NestedScrollView productScrollView = ViewBindings.findChildViewById(rootView, id);
      if (productScrollView == null) {
        break missingId;
      }

      id = R.id.rvProducts;
      RecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvProducts == null) {
        break missingId;
      }

      id = R.id.scoreCard;
      FrameLayout scoreCard = ViewBindings.findChildViewById(rootView, id);
      if (scoreCard == null) {
        break missingId;
      }

      id = R.id.tvProductEmpty;
      TextView tvProductEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvProductEmpty == null) {
        break missingId;
      }

      id = R.id.tvScoreBalance;
      TextView tvScoreBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreBalance == null) {
        break missingId;
      }

      id = R.id.tvScoreDetail;
      TextView tvScoreDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreDetail == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new FragmentGxtExchangeMallBinding((ConstraintLayout) rootView,
          binding_mainTabTitleBar, productScrollView, rvProducts, scoreCard, tvProductEmpty,
          tvScoreBalance, tvScoreDetail);
    }
    // If, for example, rvProducts is missing, the title bar and scroll view have already been
    // found, id equals R.id.rvProducts, and the remaining four lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
