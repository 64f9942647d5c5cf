/*
 * Concrete binding for the contact-list fragment that resolves its views once and binds no
 * expressions. The constructor collects the root frame and three id-tagged views into a four-slot
 * array and passes them to the abstract parent. It then marks everything dirty. The two variables
 * are stored when set, by name or by BR id. The dirty-flag field is the only state shared across
 * calls, and it is guarded by the instance lock. executeBindings does nothing except clear that
 * flag.
 */
package io.openim.android.ouiconversation.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.openim.android.ouiconversation.BR;
import io.openim.android.ouiconversation.R;
import io.openim.android.ouicore.vm.ContactListVM;
import io.openim.android.ouicore.vm.UserLogic;

public class FragmentContactListBindingImpl extends FragmentContactListBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is left for the root frame,
        // so the ids take slots 1 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refreshLayout, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.listLoading, 3);
    }

    @NonNull
    private final FrameLayout mboundView0;

    /**
     * Starts non-zero, so hasPendingBindings reports true until the first executeBindings run
     * clears it.
     */
    private long mDirtyFlags = -1L;

    public FragmentContactListBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // The 4 matches the slot count: the root plus the three views mapped in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentContactListBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange can simply return false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (com.yanzhenjie.recyclerview.SwipeRecyclerView) bindings[2]
            , (com.drake.brv.PageRefreshLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clearing the root's tag lets setRootTag attach this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value marks a pending rebind, and requestRebind then schedules
                // executeBindings.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // Returns true only for the two known variable ids; for any other id it returns false and
        // leaves the state unchanged.
        if (BR.cLv == variableId) {
            setCLv((io.openim.android.ouicore.vm.ContactListVM) variable);
        }
        else if (BR.user == variableId) {
            setUser((io.openim.android.ouicore.vm.UserLogic) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCLv(@Nullable ContactListVM CLv) {
        // Only stores the reference; the layout binds no expression that reads it.
        this.mCLv = CLv;
    }
    @Override
    public void setUser(@Nullable UserLogic User) {
        this.mUser = User;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so a rebind only resets the dirty flag to zero.
            mDirtyFlags = 0;
        }
    }
}
