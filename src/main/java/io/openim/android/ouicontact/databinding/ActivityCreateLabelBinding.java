/*
 * Gives typed access to the create-label screen's views: a name EditText, a RecyclerView, an
 * addMember ImageView and the included title bar's binding. The static factories produce an
 * instance. Each inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.activity_create_label, and each bind overload ends in ViewDataBinding.bind with that
 * layout id. Overloads without a component substitute DataBindingUtil.getDefaultComponent(). A
 * concrete subclass finds the views and hands them over through the protected constructor.
 */
package io.openim.android.ouicontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import io.openim.android.ouicontact.R;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public abstract class ActivityCreateLabelBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addMember;

  /**
   * This holds the included title bar's binding, through which the bar's children are reached.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final EditText name;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The parameters run addMember, immersiveTitle, name, recyclerView, and the subclass must match
   * this order. _localFieldCount is handed to ViewDataBinding for its observed-field tracking.
   */
  protected ActivityCreateLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addMember, ViewCommonImmersiveTitleBarBinding immersiveTitle, EditText name,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addMember = addMember;
    this.immersiveTitle = immersiveTitle;
    this.name = name;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityCreateLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // This forwards to the two-argument overload, which inflates with no parent and without
    // attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCreateLabelBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // The default component is filled in, and the caller's parent and attach flag pass through
    // unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCreateLabelBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.<ActivityCreateLabelBinding>inflateInternal(inflater, R.layout.activity_create_label, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ActivityCreateLabelBinding inflate(@NonNull LayoutInflater inflater,
      Object bindingComponent) {
    // With a null parent and attachToRoot false, the inflated layout itself becomes the binding's
    // root and is left detached.
    return ViewDataBinding.<ActivityCreateLabelBinding>inflateInternal(inflater, R.layout.activity_create_label, null, false, bindingComponent);
  }

  public static ActivityCreateLabelBinding bind(@NonNull View view) {
    // This binds with the default component through the overload below.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCreateLabelBinding bind(@NonNull View view, Object bindingComponent) {
    // The result is cast to this type, which holds only when the view was inflated from
    // activity_create_label, the layout id that selects the binding class.
    return (ActivityCreateLabelBinding)bind(bindingComponent, view, R.layout.activity_create_label);
  }
}
