/*
 * Declares the data-binding base type for activity_login. It exposes the included login content
 * binding and the ScrollView, and sends every inflate and bind overload to the data binding
 * library with the activity_login resource. Overloads without a component use DataBindingUtil's
 * default component, and the deprecated ones take it explicitly. The subclass
 * ActivityLoginBindingImpl in this package supplies the dirty-flag behaviour.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telrotro.app.R;

public abstract class ActivityLoginBinding extends ViewDataBinding {

  @NonNull
  public final LayoutLogin2Binding loginContent;

  @NonNull
  public final ScrollView scrollView;

  /**
   * _localFieldCount tells the base class how many observable local fields the subclass tracks.
   * ActivityLoginBindingImpl passes 0.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutLogin2Binding loginContent, ScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginContent = loginContent;
    this.scrollView = scrollView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_login into root, honoring attachToRoot, and
    // returns the binding the library creates for that layout, cast to this type.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library pick the binding class for the view, and the result is cast
    // to this abstract type.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
