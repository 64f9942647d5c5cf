/*
 * Binds the lucky wheel record item: a LinearLayout root holding a prize image, prize name, status
 * and time text views, and an action text view. Either inflate overload creates the root and calls
 * bind. bind resolves the five children by id, stopping at the first one missing and throwing with
 * its resource name; when all are found, the private constructor stores them in final fields.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class ItemLuckyWheelRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A TextView looked up by id, so only TextView methods are available on it without a cast.
   */
  @NonNull
  public final TextView btnRecordAction;

  @NonNull
  public final ImageView ivRecordPrize;

  @NonNull
  public final TextView tvRecordPrizeName;

  @NonNull
  public final TextView tvRecordStatus;

  @NonNull
  public final TextView tvRecordTime;

  private ItemLuckyWheelRecordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnRecordAction, @NonNull ImageView ivRecordPrize,
      @NonNull TextView tvRecordPrizeName, @NonNull TextView tvRecordStatus,
      @NonNull TextView tvRecordTime) {
    this.rootView = rootView;
    this.btnRecordAction = btnRecordAction;
    this.ivRecordPrize = ivRecordPrize;
    this.tvRecordPrizeName = tvRecordPrizeName;
    this.tvRecordStatus = tvRecordStatus;
    this.tvRecordTime = tvRecordTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLuckyWheelRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLuckyWheelRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated item root rather than the parent because attachToRoot is false; the
    // parent only guides layout params.
    View root = inflater.inflate(R.layout.item_lucky_wheel_record, parent, false);
    // If attachToParent is true, parent cannot be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLuckyWheelRecordBinding bind(@NonNull View rootView) {
    int id;
    // Five ordered lookups; for example, if only tvRecordStatus were missing, the first three
    // would succeed, the fourth would break out, and tvRecordTime would never be searched for.
    missingId: {
      id = R.id.btnRecordAction;
      TextView btnRecordAction = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordAction == null) {
        break missingId;
      }

      id = R.id.ivRecordPrize;
      ImageView ivRecordPrize = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordPrize == null) {
        break missingId;
      }

      id = R.id.tvRecordPrizeName;
      TextView tvRecordPrizeName = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordPrizeName == null) {
        break missingId;
      }

      id = R.id.tvRecordStatus;
      TextView tvRecordStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordStatus == null) {
        break missingId;
      }

      id = R.id.tvRecordTime;
      TextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other root type throws ClassCastException.
      return new ItemLuckyWheelRecordBinding((LinearLayout) rootView, btnRecordAction, ivRecordPrize,
          tvRecordPrizeName, tvRecordStatus, tvRecordTime);
    }
    // Converts the id of the first missing view into a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
