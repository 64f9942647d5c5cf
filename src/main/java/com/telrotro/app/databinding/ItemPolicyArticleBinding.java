/*
 * Binds the item_policy_article layout by holding its ConstraintLayout root and six children found
 * by id. inflate creates the view and passes it to bind. bind resolves btnDetail, flCover,
 * ivCover, ivCoverPlay, tvDate and tvTitle in that order, and the first id it fails to find ends
 * the call with a NullPointerException naming that id. The root is cast only at construction,
 * after every child has been found.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class ItemPolicyArticleBinding implements ViewBinding {
    /**
     * Set from the root passed to bind and returned by getRoot; the ConstraintLayout cast happens
     * only at construction, so a missing child is reported before a wrong root type would be.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView btnDetail;

    @NonNull
    public final FrameLayout flCover;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final ImageView ivCoverPlay;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvTitle;

    private ItemPolicyArticleBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView btnDetail, @NonNull FrameLayout flCover, @NonNull ImageView ivCover,
            @NonNull ImageView ivCoverPlay, @NonNull TextView tvDate, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnDetail = btnDetail;
        this.flCover = flCover;
        this.ivCover = ivCover;
        this.ivCoverPlay = ivCoverPlay;
        this.tvDate = tvDate;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPolicyArticleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPolicyArticleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true the parent must be non-null, since addView is called on it
        // without a check.
        View root = inflater.inflate(R.layout.item_policy_article, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPolicyArticleBinding bind(@NonNull View rootView) {
        int id;
        // A null result at any step breaks out of this block with id still set to that step's id;
        // only the return at the end of the block produces a binding.
        missingId: {
            id = R.id.btnDetail;
            // btnDetail is stored as a TextView, so the view with this id must be a TextView or a
            // subclass of it, or the assignment throws ClassCastException.
            TextView btnDetail = ViewBindings.findChildViewById(rootView, id);
            if (btnDetail == null) {
                break missingId;
            }

            id = R.id.flCover;
            FrameLayout flCover = ViewBindings.findChildViewById(rootView, id);
            if (flCover == null) {
                break missingId;
            }

            id = R.id.ivCover;
            // The search covers only the views below the root's children; the root itself never
            // matches.
            ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.ivCoverPlay;
            ImageView ivCoverPlay = ViewBindings.findChildViewById(rootView, id);
            if (ivCoverPlay == null) {
                break missingId;
            }

            id = R.id.tvDate;
            TextView tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ItemPolicyArticleBinding((ConstraintLayout) rootView, btnDetail, flCover,
                    ivCover, ivCoverPlay, tvDate, tvTitle);
        }
        // Example: if flCover is present but ivCover is absent, id equals R.id.ivCover here and
        // the resulting name ends in id/ivCover.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the interned string from StringDecoder._se_v1 followed by the resource
        // name.
        throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
    }
}
