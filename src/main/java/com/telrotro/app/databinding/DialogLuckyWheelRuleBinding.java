/*
 * Binds a dialog layout rooted in a FrameLayout that holds an ImageView and a TextView, and
 * exposes them as final public fields. The inflate overloads inflate the layout and pass the root
 * to bind, which verifies both ids in order before constructing the binding. If either id is
 * absent, bind throws with that id's resource name instead of returning.
 */
package com.telrotro.app.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

/**
 * View binding for {@link R.layout#dialog_lucky_wheel_rule}.
 */
public final class DialogLuckyWheelRuleBinding implements ViewBinding {
  @SuppressLint("NonConstantResourceId")
  private final FrameLayout rootView;

  @SuppressLint("NonConstantResourceId")
  public final ImageView ivRuleClose;

  @SuppressLint("NonConstantResourceId")
  public final TextView tvRuleContent;

  /**
   * Private; instances come only from bind, after both views are found.
   */
  private DialogLuckyWheelRuleBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivRuleClose, @NonNull TextView tvRuleContent) {
    this.rootView = rootView;
    this.ivRuleClose = ivRuleClose;
    this.tvRuleContent = tvRuleContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressLint("NonConstantResourceId")
  public static DialogLuckyWheelRuleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is left detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressLint("NonConstantResourceId")
  public static DialogLuckyWheelRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only shapes the root's layout params; addView below
    // does the attach and needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_lucky_wheel_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressLint("NonConstantResourceId")
  public static DialogLuckyWheelRuleBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching, so when tvRuleContent is missing, the break
    // leaves id as R.id.tvRuleContent.
    missingId: {
      id = R.id.ivRuleClose;
      ImageView ivRuleClose = ViewBindings.findChildViewById(rootView, id);
      if (ivRuleClose == null) {
        break missingId;
      }

      id = R.id.tvRuleContent;
      TextView tvRuleContent = ViewBindings.findChildViewById(rootView, id);
      if (tvRuleContent == null) {
        break missingId;
      }

      // The cast needs the layout root to be a FrameLayout.
      return new DialogLuckyWheelRuleBinding((FrameLayout) rootView, ivRuleClose, tvRuleContent);
    }
    // Names the missing child for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
