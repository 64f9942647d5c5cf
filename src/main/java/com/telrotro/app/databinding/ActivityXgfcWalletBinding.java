/*
 * Holds typed references to the nineteen views of a wallet layout with a ConstraintLayout root.
 * The layout has a header, four cards (bond, pension, salary, score), each with a title and a
 * value TextView, several detail rows and a withdraw button. Both inflate overloads inflate the
 * layout and hand the root to bind, and an existing root can go to bind directly. bind resolves
 * every id in declaration order and stops at the first one it cannot find, throwing a
 * NullPointerException whose message ends with that id's resource name. The title bar is an
 * included layout wrapped in its own binding, and all fields are final once built.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

/**
 * View binding for the `activity_xgfc_wallet.xml` layout file.
 */
public final class ActivityXgfcWalletBinding implements ViewBinding {

    /**
     * Root passed to bind, cast to ConstraintLayout only after all nineteen lookups succeed. A
     * root of another type therefore fails with a ClassCastException rather than a
     * NullPointerException.
     */
    private final ConstraintLayout rootView;

    /**
     * The "btnWithdraw" ID field.
     */
    public final TextView btnWithdraw;

    /**
     * The "clBondCard" ID field.
     */
    public final LinearLayout clBondCard;

    /**
     * The "clBondDetail" ID field.
     */
    public final LinearLayout clBondDetail;

    /**
     * The "clPensionCard" ID field.
     */
    public final LinearLayout clPensionCard;

    /**
     * The "clRedDetail" ID field.
     */
    public final LinearLayout clRedDetail;

    /**
     * The "clSalaryCard" ID field.
     */
    public final LinearLayout clSalaryCard;

    /**
     * The "clScoreCard" ID field.
     */
    public final LinearLayout clScoreCard;

    /**
     * The "clWalletDetail" ID field.
     */
    public final LinearLayout clWalletDetail;

    /**
     * The "immersiveTitle" ID field.
     */
    public final ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle;

    /**
     * The "layoutWalletDetails" ID field.
     */
    public final LinearLayout layoutWalletDetails;

    /**
     * The "tvBondBalance" ID field.
     */
    public final TextView tvBondBalance;

    /**
     * The "tvBondTitle" ID field.
     */
    public final TextView tvBondTitle;

    /**
     * The "tvPensionBalance" ID field.
     */
    public final TextView tvPensionBalance;

    /**
     * The "tvPensionTitle" ID field.
     */
    public final TextView tvPensionTitle;

    /**
     * The "tvSalaryBalance" ID field.
     */
    public final TextView tvSalaryBalance;

    /**
     * The "tvSalaryTitle" ID field.
     */
    public final TextView tvSalaryTitle;

    /**
     * The "tvScore" ID field.
     */
    public final TextView tvScore;

    /**
     * The "tvScoreTitle" ID field.
     */
    public final TextView tvScoreTitle;

    /**
     * The "walletHeader" ID field.
     */
    public final LinearLayout walletHeader;

    /**
     * Private, so every instance comes from bind, which only calls it once each of the nineteen
     * arguments has been found.
     */
    private ActivityXgfcWalletBinding(ConstraintLayout rootView, TextView btnWithdraw,
            LinearLayout clBondCard, LinearLayout clBondDetail, LinearLayout clPensionCard,
            LinearLayout clRedDetail, LinearLayout clSalaryCard, LinearLayout clScoreCard,
            LinearLayout clWalletDetail,
            ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle,
            LinearLayout layoutWalletDetails, TextView tvBondBalance, TextView tvBondTitle,
            TextView tvPensionBalance, TextView tvPensionTitle, TextView tvSalaryBalance,
            TextView tvSalaryTitle, TextView tvScore, TextView tvScoreTitle,
            LinearLayout walletHeader) {
        this.rootView = rootView;
        this.btnWithdraw = btnWithdraw;
        this.clBondCard = clBondCard;
        this.clBondDetail = clBondDetail;
        this.clPensionCard = clPensionCard;
        this.clRedDetail = clRedDetail;
        this.clSalaryCard = clSalaryCard;
        this.clScoreCard = clScoreCard;
        this.clWalletDetail = clWalletDetail;
        this.immersiveTitle = immersiveTitle;
        this.layoutWalletDetails = layoutWalletDetails;
        this.tvBondBalance = tvBondBalance;
        this.tvBondTitle = tvBondTitle;
        this.tvPensionBalance = tvPensionBalance;
        this.tvPensionTitle = tvPensionTitle;
        this.tvSalaryBalance = tvSalaryBalance;
        this.tvSalaryTitle = tvSalaryTitle;
        this.tvScore = tvScore;
        this.tvScoreTitle = tvScoreTitle;
        this.walletHeader = walletHeader;
    }

    /**
     * Returns the same view that bind received, with no copy or re-lookup.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityXgfcWalletBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the XML root's layout params are not resolved against any
        // container, and the caller must attach getRoot() itself, for example as activity content.
        return inflate(inflater, null, false);
    }

    /**
     * If parent is non-null it is used to generate the root's layout params even when
     * attachToParent is false. If attachToParent is true while parent is null, addView below
     * throws a NullPointerException.
     */
    @NonNull
    public static ActivityXgfcWalletBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false so that inflate returns the layout's own root, which is
        // what bind must search.
        View root = inflater.inflate(R.layout.activity_xgfc_wallet, parent, false);
        if (attachToParent) {
            // Adding the view by hand after inflation gives the same hierarchy as attaching during
            // inflation, but keeps root pointing at the layout root.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityXgfcWalletBinding bind(@NonNull View rootView) {
        // Assigned before every lookup, so after a break it still names the first id that could
        // not be found.
        int id;
        // The labeled block has one exit for failure: a break skips the constructor and falls
        // through to the exception. A run with no misses returns from inside the block.
        missingId: {
            id = R.id.btnWithdraw;
            // findChildViewById searches all descendants of rootView. The result's declared type
            // must match the view in the layout, or the assignment throws a ClassCastException.
            TextView btnWithdraw = ViewBindings.findChildViewById(rootView, id);
            if (btnWithdraw == null) {
                break missingId;
            }

            id = R.id.clBondCard;
            LinearLayout clBondCard = ViewBindings.findChildViewById(rootView, id);
            if (clBondCard == null) {
                break missingId;
            }

            id = R.id.clBondDetail;
            LinearLayout clBondDetail = ViewBindings.findChildViewById(rootView, id);
            if (clBondDetail == null) {
                break missingId;
            }

            id = R.id.clPensionCard;
            LinearLayout clPensionCard = ViewBindings.findChildViewById(rootView, id);
            if (clPensionCard == null) {
                break missingId;
            }

            id = R.id.clRedDetail;
            LinearLayout clRedDetail = ViewBindings.findChildViewById(rootView, id);
            if (clRedDetail == null) {
                break missingId;
            }

            id = R.id.clSalaryCard;
            LinearLayout clSalaryCard = ViewBindings.findChildViewById(rootView, id);
            if (clSalaryCard == null) {
                break missingId;
            }

            id = R.id.clScoreCard;
            LinearLayout clScoreCard = ViewBindings.findChildViewById(rootView, id);
            if (clScoreCard == null) {
                break missingId;
            }

            id = R.id.clWalletDetail;
            LinearLayout clWalletDetail = ViewBindings.findChildViewById(rootView, id);
            if (clWalletDetail == null) {
                break missingId;
            }

            id = R.id.immersiveTitle;
            View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
            if (immersiveTitle == null) {
                break missingId;
            }
            // The included title bar's root view is handed to its own binding class, which
            // resolves the title bar's inner views.
            ViewCommonImmersiveTitleBarTransparentBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarTransparentBinding.bind(immersiveTitle);

            id = R.id.layoutWalletDetails;
            LinearLayout layoutWalletDetails = ViewBindings.findChildViewById(rootView, id);
            if (layoutWalletDetails == null) {
                break missingId;
            }

            id = R.id.tvBondBalance;
            TextView tvBondBalance = ViewBindings.findChildViewById(rootView, id);
            if (tvBondBalance == null) {
                break missingId;
            }

            id = R.id.tvBondTitle;
            TextView tvBondTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvBondTitle == null) {
                break missingId;
            }

            id = R.id.tvPensionBalance;
            TextView tvPensionBalance = ViewBindings.findChildViewById(rootView, id);
            if (tvPensionBalance == null) {
                break missingId;
            }

            id = R.id.tvPensionTitle;
            TextView tvPensionTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPensionTitle == null) {
                break missingId;
            }

            id = R.id.tvSalaryBalance;
            TextView tvSalaryBalance = ViewBindings.findChildViewById(rootView, id);
            if (tvSalaryBalance == null) {
                break missingId;
            }

            id = R.id.tvSalaryTitle;
            TextView tvSalaryTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSalaryTitle == null) {
                break missingId;
            }

            id = R.id.tvScore;
            TextView tvScore = ViewBindings.findChildViewById(rootView, id);
            if (tvScore == null) {
                break missingId;
            }

            id = R.id.tvScoreTitle;
            TextView tvScoreTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvScoreTitle == null) {
                break missingId;
            }

            id = R.id.walletHeader;
            LinearLayout walletHeader = ViewBindings.findChildViewById(rootView, id);
            if (walletHeader == null) {
                break missingId;
            }

            // Reached only when every lookup returned a view, so no field of the new binding is
            // null.
            return new ActivityXgfcWalletBinding((ConstraintLayout) rootView, btnWithdraw,
                    clBondCard, clBondDetail, clPensionCard, clRedDetail, clSalaryCard, clScoreCard,
                    clWalletDetail, binding_immersiveTitle, layoutWalletDetails, tvBondBalance,
                    tvBondTitle, tvPensionBalance, tvPensionTitle, tvSalaryBalance, tvSalaryTitle,
                    tvScore, tvScoreTitle, walletHeader);
        }
        // Converts the failing int id into its full resource name. For example, a layout lacking
        // only walletHeader passes the eighteen earlier lookups and reports walletHeader's name
        // here.
        String missingId = rootView.getResources().getResourceName(id);
        // The thrown message ends with the resource name of the earliest missing id, so when
        // several ids are absent only the first in lookup order is reported.
        throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
    }
}
