/*
 * Binds a dialog layout whose FrameLayout root holds an ImageView and two TextViews, and exposes
 * them as final public fields. Inflation through either overload ends in bind, which searches the
 * three ids in a fixed order and constructs the binding only when all are present. A missing id
 * makes bind throw a NullPointerException carrying that id's resource name, so callers can rely on
 * every field being non-null.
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
 * View binding for {@link R.layout#dialog_lucky_wheel_win}.
 */
public final class DialogLuckyWheelWinBinding implements ViewBinding {
  @SuppressLint("NonConstantResourceId")
  private final FrameLayout rootView;

  @SuppressLint("NonConstantResourceId")
  public final ImageView ivWinPrizeIcon;

  @SuppressLint("NonConstantResourceId")
  public final TextView tvWinConfirm;

  @SuppressLint("NonConstantResourceId")
  public final TextView tvWinPrizeName;

  /**
   * Private; bind is the only caller.
   */
  private DialogLuckyWheelWinBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivWinPrizeIcon, @NonNull TextView tvWinConfirm,
      @NonNull TextView tvWinPrizeName) {
    this.rootView = rootView;
    this.ivWinPrizeIcon = ivWinPrizeIcon;
    this.tvWinConfirm = tvWinConfirm;
    this.tvWinPrizeName = tvWinPrizeName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressLint("NonConstantResourceId")
  public static DialogLuckyWheelWinBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressLint("NonConstantResourceId")
  public static DialogLuckyWheelWinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only influences the root's layout params here; attaching is the separate addView
    // step, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_lucky_wheel_win, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressLint("NonConstantResourceId")
  public static DialogLuckyWheelWinBinding bind(@NonNull View rootView) {
    int id;
    // Because id is assigned before each search, a break reports the first missing child in this
    // order. For example, with ivWinPrizeIcon present and tvWinConfirm missing, id ends as
    // R.id.tvWinConfirm and tvWinPrizeName is never looked up.
    missingId: {
      id = R.id.ivWinPrizeIcon;
      ImageView ivWinPrizeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWinPrizeIcon == null) {
        break missingId;
      }

      id = R.id.tvWinConfirm;
      TextView tvWinConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvWinConfirm == null) {
        break missingId;
      }

      id = R.id.tvWinPrizeName;
      TextView tvWinPrizeName = ViewBindings.findChildViewById(rootView, id);
      if (tvWinPrizeName == null) {
        break missingId;
      }

      // All three views were found. The root must be a FrameLayout for this cast to succeed.
      return new DialogLuckyWheelWinBinding((FrameLayout) rootView, ivWinPrizeIcon, tvWinConfirm,
          tvWinPrizeName);
    }
    // Resource name of the id that was not found, used in the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
