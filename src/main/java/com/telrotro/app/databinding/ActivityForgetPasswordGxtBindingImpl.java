/*
 * Concrete binding for the gxt forgot-password layout, which has no binding variables or
 * expressions. A static table maps eleven view ids to slots 1 through 11. mapBindings fills a
 * 12-slot array from the inflated tree, with the ConstraintLayout root in slot 0. The private
 * constructor reorders the slots into the superclass constructor's parameter order.
 * executeBindings only clears the dirty flags, which invalidateAll sets and hasPendingBindings
 * reads under the same lock.
 */
package com.telrotro.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telrotro.app.R;

public class ActivityForgetPasswordGxtBindingImpl extends ActivityForgetPasswordGxtBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow layout order, while the constructor below reads them in field-name order.
        // For example, codeInputField is slot 8 but is the second view argument.
        sViewsWithIds.put(R.id.immersiveTitle, 1);
        sViewsWithIds.put(R.id.scrollView, 2);
        sViewsWithIds.put(R.id.phoneInputField, 3);
        sViewsWithIds.put(R.id.nameInputField, 4);
        sViewsWithIds.put(R.id.idNumInputField, 5);
        sViewsWithIds.put(R.id.pwdInputField, 6);
        sViewsWithIds.put(R.id.pwdConfirmInputField, 7);
        sViewsWithIds.put(R.id.codeInputField, 8);
        sViewsWithIds.put(R.id.captchaIv, 9);
        sViewsWithIds.put(R.id.tvCodeChange, 10);
        sViewsWithIds.put(R.id.submit, 11);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ActivityForgetPasswordGxtBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root in slot 0 plus the eleven ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityForgetPasswordGxtBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields since nothing is observed. The title bar gets a nested binding
        // only when slot 1 holds a view, otherwise null is passed.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (io.openim.android.ouicore.widget.FormInputField) bindings[8]
            , (io.openim.android.ouicore.widget.FormInputField) bindings[5]
            , (bindings[1] != null) ? io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding.bind((View) bindings[1]) : null
            , (io.openim.android.ouicore.widget.FormInputField) bindings[4]
            , (io.openim.android.ouicore.widget.FormInputField) bindings[3]
            , (io.openim.android.ouicore.widget.FormInputField) bindings[7]
            , (io.openim.android.ouicore.widget.FormInputField) bindings[6]
            , (android.widget.ScrollView) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[11]
            , (android.widget.TextView) bindings[10]
            );
        // Slot 0 is the root, so the layout's root must be a ConstraintLayout or this cast fails.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, as one flag for the whole layout.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flag under the lock; with no expressions, clearing it is the whole
            // rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
