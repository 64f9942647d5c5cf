/*
 * Implements the data binding for the person-detail layout. Its constructor has mapBindings walk
 * the inflated tree into a 39-slot array, placing views with ids through sViewsWithIds and the
 * rest by their tags. It then passes the slots, cast to their widget types, to the parent
 * constructor in field order. A single dirty-flag word, guarded by synchronizing on this, tracks
 * whether a rebind is pending: invalidateAll sets it, and requestRebind leads to executeBindings,
 * which clears it. No variables or observable fields are handled, so binding does nothing beyond
 * providing the views.
 */
package com.telrotro.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrotro.app.R;

public class ActivityPersonDetailBindingImpl extends ActivityPersonDetailBinding  {

    /**
     * Null because no included layout is mapped through the library; the constructor wraps the two
     * title bars with ViewCommonImmersiveTitleBarBinding.bind instead.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. For example, R.id.addFriend goes to
     * slot 38, which the constructor casts to ShapeTextView for the first field, addFriend.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 0 and 1 are absent from this map: they hold the root and layAddFriend, which
        // mapBindings finds by tag rather than by id.
        sViewsWithIds.put(R.id.immersiveTitle, 2);
        sViewsWithIds.put(R.id.immersiveTitleAdd, 3);
        sViewsWithIds.put(R.id.layRoot, 4);
        sViewsWithIds.put(R.id.layRoot111, 5);
        sViewsWithIds.put(R.id.avatar, 6);
        sViewsWithIds.put(R.id.nickName, 7);
        sViewsWithIds.put(R.id.tvOfficialCertified, 8);
        sViewsWithIds.put(R.id.gender, 9);
        sViewsWithIds.put(R.id.userId, 10);
        sViewsWithIds.put(R.id.groupInfo, 11);
        sViewsWithIds.put(R.id.groupNickName, 12);
        sViewsWithIds.put(R.id.time, 13);
        sViewsWithIds.put(R.id.joinMethodLy, 14);
        sViewsWithIds.put(R.id.joinMethod, 15);
        sViewsWithIds.put(R.id.manager, 16);
        sViewsWithIds.put(R.id.setManager, 17);
        sViewsWithIds.put(R.id.mute, 18);
        sViewsWithIds.put(R.id.muteTime, 19);
        sViewsWithIds.put(R.id.userInfoLy, 20);
        sViewsWithIds.put(R.id.userInfo, 21);
        sViewsWithIds.put(R.id.remark, 22);
        sViewsWithIds.put(R.id.remarkValue, 23);
        sViewsWithIds.put(R.id.joinBlackList, 24);
        sViewsWithIds.put(R.id.slideButton, 25);
        sViewsWithIds.put(R.id.layMsgTipsSetting, 26);
        sViewsWithIds.put(R.id.sbMsgTipsSetting, 27);
        sViewsWithIds.put(R.id.layMsgTop, 28);
        sViewsWithIds.put(R.id.sbMsgTop, 29);
        sViewsWithIds.put(R.id.bottomMenu, 30);
        sViewsWithIds.put(R.id.sendMsg, 31);
        sViewsWithIds.put(R.id.tvDelChatRecord, 32);
        sViewsWithIds.put(R.id.tvDeleteConversation, 33);
        sViewsWithIds.put(R.id.avatar2, 34);
        sViewsWithIds.put(R.id.nickName2, 35);
        sViewsWithIds.put(R.id.joinBlackList2, 36);
        sViewsWithIds.put(R.id.slideButton2, 37);
        sViewsWithIds.put(R.id.addFriend, 38);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityPersonDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 39 is the array size, one more than the highest slot number used, 38.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    private ActivityPersonDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count. Each argument must stay in the parent constructor's
        // order, so a changed slot number puts a view in the wrong field. The title-bar bindings
        // from slots 2 and 3 become null if those views are absent from the tree.
        super(bindingComponent, root, 0
            , (com.hjq.shape.view.ShapeTextView) bindings[38]
            , (io.openim.android.ouicore.widget.AvatarImage) bindings[6]
            , (io.openim.android.ouicore.widget.AvatarImage) bindings[34]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , bindings[2] != null ? io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding.bind((android.view.View) bindings[2]) : null
            , bindings[3] != null ? io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding.bind((android.view.View) bindings[3]) : null
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[16]
            , (io.openim.android.ouicore.widget.InterceptLinearLayout) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[35]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (io.openim.android.ouicore.widget.SlideButton) bindings[27]
            , (io.openim.android.ouicore.widget.SlideButton) bindings[29]
            , (com.hjq.shape.layout.ShapeLinearLayout) bindings[31]
            , (io.openim.android.ouicore.widget.SlideButton) bindings[17]
            , (io.openim.android.ouicore.widget.SlideButton) bindings[25]
            , (io.openim.android.ouicore.widget.SlideButton) bindings[37]
            , (android.widget.TextView) bindings[13]
            , (com.hjq.shape.view.ShapeTextView) bindings[32]
            , (com.hjq.shape.view.ShapeTextView) bindings[33]
            , (com.hjq.shape.view.ShapeTextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[20]
            );
        // Clears the tags that mapBindings used to locate slot 1 and the root, leaving both views
        // with a null tag.
        this.layAddFriend.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so the library can find it again from that view.
        setRootTag(root);
        // Marks the binding dirty and requests the first rebind, so hasPendingBindings is true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 1 is the only flag bit this class sets, replacing the all-ones starting value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until the next executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored; the value is ignored and the call reports true for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable fields are registered and no change is ever
        // acted on.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only the flags are reset; there are no binding expressions to apply, so views keep
        // whatever state app code gives them.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
