/*
 * Typed binding for item_friend_broadcast_action: a FrameLayout root holding a nested FrameLayout,
 * an image and a label. Callers inflate through either overload, or bind an existing tree, and
 * then read the public fields. Every field is resolved once in bind and never reassigned.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class ItemFriendBroadcastActionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A separate child FrameLayout found by id, distinct from rootView even though both are
   * FrameLayouts.
   */
  @NonNull
  public final FrameLayout actionCircle;

  @NonNull
  public final AppCompatImageView ivAction;

  @NonNull
  public final TextView tvActionLabel;

  private ItemFriendBroadcastActionBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout actionCircle, @NonNull AppCompatImageView ivAction,
      @NonNull TextView tvActionLabel) {
    this.rootView = rootView;
    this.actionCircle = actionCircle;
    this.ivAction = ivAction;
    this.tvActionLabel = tvActionLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFriendBroadcastActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent to derive LayoutParams from, so the caller adds it
    // to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFriendBroadcastActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_friend_broadcast_action, parent, false);
    // A non-null parent is required when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFriendBroadcastActionBinding bind(@NonNull View rootView) {
    int id;
    // Three lookups run in the order actionCircle, ivAction, tvActionLabel. If only tvActionLabel
    // is missing, the first two succeed and the error reports tvActionLabel.
    missingId: {
      id = R.id.actionCircle;
      FrameLayout actionCircle = ViewBindings.findChildViewById(rootView, id);
      if (actionCircle == null) {
        break missingId;
      }

      id = R.id.ivAction;
      AppCompatImageView ivAction = ViewBindings.findChildViewById(rootView, id);
      if (ivAction == null) {
        break missingId;
      }

      id = R.id.tvActionLabel;
      TextView tvActionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvActionLabel == null) {
        break missingId;
      }

      return new ItemFriendBroadcastActionBinding((FrameLayout) rootView, actionCircle, ivAction,
          tvActionLabel);
    }
    // Converts the failing id into its package:id/name form to end the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("")
        .intern().concat(missingId));
  }
}
