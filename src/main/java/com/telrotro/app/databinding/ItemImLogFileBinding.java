/*
 * Gives typed handles to the views of a log file list item. These are a ShapeLinearLayout root,
 * name and meta text views, a LinearLayout group, upload, copy-link and export buttons, and two
 * plain View dividers. Inflating with or without a parent goes through bind, which resolves all
 * eight children by id before the private constructor stores them. Each view is looked up once
 * here, so callers can reuse these fields instead of searching the tree again.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.telrotro.app.R;

public final class ItemImLogFileBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final TextView btnCopyLink;

  @NonNull
  public final TextView btnExport;

  @NonNull
  public final TextView btnUpload;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View dividerCopyExport;

  @NonNull
  public final View dividerUploadCopy;

  /**
   * An inner LinearLayout group, separate from the ShapeLinearLayout root returned by getRoot.
   */
  @NonNull
  public final LinearLayout layoutOpenDetail;

  @NonNull
  public final TextView tvMeta;

  @NonNull
  public final TextView tvName;

  private ItemImLogFileBinding(@NonNull ShapeLinearLayout rootView, @NonNull TextView btnCopyLink,
      @NonNull TextView btnExport, @NonNull TextView btnUpload, @NonNull View dividerCopyExport,
      @NonNull View dividerUploadCopy, @NonNull LinearLayout layoutOpenDetail,
      @NonNull TextView tvMeta, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnCopyLink = btnCopyLink;
    this.btnExport = btnExport;
    this.btnUpload = btnUpload;
    this.dividerCopyExport = dividerCopyExport;
    this.dividerUploadCopy = dividerUploadCopy;
    this.layoutOpenDetail = layoutOpenDetail;
    this.tvMeta = tvMeta;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImLogFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the caller owns placing the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImLogFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that this call returns the item's root rather than the parent,
    // while parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_im_log_file, parent, false);
    // attachToParent true is valid only with a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImLogFileBinding bind(@NonNull View rootView) {
    int id;
    // The eight lookups stop at the first null. For example, if the layout lacked both btnExport
    // and tvMeta, only btnExport would be reported, because tvMeta is never searched for.
    missingId: {
      id = R.id.btnCopyLink;
      TextView btnCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyLink == null) {
        break missingId;
      }

      id = R.id.btnExport;
      TextView btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.btnUpload;
      TextView btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.dividerCopyExport;
      View dividerCopyExport = ViewBindings.findChildViewById(rootView, id);
      if (dividerCopyExport == null) {
        break missingId;
      }

      id = R.id.dividerUploadCopy;
      View dividerUploadCopy = ViewBindings.findChildViewById(rootView, id);
      if (dividerUploadCopy == null) {
        break missingId;
      }

      id = R.id.layoutOpenDetail;
      LinearLayout layoutOpenDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutOpenDetail == null) {
        break missingId;
      }

      id = R.id.tvMeta;
      TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMeta == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root must really be a ShapeLinearLayout, or this cast throws ClassCastException.
      return new ItemImLogFileBinding((ShapeLinearLayout) rootView, btnCopyLink, btnExport,
          btnUpload, dividerCopyExport, dividerUploadCopy, layoutOpenDetail, tvMeta, tvName);
    }
    // Maps the id left in id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
