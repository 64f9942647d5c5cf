/*
 * Declares the data-binding form of the burn-after-reading layout: two text views and two
 * WheelView pickers held as final fields, with the concrete subclass created by the data-binding
 * library. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or bind with
 * this layout's resource id, using the default component when none is passed.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.contrarywind.view.WheelView;

import io.openim.android.ouicore.R;

public abstract class LayoutBurnAfterReadingBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final WheelView roller;

  @NonNull
  public final WheelView roller2;

  @NonNull
  public final TextView title;

  /**
   * Receives views already located by the subclass; _localFieldCount is the number of observable
   * fields the subclass tracks.
   */
  protected LayoutBurnAfterReadingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView description, WheelView roller, WheelView roller2,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.roller = roller;
    this.roller2 = roller2;
    this.title = title;
  }

  @NonNull
  public static LayoutBurnAfterReadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutBurnAfterReadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBurnAfterReadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout and returns the binding the library creates for it; the
    // type argument fixes the return type so no cast is needed.
    return ViewDataBinding.<LayoutBurnAfterReadingBinding>inflateInternal(inflater, R.layout.layout_burn_after_reading, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutBurnAfterReadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutBurnAfterReadingBinding>inflateInternal(inflater, R.layout.layout_burn_after_reading, null, false, component);
  }

  public static LayoutBurnAfterReadingBinding bind(@NonNull View view) {
    // view must be the root of this layout for the library to produce a binding of this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBurnAfterReadingBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of the generic bind is cast, so a view from another layout yields a different
    // binding type and the cast fails.
    return (LayoutBurnAfterReadingBinding)bind(component, view, R.layout.layout_burn_after_reading);
  }
}
