/*
 * Binds the item_sign_day_gxt layout. Its LinearLayout root holds a FrameLayout day circle, an
 * ImageView for status, and TextViews for the day number, reward, status text and a today tag.
 * inflate creates the tree and calls bind, which looks up all six children before the private
 * constructor stores them. ivDayStatus and tvDayStatus are separate views with separate ids.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class ItemSignDayGxtBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up first in bind, so if it is absent it is reported before any other missing child.
   */
  @NonNull
  public final FrameLayout flDayCircle;

  @NonNull
  public final ImageView ivDayStatus;

  @NonNull
  public final TextView tvDayNumber;

  @NonNull
  public final TextView tvDayReward;

  @NonNull
  public final TextView tvDayStatus;

  @NonNull
  public final TextView tvTodayTag;

  private ItemSignDayGxtBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flDayCircle,
      @NonNull ImageView ivDayStatus, @NonNull TextView tvDayNumber, @NonNull TextView tvDayReward,
      @NonNull TextView tvDayStatus, @NonNull TextView tvTodayTag) {
    this.rootView = rootView;
    this.flDayCircle = flDayCircle;
    this.ivDayStatus = ivDayStatus;
    this.tvDayNumber = tvDayNumber;
    this.tvDayReward = tvDayReward;
    this.tvDayStatus = tvDayStatus;
    this.tvTodayTag = tvTodayTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSignDayGxtBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must later add getRoot to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSignDayGxtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is fixed to false so the inflater returns the layout root instead of parent; the
    // addView below does any attaching.
    View root = inflater.inflate(R.layout.item_sign_day_gxt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSignDayGxtBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one is reported by its resource name.
    int id;
    // Six lookups run in the order flDayCircle, ivDayStatus, tvDayNumber, tvDayReward,
    // tvDayStatus, tvTodayTag. If both tvDayReward and tvTodayTag are absent, only tvDayReward is
    // named, because the block exits at the first null.
    missingId: {
      id = R.id.flDayCircle;
      FrameLayout flDayCircle = ViewBindings.findChildViewById(rootView, id);
      if (flDayCircle == null) {
        break missingId;
      }

      id = R.id.ivDayStatus;
      ImageView ivDayStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivDayStatus == null) {
        break missingId;
      }

      id = R.id.tvDayNumber;
      TextView tvDayNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvDayNumber == null) {
        break missingId;
      }

      id = R.id.tvDayReward;
      TextView tvDayReward = ViewBindings.findChildViewById(rootView, id);
      if (tvDayReward == null) {
        break missingId;
      }

      id = R.id.tvDayStatus;
      TextView tvDayStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDayStatus == null) {
        break missingId;
      }

      id = R.id.tvTodayTag;
      TextView tvTodayTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayTag == null) {
        break missingId;
      }

      return new ItemSignDayGxtBinding((LinearLayout) rootView, flDayCircle, ivDayStatus,
          tvDayNumber, tvDayReward, tvDayStatus, tvTodayTag);
    }
    // id is the last value assigned before the break, so it names exactly the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
