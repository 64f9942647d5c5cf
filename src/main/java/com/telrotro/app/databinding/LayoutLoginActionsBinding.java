/*
 * Holds typed references to the four controls of the layout_login_actions block under a
 * LinearLayout root. The block can be inflated on its own, but LayoutLogin2Binding also calls bind
 * on the included copy inside its form, so the same checks apply there. bind looks up the children
 * in a fixed order and throws on the first absent one.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class LayoutLoginActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView customerServiceTv;

  @NonNull
  public final TextView diagnosticLogsTv;

  @NonNull
  public final TextView forgotPasswordTv;

  @NonNull
  public final AppCompatButton submit;

  private LayoutLoginActionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView customerServiceTv, @NonNull TextView diagnosticLogsTv,
      @NonNull TextView forgotPasswordTv, @NonNull AppCompatButton submit) {
    this.rootView = rootView;
    this.customerServiceTv = customerServiceTv;
    this.diagnosticLogsTv = diagnosticLogsTv;
    this.forgotPasswordTv = forgotPasswordTv;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoginActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this block's own root, not parent. A true
    // attachToParent then adds it, and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_login_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoginActionsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // The four lookups run in declaration order. With customerServiceTv present and
      // diagnosticLogsTv missing, id is left at diagnosticLogsTv, and forgotPasswordTv and submit
      // are never looked up.
      id = R.id.customerServiceTv;
      TextView customerServiceTv = ViewBindings.findChildViewById(rootView, id);
      if (customerServiceTv == null) {
        break missingId;
      }

      id = R.id.diagnosticLogsTv;
      TextView diagnosticLogsTv = ViewBindings.findChildViewById(rootView, id);
      if (diagnosticLogsTv == null) {
        break missingId;
      }

      id = R.id.forgotPasswordTv;
      TextView forgotPasswordTv = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordTv == null) {
        break missingId;
      }

      id = R.id.submit;
      AppCompatButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // When reached from LayoutLogin2Binding, rootView is the view found under R.id.loginActions
      // there, and this cast requires it to be a LinearLayout.
      return new LayoutLoginActionsBinding((LinearLayout) rootView, customerServiceTv,
          diagnosticLogsTv, forgotPasswordTv, submit);
    }
    // The resource name of the failing id is appended to whatever StringDecoder.decode returns to
    // form the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("")
                .intern().concat(missingId));
  }
}
