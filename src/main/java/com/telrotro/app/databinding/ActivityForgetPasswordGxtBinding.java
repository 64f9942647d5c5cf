/*
 * Declares the data binding type for the forgot-password layout variant named
 * activity_forget_password_gxt. It has eleven public view fields: the title bar, scroll view, six
 * FormInputField inputs, the captchaIv image, the tvCodeChange text and the submit button. A
 * subclass fills each field once through the constructor. All static inflate and bind methods
 * resolve to ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_forget_password_gxt. The overloads without a component use
 * DataBindingUtil.getDefaultComponent(). Because the class is abstract, callers always get a
 * concrete subclass instance.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public abstract class ActivityForgetPasswordGxtBinding extends ViewDataBinding {

  @NonNull
  public final ImageView captchaIv;

  @NonNull
  public final FormInputField codeInputField;

  @NonNull
  public final FormInputField idNumInputField;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final FormInputField nameInputField;

  @NonNull
  public final FormInputField phoneInputField;

  @NonNull
  public final FormInputField pwdConfirmInputField;

  @NonNull
  public final FormInputField pwdInputField;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatButton submit;

  @NonNull
  public final TextView tvCodeChange;

  /**
   * Parameters come in field-name order, not layout order. A subclass must map each view to the
   * right parameter by name; for example, captchaIv comes first although its slot in
   * ActivityForgetPasswordGxtBindingImpl is 9.
   */
  protected ActivityForgetPasswordGxtBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView captchaIv, FormInputField codeInputField,
      FormInputField idNumInputField, ViewCommonImmersiveTitleBarBinding immersiveTitle,
      FormInputField nameInputField, FormInputField phoneInputField,
      FormInputField pwdConfirmInputField, FormInputField pwdInputField, ScrollView scrollView,
      AppCompatButton submit, TextView tvCodeChange) {
    super(_bindingComponent, _root, _localFieldCount);
    this.captchaIv = captchaIv;
    this.codeInputField = codeInputField;
    this.idNumInputField = idNumInputField;
    this.immersiveTitle = immersiveTitle;
    this.nameInputField = nameInputField;
    this.phoneInputField = phoneInputField;
    this.pwdConfirmInputField = pwdConfirmInputField;
    this.pwdInputField = pwdInputField;
    this.scrollView = scrollView;
    this.submit = submit;
    this.tvCodeChange = tvCodeChange;
  }

  @NonNull
  public static ActivityForgetPasswordGxtBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityForgetPasswordGxtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityForgetPasswordGxtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Lets the library inflate this layout and build its binding; the type argument gives the
    // result this class's type without a cast.
    return ViewDataBinding.<ActivityForgetPasswordGxtBinding>inflateInternal(inflater, R.layout.activity_forget_password_gxt, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityForgetPasswordGxtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument overload with no parent and no attaching.
    return ViewDataBinding.<ActivityForgetPasswordGxtBinding>inflateInternal(inflater, R.layout.activity_forget_password_gxt, null, false, component);
  }

  public static ActivityForgetPasswordGxtBinding bind(@NonNull View view) {
    // Binds an already-inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityForgetPasswordGxtBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library's bind receives this layout id to choose the binding and returns a
    // ViewDataBinding, which is cast to this type.
    return (ActivityForgetPasswordGxtBinding)bind(component, view, R.layout.activity_forget_password_gxt);
  }
}
