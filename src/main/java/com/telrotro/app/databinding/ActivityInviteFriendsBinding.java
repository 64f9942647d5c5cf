/*
 * Builds typed references for the activity_invite_friends layout under a ConstraintLayout root:
 * four TextView actions, an included transparent title bar, two ImageViews, a RecyclerView and
 * four more TextViews. inflate creates the tree from the layout resource and hands its root to
 * bind, and bind can also be called directly on a tree inflated elsewhere. bind checks twelve ids
 * in a fixed order and throws NullPointerException at the first missing one. An instance is
 * therefore built only when every view was found. All fields are final and set once in the private
 * constructor.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

/**
 * activity_invite_friends 布局的 ViewBinding 绑定对象。
 * <p>
 * Binding 是 View 和 Activity 之间的“桥接层”：它负责把 XML 布局变成 Java 对象，
 * 并提供类型安全的 View 引用（例如 android:id="@+id/btnX" -> binding.btnX），让 Activity 不需要手写 findViewById。
 */
public final class ActivityInviteFriendsBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot. bind casts the incoming root to ConstraintLayout,
     * so a layout with another root type fails there with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as TextView even though the name reads as a button. The view carrying this id must be
     * a TextView or a subclass, otherwise the assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final TextView btnCopyDownloadLink;

    @NonNull
    public final TextView btnCopyInviteCode;

    @NonNull
    public final TextView btnInviteRewardRule;

    @NonNull
    public final TextView btnViewAllTeam;

    /**
     * Holds the nested binding of the included transparent title bar rather than the View itself.
     * Code reaches the title bar's children through this object.
     */
    @NonNull
    public final ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle;

    @NonNull
    public final ImageView ivInviteCurrentLevel;

    @NonNull
    public final ImageView ivQrCode;

    /**
     * Only the RecyclerView is bound here. Its adapter and layout manager are not set by this
     * class, so the owning screen must supply them.
     */
    @NonNull
    public final RecyclerView rvInviteVipLevels;

    @NonNull
    public final TextView tvDownloadLink;

    @NonNull
    public final TextView tvInviteCode;

    @NonNull
    public final TextView tvInviteQrHint;

    @NonNull
    public final TextView tvInviteTeamCount;

    /**
     * The constructor is private, so instances come only from bind, which has already checked
     * every argument for null before calling it.
     */
    private ActivityInviteFriendsBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull TextView btnCopyDownloadLink,
                                         @NonNull TextView btnCopyInviteCode,
                                         @NonNull TextView btnInviteRewardRule,
                                         @NonNull TextView btnViewAllTeam,
                                         @NonNull ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle,
                                         @NonNull ImageView ivInviteCurrentLevel,
                                         @NonNull ImageView ivQrCode,
                                         @NonNull RecyclerView rvInviteVipLevels,
                                         @NonNull TextView tvDownloadLink,
                                         @NonNull TextView tvInviteCode,
                                         @NonNull TextView tvInviteQrHint,
                                         @NonNull TextView tvInviteTeamCount) {
        this.rootView = rootView;
        this.btnCopyDownloadLink = btnCopyDownloadLink;
        this.btnCopyInviteCode = btnCopyInviteCode;
        this.btnInviteRewardRule = btnInviteRewardRule;
        this.btnViewAllTeam = btnViewAllTeam;
        this.immersiveTitle = immersiveTitle;
        this.ivInviteCurrentLevel = ivInviteCurrentLevel;
        this.ivQrCode = ivQrCode;
        this.rvInviteVipLevels = rvInviteVipLevels;
        this.tvDownloadLink = tvDownloadLink;
        this.tvInviteCode = tvInviteCode;
        this.tvInviteQrHint = tvInviteQrHint;
        this.tvInviteTeamCount = tvInviteTeamCount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent. The root gets no parent-derived layout params and is
     * not attached anywhere.
     */
    @NonNull
    public static ActivityInviteFriendsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInviteFriendsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // Inflating with the parent but attach set to false lets the parent supply layout params.
        // The view is then added below only when attachToParent is true, which requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_invite_friends, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityInviteFriendsBinding bind(@NonNull View rootView) {
        // Lookups run in field order, and each searches below rootView. For example, if
        // btnCopyInviteCode is absent, btnCopyDownloadLink is found, the second check throws, and
        // no later view is looked up.
        int id = R.id.btnCopyDownloadLink;
        TextView btnCopyDownloadLink = ViewBindings.findChildViewById(rootView, id);
        if (btnCopyDownloadLink == null) {
            // The message is the decoder's returned text with the missing id's full resource name
            // appended. getResourceName is given the same id that just failed the lookup.
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.btnCopyInviteCode;
        TextView btnCopyInviteCode = ViewBindings.findChildViewById(rootView, id);
        if (btnCopyInviteCode == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.btnInviteRewardRule;
        TextView btnInviteRewardRule = ViewBindings.findChildViewById(rootView, id);
        if (btnInviteRewardRule == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.btnViewAllTeam;
        TextView btnViewAllTeam = ViewBindings.findChildViewById(rootView, id);
        if (btnViewAllTeam == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }

        // The include is first fetched as a plain View because its type is decided by its own
        // layout. Only after the null check is it wrapped.
        id = R.id.immersiveTitle;
        View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
        if (immersiveTitle == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }
        // The nested bind resolves the title bar's inner views inside this include only, so ids
        // there do not clash with ids in this layout.
        ViewCommonImmersiveTitleBarTransparentBinding immersiveTitleBinding = ViewCommonImmersiveTitleBarTransparentBinding.bind(immersiveTitle);

        id = R.id.ivInviteCurrentLevel;
        ImageView ivInviteCurrentLevel = ViewBindings.findChildViewById(rootView, id);
        if (ivInviteCurrentLevel == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.ivQrCode;
        ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
        if (ivQrCode == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.rvInviteVipLevels;
        RecyclerView rvInviteVipLevels = ViewBindings.findChildViewById(rootView, id);
        if (rvInviteVipLevels == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.tvDownloadLink;
        TextView tvDownloadLink = ViewBindings.findChildViewById(rootView, id);
        if (tvDownloadLink == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.tvInviteCode;
        TextView tvInviteCode = ViewBindings.findChildViewById(rootView, id);
        if (tvInviteCode == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.tvInviteQrHint;
        TextView tvInviteQrHint = ViewBindings.findChildViewById(rootView, id);
        if (tvInviteQrHint == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.tvInviteTeamCount;
        TextView tvInviteTeamCount = ViewBindings.findChildViewById(rootView, id);
        if (tvInviteTeamCount == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }

        // The cast to ConstraintLayout happens only after all twelve lookups succeed. Argument
        // order must match the constructor's parameter order exactly, since several parameters
        // share the TextView type and a swap would still compile.
        return new ActivityInviteFriendsBinding((ConstraintLayout) rootView, btnCopyDownloadLink, btnCopyInviteCode,
                btnInviteRewardRule, btnViewAllTeam, immersiveTitleBinding, ivInviteCurrentLevel, ivQrCode, rvInviteVipLevels,
                tvDownloadLink, tvInviteCode, tvInviteQrHint, tvInviteTeamCount);
    }
}
