/*
 * Gives typed access to the views of the recharge screen layout, whose root is a NestedScrollView:
 * inflate builds the view tree and bind looks up seven named children under that root in order,
 * stopping at the first one absent. Two children are included layouts, the balance card and the
 * title bar, and each becomes a nested binding object rather than a raw view. Only after every
 * lookup succeeds does the private constructor store the channel list, its tip, empty, hint and
 * title texts and the two nested bindings.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityQlRechargeBinding implements ViewBinding {
  /**
   * Top view of the layout; bind casts the given root to NestedScrollView, so a layout with
   * another root type fails with ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Nested binding for the included balance card, created in bind from the view found under
   * R.id.cardBalance.
   */
  @NonNull
  public final LayoutQlWalletBalanceCardShortBinding cardBalance;

  /**
   * Uses a title-bar binding type imported from another package, not the transparent title-bar
   * binding defined alongside this class.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final RecyclerView rvChannels;

  @NonNull
  public final TextView tvChannelTip;

  @NonNull
  public final TextView tvEmptyChannel;

  @NonNull
  public final TextView tvMethodHint;

  @NonNull
  public final TextView tvMethodTitle;

  /**
   * Private, so instances come only from bind after all seven lookups succeed.
   */
  private ActivityQlRechargeBinding(@NonNull NestedScrollView rootView,
      @NonNull LayoutQlWalletBalanceCardShortBinding cardBalance,
      @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle,
      @NonNull RecyclerView rvChannels, @NonNull TextView tvChannelTip,
      @NonNull TextView tvEmptyChannel, @NonNull TextView tvMethodHint,
      @NonNull TextView tvMethodTitle) {
    this.rootView = rootView;
    this.cardBalance = cardBalance;
    this.immersiveTitle = immersiveTitle;
    this.rvChannels = rvChannels;
    this.tvChannelTip = tvChannelTip;
    this.tvEmptyChannel = tvEmptyChannel;
    this.tvMethodHint = tvMethodHint;
    this.tvMethodTitle = tvMethodTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQlRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQlRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater; addView below attaches it and needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ql_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQlRechargeBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Each failed lookup leaves this labeled block early and reaches the throw; the complete path
    // returns from inside it.
    missingId: {
      id = R.id.cardBalance;
      View cardBalance = ViewBindings.findChildViewById(rootView, id);
      if (cardBalance == null) {
        break missingId;
      }
      // The balance card is bound right after it is found, before the title bar and the other
      // children are looked up.
      LayoutQlWalletBalanceCardShortBinding binding_cardBalance = LayoutQlWalletBalanceCardShortBinding.bind(cardBalance);

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // A second nested binding; its view is found under R.id.immersiveTitle and wrapped the same
      // way as the card.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.rvChannels;
      // Assigning the lookup result casts it, so a view of the wrong class under this id throws
      // ClassCastException instead of reaching the null check.
      RecyclerView rvChannels = ViewBindings.findChildViewById(rootView, id);
      if (rvChannels == null) {
        break missingId;
      }

      id = R.id.tvChannelTip;
      TextView tvChannelTip = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelTip == null) {
        break missingId;
      }

      id = R.id.tvEmptyChannel;
      TextView tvEmptyChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyChannel == null) {
        break missingId;
      }

      id = R.id.tvMethodHint;
      TextView tvMethodHint = ViewBindings.findChildViewById(rootView, id);
      if (tvMethodHint == null) {
        break missingId;
      }

      id = R.id.tvMethodTitle;
      TextView tvMethodTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMethodTitle == null) {
        break missingId;
      }

      // Reached only after all seven lookups found their views; the root is cast to
      // NestedScrollView here.
      return new ActivityQlRechargeBinding((NestedScrollView) rootView, binding_cardBalance,
          binding_immersiveTitle, rvChannels, tvChannelTip, tvEmptyChannel, tvMethodHint,
          tvMethodTitle);
    }
    // Turns the id of the first missing child into its full resource name; children after it in
    // lookup order are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message ends with that resource name, which identifies the view the layout
    // lacks.
    throw new NullPointerException(StringDecoder._se_v1("")
        .intern().concat(missingId));
  }
}
