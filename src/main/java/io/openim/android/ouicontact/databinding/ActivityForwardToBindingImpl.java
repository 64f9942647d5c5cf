/*
 * Concrete binding for the forward-to layout. On construction it collects the root and seven
 * identified views into an array, wraps the included title bar in its own binding and passes the
 * rest to the abstract parent. It then clears the root's tag, stores itself on the root and
 * requests a first rebind. The layout has no variables or observed fields, so one dirty flag is
 * the whole rebind state: set by invalidateAll, read by hasPendingBindings and cleared by
 * executeBindings.
 */
package io.openim.android.ouicontact.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.openim.android.ouicontact.R;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public class ActivityForwardToBindingImpl extends ActivityForwardToBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to an array slot, with slot 0 kept for the root. The ids take slots 1 to 7,
        // so R.id.fragmentContainer lands in slot 7 and becomes the parent's first constructor
        // argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.immersiveTitle, 1);
        sViewsWithIds.put(R.id.menuGroup, 2);
        sViewsWithIds.put(R.id.men1, 3);
        sViewsWithIds.put(R.id.men2, 4);
        sViewsWithIds.put(R.id.menBg1, 5);
        sViewsWithIds.put(R.id.menBg2, 6);
        sViewsWithIds.put(R.id.fragmentContainer, 7);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityForwardToBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has eight slots: the root plus the seven ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityForwardToBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent's parameter order, not slot order: 7, 1, 3, 4, 5, 6, 2.
        // Slot 1 becomes the title bar's binding, or null when empty.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[7]
            , (bindings[1]!=null) ? ViewCommonImmersiveTitleBarBinding.bind((View) bindings[1]) : null
            , (RadioButton) bindings[3]
            , (RadioButton) bindings[4]
            , (View) bindings[5]
            , (View) bindings[6]
            , (RadioGroup) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's tag is cleared, and then setRootTag stores this binding there so
        // DataBindingUtil.getBinding can return it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This marks the binding dirty and requests a rebind, so hasPendingBindings is true until
        // executeBindings clears the flag.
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
        // The layout has no variables, so nothing is kept and true is returned for any variableId.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Since no fields are observed, this reports no change and no rebind follows.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Zeroing the flag is the entire binding pass, because no view takes a bound value.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
