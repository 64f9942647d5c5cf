/*
 * Typed binding for item_friend_broadcast_selected_friend: a LinearLayout root with an AvatarImage
 * and a name TextView. Inflation goes through bind, which resolves both children by id and refuses
 * to build an instance if either is missing.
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

import io.openim.android.ouicore.widget.AvatarImage;

public final class ItemFriendBroadcastSelectedFriendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final TextView tvName;

  private ItemFriendBroadcastSelectedFriendBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarImage avatar, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Use this when the caller will add the root to a container itself, since no parent LayoutParams
   * are applied.
   */
  @NonNull
  public static ItemFriendBroadcastSelectedFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFriendBroadcastSelectedFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams for it while
    // keeping the returned view the item root, which bind needs.
    View root = inflater.inflate(R.layout.item_friend_broadcast_selected_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFriendBroadcastSelectedFriendBinding bind(@NonNull View rootView) {
    int id;
    // avatar is checked before tvName, so if both are missing the exception names avatar.
    missingId: {
      id = R.id.avatar;
      AvatarImage avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout.
      return new ItemFriendBroadcastSelectedFriendBinding((LinearLayout) rootView, avatar, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("")
        .intern().concat(missingId));
  }
}
