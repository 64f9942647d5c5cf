/*
 * Builds typed references for the activity_lucky_wheel layout under a ConstraintLayout root. It
 * covers two spin controls, a record link, a prize grid, an included transparent title bar, a
 * broadcast row, eight included prize slots, a preview RecyclerView and five TextViews. inflate
 * creates the tree and passes its root to bind, and bind can also wrap a tree inflated elsewhere.
 * bind checks twenty ids in a fixed order and throws NullPointerException at the first missing
 * one. The ten includes, the title bar plus eight slots, are each found as a plain View and then
 * wrapped in their own nested binding before the private constructor stores everything.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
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
 * activity_lucky_wheel 布局的 ViewBinding 绑定对象。
 * <p>
 * Binding 是 View 和 Activity 之间的“桥接层”：它负责把 XML 布局变成 Java 对象，
 * 并提供类型安全的 View 引用（例如 android:id="@+id/btnX" -> binding.btnX），让 Activity 不需要手写 findViewById。
 */
public final class ActivityLuckyWheelBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts its input to ConstraintLayout, so a layout with another root
     * type fails with ClassCastException at the final step.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The two spin controls are typed as LinearLayout and FrameLayout rather than Button. Any
     * click handling is set on these container views, and the layout must keep these exact view
     * classes or the assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final LinearLayout btnCenterSpin;

    @NonNull
    public final FrameLayout btnSpin;

    @NonNull
    public final TextView btnViewAllRecords;

    /**
     * Bound as a GridLayout in its own right. The prize slots are looked up from the root, not
     * from this grid, so they are found wherever they sit in the tree.
     */
    @NonNull
    public final GridLayout gridPrizes;

    /**
     * Holds the nested binding of the included title bar, not its View. The title bar's children
     * are reached through this object.
     */
    @NonNull
    public final ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle;

    @NonNull
    public final LinearLayout llBroadcast;

    /**
     * Each slot is a separate include with its own ItemLuckyWheelPrizeBinding. Lookups inside a
     * slot are scoped to that slot's view, so the same child ids can repeat across all eight slots
     * without clashing.
     */
    @NonNull
    public final ItemLuckyWheelPrizeBinding prizeSlot0;

    @NonNull
    public final ItemLuckyWheelPrizeBinding prizeSlot1;

    @NonNull
    public final ItemLuckyWheelPrizeBinding prizeSlot2;

    @NonNull
    public final ItemLuckyWheelPrizeBinding prizeSlot3;

    @NonNull
    public final ItemLuckyWheelPrizeBinding prizeSlot4;

    @NonNull
    public final ItemLuckyWheelPrizeBinding prizeSlot5;

    @NonNull
    public final ItemLuckyWheelPrizeBinding prizeSlot6;

    @NonNull
    public final ItemLuckyWheelPrizeBinding prizeSlot7;

    /**
     * Only the RecyclerView itself is bound here. Its adapter and layout manager are not set by
     * this class.
     */
    @NonNull
    public final RecyclerView rvPreviewRecords;

    @NonNull
    public final TextView tvBroadcast;

    @NonNull
    public final TextView tvChanceCount;

    @NonNull
    public final TextView tvPreviewEmpty;

    @NonNull
    public final TextView tvScoreBalance;

    @NonNull
    public final TextView tvScoreDetail;

    /**
     * The constructor is private, so instances come only from bind after every argument has passed
     * its null check. Parameter order must match the call in bind, since many parameters share a
     * type and a swap would compile silently.
     */
    private ActivityLuckyWheelBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull LinearLayout btnCenterSpin,
                                      @NonNull FrameLayout btnSpin,
                                      @NonNull TextView btnViewAllRecords,
                                      @NonNull GridLayout gridPrizes,
                                      @NonNull ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle,
                                      @NonNull LinearLayout llBroadcast,
                                      @NonNull ItemLuckyWheelPrizeBinding prizeSlot0,
                                      @NonNull ItemLuckyWheelPrizeBinding prizeSlot1,
                                      @NonNull ItemLuckyWheelPrizeBinding prizeSlot2,
                                      @NonNull ItemLuckyWheelPrizeBinding prizeSlot3,
                                      @NonNull ItemLuckyWheelPrizeBinding prizeSlot4,
                                      @NonNull ItemLuckyWheelPrizeBinding prizeSlot5,
                                      @NonNull ItemLuckyWheelPrizeBinding prizeSlot6,
                                      @NonNull ItemLuckyWheelPrizeBinding prizeSlot7,
                                      @NonNull RecyclerView rvPreviewRecords,
                                      @NonNull TextView tvBroadcast,
                                      @NonNull TextView tvChanceCount,
                                      @NonNull TextView tvPreviewEmpty,
                                      @NonNull TextView tvScoreBalance,
                                      @NonNull TextView tvScoreDetail) {
        this.rootView = rootView;
        this.btnCenterSpin = btnCenterSpin;
        this.btnSpin = btnSpin;
        this.btnViewAllRecords = btnViewAllRecords;
        this.gridPrizes = gridPrizes;
        this.immersiveTitle = immersiveTitle;
        this.llBroadcast = llBroadcast;
        this.prizeSlot0 = prizeSlot0;
        this.prizeSlot1 = prizeSlot1;
        this.prizeSlot2 = prizeSlot2;
        this.prizeSlot3 = prizeSlot3;
        this.prizeSlot4 = prizeSlot4;
        this.prizeSlot5 = prizeSlot5;
        this.prizeSlot6 = prizeSlot6;
        this.prizeSlot7 = prizeSlot7;
        this.rvPreviewRecords = rvPreviewRecords;
        this.tvBroadcast = tvBroadcast;
        this.tvChanceCount = tvChanceCount;
        this.tvPreviewEmpty = tvPreviewEmpty;
        this.tvScoreBalance = tvScoreBalance;
        this.tvScoreDetail = tvScoreDetail;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLuckyWheelBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent-derived layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLuckyWheelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Attach stays false here so the parent only supplies layout params. The view is added
        // afterwards when attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_lucky_wheel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLuckyWheelBinding bind(@NonNull View rootView) {
        // Lookups run in field order, reusing one id variable so the exception message ends with
        // the resource name of the view that failed. Nothing already found is kept once a later
        // check throws.
        int id = R.id.btnCenterSpin;
        LinearLayout btnCenterSpin = ViewBindings.findChildViewById(rootView, id);
        if (btnCenterSpin == null) {
            // The message is the decoder's returned text with the full resource name of the
            // missing id appended.
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.btnSpin;
        FrameLayout btnSpin = ViewBindings.findChildViewById(rootView, id);
        if (btnSpin == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.btnViewAllRecords;
        TextView btnViewAllRecords = ViewBindings.findChildViewById(rootView, id);
        if (btnViewAllRecords == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.gridPrizes;
        GridLayout gridPrizes = ViewBindings.findChildViewById(rootView, id);
        if (gridPrizes == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }

        // The include is fetched as a plain View because its type comes from the included layout.
        // It is wrapped only after the null check.
        id = R.id.immersiveTitle;
        View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
        if (immersiveTitle == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }
        ViewCommonImmersiveTitleBarTransparentBinding immersiveTitleBinding = ViewCommonImmersiveTitleBarTransparentBinding.bind(immersiveTitle);

        id = R.id.llBroadcast;
        LinearLayout llBroadcast = ViewBindings.findChildViewById(rootView, id);
        if (llBroadcast == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }

        // The slots are checked in index order 0 to 7. For example, if prizeSlot7 were absent,
        // slots 0 to 6 would be found and wrapped, and the exception would then name prizeSlot7.
        id = R.id.prizeSlot0;
        View prizeSlot0 = ViewBindings.findChildViewById(rootView, id);
        if (prizeSlot0 == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }
        // Wrapping each slot right after its own check means a broken inner layout in slot 0
        // surfaces before slot 1 is even looked up.
        ItemLuckyWheelPrizeBinding prizeSlot0Binding = ItemLuckyWheelPrizeBinding.bind(prizeSlot0);

        id = R.id.prizeSlot1;
        View prizeSlot1 = ViewBindings.findChildViewById(rootView, id);
        if (prizeSlot1 == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }
        ItemLuckyWheelPrizeBinding prizeSlot1Binding = ItemLuckyWheelPrizeBinding.bind(prizeSlot1);

        id = R.id.prizeSlot2;
        View prizeSlot2 = ViewBindings.findChildViewById(rootView, id);
        if (prizeSlot2 == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }
        ItemLuckyWheelPrizeBinding prizeSlot2Binding = ItemLuckyWheelPrizeBinding.bind(prizeSlot2);

        id = R.id.prizeSlot3;
        View prizeSlot3 = ViewBindings.findChildViewById(rootView, id);
        if (prizeSlot3 == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }
        ItemLuckyWheelPrizeBinding prizeSlot3Binding = ItemLuckyWheelPrizeBinding.bind(prizeSlot3);

        id = R.id.prizeSlot4;
        View prizeSlot4 = ViewBindings.findChildViewById(rootView, id);
        if (prizeSlot4 == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }
        ItemLuckyWheelPrizeBinding prizeSlot4Binding = ItemLuckyWheelPrizeBinding.bind(prizeSlot4);

        id = R.id.prizeSlot5;
        View prizeSlot5 = ViewBindings.findChildViewById(rootView, id);
        if (prizeSlot5 == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }
        ItemLuckyWheelPrizeBinding prizeSlot5Binding = ItemLuckyWheelPrizeBinding.bind(prizeSlot5);

        id = R.id.prizeSlot6;
        View prizeSlot6 = ViewBindings.findChildViewById(rootView, id);
        if (prizeSlot6 == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }
        ItemLuckyWheelPrizeBinding prizeSlot6Binding = ItemLuckyWheelPrizeBinding.bind(prizeSlot6);

        id = R.id.prizeSlot7;
        View prizeSlot7 = ViewBindings.findChildViewById(rootView, id);
        if (prizeSlot7 == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }
        ItemLuckyWheelPrizeBinding prizeSlot7Binding = ItemLuckyWheelPrizeBinding.bind(prizeSlot7);

        // After the eight slots come the list and the five TextViews. Their checks follow the same
        // fail-fast pattern, with no nested binding involved.
        id = R.id.rvPreviewRecords;
        RecyclerView rvPreviewRecords = ViewBindings.findChildViewById(rootView, id);
        if (rvPreviewRecords == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.tvBroadcast;
        TextView tvBroadcast = ViewBindings.findChildViewById(rootView, id);
        if (tvBroadcast == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.tvChanceCount;
        TextView tvChanceCount = ViewBindings.findChildViewById(rootView, id);
        if (tvChanceCount == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.tvPreviewEmpty;
        TextView tvPreviewEmpty = ViewBindings.findChildViewById(rootView, id);
        if (tvPreviewEmpty == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.tvScoreBalance;
        TextView tvScoreBalance = ViewBindings.findChildViewById(rootView, id);
        if (tvScoreBalance == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }

        // This is the last of the twenty lookups. Reaching the return below means every field will
        // be non-null.
        id = R.id.tvScoreDetail;
        TextView tvScoreDetail = ViewBindings.findChildViewById(rootView, id);
        if (tvScoreDetail == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }

        // The wrapped slot bindings, not the raw slot Views, are passed on. So prizeSlot0 through
        // prizeSlot7 on the instance are ItemLuckyWheelPrizeBinding objects, in index order.
        return new ActivityLuckyWheelBinding((ConstraintLayout) rootView, btnCenterSpin, btnSpin,
                btnViewAllRecords, gridPrizes, immersiveTitleBinding, llBroadcast, prizeSlot0Binding,
                prizeSlot1Binding, prizeSlot2Binding, prizeSlot3Binding, prizeSlot4Binding, prizeSlot5Binding,
                prizeSlot6Binding, prizeSlot7Binding, rvPreviewRecords, tvBroadcast, tvChanceCount,
                tvPreviewEmpty, tvScoreBalance, tvScoreDetail);
    }
}
