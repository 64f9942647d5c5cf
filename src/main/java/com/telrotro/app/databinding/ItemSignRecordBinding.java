/*
 * Binds the item_sign_record layout, whose root is a ShapeLinearLayout from the com.hjq.shape
 * library, to four TextViews for bond, salary, status and time. inflate builds the view tree and
 * passes its root to bind. bind checks each TextView by id and then calls the private constructor.
 * getRoot returns the root typed as ShapeLinearLayout.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.telrotro.app.R;

public final class ItemSignRecordBinding implements ViewBinding {
  /**
   * Typed as ShapeLinearLayout rather than a plain layout, so callers of getRoot get that class
   * without a cast.
   */
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final TextView tvRecordBond;

  @NonNull
  public final TextView tvRecordSalary;

  @NonNull
  public final TextView tvRecordStatus;

  @NonNull
  public final TextView tvRecordTime;

  private ItemSignRecordBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull TextView tvRecordBond, @NonNull TextView tvRecordSalary,
      @NonNull TextView tvRecordStatus, @NonNull TextView tvRecordTime) {
    this.rootView = rootView;
    this.tvRecordBond = tvRecordBond;
    this.tvRecordSalary = tvRecordSalary;
    this.tvRecordStatus = tvRecordStatus;
    this.tvRecordTime = tvRecordTime;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSignRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSignRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so that bind receives the layout root, not parent; parent only supplies
    // layout params here.
    View root = inflater.inflate(R.layout.item_sign_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSignRecordBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one is reported by its resource name.
    int id;
    // The order is bond, salary, status, time. If tvRecordSalary is missing, the block exits after
    // tvRecordBond succeeded, with id holding R.id.tvRecordSalary.
    missingId: {
      id = R.id.tvRecordBond;
      TextView tvRecordBond = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordBond == null) {
        break missingId;
      }

      id = R.id.tvRecordSalary;
      TextView tvRecordSalary = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordSalary == null) {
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

      // The cast requires the layout's root element to be a ShapeLinearLayout. Otherwise a
      // ClassCastException is thrown instead of the missing-view error.
      return new ItemSignRecordBinding((ShapeLinearLayout) rootView, tvRecordBond, tvRecordSalary,
          tvRecordStatus, tvRecordTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
