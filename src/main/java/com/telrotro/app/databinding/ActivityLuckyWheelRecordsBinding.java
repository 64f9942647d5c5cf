/*
 * Holds typed references to the views of the activity_lucky_wheel_records layout: a transparent
 * immersive title bar include, a PageRefreshLayout, the rvRecords list and three tab TextViews.
 * Both inflate overloads end in bind. bind looks up each view by id beneath the root and builds
 * the binding only when all six are found. The first missing id stops the lookup with a
 * NullPointerException that carries that resource's name. All fields are final, so an instance
 * never changes after bind returns it.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivityLuckyWheelRecordsBinding implements ViewBinding {
    /**
     * Root of the inflated layout. bind casts the view it receives to ConstraintLayout, so a root
     * of any other type fails there with a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as the included title bar's own binding, so the include's inner views are reached
     * through it rather than through this class.
     */
    @NonNull
    public final ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle;

    @NonNull
    public final PageRefreshLayout page;

    @NonNull
    public final RecyclerView rvRecords;

    @NonNull
    public final TextView tabAll;

    @NonNull
    public final TextView tabDone;

    @NonNull
    public final TextView tabInProgress;

    private ActivityLuckyWheelRecordsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle,
            @NonNull PageRefreshLayout page, @NonNull RecyclerView rvRecords, @NonNull TextView tabAll,
            @NonNull TextView tabDone, @NonNull TextView tabInProgress) {
        this.rootView = rootView;
        this.immersiveTitle = immersiveTitle;
        this.page = page;
        this.rvRecords = rvRecords;
        this.tabAll = tabAll;
        this.tabDone = tabDone;
        this.tabInProgress = tabInProgress;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLuckyWheelRecordsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLuckyWheelRecordsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false still lets parent supply layout params. It also makes
        // inflate return the layout root itself, not parent, which is the view bind needs.
        // Attaching is then done by hand.
        View root = inflater.inflate(R.layout.activity_lucky_wheel_records, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLuckyWheelRecordsBinding bind(@NonNull View rootView) {
        int id;
        // Each step assigns id before searching, so a break out of this labeled block leaves id
        // holding the view that was not found. For example, if the refresh layout is absent, id is
        // the page id when control reaches the throw. Lookups run in this fixed order, so only the
        // first missing view is reported.
        missingId: {
            id = R.id.immersiveTitle;
            View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
            if (immersiveTitle == null) {
                break missingId;
            }
            // The include's root is wrapped in its nested binding here, once its presence is
            // confirmed.
            ViewCommonImmersiveTitleBarTransparentBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarTransparentBinding.bind(immersiveTitle);

            id = R.id.page;
            PageRefreshLayout page = ViewBindings.findChildViewById(rootView, id);
            if (page == null) {
                break missingId;
            }

            id = R.id.rvRecords;
            RecyclerView rvRecords = ViewBindings.findChildViewById(rootView, id);
            if (rvRecords == null) {
                break missingId;
            }

            id = R.id.tabAll;
            TextView tabAll = ViewBindings.findChildViewById(rootView, id);
            if (tabAll == null) {
                break missingId;
            }

            id = R.id.tabDone;
            TextView tabDone = ViewBindings.findChildViewById(rootView, id);
            if (tabDone == null) {
                break missingId;
            }

            id = R.id.tabInProgress;
            TextView tabInProgress = ViewBindings.findChildViewById(rootView, id);
            if (tabInProgress == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded.
            return new ActivityLuckyWheelRecordsBinding((ConstraintLayout) rootView, binding_immersiveTitle,
                    page, rvRecords, tabAll, tabDone, tabInProgress);
        }
        // Reached only through a break. The message is the decoder's result followed by the full
        // resource name of the id that failed.
        String missingId = StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id));
        throw new NullPointerException(missingId);
    }
}
