/*
 * Binds the 18 child views of the fragment_policy layout to typed final fields, which cover a
 * featured item, category and feedback/recruit entries, and a paged article list with an
 * empty-state text. The inflate overloads inflate the layout without attaching it, optionally add
 * it to the parent, and delegate to bind. bind resolves every child by id in a fixed order and
 * aborts at the first missing one with a NullPointerException whose message ends in that id's
 * resource name. If every lookup succeeds, bind wraps the title bar in a nested
 * ViewMainTabTitleBarBinding and passes all views to the private constructor. The root handed to
 * bind has to be a ConstraintLayout.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.drake.brv.PageRefreshLayout;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.telrotro.app.R;

/**
 * Fragment：政策 Tab。
 */
public final class FragmentPolicyBinding implements ViewBinding {
    /**
     * Root of the bound hierarchy. It is exposed only through getRoot, and callers use it as the
     * fragment's content view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView btnPolicyFeedback;

    @NonNull
    public final TextView btnPolicyRecruit;

    @NonNull
    public final FrameLayout flFeaturedCover;

    @NonNull
    public final ImageView ivFeaturedCover;

    @NonNull
    public final ImageView ivFeaturedPlay;

    @NonNull
    public final ImageView ivPolicySloganRibbon;

    @NonNull
    public final LinearLayout llPolicyCategories;

    @NonNull
    public final ShapeConstraintLayout llPolicyFeatured;

    @NonNull
    public final FrameLayout llPolicyFeedback;

    @NonNull
    public final FrameLayout llPolicyRecruit;

    /**
     * Held as a nested binding, so the title bar's own children are reached through this field
     * rather than looked up again.
     */
    @NonNull
    public final ViewMainTabTitleBarBinding mainTabTitleBar;

    /**
     * PageRefreshLayout and rvPolicyArticles are bound as separate fields, so each can be
     * configured independently.
     */
    @NonNull
    public final PageRefreshLayout pagePolicyArticles;

    @NonNull
    public final RecyclerView rvPolicyArticles;

    @NonNull
    public final NestedScrollView scrollPolicy;

    @NonNull
    public final TextView tvEmpty;

    @NonNull
    public final TextView tvFeaturedDesc;

    @NonNull
    public final TextView tvFeaturedTitle;

    @NonNull
    public final FrameLayout videoFeatured;

    /**
     * Private, so the only way to get an instance is bind. That guarantees every field is a
     * non-null view found under the same root.
     */
    private FragmentPolicyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnPolicyFeedback,
            @NonNull TextView btnPolicyRecruit, @NonNull FrameLayout flFeaturedCover,
            @NonNull ImageView ivFeaturedCover, @NonNull ImageView ivFeaturedPlay,
            @NonNull ImageView ivPolicySloganRibbon, @NonNull LinearLayout llPolicyCategories,
            @NonNull ShapeConstraintLayout llPolicyFeatured, @NonNull FrameLayout llPolicyFeedback,
            @NonNull FrameLayout llPolicyRecruit, @NonNull ViewMainTabTitleBarBinding mainTabTitleBar,
            @NonNull PageRefreshLayout pagePolicyArticles, @NonNull RecyclerView rvPolicyArticles,
            @NonNull NestedScrollView scrollPolicy, @NonNull TextView tvEmpty, @NonNull TextView tvFeaturedDesc,
            @NonNull TextView tvFeaturedTitle, @NonNull FrameLayout videoFeatured) {
        this.rootView = rootView;
        this.btnPolicyFeedback = btnPolicyFeedback;
        this.btnPolicyRecruit = btnPolicyRecruit;
        this.flFeaturedCover = flFeaturedCover;
        this.ivFeaturedCover = ivFeaturedCover;
        this.ivFeaturedPlay = ivFeaturedPlay;
        this.ivPolicySloganRibbon = ivPolicySloganRibbon;
        this.llPolicyCategories = llPolicyCategories;
        this.llPolicyFeatured = llPolicyFeatured;
        this.llPolicyFeedback = llPolicyFeedback;
        this.llPolicyRecruit = llPolicyRecruit;
        this.mainTabTitleBar = mainTabTitleBar;
        this.pagePolicyArticles = pagePolicyArticles;
        this.rvPolicyArticles = rvPolicyArticles;
        this.scrollPolicy = scrollPolicy;
        this.tvEmpty = tvEmpty;
        this.tvFeaturedDesc = tvFeaturedDesc;
        this.tvFeaturedTitle = tvFeaturedTitle;
        this.videoFeatured = videoFeatured;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the exact view given to bind, cast once at construction.
        return rootView;
    }

    @NonNull
    public static FragmentPolicyBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the root's layout_ attributes are ignored and the view is returned
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPolicyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false so the inflater returns the layout root itself; the parent,
        // if any, only supplies LayoutParams.
        View root = inflater.inflate(R.layout.fragment_policy, parent, false);
        if (attachToParent) {
            // Attaching is done separately, and only on request. A caller passing true must pass a
            // non-null parent, because addView is called on it unchecked.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPolicyBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so when a lookup fails it still holds the id that could not
        // be found.
        int id;
        // Any failed lookup jumps past the return to the throw; reaching the return means every
        // child was found.
        missingId: {
            id = R.id.btnPolicyFeedback;
            // Returns null when no descendant of rootView carries this id; no other failure is
            // checked.
            TextView btnPolicyFeedback = ViewBindings.findChildViewById(rootView, id);
            if (btnPolicyFeedback == null) {
                break missingId;
            }

            id = R.id.btnPolicyRecruit;
            TextView btnPolicyRecruit = ViewBindings.findChildViewById(rootView, id);
            if (btnPolicyRecruit == null) {
                break missingId;
            }

            id = R.id.flFeaturedCover;
            FrameLayout flFeaturedCover = ViewBindings.findChildViewById(rootView, id);
            if (flFeaturedCover == null) {
                break missingId;
            }

            id = R.id.ivFeaturedCover;
            ImageView ivFeaturedCover = ViewBindings.findChildViewById(rootView, id);
            if (ivFeaturedCover == null) {
                break missingId;
            }

            id = R.id.ivFeaturedPlay;
            ImageView ivFeaturedPlay = ViewBindings.findChildViewById(rootView, id);
            if (ivFeaturedPlay == null) {
                break missingId;
            }

            id = R.id.ivPolicySloganRibbon;
            ImageView ivPolicySloganRibbon = ViewBindings.findChildViewById(rootView, id);
            if (ivPolicySloganRibbon == null) {
                break missingId;
            }

            id = R.id.llPolicyCategories;
            LinearLayout llPolicyCategories = ViewBindings.findChildViewById(rootView, id);
            if (llPolicyCategories == null) {
                break missingId;
            }

            id = R.id.llPolicyFeatured;
            ShapeConstraintLayout llPolicyFeatured = ViewBindings.findChildViewById(rootView, id);
            if (llPolicyFeatured == null) {
                break missingId;
            }

            id = R.id.llPolicyFeedback;
            FrameLayout llPolicyFeedback = ViewBindings.findChildViewById(rootView, id);
            if (llPolicyFeedback == null) {
                break missingId;
            }

            id = R.id.llPolicyRecruit;
            // Lookup order matches the constructor order. For example, if llPolicyRecruit is
            // absent, the first nine lookups succeed, id still holds R.id.llPolicyRecruit at the
            // break, and the title bar, list and featured-text views are never looked up.
            FrameLayout llPolicyRecruit = ViewBindings.findChildViewById(rootView, id);
            if (llPolicyRecruit == null) {
                break missingId;
            }

            id = R.id.mainTabTitleBar;
            // Kept as a plain View because the nested binding resolves its own children from it.
            View mainTabTitleBar = ViewBindings.findChildViewById(rootView, id);
            if (mainTabTitleBar == null) {
                break missingId;
            }
            // Built right after the title bar view is found, before the article list and text
            // views are looked up.
            ViewMainTabTitleBarBinding binding_mainTabTitleBar = ViewMainTabTitleBarBinding.bind(mainTabTitleBar);

            id = R.id.pagePolicyArticles;
            PageRefreshLayout pagePolicyArticles = ViewBindings.findChildViewById(rootView, id);
            if (pagePolicyArticles == null) {
                break missingId;
            }

            id = R.id.rvPolicyArticles;
            RecyclerView rvPolicyArticles = ViewBindings.findChildViewById(rootView, id);
            if (rvPolicyArticles == null) {
                break missingId;
            }

            id = R.id.scrollPolicy;
            NestedScrollView scrollPolicy = ViewBindings.findChildViewById(rootView, id);
            if (scrollPolicy == null) {
                break missingId;
            }

            id = R.id.tvEmpty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = R.id.tvFeaturedDesc;
            TextView tvFeaturedDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvFeaturedDesc == null) {
                break missingId;
            }

            id = R.id.tvFeaturedTitle;
            TextView tvFeaturedTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFeaturedTitle == null) {
                break missingId;
            }

            id = R.id.videoFeatured;
            FrameLayout videoFeatured = ViewBindings.findChildViewById(rootView, id);
            if (videoFeatured == null) {
                break missingId;
            }

            // The cast to ConstraintLayout happens only after all 18 lookups succeed, so a wrong
            // root type shows up as ClassCastException here rather than as a missing-view error.
            return new FragmentPolicyBinding((ConstraintLayout) rootView, btnPolicyFeedback, btnPolicyRecruit,
                    flFeaturedCover, ivFeaturedCover, ivFeaturedPlay, ivPolicySloganRibbon, llPolicyCategories,
                    llPolicyFeatured, llPolicyFeedback, llPolicyRecruit, binding_mainTabTitleBar, pagePolicyArticles,
                    rvPolicyArticles, scrollPolicy, tvEmpty, tvFeaturedDesc, tvFeaturedTitle, videoFeatured);
        }
        // Turns the failing id into its full resource name, such as "com.telrotro.app:id/tvEmpty"
        // when the empty-state text was missing.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is a decoded prefix followed by the resource name, which points the
        // developer at the absent view.
        throw new NullPointerException(StringDecoder._se_v1("")
                .intern().concat(missingId));
    }
}
