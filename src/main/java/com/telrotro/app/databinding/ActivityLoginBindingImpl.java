/*
 * Concrete binding for activity_login. It maps five views into slots, keeps references to an inner
 * FrameLayout, a LinearLayout and an optional debug-host include, and runs a dirty-flag cycle with
 * no bound expressions. The constructor clears the mapping tags, marks everything dirty and
 * requests a rebind. executeBindings then only resets the flags to zero.
 */
package com.telrotro.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrotro.app.R;

// ============================== 登录页绑定实现 ==============================
// 这是 DataBinding 生成的类，负责把 XML 布局中的 View 绑定到字段上。
// Class 类就像“蓝图”：创建出来的对象简称“实例”。
// 变量名前的 m 表示“成员变量”（属于对象的变量，不是全局变量）。
public class ActivityLoginBindingImpl extends ActivityLoginBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
    // Only loginContent is located by id, into slot 4. The other slots are filled by mapBindings
    // from the binding tags on the views.
    sViewsWithIds.put(R.id.loginContent, 4);
  }
  // views
  @NonNull
  private final android.widget.FrameLayout mboundView1;
  @Nullable
  private final com.telrotro.app.databinding.LayoutLoginDebugApiHostBinding mboundView11;
  @NonNull
  private final android.widget.LinearLayout mboundView2;
  // Java 的 long 是 64 位有符号整数（signed：可正可负；64 位：占 8 字节）。
  // mDirtyFlags（脏标记）：记录“界面哪些数据变了，需要刷新”。
  private long mDirtyFlags = -1L;
  public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 is the slot count: 0 is the root ScrollView, 1 the FrameLayout, 2 the LinearLayout, 3 the
    // debug host include and 4 the login content.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , bindings[4] != null ? com.telrotro.app.databinding.LayoutLogin2Binding.bind((View) bindings[4]) : null
        , (android.widget.ScrollView) bindings[0]
        );
    this.mboundView1 = (android.widget.FrameLayout) bindings[1];
    this.mboundView1.setTag(null);
    // Slot 3 can be empty, so this stays null when that include is not in the inflated tree, and
    // callers must check for null.
    this.mboundView11 = bindings[3] != null ? com.telrotro.app.databinding.LayoutLoginDebugApiHostBinding.bind((View) bindings[3]) : null;
    this.mboundView2 = (android.widget.LinearLayout) bindings[2];
    // The tags used only for slot mapping are cleared once the views are captured.
    this.mboundView2.setTag(null);
    this.scrollView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value reads as pending in hasPendingBindings. requestRebind schedules
        // executeBindings, which brings the value back to 0.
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
        return false;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      // Nothing is stored: the value is dropped and true is returned for every id.
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
      return false;
    }
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // With no expressions to evaluate, a rebind consists only of clearing the flags under the
        // same lock that invalidateAll uses.
        mDirtyFlags = 0;
    }
  }
}
