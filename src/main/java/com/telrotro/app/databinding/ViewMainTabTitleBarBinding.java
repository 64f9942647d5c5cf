/*
 * Binds the main tab title bar layout: a ConstraintLayout root with an inner title
 * ConstraintLayout, three image views and two text views, all required. The inflate overloads only
 * produce the root view and delegate to bind. bind looks the children up in field order and either
 * returns a binding with every field set or throws, naming the first absent id.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class ViewMainTabTitleBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivTitleBarLeft;

  @NonNull
  public final AppCompatImageView ivTitleBarRight;

  @NonNull
  public final AppCompatImageView titleBarBg;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final TextView tvTitleBarRightText;

  @NonNull
  public final TextView tvTitleBarTitle;

  private ViewMainTabTitleBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivTitleBarLeft, @NonNull AppCompatImageView ivTitleBarRight,
      @NonNull AppCompatImageView titleBarBg, @NonNull ConstraintLayout titleLayout,
      @NonNull TextView tvTitleBarRightText, @NonNull TextView tvTitleBarTitle) {
    this.rootView = rootView;
    this.ivTitleBarLeft = ivTitleBarLeft;
    this.ivTitleBarRight = ivTitleBarRight;
    this.titleBarBg = titleBarBg;
    this.titleLayout = titleLayout;
    this.tvTitleBarRightText = tvTitleBarRightText;
    this.tvTitleBarTitle = tvTitleBarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMainTabTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater returns the layout root rather than parent, with parent only
   * shaping its layout parameters. When attachToParent is true, parent must be non-null for the
   * manual addView.
   */
  @NonNull
  public static ViewMainTabTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_main_tab_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMainTabTitleBarBinding bind(@NonNull View rootView) {
    // On a missing child view, control leaves the block and the error names its id.
    int id;
    // Suppose every view except tvTitleBarRightText is present. Then id equals
    // R.id.tvTitleBarRightText when the break runs, and tvTitleBarTitle is never looked up. Each
    // failure reports exactly one missing view, even if several are absent.
    missingId: {
      id = R.id.ivTitleBarLeft;
      AppCompatImageView ivTitleBarLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBarLeft == null) {
        break missingId;
      }

      id = R.id.ivTitleBarRight;
      AppCompatImageView ivTitleBarRight = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBarRight == null) {
        break missingId;
      }

      id = R.id.titleBarBg;
      AppCompatImageView titleBarBg = ViewBindings.findChildViewById(rootView, id);
      if (titleBarBg == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      // findChildViewById searches only the root's children and their subtrees, so this inner
      // ConstraintLayout must sit below the root. The root itself carrying this id would not count
      // as a match.
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tvTitleBarRightText;
      TextView tvTitleBarRightText = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBarRightText == null) {
        break missingId;
      }

      id = R.id.tvTitleBarTitle;
      TextView tvTitleBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBarTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind receives a view that is not a
      // ConstraintLayout, even when all six children were found.
      return new ViewMainTabTitleBarBinding((ConstraintLayout) rootView, ivTitleBarLeft,
          ivTitleBarRight, titleBarBg, titleLayout, tvTitleBarRightText, tvTitleBarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
