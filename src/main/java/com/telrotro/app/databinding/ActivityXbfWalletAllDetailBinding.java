/*
 * Holds typed references to the views of a wallet detail layout with a ConstraintLayout root. The
 * layout has two tabs, cash and gold, each made of a LinearLayout, a TextView and an indicator
 * View, plus a PageRefreshLayout and a RecyclerView for records. Both inflate overloads end in
 * bind, which finds the ten children by id in declaration order. The first id it cannot find makes
 * it throw a NullPointerException naming that id. The title bar is an included layout and is
 * stored as its own binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.drake.brv.PageRefreshLayout;
import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

/**
 * View binding for the `activity_xbf_wallet_all_detail.xml` layout file.
 */
public final class ActivityXbfWalletAllDetailBinding implements ViewBinding {

    /**
     * Root passed to bind. It is cast to ConstraintLayout only after all ten lookups succeed.
     */
    private final ConstraintLayout rootView;

    /**
     * The "immersiveTitle" ID field.
     */
    public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

    /**
     * The "indicatorCash" ID field.
     */
    public final View indicatorCash;

    /**
     * The "indicatorGold" ID field.
     */
    public final View indicatorGold;

    /**
     * The "page" ID field.
     */
    public final PageRefreshLayout page;

    /**
     * The "rvRecord" ID field.
     */
    public final RecyclerView rvRecord;

    /**
     * The "tabCash" ID field.
     */
    public final LinearLayout tabCash;

    /**
     * The "tabContainer" ID field.
     */
    public final LinearLayout tabContainer;

    /**
     * The "tabGold" ID field.
     */
    public final LinearLayout tabGold;

    /**
     * The "tvTabCash" ID field.
     */
    public final TextView tvTabCash;

    /**
     * The "tvTabGold" ID field.
     */
    public final TextView tvTabGold;

    /**
     * Private, so every instance comes from bind with all arguments already resolved and non-null.
     */
    private ActivityXbfWalletAllDetailBinding(ConstraintLayout rootView,
            ViewCommonImmersiveTitleBarBinding immersiveTitle, View indicatorCash,
            View indicatorGold, PageRefreshLayout page, RecyclerView rvRecord, LinearLayout tabCash,
            LinearLayout tabContainer, LinearLayout tabGold, TextView tvTabCash,
            TextView tvTabGold) {
        this.rootView = rootView;
        this.immersiveTitle = immersiveTitle;
        this.indicatorCash = indicatorCash;
        this.indicatorGold = indicatorGold;
        this.page = page;
        this.rvRecord = rvRecord;
        this.tabCash = tabCash;
        this.tabContainer = tabContainer;
        this.tabGold = tabGold;
        this.tvTabCash = tvTabCash;
        this.tvTabGold = tvTabGold;
    }

    /**
     * Returns the view bind was called with, unchanged.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityXbfWalletAllDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's XML layout params are not resolved against a container, and
        // the caller must add the root to a hierarchy.
        return inflate(inflater, null, false);
    }

    /**
     * A null parent combined with attachToParent true throws a NullPointerException at addView,
     * because the parent is dereferenced without a check.
     */
    @NonNull
    public static ActivityXbfWalletAllDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is kept false so that the returned view is the layout root that bind
        // searches, not the parent.
        View root = inflater.inflate(R.layout.activity_xbf_wallet_all_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityXbfWalletAllDetailBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so after a break it identifies the first view
        // that was missing.
        int id;
        // Any break leaves the block and reaches the exception below. Only a run with no misses
        // returns the binding.
        missingId: {
            id = R.id.immersiveTitle;
            View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
            if (immersiveTitle == null) {
                break missingId;
            }
            // The included title bar's root is wrapped by its own binding class, which resolves
            // the title bar's inner views.
            ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

            id = R.id.indicatorCash;
            View indicatorCash = ViewBindings.findChildViewById(rootView, id);
            if (indicatorCash == null) {
                break missingId;
            }

            id = R.id.indicatorGold;
            View indicatorGold = ViewBindings.findChildViewById(rootView, id);
            if (indicatorGold == null) {
                break missingId;
            }

            id = R.id.page;
            PageRefreshLayout page = ViewBindings.findChildViewById(rootView, id);
            if (page == null) {
                break missingId;
            }

            id = R.id.rvRecord;
            RecyclerView rvRecord = ViewBindings.findChildViewById(rootView, id);
            if (rvRecord == null) {
                break missingId;
            }

            id = R.id.tabCash;
            LinearLayout tabCash = ViewBindings.findChildViewById(rootView, id);
            if (tabCash == null) {
                break missingId;
            }

            id = R.id.tabContainer;
            LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
            if (tabContainer == null) {
                break missingId;
            }

            id = R.id.tabGold;
            LinearLayout tabGold = ViewBindings.findChildViewById(rootView, id);
            if (tabGold == null) {
                break missingId;
            }

            id = R.id.tvTabCash;
            TextView tvTabCash = ViewBindings.findChildViewById(rootView, id);
            if (tvTabCash == null) {
                break missingId;
            }

            id = R.id.tvTabGold;
            TextView tvTabGold = ViewBindings.findChildViewById(rootView, id);
            if (tvTabGold == null) {
                break missingId;
            }

            // Reached only when every lookup returned a view, so no field of the new binding is
            // null.
            return new ActivityXbfWalletAllDetailBinding((ConstraintLayout) rootView,
                    binding_immersiveTitle, indicatorCash, indicatorGold, page, rvRecord, tabCash,
                    tabContainer, tabGold, tvTabCash, tvTabGold);
        }
        // Resolves the failing numeric id into its resource name. For example, a layout without
        // tvTabGold passes the nine earlier lookups and reports tvTabGold here.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception message ends with that resource name, so only the first missing view is
        // reported.
        throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
    }
}
