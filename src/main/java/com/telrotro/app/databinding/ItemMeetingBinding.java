/*
 * Holds direct references to the status, time and title text views of the item_meeting layout.
 * Callers get an instance in one of two ways: an inflate overload builds the view tree and passes
 * its root to bind, or bind is called on a root they already have. bind finds each child once. The
 * object then keeps those views in final fields and never changes them.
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

public final class ItemMeetingBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final ShapeLinearLayout itemMeeting;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  private ItemMeetingBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull ShapeLinearLayout itemMeeting, @NonNull TextView tvStatus, @NonNull TextView tvTime,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.itemMeeting = itemMeeting;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params from it. Passing false makes the
    // inflater return the new root rather than parent, and attaching is then done explicitly
    // below. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.item_meeting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The children are checked in a fixed order and the search stops at the first one that is
   * absent. So a layout missing both tvTime and tvTitle reports only tvTime. The root is cast
   * straight to ShapeLinearLayout and serves as both getRoot() and itemMeeting; any other root
   * type throws ClassCastException.
   */
  @NonNull
  public static ItemMeetingBinding bind(@NonNull View rootView) {
    // Looks up each required child; on a miss, id holds the one not found.
    ShapeLinearLayout itemMeeting = (ShapeLinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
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

      return new ItemMeetingBinding((ShapeLinearLayout) rootView, itemMeeting, tvStatus, tvTime,
          tvTitle);
    }
    // This line is reached only through a break, so id holds the first child not found.
    // getResourceName expands that id to its full package:type/entry name, which is appended to
    // the string returned by StringDecoder._se_v1.
    String missingId = StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
