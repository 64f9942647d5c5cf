/*
 * Gives typed access to the add-relation screen's views: the three InterceptLinearLayout rows
 * addFriend, addGroup and createGroup, plus the included title bar's binding. The static factories
 * produce an instance. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.activity_add_relation, and every bind overload ends in ViewDataBinding.bind with that
 * same layout id. Overloads that take no component fill in DataBindingUtil.getDefaultComponent().
 * A concrete subclass finds the views and hands them to the protected constructor.
 */
package io.openim.android.ouicontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.openim.android.ouicontact.R;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;
import io.openim.android.ouicore.widget.InterceptLinearLayout;

public abstract class ActivityAddRelationBinding extends ViewDataBinding {
  @NonNull
  public final InterceptLinearLayout addFriend;

  @NonNull
  public final InterceptLinearLayout addGroup;

  @NonNull
  public final InterceptLinearLayout createGroup;

  /**
   * This holds the included title bar's own binding, not a raw view, so its children are reached
   * through it.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  /**
   * The views arrive already located in the inflated hierarchy. _localFieldCount goes to
   * ViewDataBinding, which sizes its observed-field tracking from it.
   */
  protected ActivityAddRelationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      InterceptLinearLayout addFriend, InterceptLinearLayout addGroup,
      InterceptLinearLayout createGroup, ViewCommonImmersiveTitleBarBinding immersiveTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addFriend = addFriend;
    this.addGroup = addGroup;
    this.createGroup = createGroup;
    this.immersiveTitle = immersiveTitle;
  }

  @NonNull
  public static ActivityAddRelationBinding inflate(@NonNull LayoutInflater inflater) {
    // This routes to the two-argument overload, which inflates with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAddRelationBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAddRelationBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.<ActivityAddRelationBinding>inflateInternal(inflater, R.layout.activity_add_relation, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ActivityAddRelationBinding inflate(@NonNull LayoutInflater inflater,
      Object bindingComponent) {
    // It inflates with a null parent and attachToRoot false, so the returned binding's root is the
    // newly inflated layout and is not added to any ViewGroup.
    return ViewDataBinding.<ActivityAddRelationBinding>inflateInternal(inflater, R.layout.activity_add_relation, null, false, bindingComponent);
  }

  public static ActivityAddRelationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAddRelationBinding bind(@NonNull View view, Object bindingComponent) {
    // The cast relies on the view having been inflated from activity_add_relation, because the
    // binding class is chosen by the layout id passed here.
    return (ActivityAddRelationBinding)bind(bindingComponent, view, R.layout.activity_add_relation);
  }
}
