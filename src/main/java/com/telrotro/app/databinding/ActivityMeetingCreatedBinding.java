/*
 * Holds typed references to the views of the activity_meeting_created layout. These are a title
 * bar include, two AppCompatImageViews, three LinearLayouts, and TextViews for the join mode,
 * link, meeting number, time and title. Both inflate overloads end in bind. bind searches beneath
 * the root for each of the eleven ids in a fixed order and builds the binding only when every one
 * is found. The first missing id stops the search with a NullPointerException naming that
 * resource.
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

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityMeetingCreatedBinding implements ViewBinding {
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

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivCopyLinkInline;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivSuccess;

    /**
     * Container for the link row, looked up on its own beneath the root. It is separate from the
     * tvLink TextView.
     */
    @NonNull
    public final LinearLayout llMeetingLink;

    /**
     * Typed as a LinearLayout despite its prefix, so callers treat it as a container, not as text.
     */
    @NonNull
    public final LinearLayout tvCopyLink;

    @NonNull
    public final TextView tvJoinMode;

    @NonNull
    public final TextView tvLink;

    @NonNull
    public final TextView tvMeetingNumber;

    /**
     * Also typed as a LinearLayout, so text cannot be set on it directly.
     */
    @NonNull
    public final LinearLayout tvShare;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTitle;

    private ActivityMeetingCreatedBinding(@NonNull ConstraintLayout rootView,
            @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle,
            @NonNull androidx.appcompat.widget.AppCompatImageView ivCopyLinkInline,
            @NonNull androidx.appcompat.widget.AppCompatImageView ivSuccess,
            @NonNull LinearLayout llMeetingLink, @NonNull LinearLayout tvCopyLink,
            @NonNull TextView tvJoinMode, @NonNull TextView tvLink,
            @NonNull TextView tvMeetingNumber, @NonNull LinearLayout tvShare,
            @NonNull TextView tvTime, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.immersiveTitle = immersiveTitle;
        this.ivCopyLinkInline = ivCopyLinkInline;
        this.ivSuccess = ivSuccess;
        this.llMeetingLink = llMeetingLink;
        this.tvCopyLink = tvCopyLink;
        this.tvJoinMode = tvJoinMode;
        this.tvLink = tvLink;
        this.tvMeetingNumber = tvMeetingNumber;
        this.tvShare = tvShare;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMeetingCreatedBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent with attach false gives a root that is not yet attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMeetingCreatedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false still uses parent for layout params. It also makes inflate
        // return the layout root rather than parent, which bind needs.
        View root = inflater.inflate(R.layout.activity_meeting_created, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, which requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMeetingCreatedBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves id holding the first view that
        // was not found. For example, if the title bar, both images and the link row are present
        // but the copy-link container is absent, id holds the tvCopyLink id at the throw. Later
        // ids are not checked.
        missingId: {
            id = R.id.immersiveTitle;
            View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
            if (immersiveTitle == null) {
                break missingId;
            }
            // The include's root is wrapped in its nested binding only after its presence is
            // confirmed.
            ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

            id = R.id.ivCopyLinkInline;
            androidx.appcompat.widget.AppCompatImageView ivCopyLinkInline = ViewBindings.findChildViewById(rootView, id);
            if (ivCopyLinkInline == null) {
                break missingId;
            }

            id = R.id.ivSuccess;
            androidx.appcompat.widget.AppCompatImageView ivSuccess = ViewBindings.findChildViewById(rootView, id);
            if (ivSuccess == null) {
                break missingId;
            }

            id = R.id.llMeetingLink;
            LinearLayout llMeetingLink = ViewBindings.findChildViewById(rootView, id);
            if (llMeetingLink == null) {
                break missingId;
            }

            id = R.id.tvCopyLink;
            LinearLayout tvCopyLink = ViewBindings.findChildViewById(rootView, id);
            if (tvCopyLink == null) {
                break missingId;
            }

            id = R.id.tvJoinMode;
            TextView tvJoinMode = ViewBindings.findChildViewById(rootView, id);
            if (tvJoinMode == null) {
                break missingId;
            }

            id = R.id.tvLink;
            TextView tvLink = ViewBindings.findChildViewById(rootView, id);
            if (tvLink == null) {
                break missingId;
            }

            id = R.id.tvMeetingNumber;
            TextView tvMeetingNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvMeetingNumber == null) {
                break missingId;
            }

            id = R.id.tvShare;
            LinearLayout tvShare = ViewBindings.findChildViewById(rootView, id);
            if (tvShare == null) {
                break missingId;
            }

            id = R.id.tvTime;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeeded. The constructor arguments follow the
            // same order as the lookups.
            return new ActivityMeetingCreatedBinding((ConstraintLayout) rootView,
                    binding_immersiveTitle, ivCopyLinkInline, ivSuccess, llMeetingLink, tvCopyLink,
                    tvJoinMode, tvLink, tvMeetingNumber, tvShare, tvTime, tvTitle);
        }
        // Reached only through a break. The message is the decoder's result followed by the full
        // resource name of the id left in id.
        String missingId = StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id));
        throw new NullPointerException(missingId);
    }
}
