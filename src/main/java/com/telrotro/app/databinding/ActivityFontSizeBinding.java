/*
 * Binds the font size screen's layout to typed view fields without data binding. inflate builds
 * the view tree from R.layout.activity_font_size and hands it to bind. bind looks up each required
 * child by id and builds the binding only once every one is found. The title bar and the two
 * option rows are included layouts, so they get nested bindings instead of plain views. If any
 * lookup fails, bind stops at that view and throws with the view's resource name, so a layout edit
 * that drops or renames an id shows up as soon as the screen is bound.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityFontSizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final ShapeLinearLayout llLevels;

  @NonNull
  public final ShapeLinearLayout llPreview;

  /**
   * Same object as rootView, because bind fills it by casting the root itself rather than by an id
   * lookup.
   */
  @NonNull
  public final ConstraintLayout main;

  /**
   * Nested binding over an included option row; rowNormal below is built the same way from its own
   * id.
   */
  @NonNull
  public final ItemFontSizeOptionBinding rowLarge;

  @NonNull
  public final ItemFontSizeOptionBinding rowNormal;

  @NonNull
  public final TextView tvFontHint;

  @NonNull
  public final TextView tvPreviewBubble;

  @NonNull
  public final TextView tvPreviewSetting;

  private ActivityFontSizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle,
      @NonNull ShapeLinearLayout llLevels, @NonNull ShapeLinearLayout llPreview,
      @NonNull ConstraintLayout main, @NonNull ItemFontSizeOptionBinding rowLarge,
      @NonNull ItemFontSizeOptionBinding rowNormal, @NonNull TextView tvFontHint,
      @NonNull TextView tvPreviewBubble, @NonNull TextView tvPreviewSetting) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.llLevels = llLevels;
    this.llPreview = llPreview;
    this.main = main;
    this.rowLarge = rowLarge;
    this.rowNormal = rowNormal;
    this.tvFontHint = tvFontHint;
    this.tvPreviewBubble = tvPreviewBubble;
    this.tvPreviewSetting = tvPreviewSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFontSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the inflated views get no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFontSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout parameters, and
    // attaching is done separately below. When attachToParent is true the parent must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.activity_font_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFontSizeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error below can name the missing view.
    int id;
    // Each lookup sets id first and jumps out of this block on a null result. The code after the
    // block therefore runs only for a missing view, and a full match returns from inside the
    // block.
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // Binds the included title bar's own children; that nested bind can throw on its own if one
      // of its views is missing.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.llLevels;
      ShapeLinearLayout llLevels = ViewBindings.findChildViewById(rootView, id);
      if (llLevels == null) {
        break missingId;
      }

      id = R.id.llPreview;
      ShapeLinearLayout llPreview = ViewBindings.findChildViewById(rootView, id);
      if (llPreview == null) {
        break missingId;
      }

      // The root is used for main, so a root that is not a ConstraintLayout fails here with a
      // ClassCastException before any later lookup runs.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.rowLarge;
      View rowLarge = ViewBindings.findChildViewById(rootView, id);
      if (rowLarge == null) {
        break missingId;
      }
      ItemFontSizeOptionBinding binding_rowLarge = ItemFontSizeOptionBinding.bind(rowLarge);

      id = R.id.rowNormal;
      View rowNormal = ViewBindings.findChildViewById(rootView, id);
      if (rowNormal == null) {
        break missingId;
      }
      ItemFontSizeOptionBinding binding_rowNormal = ItemFontSizeOptionBinding.bind(rowNormal);

      id = R.id.tvFontHint;
      TextView tvFontHint = ViewBindings.findChildViewById(rootView, id);
      if (tvFontHint == null) {
        break missingId;
      }

      id = R.id.tvPreviewBubble;
      TextView tvPreviewBubble = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewBubble == null) {
        break missingId;
      }

      id = R.id.tvPreviewSetting;
      TextView tvPreviewSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewSetting == null) {
        break missingId;
      }

      return new ActivityFontSizeBinding((ConstraintLayout) rootView, binding_immersiveTitle,
          llLevels, llPreview, main, binding_rowLarge, binding_rowNormal, tvFontHint,
          tvPreviewBubble, tvPreviewSetting);
    }
    // Example: if tvPreviewBubble is missing, id still holds R.id.tvPreviewBubble, and its full
    // resource name is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern()
            .concat(missingId));
  }
}
