/*
 * Wraps the layout inflated from R.layout.activity_verification_status: a LinearLayout root
 * holding an included title bar, a status image and three text views. Both inflate overloads end
 * in bind, which looks up each child by id in a fixed order and wraps the included title bar in
 * its own binding. The instance is built only if every lookup succeeds; otherwise bind throws a
 * NullPointerException whose message ends with the resource name of the first missing id.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityVerificationStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final AppCompatImageView ivStatus;

  /**
   * Not found by id: main is the root cast again in bind, so main and getRoot() return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvVer;

  private ActivityVerificationStatusBinding(@NonNull LinearLayout rootView,
      @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle,
      @NonNull AppCompatImageView ivStatus, @NonNull LinearLayout main, @NonNull TextView tvStatus,
      @NonNull TextView tvTips, @NonNull TextView tvVer) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.ivStatus = ivStatus;
    this.main = main;
    this.tvStatus = tvStatus;
    this.tvTips = tvTips;
    this.tvVer = tvVer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerificationStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root element's layout_ attributes have nothing to resolve against, so
    // whoever later adds the view supplies its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerificationStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_verification_status, parent, false);
    // Passing true with a null parent throws here; the inflater itself is always given false, so
    // the view is never added twice.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificationStatusBinding bind(@NonNull View rootView) {
    // Any missing child breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // Any exception from the nested bind leaves this method unchanged, before the remaining ids
      // are checked.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.ivStatus;
      AppCompatImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only the root's children and their descendants,
      // never the root itself, so the root is cast rather than looked up.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tvVer;
      TextView tvVer = ViewBindings.findChildViewById(rootView, id);
      if (tvVer == null) {
        break missingId;
      }

      return new ActivityVerificationStatusBinding((LinearLayout) rootView, binding_immersiveTitle,
          ivStatus, main, tvStatus, tvTips, tvVer);
    }
    // id still holds the last value assigned, which is the first one found missing; if tvStatus
    // and tvTips are both absent, only tvStatus is named. getResourceName gives the
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
