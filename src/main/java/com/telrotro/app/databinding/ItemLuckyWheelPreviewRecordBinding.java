/*
 * Binds the lucky wheel preview record item, a LinearLayout root with a prize text view and a time
 * text view. Every path to an instance goes through bind, which must find both children or throws.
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

import com.telrotro.app.R;

public final class ItemLuckyWheelPreviewRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPreviewPrize;

  @NonNull
  public final TextView tvPreviewTime;

  /**
   * bind is the only caller, and it passes only views it has checked for null.
   */
  private ItemLuckyWheelPreviewRecordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPreviewPrize, @NonNull TextView tvPreviewTime) {
    this.rootView = rootView;
    this.tvPreviewPrize = tvPreviewPrize;
    this.tvPreviewTime = tvPreviewTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLuckyWheelPreviewRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLuckyWheelPreviewRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the item root, not the parent, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.item_lucky_wheel_preview_record, parent, false);
    // Attaching needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLuckyWheelPreviewRecordBinding bind(@NonNull View rootView) {
    int id;
    // The prize view is searched first, so if both are absent the message names tvPreviewPrize.
    missingId: {
      id = R.id.tvPreviewPrize;
      TextView tvPreviewPrize = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewPrize == null) {
        break missingId;
      }

      id = R.id.tvPreviewTime;
      TextView tvPreviewTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewTime == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a LinearLayout.
      return new ItemLuckyWheelPreviewRecordBinding((LinearLayout) rootView, tvPreviewPrize,
          tvPreviewTime);
    }
    // Resolves the missing id to its name so the error identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
