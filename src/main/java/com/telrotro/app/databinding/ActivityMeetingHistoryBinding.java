/*
 * Holds typed references to the views of the activity_meeting_history layout: a title bar include,
 * a page background image, a PageRefreshLayout and the rvHistory list. Both inflate overloads end
 * in bind. bind looks up each of the four ids beneath the root in a fixed order and builds the
 * binding only when all are found. Otherwise it throws a NullPointerException naming the first
 * missing resource.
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

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityMeetingHistoryBinding implements ViewBinding {
    /**
     * Root of the layout. bind casts the view it receives to ConstraintLayout, so a root of any
     * other type fails at that cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as the included title bar's binding, so the bar's inner views are reached through it.
     */
    @NonNull
    public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

    /**
     * The page background is looked up by id like the other views, so it must exist in the layout
     * or bind throws.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivPageBg;

    @NonNull
    public final PageRefreshLayout page;

    @NonNull
    public final RecyclerView rvHistory;

    private ActivityMeetingHistoryBinding(@NonNull ConstraintLayout rootView,
            @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle,
            @NonNull androidx.appcompat.widget.AppCompatImageView ivPageBg,
            @NonNull PageRefreshLayout page, @NonNull RecyclerView rvHistory) {
        this.rootView = rootView;
        this.immersiveTitle = immersiveTitle;
        this.ivPageBg = ivPageBg;
        this.page = page;
        this.rvHistory = rvHistory;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMeetingHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMeetingHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false still gives parent a say in layout params. It also makes
        // inflate return the layout root rather than parent, which is the view bind must receive.
        View root = inflater.inflate(R.layout.activity_meeting_history, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, which requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMeetingHistoryBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves id naming the first view that was
        // not found. For example, if only the list is absent, the last check breaks with id set to
        // the rvHistory id.
        missingId: {
            id = R.id.immersiveTitle;
            View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
            if (immersiveTitle == null) {
                break missingId;
            }
            // The include's root is wrapped in its nested binding only after its presence is
            // confirmed.
            ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

            id = R.id.ivPageBg;
            androidx.appcompat.widget.AppCompatImageView ivPageBg = ViewBindings.findChildViewById(rootView, id);
            if (ivPageBg == null) {
                break missingId;
            }

            id = R.id.page;
            PageRefreshLayout page = ViewBindings.findChildViewById(rootView, id);
            if (page == null) {
                break missingId;
            }

            id = R.id.rvHistory;
            RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
            if (rvHistory == null) {
                break missingId;
            }

            // Reached only when all four lookups succeeded.
            return new ActivityMeetingHistoryBinding((ConstraintLayout) rootView,
                    binding_immersiveTitle, ivPageBg, page, rvHistory);
        }
        // Reached only through a break. The message is the decoder's result followed by the full
        // resource name of the failing id.
        String missingId = StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id));
        throw new NullPointerException(missingId);
    }
}
