/*
 * Binds the views of the real-name verification screen to typed fields, so callers do not have to
 * look views up themselves. A caller either inflates the layout with one of the two inflate
 * methods or passes an already inflated root to bind. Both routes end in bind, which finds each
 * required child by id and wraps the included title bar in its own binding. Only then does bind
 * build the instance through the private constructor. If a required child is absent, no instance
 * is made and a NullPointerException names the missing id.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

/**
 * Implements ViewBinding so generic code can reach the top-level view through getRoot without
 * knowing the concrete fields.
 */
public final class ActivityRealNameVerificationBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind sets it to the same object as main.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeConstraintLayout clState;

  @NonNull
  public final ShapeEditText etName;

  @NonNull
  public final ShapeEditText etNum;

  @NonNull
  public final FrameLayout flIdCardBackImage;

  @NonNull
  public final FrameLayout flIdCardBackRetry;

  @NonNull
  public final FrameLayout flIdCardBackUploading;

  @NonNull
  public final FrameLayout flIdCardFrontImage;

  @NonNull
  public final FrameLayout flIdCardFrontRetry;

  @NonNull
  public final FrameLayout flIdCardFrontUploading;

  /**
   * Held as a nested binding rather than a View, so the title bar's own children are reached
   * through that binding's fields.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final ImageView ivIdCardBack;

  @NonNull
  public final ImageView ivIdCardBackDelete;

  @NonNull
  public final ImageView ivIdCardFront;

  @NonNull
  public final ImageView ivIdCardFrontDelete;

  @NonNull
  public final LinearLayout llIdCardBack;

  @NonNull
  public final LinearLayout llIdCardFront;

  @NonNull
  public final LinearLayout llIdCardImages;

  /**
   * Holds the same object as rootView, because bind casts the root instead of searching for a
   * child with this id.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ScrollView realNameScrollView;

  @NonNull
  public final ShapeTextView tvBind;

  @NonNull
  public final ShapeTextView tvFirst;

  @NonNull
  public final TextView tvIdCardBack;

  @NonNull
  public final TextView tvIdCardBackRetry;

  @NonNull
  public final TextView tvIdCardFront;

  @NonNull
  public final TextView tvIdCardFrontRetry;

  @NonNull
  public final TextView tvReal;

  @NonNull
  public final ShapeTextView tvSecond;

  @NonNull
  public final TextView tvSuccess;

  @NonNull
  public final ShapeView viewDivider;

  /**
   * Private, so instances come only from bind, after it has checked every argument for null; the
   * parameter order must match the argument order in bind's return statement.
   */
  private ActivityRealNameVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeConstraintLayout clState, @NonNull ShapeEditText etName,
      @NonNull ShapeEditText etNum, @NonNull FrameLayout flIdCardBackImage,
      @NonNull FrameLayout flIdCardBackRetry, @NonNull FrameLayout flIdCardBackUploading,
      @NonNull FrameLayout flIdCardFrontImage, @NonNull FrameLayout flIdCardFrontRetry,
      @NonNull FrameLayout flIdCardFrontUploading,
      @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle, @NonNull ImageView ivIdCardBack,
      @NonNull ImageView ivIdCardBackDelete, @NonNull ImageView ivIdCardFront,
      @NonNull ImageView ivIdCardFrontDelete, @NonNull LinearLayout llIdCardBack,
      @NonNull LinearLayout llIdCardFront, @NonNull LinearLayout llIdCardImages,
      @NonNull ConstraintLayout main, @NonNull ScrollView realNameScrollView,
      @NonNull ShapeTextView tvBind, @NonNull ShapeTextView tvFirst, @NonNull TextView tvIdCardBack,
      @NonNull TextView tvIdCardBackRetry, @NonNull TextView tvIdCardFront,
      @NonNull TextView tvIdCardFrontRetry, @NonNull TextView tvReal,
      @NonNull ShapeTextView tvSecond, @NonNull TextView tvSuccess, @NonNull ShapeView viewDivider) {
    this.rootView = rootView;
    this.clState = clState;
    this.etName = etName;
    this.etNum = etNum;
    this.flIdCardBackImage = flIdCardBackImage;
    this.flIdCardBackRetry = flIdCardBackRetry;
    this.flIdCardBackUploading = flIdCardBackUploading;
    this.flIdCardFrontImage = flIdCardFrontImage;
    this.flIdCardFrontRetry = flIdCardFrontRetry;
    this.flIdCardFrontUploading = flIdCardFrontUploading;
    this.immersiveTitle = immersiveTitle;
    this.ivIdCardBack = ivIdCardBack;
    this.ivIdCardBackDelete = ivIdCardBackDelete;
    this.ivIdCardFront = ivIdCardFront;
    this.ivIdCardFrontDelete = ivIdCardFrontDelete;
    this.llIdCardBack = llIdCardBack;
    this.llIdCardFront = llIdCardFront;
    this.llIdCardImages = llIdCardImages;
    this.main = main;
    this.realNameScrollView = realNameScrollView;
    this.tvBind = tvBind;
    this.tvFirst = tvFirst;
    this.tvIdCardBack = tvIdCardBack;
    this.tvIdCardBackRetry = tvIdCardBackRetry;
    this.tvIdCardFront = tvIdCardFront;
    this.tvIdCardFrontRetry = tvIdCardFrontRetry;
    this.tvReal = tvReal;
    this.tvSecond = tvSecond;
    this.tvSuccess = tvSuccess;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that was passed to bind or created by inflate.
    return rootView;
  }

  @NonNull
  public static ActivityRealNameVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no parent layout params and
    // the caller must add it to a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRealNameVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout's own root rather than the parent, while a
    // non-null parent still supplies layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_real_name_verification, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Called after any attach, so the lookups search the newly inflated subtree in both cases.
    return bind(root);
  }

  @NonNull
  public static ActivityRealNameVerificationBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first required view that is missing.
    int id;
    // The return at the end of this block is the only exit that does not throw. Lookups run in
    // field order, so when several views are missing only the earliest one is reported.
    missingId: {
      id = R.id.clState;
      // The result is assigned to the declared type, so a view of a different class under this id
      // fails with a ClassCastException rather than taking the null path.
      ShapeConstraintLayout clState = ViewBindings.findChildViewById(rootView, id);
      if (clState == null) {
        break missingId;
      }

      id = R.id.etName;
      ShapeEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etNum;
      ShapeEditText etNum = ViewBindings.findChildViewById(rootView, id);
      if (etNum == null) {
        break missingId;
      }

      id = R.id.flIdCardBackImage;
      FrameLayout flIdCardBackImage = ViewBindings.findChildViewById(rootView, id);
      if (flIdCardBackImage == null) {
        break missingId;
      }

      id = R.id.flIdCardBackRetry;
      FrameLayout flIdCardBackRetry = ViewBindings.findChildViewById(rootView, id);
      if (flIdCardBackRetry == null) {
        break missingId;
      }

      id = R.id.flIdCardBackUploading;
      FrameLayout flIdCardBackUploading = ViewBindings.findChildViewById(rootView, id);
      if (flIdCardBackUploading == null) {
        break missingId;
      }

      id = R.id.flIdCardFrontImage;
      FrameLayout flIdCardFrontImage = ViewBindings.findChildViewById(rootView, id);
      if (flIdCardFrontImage == null) {
        break missingId;
      }

      id = R.id.flIdCardFrontRetry;
      FrameLayout flIdCardFrontRetry = ViewBindings.findChildViewById(rootView, id);
      if (flIdCardFrontRetry == null) {
        break missingId;
      }

      id = R.id.flIdCardFrontUploading;
      FrameLayout flIdCardFrontUploading = ViewBindings.findChildViewById(rootView, id);
      if (flIdCardFrontUploading == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // The included title bar root is wrapped in its own binding, whose bind performs its own
      // checks on its children.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.ivIdCardBack;
      ImageView ivIdCardBack = ViewBindings.findChildViewById(rootView, id);
      if (ivIdCardBack == null) {
        break missingId;
      }

      id = R.id.ivIdCardBackDelete;
      ImageView ivIdCardBackDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivIdCardBackDelete == null) {
        break missingId;
      }

      id = R.id.ivIdCardFront;
      ImageView ivIdCardFront = ViewBindings.findChildViewById(rootView, id);
      if (ivIdCardFront == null) {
        break missingId;
      }

      id = R.id.ivIdCardFrontDelete;
      ImageView ivIdCardFrontDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivIdCardFrontDelete == null) {
        break missingId;
      }

      id = R.id.llIdCardBack;
      LinearLayout llIdCardBack = ViewBindings.findChildViewById(rootView, id);
      if (llIdCardBack == null) {
        break missingId;
      }

      id = R.id.llIdCardFront;
      LinearLayout llIdCardFront = ViewBindings.findChildViewById(rootView, id);
      if (llIdCardFront == null) {
        break missingId;
      }

      id = R.id.llIdCardImages;
      LinearLayout llIdCardImages = ViewBindings.findChildViewById(rootView, id);
      if (llIdCardImages == null) {
        break missingId;
      }

      // The root itself is cast here; nothing is looked up. A root that is not a ConstraintLayout
      // throws ClassCastException at this point, before the remaining lookups run.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.realNameScrollView;
      ScrollView realNameScrollView = ViewBindings.findChildViewById(rootView, id);
      if (realNameScrollView == null) {
        break missingId;
      }

      id = R.id.tvBind;
      ShapeTextView tvBind = ViewBindings.findChildViewById(rootView, id);
      if (tvBind == null) {
        break missingId;
      }

      id = R.id.tvFirst;
      ShapeTextView tvFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvFirst == null) {
        break missingId;
      }

      id = R.id.tvIdCardBack;
      TextView tvIdCardBack = ViewBindings.findChildViewById(rootView, id);
      if (tvIdCardBack == null) {
        break missingId;
      }

      id = R.id.tvIdCardBackRetry;
      TextView tvIdCardBackRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvIdCardBackRetry == null) {
        break missingId;
      }

      id = R.id.tvIdCardFront;
      TextView tvIdCardFront = ViewBindings.findChildViewById(rootView, id);
      if (tvIdCardFront == null) {
        break missingId;
      }

      id = R.id.tvIdCardFrontRetry;
      TextView tvIdCardFrontRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvIdCardFrontRetry == null) {
        break missingId;
      }

      id = R.id.tvReal;
      TextView tvReal = ViewBindings.findChildViewById(rootView, id);
      if (tvReal == null) {
        break missingId;
      }

      id = R.id.tvSecond;
      ShapeTextView tvSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvSecond == null) {
        break missingId;
      }

      id = R.id.tvSuccess;
      TextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      ShapeView viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view, so each constructor argument is
      // non-null.
      return new ActivityRealNameVerificationBinding((ConstraintLayout) rootView, clState, etName,
          etNum, flIdCardBackImage, flIdCardBackRetry, flIdCardBackUploading, flIdCardFrontImage,
          flIdCardFrontRetry, flIdCardFrontUploading, binding_immersiveTitle, ivIdCardBack,
          ivIdCardBackDelete, ivIdCardFront, ivIdCardFrontDelete, llIdCardBack, llIdCardFront,
          llIdCardImages, main, realNameScrollView, tvBind, tvFirst, tvIdCardBack,
          tvIdCardBackRetry, tvIdCardFront, tvIdCardFrontRetry, tvReal, tvSecond, tvSuccess,
          viewDivider);
    }
    // Turns the int id left in id by the failed lookup into its readable "package:type/entry"
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is a prefix from StringDecoder followed by the resource name; it is built only
    // when a view is missing, so a successful bind pays nothing for it.
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
