/*
 * Concrete binding for the forgot-password layout, which has no binding variables or expressions.
 * A static table maps each of nine view ids to a slot from 1 to 9. mapBindings fills a 10-slot
 * array from the inflated tree, with the root in slot 0, and the private constructor casts each
 * slot into the matching superclass field. The dirty-flag bookkeeping keeps rebind requests
 * working, but executeBindings has nothing to apply and only clears the flags.
 */
package com.telrotro.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telrotro.app.R;

public class ActivityForgetPasswordBindingImpl extends ActivityForgetPasswordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here must match the indexes read in the private constructor. For example,
        // usernameInputField is slot 3 and is passed last, into the usernameInputField field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.immersiveTitle, 1);
        sViewsWithIds.put(R.id.scrollView, 2);
        sViewsWithIds.put(R.id.usernameInputField, 3);
        sViewsWithIds.put(R.id.llQuestion, 4);
        sViewsWithIds.put(R.id.questionTv, 5);
        sViewsWithIds.put(R.id.questionInputField, 6);
        sViewsWithIds.put(R.id.pwdInputField, 7);
        sViewsWithIds.put(R.id.pwdConfirmInputField, 8);
        sViewsWithIds.put(R.id.submit, 9);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ActivityForgetPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the slot count: the root in slot 0 plus the nine ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityForgetPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because nothing in this layout is observed. The included title bar
        // is wrapped in its own binding only when slot 1 was found.
        super(bindingComponent, root, 0
            , (bindings[1] != null) ? io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding.bind((View) bindings[1]) : null
            , (android.widget.LinearLayout) bindings[4]
            , (io.openim.android.ouicore.widget.FormInputField) bindings[8]
            , (io.openim.android.ouicore.widget.FormInputField) bindings[7]
            , (io.openim.android.ouicore.widget.FormInputField) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ScrollView) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (io.openim.android.ouicore.widget.FormInputField) bindings[3]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // After the root's tag is cleared, setRootTag links the root view to this binding object.
        setRootTag(root);
        // Marks the binding dirty and schedules a first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, as a single flag for the whole layout.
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
            // Clears the flags under the same lock as the other readers and writers; with no
            // expressions there is nothing else to do.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
