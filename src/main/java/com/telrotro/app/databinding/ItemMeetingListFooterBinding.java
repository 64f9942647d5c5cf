/*
 * Wraps the item_meeting_list_footer layout, whose entire content is one TextView root. inflate
 * builds it and passes it to bind. bind rejects null and casts the view, so getRoot is the only
 * access point the binding offers.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class ItemMeetingListFooterBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemMeetingListFooterBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeetingListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeetingListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with parent only for layout params, so the TextView comes back even
    // when it is later attached. Attaching with a null parent is not supported.
    View root = inflater.inflate(R.layout.item_meeting_list_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeetingListFooterBinding bind(@NonNull View rootView) {
    // This check still runs although the parameter is marked @NonNull. A null root produces
    // NullPointerException with the string from StringDecoder._se_v1 as its message.
    if (rootView == null) {
      throw new NullPointerException(StringDecoder._se_v1("").intern());
    }

    // The cast requires the root to be a TextView; anything else throws ClassCastException.
    return new ItemMeetingListFooterBinding((TextView) rootView);
  }
}
