/*
 * Declares the data binding type for the forgot-password layout. It has nine public view fields
 * covering the title bar, question area, username and password inputs and the submit button, each
 * filled once by the constructor that a subclass calls. Every static inflate and bind method ends
 * in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_forget_password. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). Callers always receive a concrete subclass, because this
 * type is abstract.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;
import io.openim.android.ouicore.widget.FormInputField;

public abstract class ActivityForgetPasswordBinding extends ViewDataBinding {

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final LinearLayout llQuestion;

  @NonNull
  public final FormInputField pwdConfirmInputField;

  @NonNull
  public final FormInputField pwdInputField;

  @NonNull
  public final FormInputField questionInputField;

  @NonNull
  public final TextView questionTv;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatButton submit;

  @NonNull
  public final FormInputField usernameInputField;

  /**
   * A subclass resolves each view from the inflated tree and passes it in here. _localFieldCount
   * tells ViewDataBinding how many observable fields to track; ActivityForgetPasswordBindingImpl
   * passes 0.
   */
  protected ActivityForgetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewCommonImmersiveTitleBarBinding immersiveTitle, LinearLayout llQuestion,
      FormInputField pwdConfirmInputField, FormInputField pwdInputField,
      FormInputField questionInputField, TextView questionTv, ScrollView scrollView,
      AppCompatButton submit, FormInputField usernameInputField) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.llQuestion = llQuestion;
    this.pwdConfirmInputField = pwdConfirmInputField;
    this.pwdInputField = pwdInputField;
    this.questionInputField = questionInputField;
    this.questionTv = questionTv;
    this.scrollView = scrollView;
    this.submit = submit;
    this.usernameInputField = usernameInputField;
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Hands inflation and binding to the library for this layout id; the type argument types the
    // result, so no cast is needed here.
    return ViewDataBinding.<ActivityForgetPasswordBinding>inflateInternal(inflater, R.layout.activity_forget_password, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityForgetPasswordBinding>inflateInternal(inflater, R.layout.activity_forget_password, null, false, component);
  }

  public static ActivityForgetPasswordBinding bind(@NonNull View view) {
    // Binds an already-inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityForgetPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // The library's bind is given this layout id to pick the binding for the view and returns a
    // ViewDataBinding, so the result is cast to this type.
    return (ActivityForgetPasswordBinding)bind(component, view, R.layout.activity_forget_password);
  }
}
