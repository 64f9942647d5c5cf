/*
 * Declares the data-binding holder for transparent_dialog, a layout with no named views and no
 * variables, so it adds no fields. The inflate and bind overloads without a component supply
 * DataBindingUtil's default component and forward to the deprecated overloads. Those ask
 * ViewDataBinding to inflate or bind with this layout's id. TransparentDialogBindingImpl is a
 * subclass that fills in the behaviour.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.openim.android.ouicore.R;

public abstract class TransparentDialogBinding extends ViewDataBinding {
  /**
   * Only passes its arguments to ViewDataBinding; the subclass shown passes 0 observable fields.
   */
  protected TransparentDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Uses the default binding component and forwards to the four-argument overload.
   */
  @NonNull
  public static TransparentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TransparentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TransparentDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TransparentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are handed to the inflater, and component becomes the result's binding
    // component.
    return ViewDataBinding.<TransparentDialogBinding>inflateInternal(inflater, R.layout.transparent_dialog, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static TransparentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TransparentDialogBinding>inflateInternal(inflater, R.layout.transparent_dialog, null, false, component);
  }

  @NonNull
  @Deprecated
  public static TransparentDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The library's bind returns a general ViewDataBinding, which the cast narrows to this
    // layout's type.
    return (TransparentDialogBinding)bind(component, view, R.layout.transparent_dialog);
  }
}
