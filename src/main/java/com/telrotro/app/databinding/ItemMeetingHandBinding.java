/*
 * Binds the item_meeting_hand layout: a LinearLayout root holding approve, letter, name and reject
 * text views. Either inflate overload builds the view tree and delegates to bind. bind resolves
 * the four children in a fixed order and either returns a fully populated binding or throws naming
 * the first child it could not find. Nothing is looked up again after construction.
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

public final class ItemMeetingHandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvApprove;

  @NonNull
  public final TextView tvLetter;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvReject;

  private ItemMeetingHandBinding(@NonNull LinearLayout rootView, @NonNull TextView tvApprove,
      @NonNull TextView tvLetter, @NonNull TextView tvName, @NonNull TextView tvReject) {
    this.rootView = rootView;
    this.tvApprove = tvApprove;
    this.tvLetter = tvLetter;
    this.tvName = tvName;
    this.tvReject = tvReject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeetingHandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeetingHandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for layout params and always returns the inflated
    // LinearLayout. Attaching is done separately and needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.item_meeting_hand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the meeting-item bindings, the root has no field of its own here; it is only cast to
   * LinearLayout when the object is built. A root of another type therefore fails at that cast,
   * after all four lookups have succeeded.
   */
  @NonNull
  public static ItemMeetingHandBinding bind(@NonNull View rootView) {
    // Looks up each required child; on a miss, id holds the one not found.
    int id;
    missingId: {
      // The lookups go tvApprove, tvLetter, tvName, tvReject. If tvLetter is absent, the break
      // leaves id at R.id.tvLetter and the later two are skipped.
      id = R.id.tvApprove;
      TextView tvApprove = ViewBindings.findChildViewById(rootView, id);
      if (tvApprove == null) {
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

      id = R.id.tvReject;
      TextView tvReject = ViewBindings.findChildViewById(rootView, id);
      if (tvReject == null) {
        break missingId;
      }

      return new ItemMeetingHandBinding((LinearLayout) rootView, tvApprove, tvLetter, tvName,
          tvReject);
    }
    // The message appends the missing child's full resource name to the string from
    // StringDecoder._se_v1, then an NullPointerException is thrown with it.
    String missingId = StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
