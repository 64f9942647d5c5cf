/*
 * Concrete binding for the all-friends layout. The constructor gathers nine views into an array,
 * with the root FrameLayout in slot 0 and layRoot in slot 1. It wraps the two included layouts in
 * their own bindings and passes everything to the abstract parent. It then clears the marker tags,
 * stores itself on the root and requests a rebind. With no variables or observable fields, the
 * rebind cycle is one dirty flag that invalidateAll sets and executeBindings clears.
 */
package io.openim.android.ouicontact.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeEditText;
import com.mao.sortletterlib.SortLetterView;

import io.openim.android.ouicontact.R;
import io.openim.android.ouicore.databinding.LayoutSelectedFriendsBinding;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public class ActivityAllFriendBindingImpl extends ActivityAllFriendBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only slots 2 to 8 are keyed by id here, for example R.id.sortView to slot 8. Slot 1 has
        // no entry, so layRoot is filled by mapBindings from its tag rather than from this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.immersiveTitle, 2);
        sViewsWithIds.put(R.id.bottom, 3);
        sViewsWithIds.put(R.id.llSearch, 4);
        sViewsWithIds.put(R.id.etSearch, 5);
        sViewsWithIds.put(R.id.recyclerView, 6);
        sViewsWithIds.put(R.id.listLoading, 7);
        sViewsWithIds.put(R.id.sortView, 8);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public ActivityAllFriendBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has nine slots: the root, layRoot, and the seven ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityAllFriendBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3 (bottom) and 2 (immersiveTitle) hold the roots of included layouts and are
        // wrapped with their own bind calls, or passed as null when the slot is empty. The other
        // slots are cast straight to their view types.
        super(bindingComponent, root, 0
            , (bindings[3]!=null) ? LayoutSelectedFriendsBinding.bind((View) bindings[3]) : null
            , (ShapeEditText) bindings[5]
            , (bindings[2]!=null) ? ViewCommonImmersiveTitleBarBinding.bind((View) bindings[2]) : null
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[4]
            , (RecyclerView) bindings[6]
            , (SortLetterView) bindings[8]
            );
        // layRoot was found through its tag, so that tag is cleared just as the root's is two
        // lines below.
        this.layRoot.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // This stores this binding on the root so that DataBindingUtil.getBinding on that view
        // returns it.
        setRootTag(root);
        // This sets the dirty flag and requests a rebind, and hasPendingBindings stays true until
        // executeBindings clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables, so the value is ignored and true is returned whatever
        // variableId is.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so a change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flag is the whole pass, since no view receives a bound value.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
