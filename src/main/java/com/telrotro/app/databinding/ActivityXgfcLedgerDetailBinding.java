/*
 * Holds typed references to the three views of a ledger detail layout with a ConstraintLayout
 * root: a transparent title bar, a PageRefreshLayout and a RecyclerView. Both inflate overloads
 * inflate the layout and call bind. bind finds each child by id in order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.drake.brv.PageRefreshLayout;
import com.telrotro.app.R;

/**
 * View binding for the `activity_xgfc_ledger_detail.xml` layout file.
 */
public final class ActivityXgfcLedgerDetailBinding implements ViewBinding {

    /**
     * Root view given to bind, cast to ConstraintLayout after all three lookups succeed.
     */
    private final ConstraintLayout rootView;

    /**
     * The "immersiveTitle" ID field.
     */
    public final ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle;

    /**
     * The "page" ID field.
     */
    public final PageRefreshLayout page;

    /**
     * The "rvRecord" ID field.
     */
    public final RecyclerView rvRecord;

    /**
     * Private, so instances come only from bind with every argument non-null.
     */
    private ActivityXgfcLedgerDetailBinding(ConstraintLayout rootView,
            ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle, PageRefreshLayout page,
            RecyclerView rvRecord) {
        this.rootView = rootView;
        this.immersiveTitle = immersiveTitle;
        this.page = page;
        this.rvRecord = rvRecord;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityXgfcLedgerDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the caller is responsible for attaching getRoot() to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityXgfcLedgerDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A parent, if given, supplies the root's layout params. Attaching is done separately
        // below so that inflate returns the layout root.
        View root = inflater.inflate(R.layout.activity_xgfc_ledger_detail, parent, false);
        if (attachToParent) {
            // Throws a NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityXgfcLedgerDetailBinding bind(@NonNull View rootView) {
        int id;
        // A break from this block skips the constructor and reaches the exception. id keeps the id
        // of the lookup that failed.
        missingId: {
            id = R.id.immersiveTitle;
            View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
            if (immersiveTitle == null) {
                break missingId;
            }
            // The included title bar is wrapped in its own binding instead of being stored as a
            // raw view.
            ViewCommonImmersiveTitleBarTransparentBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarTransparentBinding.bind(immersiveTitle);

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

            return new ActivityXgfcLedgerDetailBinding((ConstraintLayout) rootView,
                    binding_immersiveTitle, page, rvRecord);
        }
        // Example: if rvRecord is absent, the first two lookups pass and rvRecord's resource name
        // ends the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
    }
}
