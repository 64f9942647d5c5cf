/*
 * Declares the data-binding holder for often_recycler_view, with the included title bar's own
 * binding, the root LinearLayout held as parent, and a RecyclerView. Overloads without a component
 * argument supply DataBindingUtil's default component and forward to the deprecated ones. Those
 * call ViewDataBinding's inflateInternal or bind with this layout's id, and the library returns an
 * instance whose fields are set. OftenRecyclerViewBindingImpl is a subclass that fills the fields
 * from the mapped views.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import io.openim.android.ouicore.R;

public abstract class OftenRecyclerViewBinding extends ViewDataBinding {
  /**
   * A binding object for an included layout rather than a plain view; the title's own children are
   * reached through it.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * _localFieldCount is the number of observable fields the library tracks for this binding. The
   * implementation shown passes 0.
   */
  protected OftenRecyclerViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewCommonImmersiveTitleBarBinding immersiveTitle, LinearLayout parent,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.parent = parent;
    this.recyclerView = recyclerView;
  }

  /**
   * Passes the library's default binding component and forwards to the four-argument overload.
   */
  @NonNull
  public static OftenRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OftenRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OftenRecyclerViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OftenRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go to the inflater unchanged, and component becomes the binding
    // component of the result.
    return ViewDataBinding.<OftenRecyclerViewBinding>inflateInternal(inflater, R.layout.often_recycler_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static OftenRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OftenRecyclerViewBinding>inflateInternal(inflater, R.layout.often_recycler_view, null, false, component);
  }

  @NonNull
  @Deprecated
  public static OftenRecyclerViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The library's static bind returns a general ViewDataBinding for the view and layout id; the
    // cast narrows it to this type.
    return (OftenRecyclerViewBinding)bind(component, view, R.layout.often_recycler_view);
  }
}
