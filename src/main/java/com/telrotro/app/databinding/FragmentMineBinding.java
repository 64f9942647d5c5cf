/*
 * Binds the 15 child views of the fragment_mine layout to typed final fields so callers can reach
 * each one without repeated lookups. Both inflate overloads inflate that layout unattached, add
 * the root to the parent only when asked, then pass the root to bind. bind looks up each child by
 * id in a fixed order and stops at the first one that is absent, throwing a NullPointerException
 * that names that id. Otherwise it builds the binding, wrapping the title bar in its own
 * ViewMainTabTitleBarBinding. The root passed to bind must be a ConstraintLayout, because bind
 * casts it.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.telrotro.app.R;

/**
 * Fragment：我的 Tab。
 */
public final class FragmentMineBinding implements ViewBinding {
    /**
     * Root of the bound hierarchy. It is private and reached only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivAvatar;

    @NonNull
    public final ImageView ivCopyCommunityAccount;

    @NonNull
    public final ImageView ivLevelBadge;

    @NonNull
    public final FrameLayout llDailySignEntry;

    @NonNull
    public final FrameLayout llMineInviteEntry;

    @NonNull
    public final ConstraintLayout llMineQuickEntries;

    @NonNull
    public final FrameLayout llMineTeamEntry;

    /**
     * The title bar is kept as a nested binding rather than a raw View, so its children are
     * reached through this object's own fields.
     */
    @NonNull
    public final ViewMainTabTitleBarBinding mainTabTitleBar;

    @NonNull
    public final NestedScrollView mineScrollView;

    @NonNull
    public final AppCompatImageView more;

    @NonNull
    public final RecyclerView rvFunction;

    @NonNull
    public final ShapeConstraintLayout slInfo;

    @NonNull
    public final TextView tvActing;

    @NonNull
    public final ShapeTextView tvLogout;

    @NonNull
    public final TextView tvName;

    /**
     * Private so that instances come only from bind, after every lookup has returned a non-null
     * view.
     */
    private FragmentMineBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivAvatar,
            @NonNull ImageView ivCopyCommunityAccount, @NonNull ImageView ivLevelBadge,
            @NonNull FrameLayout llDailySignEntry, @NonNull FrameLayout llMineInviteEntry,
            @NonNull ConstraintLayout llMineQuickEntries, @NonNull FrameLayout llMineTeamEntry,
            @NonNull ViewMainTabTitleBarBinding mainTabTitleBar, @NonNull NestedScrollView mineScrollView,
            @NonNull AppCompatImageView more, @NonNull RecyclerView rvFunction,
            @NonNull ShapeConstraintLayout slInfo, @NonNull TextView tvActing, @NonNull ShapeTextView tvLogout,
            @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.ivCopyCommunityAccount = ivCopyCommunityAccount;
        this.ivLevelBadge = ivLevelBadge;
        this.llDailySignEntry = llDailySignEntry;
        this.llMineInviteEntry = llMineInviteEntry;
        this.llMineQuickEntries = llMineQuickEntries;
        this.llMineTeamEntry = llMineTeamEntry;
        this.mainTabTitleBar = mainTabTitleBar;
        this.mineScrollView = mineScrollView;
        this.more = more;
        this.rvFunction = rvFunction;
        this.slInfo = slInfo;
        this.tvActing = tvActing;
        this.tvLogout = tvLogout;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // This is the same view object that was passed to bind, so attaching or removing it moves
        // the whole bound hierarchy.
        return rootView;
    }

    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes get no LayoutParams, and the returned view
        // is not attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches here; parent only supplies LayoutParams. Because of this,
        // inflate returns the layout root instead of the parent, and bind searches the right
        // subtree.
        View root = inflater.inflate(R.layout.fragment_mine, parent, false);
        if (attachToParent) {
            // A caller that passes true must also pass a non-null parent, since addView is called
            // on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMineBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it is the id of the view that
        // was not found.
        int id;
        // Every failed lookup breaks out of this labeled block to the throw below; the only normal
        // exit from the block is the return at its end.
        missingId: {
            id = R.id.ivAvatar;
            // findChildViewById returns null when no descendant of rootView has this id, and that
            // null is the only failure checked.
            AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.ivCopyCommunityAccount;
            ImageView ivCopyCommunityAccount = ViewBindings.findChildViewById(rootView, id);
            if (ivCopyCommunityAccount == null) {
                break missingId;
            }

            id = R.id.ivLevelBadge;
            ImageView ivLevelBadge = ViewBindings.findChildViewById(rootView, id);
            if (ivLevelBadge == null) {
                break missingId;
            }

            id = R.id.llDailySignEntry;
            FrameLayout llDailySignEntry = ViewBindings.findChildViewById(rootView, id);
            if (llDailySignEntry == null) {
                break missingId;
            }

            id = R.id.llMineInviteEntry;
            FrameLayout llMineInviteEntry = ViewBindings.findChildViewById(rootView, id);
            if (llMineInviteEntry == null) {
                break missingId;
            }

            id = R.id.llMineQuickEntries;
            ConstraintLayout llMineQuickEntries = ViewBindings.findChildViewById(rootView, id);
            if (llMineQuickEntries == null) {
                break missingId;
            }

            id = R.id.llMineTeamEntry;
            FrameLayout llMineTeamEntry = ViewBindings.findChildViewById(rootView, id);
            if (llMineTeamEntry == null) {
                break missingId;
            }

            id = R.id.mainTabTitleBar;
            // Fetched as a plain View because only the nested binding needs its concrete type.
            View mainTabTitleBar = ViewBindings.findChildViewById(rootView, id);
            if (mainTabTitleBar == null) {
                break missingId;
            }
            // The nested binding is built as soon as its view is found, before the remaining
            // lookups run.
            ViewMainTabTitleBarBinding binding_mainTabTitleBar = ViewMainTabTitleBarBinding.bind(mainTabTitleBar);

            id = R.id.mineScrollView;
            NestedScrollView mineScrollView = ViewBindings.findChildViewById(rootView, id);
            if (mineScrollView == null) {
                break missingId;
            }

            id = R.id.more;
            AppCompatImageView more = ViewBindings.findChildViewById(rootView, id);
            if (more == null) {
                break missingId;
            }

            id = R.id.rvFunction;
            RecyclerView rvFunction = ViewBindings.findChildViewById(rootView, id);
            if (rvFunction == null) {
                break missingId;
            }

            id = R.id.slInfo;
            ShapeConstraintLayout slInfo = ViewBindings.findChildViewById(rootView, id);
            if (slInfo == null) {
                break missingId;
            }

            id = R.id.tvActing;
            TextView tvActing = ViewBindings.findChildViewById(rootView, id);
            if (tvActing == null) {
                break missingId;
            }

            id = R.id.tvLogout;
            ShapeTextView tvLogout = ViewBindings.findChildViewById(rootView, id);
            if (tvLogout == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // The cast runs only after all 15 lookups succeed, so a non-ConstraintLayout root
            // fails with ClassCastException instead of the missing-view error.
            return new FragmentMineBinding((ConstraintLayout) rootView, ivAvatar, ivCopyCommunityAccount,
                    ivLevelBadge, llDailySignEntry, llMineInviteEntry, llMineQuickEntries, llMineTeamEntry,
                    binding_mainTabTitleBar, mineScrollView, more, rvFunction, slInfo, tvActing, tvLogout, tvName);
        }
        // Converts the stored id into its full resource name, for example something in the form
        // "com.telrotro.app:id/tvName" when tvName was the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is a decoded prefix followed by that resource name, so the error identifies
        // exactly which child was absent.
        throw new NullPointerException(StringDecoder._se_v1("")
                .intern().concat(missingId));
    }
}
