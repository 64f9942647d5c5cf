/*
 * Concrete binding for the create-label layout. The constructor gathers the root and four
 * identified views into an array, wraps the included title bar and passes the views to the
 * abstract parent. It then clears the root's tag, stores itself on the root and requests a rebind.
 * The layout has no variables, so the rebind machinery reduces to one dirty flag: invalidateAll
 * sets it, hasPendingBindings tests it, and executeBindings resets it.
 */
package io.openim.android.ouicontact.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import io.openim.android.ouicontact.R;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public class ActivityCreateLabelBindingImpl extends ActivityCreateLabelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // This maps ids to array slots, with slot 0 reserved for the root. The ids use slots 1 to
        // 4; for example, R.id.name goes to slot 2 and becomes the parent's name field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.immersiveTitle, 1);
        sViewsWithIds.put(R.id.name, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.addMember, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityCreateLabelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has five slots: the root plus the four ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityCreateLabelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 is passed first because the parent's parameter order is addMember,
        // immersiveTitle, name, recyclerView. Slot 1 is wrapped as the title bar's binding, or
        // null if empty.
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (bindings[1]!=null) ? ViewCommonImmersiveTitleBarBinding.bind((View) bindings[1]) : null
            , (EditText) bindings[2]
            , (RecyclerView) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag stores this binding on it for
        // DataBindingUtil.getBinding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This sets the single dirty bit and requests a rebind, so hasPendingBindings returns true
        // until executeBindings runs.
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
        // Without layout variables there is nothing to assign, and true comes back for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so this returns false and schedules no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flag completes the pass, since no view receives a bound value.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
