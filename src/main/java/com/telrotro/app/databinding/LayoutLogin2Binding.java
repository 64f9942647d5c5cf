/*
 * Builds a typed holder for the layout_login2 form. inflate creates the view tree, and bind looks
 * up fifteen direct ids plus one included block, which it hands to LayoutLoginActionsBinding.bind
 * for that block's own four children. Lookups run in a fixed order, and the first miss ends the
 * search with a NullPointerException naming that id, so a returned holder has every field set. The
 * holder only keeps references and adds no listeners.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

import io.openim.android.ouicore.widget.FormInputField;

public final class LayoutLogin2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView captchaIv;

  @NonNull
  public final FormInputField codeInputField;

  @NonNull
  public final FormInputField inviteInputField;

  @NonNull
  public final LinearLayout llCode;

  @NonNull
  public final LinearLayout llFormTitle;

  @NonNull
  public final LinearLayout llLoginForm;

  /**
   * Holds a nested binding rather than a raw view, so the included block's controls are reached as
   * loginActions.submit and the like. Its root is the view found under R.id.loginActions.
   */
  @NonNull
  public final LayoutLoginActionsBinding loginActions;

  @NonNull
  public final TextView loginTv;

  @NonNull
  public final FormInputField nicknameInputField;

  @NonNull
  public final FormInputField pwdConfirmInputField;

  @NonNull
  public final FormInputField pwdInputField;

  @NonNull
  public final TextView registerTv;

  @NonNull
  public final CheckBox rememberAccountCb;

  @NonNull
  public final RelativeLayout rlFormLayout;

  @NonNull
  public final TextView tvCodeChange;

  @NonNull
  public final FormInputField usernameInputField;

  /**
   * Stores the views as given; only bind calls this, after it has checked that every argument is
   * present.
   */
  private LayoutLogin2Binding(@NonNull FrameLayout rootView, @NonNull ImageView captchaIv,
      @NonNull FormInputField codeInputField, @NonNull FormInputField inviteInputField,
      @NonNull LinearLayout llCode, @NonNull LinearLayout llFormTitle,
      @NonNull LinearLayout llLoginForm, @NonNull LayoutLoginActionsBinding loginActions,
      @NonNull TextView loginTv, @NonNull FormInputField nicknameInputField,
      @NonNull FormInputField pwdConfirmInputField, @NonNull FormInputField pwdInputField,
      @NonNull TextView registerTv, @NonNull CheckBox rememberAccountCb,
      @NonNull RelativeLayout rlFormLayout, @NonNull TextView tvCodeChange,
      @NonNull FormInputField usernameInputField) {
    this.rootView = rootView;
    this.captchaIv = captchaIv;
    this.codeInputField = codeInputField;
    this.inviteInputField = inviteInputField;
    this.llCode = llCode;
    this.llFormTitle = llFormTitle;
    this.llLoginForm = llLoginForm;
    this.loginActions = loginActions;
    this.loginTv = loginTv;
    this.nicknameInputField = nicknameInputField;
    this.pwdConfirmInputField = pwdConfirmInputField;
    this.pwdInputField = pwdInputField;
    this.registerTv = registerTv;
    this.rememberAccountCb = rememberAccountCb;
    this.rlFormLayout = rlFormLayout;
    this.tvCodeChange = tvCodeChange;
    this.usernameInputField = usernameInputField;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLogin2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLogin2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, which
    // bind needs. parent still supplies layout params, and attaching happens next only when asked,
    // so a true flag with a null parent throws.
    View root = inflater.inflate(R.layout.layout_login2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLogin2Binding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource name.
    int id;
    // Each step sets id before its lookup, so when a lookup returns null the break leaves id
    // naming exactly that view. For example, if llCode exists but llFormTitle does not, the
    // message names llFormTitle and the later ids are never checked.
    missingId: {
      id = R.id.captchaIv;
      ImageView captchaIv = ViewBindings.findChildViewById(rootView, id);
      if (captchaIv == null) {
        break missingId;
      }

      id = R.id.codeInputField;
      FormInputField codeInputField = ViewBindings.findChildViewById(rootView, id);
      if (codeInputField == null) {
        break missingId;
      }

      id = R.id.inviteInputField;
      FormInputField inviteInputField = ViewBindings.findChildViewById(rootView, id);
      if (inviteInputField == null) {
        break missingId;
      }

      id = R.id.llCode;
      LinearLayout llCode = ViewBindings.findChildViewById(rootView, id);
      if (llCode == null) {
        break missingId;
      }

      id = R.id.llFormTitle;
      LinearLayout llFormTitle = ViewBindings.findChildViewById(rootView, id);
      if (llFormTitle == null) {
        break missingId;
      }

      id = R.id.llLoginForm;
      LinearLayout llLoginForm = ViewBindings.findChildViewById(rootView, id);
      if (llLoginForm == null) {
        break missingId;
      }

      id = R.id.loginActions;
      View loginActions = ViewBindings.findChildViewById(rootView, id);
      if (loginActions == null) {
        break missingId;
      }
      // The nested bind runs in the middle of the sequence. If the included block lacks one of its
      // own children, that call throws its own exception naming the child, and loginTv and the
      // later ids are not checked. It also requires the included root to be a LinearLayout.
      LayoutLoginActionsBinding binding_loginActions = LayoutLoginActionsBinding.bind(loginActions);

      id = R.id.loginTv;
      TextView loginTv = ViewBindings.findChildViewById(rootView, id);
      if (loginTv == null) {
        break missingId;
      }

      id = R.id.nicknameInputField;
      FormInputField nicknameInputField = ViewBindings.findChildViewById(rootView, id);
      if (nicknameInputField == null) {
        break missingId;
      }

      id = R.id.pwdConfirmInputField;
      FormInputField pwdConfirmInputField = ViewBindings.findChildViewById(rootView, id);
      if (pwdConfirmInputField == null) {
        break missingId;
      }

      id = R.id.pwdInputField;
      FormInputField pwdInputField = ViewBindings.findChildViewById(rootView, id);
      if (pwdInputField == null) {
        break missingId;
      }

      id = R.id.registerTv;
      TextView registerTv = ViewBindings.findChildViewById(rootView, id);
      if (registerTv == null) {
        break missingId;
      }

      id = R.id.rememberAccountCb;
      CheckBox rememberAccountCb = ViewBindings.findChildViewById(rootView, id);
      if (rememberAccountCb == null) {
        break missingId;
      }

      id = R.id.rlFormLayout;
      RelativeLayout rlFormLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlFormLayout == null) {
        break missingId;
      }

      id = R.id.tvCodeChange;
      TextView tvCodeChange = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeChange == null) {
        break missingId;
      }

      id = R.id.usernameInputField;
      FormInputField usernameInputField = ViewBindings.findChildViewById(rootView, id);
      if (usernameInputField == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast. The argument order must match the
      // constructor's parameter list, because several neighbours share a type and a swap would
      // still compile.
      return new LayoutLogin2Binding((FrameLayout) rootView, captchaIv, codeInputField,
          inviteInputField, llCode, llFormTitle, llLoginForm, binding_loginActions, loginTv,
          nicknameInputField, pwdConfirmInputField, pwdInputField, registerTv, rememberAccountCb,
          rlFormLayout, tvCodeChange, usernameInputField);
    }
    // Reached only through a break, so id is the first missing view's id. getResourceName turns it
    // into a package:id/name string, which is appended to what StringDecoder.decode returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("")
                .intern().concat(missingId));
  }
}
