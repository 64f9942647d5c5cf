/*
 * Gives typed access to the forward-to screen's views: a RadioGroup menuGroup with RadioButtons
 * men1 and men2, two plain Views menBg1 and menBg2, a fragmentContainer FrameLayout and the
 * included title bar's binding. The static factories produce an instance. Every inflate overload
 * ends in ViewDataBinding.inflateInternal with R.layout.activity_forward_to, and every bind
 * overload ends in ViewDataBinding.bind with that layout id. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(). A concrete subclass supplies the views through the
 * protected constructor.
 */
package io.openim.android.ouicontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.openim.android.ouicontact.R;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public abstract class ActivityForwardToBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * This is the included title bar's binding rather than its raw view.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final RadioButton men1;

  @NonNull
  public final RadioButton men2;

  /**
   * These are typed only as View, so nothing beyond View methods is available on them without a
   * cast.
   */
  @NonNull
  public final View menBg1;

  @NonNull
  public final View menBg2;

  @NonNull
  public final RadioGroup menuGroup;

  /**
   * The argument order is fragmentContainer, immersiveTitle, men1, men2, menBg1, menBg2,
   * menuGroup, and the subclass must follow it. _localFieldCount is forwarded to ViewDataBinding.
   */
  protected ActivityForwardToBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentContainer, ViewCommonImmersiveTitleBarBinding immersiveTitle,
      RadioButton men1, RadioButton men2, View menBg1, View menBg2, RadioGroup menuGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
    this.immersiveTitle = immersiveTitle;
    this.men1 = men1;
    this.men2 = men2;
    this.menBg1 = menBg1;
    this.menBg2 = menBg2;
    this.menuGroup = menuGroup;
  }

  @NonNull
  public static ActivityForwardToBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates to the two-argument overload, which inflates with a null parent and no
    // attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityForwardToBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // The default component is supplied, and the parent and attach flag pass through to the
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityForwardToBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.<ActivityForwardToBinding>inflateInternal(inflater, R.layout.activity_forward_to, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ActivityForwardToBinding inflate(@NonNull LayoutInflater inflater,
      Object bindingComponent) {
    // A null parent with attachToRoot false makes the inflated layout the binding's root, still
    // detached.
    return ViewDataBinding.<ActivityForwardToBinding>inflateInternal(inflater, R.layout.activity_forward_to, null, false, bindingComponent);
  }

  public static ActivityForwardToBinding bind(@NonNull View view) {
    // This binds with the default component via the overload below.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityForwardToBinding bind(@NonNull View view, Object bindingComponent) {
    // The cast is valid only for a view inflated from activity_forward_to, since the binding class
    // is looked up by this layout id.
    return (ActivityForwardToBinding)bind(bindingComponent, view, R.layout.activity_forward_to);
  }
}
