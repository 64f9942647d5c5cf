/*
 * Binds the item_meeting_member layout: a LinearLayout root with kick, letter, name and status
 * text views. The inflate overloads produce the view tree and delegate to bind. bind finds the
 * four children in a fixed order, then builds an immutable binding, or throws naming the first
 * child that is absent.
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

public final class ItemMeetingMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvKick;

  @NonNull
  public final TextView tvLetter;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStatus;

  private ItemMeetingMemberBinding(@NonNull LinearLayout rootView, @NonNull TextView tvKick,
      @NonNull TextView tvLetter, @NonNull TextView tvName, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.tvKick = tvKick;
    this.tvLetter = tvLetter;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeetingMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeetingMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only, and the inflated LinearLayout is always what gets
    // bound. Attaching happens afterwards and needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.item_meeting_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run tvKick, tvLetter, tvName, tvStatus. For a layout lacking tvName, the first two
   * succeed, the break leaves id at R.id.tvName, and tvStatus is not checked. The root is cast to
   * LinearLayout only on the success path.
   */
  @NonNull
  public static ItemMeetingMemberBinding bind(@NonNull View rootView) {
    // Looks up each required child; on a miss, id holds the one not found.
    int id;
    missingId: {
      id = R.id.tvKick;
      TextView tvKick = ViewBindings.findChildViewById(rootView, id);
      if (tvKick == null) {
        break missingId;
      }

      id = R.id.tvLetter;
      TextView tvLetter = ViewBindings.findChildViewById(rootView, id);
      if (tvLetter == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ItemMeetingMemberBinding((LinearLayout) rootView, tvKick, tvLetter, tvName,
          tvStatus);
    }
    // The thrown message is the string from StringDecoder._se_v1 followed by the full resource
    // name of the missing child's id.
    String missingId = StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
