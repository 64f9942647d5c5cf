/*
 * Gives typed access to the views of the recruit form layout: inflate creates the view tree, then
 * bind looks up six named children under its root in order and fails at the first one missing.
 * Only a complete set of lookups reaches the private constructor, so each public field of a
 * returned instance holds a view or the nested title-bar binding. Callers use the name, phone,
 * introduction and live-URL inputs and the submit view through these fields.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class ActivityPolicyRecruitBinding implements ViewBinding {
  /**
   * Root view returned by getRoot; bind casts the given root to ConstraintLayout, so another root
   * type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSubmitRecruit;

  @NonNull
  public final EditText etRecruitIntroduction;

  @NonNull
  public final EditText etRecruitLiveUrl;

  @NonNull
  public final EditText etRecruitName;

  @NonNull
  public final EditText etRecruitPhone;

  /**
   * Nested binding for the included title bar, built in bind from the view found under
   * R.id.immersiveTitle.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle;

  /**
   * Private so that only bind, after finding every child, can create an instance.
   */
  private ActivityPolicyRecruitBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnSubmitRecruit, @NonNull EditText etRecruitIntroduction,
      @NonNull EditText etRecruitLiveUrl, @NonNull EditText etRecruitName,
      @NonNull EditText etRecruitPhone,
      @NonNull ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle) {
    this.rootView = rootView;
    this.btnSubmitRecruit = btnSubmitRecruit;
    this.etRecruitIntroduction = etRecruitIntroduction;
    this.etRecruitLiveUrl = etRecruitLiveUrl;
    this.etRecruitName = etRecruitName;
    this.etRecruitPhone = etRecruitPhone;
    this.immersiveTitle = immersiveTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPolicyRecruitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPolicyRecruitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so attaching happens only through addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_policy_recruit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPolicyRecruitBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // A failed lookup breaks out of this block to the throw after it; success returns from within.
    missingId: {
      id = R.id.btnSubmitRecruit;
      TextView btnSubmitRecruit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitRecruit == null) {
        break missingId;
      }

      id = R.id.etRecruitIntroduction;
      EditText etRecruitIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (etRecruitIntroduction == null) {
        break missingId;
      }

      id = R.id.etRecruitLiveUrl;
      EditText etRecruitLiveUrl = ViewBindings.findChildViewById(rootView, id);
      if (etRecruitLiveUrl == null) {
        break missingId;
      }

      id = R.id.etRecruitName;
      EditText etRecruitName = ViewBindings.findChildViewById(rootView, id);
      if (etRecruitName == null) {
        break missingId;
      }

      id = R.id.etRecruitPhone;
      EditText etRecruitPhone = ViewBindings.findChildViewById(rootView, id);
      if (etRecruitPhone == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // The title bar is the last lookup, and its nested binding is built just before the
      // constructor call.
      ViewCommonImmersiveTitleBarTransparentBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarTransparentBinding.bind(immersiveTitle);

      // All six lookups have succeeded by this point.
      return new ActivityPolicyRecruitBinding((ConstraintLayout) rootView, btnSubmitRecruit,
          etRecruitIntroduction, etRecruitLiveUrl, etRecruitName, etRecruitPhone,
          binding_immersiveTitle);
    }
    // Only the first missing child in lookup order is named, even if more are absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name of that child, so the log shows which view is
    // missing from the layout.
    throw new NullPointerException(StringDecoder._se_v1("")
        .intern().concat(missingId));
  }
}
