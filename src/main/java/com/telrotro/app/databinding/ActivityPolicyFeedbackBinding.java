/*
 * Gives typed access to the views of the feedback form layout: inflate creates the view tree and
 * bind resolves eleven named children under its root in a fixed order, throwing at the first one
 * it cannot find. Once every lookup succeeds, the private constructor stores the results in final
 * fields. Callers then reach the content, name and phone inputs, the privacy checkbox, the submit
 * and remove-media views, the media frame with its image, placeholder and hint, and a nested
 * binding for the included title bar.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class ActivityPolicyFeedbackBinding implements ViewBinding {
  /**
   * Root of the layout returned by getRoot; bind requires the passed view to be a ConstraintLayout
   * and casts it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as TextView, so the view under this id must be a TextView or a subclass of it, or
   * bind fails when it assigns the lookup result.
   */
  @NonNull
  public final TextView btnRemoveFeedbackMedia;

  @NonNull
  public final TextView btnSubmitFeedback;

  @NonNull
  public final CheckBox cbFeedbackPrivacy;

  @NonNull
  public final EditText etFeedbackContent;

  @NonNull
  public final EditText etFeedbackName;

  @NonNull
  public final EditText etFeedbackPhone;

  @NonNull
  public final FrameLayout flFeedbackMedia;

  /**
   * A nested binding object, not a View; bind creates it from the included title bar view.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle;

  @NonNull
  public final ImageView ivFeedbackMedia;

  @NonNull
  public final LinearLayout llFeedbackMediaPlaceholder;

  @NonNull
  public final TextView tvFeedbackMediaHint;

  /**
   * Only bind calls this, and only after every lookup has produced a view, so none of the fields
   * is left null.
   */
  private ActivityPolicyFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnRemoveFeedbackMedia, @NonNull TextView btnSubmitFeedback,
      @NonNull CheckBox cbFeedbackPrivacy, @NonNull EditText etFeedbackContent,
      @NonNull EditText etFeedbackName, @NonNull EditText etFeedbackPhone,
      @NonNull FrameLayout flFeedbackMedia,
      @NonNull ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle,
      @NonNull ImageView ivFeedbackMedia, @NonNull LinearLayout llFeedbackMediaPlaceholder,
      @NonNull TextView tvFeedbackMediaHint) {
    this.rootView = rootView;
    this.btnRemoveFeedbackMedia = btnRemoveFeedbackMedia;
    this.btnSubmitFeedback = btnSubmitFeedback;
    this.cbFeedbackPrivacy = cbFeedbackPrivacy;
    this.etFeedbackContent = etFeedbackContent;
    this.etFeedbackName = etFeedbackName;
    this.etFeedbackPhone = etFeedbackPhone;
    this.flFeedbackMedia = flFeedbackMedia;
    this.immersiveTitle = immersiveTitle;
    this.ivFeedbackMedia = ivFeedbackMedia;
    this.llFeedbackMediaPlaceholder = llFeedbackMediaPlaceholder;
    this.tvFeedbackMediaHint = tvFeedbackMediaHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPolicyFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPolicyFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; the manual addView below does, and it needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_policy_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPolicyFeedbackBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Breaking out of this label is the only way to reach the throw; the normal path returns from
    // inside it.
    missingId: {
      id = R.id.btnRemoveFeedbackMedia;
      // The generic lookup result is cast to the declared type on assignment, so a view of the
      // wrong class under this id throws ClassCastException here rather than yielding null.
      TextView btnRemoveFeedbackMedia = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveFeedbackMedia == null) {
        break missingId;
      }

      id = R.id.btnSubmitFeedback;
      TextView btnSubmitFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitFeedback == null) {
        break missingId;
      }

      id = R.id.cbFeedbackPrivacy;
      CheckBox cbFeedbackPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (cbFeedbackPrivacy == null) {
        break missingId;
      }

      id = R.id.etFeedbackContent;
      EditText etFeedbackContent = ViewBindings.findChildViewById(rootView, id);
      if (etFeedbackContent == null) {
        break missingId;
      }

      id = R.id.etFeedbackName;
      EditText etFeedbackName = ViewBindings.findChildViewById(rootView, id);
      if (etFeedbackName == null) {
        break missingId;
      }

      id = R.id.etFeedbackPhone;
      EditText etFeedbackPhone = ViewBindings.findChildViewById(rootView, id);
      if (etFeedbackPhone == null) {
        break missingId;
      }

      id = R.id.flFeedbackMedia;
      FrameLayout flFeedbackMedia = ViewBindings.findChildViewById(rootView, id);
      if (flFeedbackMedia == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      // Looked up as a plain View because only the nested binding needs its concrete parts.
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // Bound immediately, so the included title bar is resolved before the four children after it
      // are checked.
      ViewCommonImmersiveTitleBarTransparentBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarTransparentBinding.bind(immersiveTitle);

      id = R.id.ivFeedbackMedia;
      ImageView ivFeedbackMedia = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedbackMedia == null) {
        break missingId;
      }

      id = R.id.llFeedbackMediaPlaceholder;
      LinearLayout llFeedbackMediaPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (llFeedbackMediaPlaceholder == null) {
        break missingId;
      }

      id = R.id.tvFeedbackMediaHint;
      TextView tvFeedbackMediaHint = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackMediaHint == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root is cast to ConstraintLayout here.
      return new ActivityPolicyFeedbackBinding((ConstraintLayout) rootView, btnRemoveFeedbackMedia,
          btnSubmitFeedback, cbFeedbackPrivacy, etFeedbackContent, etFeedbackName, etFeedbackPhone,
          flFeedbackMedia, binding_immersiveTitle, ivFeedbackMedia, llFeedbackMediaPlaceholder,
          tvFeedbackMediaHint);
    }
    // Resolves the id of the first absent child to its full resource name; later children are
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message ends with that resource name, which points to the view the layout
    // lacks.
    throw new NullPointerException(StringDecoder._se_v1("")
        .intern().concat(missingId));
  }
}
