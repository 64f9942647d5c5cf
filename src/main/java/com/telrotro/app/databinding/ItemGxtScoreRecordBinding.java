/*
 * Binds the score record item layout: a ShapeConstraintLayout root holding amount, remark, time
 * and title text views. Both inflate overloads produce the root view and then delegate to bind.
 * bind finds the four children by id and fails at once with a NullPointerException naming the
 * first one it cannot find.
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

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.telrotro.app.R;

public final class ItemGxtScoreRecordBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  private ItemGxtScoreRecordBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull TextView tvAmount, @NonNull TextView tvRemark, @NonNull TextView tvTime,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvAmount = tvAmount;
    this.tvRemark = tvRemark;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGxtScoreRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the returned root is
    // not yet in any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGxtScoreRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the returned view stays the item root even when a parent is supplied; attaching
    // happens separately below, and only when asked for.
    View root = inflater.inflate(R.layout.item_gxt_score_record, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGxtScoreRecordBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order amount, remark, time, title. The first null skips the remaining
    // lookups, and id still holds that view's id for the message below.
    missingId: {
      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvRemark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView must be a ShapeConstraintLayout for this cast to succeed.
      return new ItemGxtScoreRecordBinding((ShapeConstraintLayout) rootView, tvAmount, tvRemark,
          tvTime, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resource name of the view that was not found, taken from the line
    // above.
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
