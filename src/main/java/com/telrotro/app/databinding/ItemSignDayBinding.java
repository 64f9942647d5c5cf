/*
 * Binds the item_sign_day layout, a LinearLayout root with an ImageView for day status and
 * TextViews for the day number and reward. inflate builds the tree, and bind resolves the three
 * children before the private constructor stores them. Every public field is therefore non-null on
 * any instance.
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

public final class ItemSignDayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDayStatus;

  @NonNull
  public final TextView tvDayNumber;

  @NonNull
  public final TextView tvDayReward;

  private ItemSignDayBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDayStatus,
      @NonNull TextView tvDayNumber, @NonNull TextView tvDayReward) {
    this.rootView = rootView;
    this.ivDayStatus = ivDayStatus;
    this.tvDayNumber = tvDayNumber;
    this.tvDayReward = tvDayReward;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSignDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSignDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from adding the view and makes it return the layout root.
    // The view is added to parent afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_sign_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSignDayBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one is reported by its resource name.
    int id;
    // Lookups run ivDayStatus, tvDayNumber, tvDayReward. If tvDayReward is missing, say, the block
    // exits with id equal to R.id.tvDayReward after the other two were found.
    missingId: {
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

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemSignDayBinding((LinearLayout) rootView, ivDayStatus, tvDayNumber, tvDayReward);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
