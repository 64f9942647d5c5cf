/*
 * Wraps the item_friend_notice layout and exposes its avatar, nickName, hil and the two
 * ShapeTextView fields handle and reject as final fields. Both inflate overloads create the layout
 * and hand its root to bind. bind looks up the five children in a fixed order and builds the
 * holder only once every one is found. getRoot returns the LinearLayout at the top of the layout.
 */
package io.openim.android.ouicontact.databinding;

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

import com.hjq.shape.view.ShapeTextView;

import io.openim.android.ouicontact.R;
import io.openim.android.ouicore.widget.AvatarImage;

public final class ItemFriendNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final ShapeTextView handle;

  @NonNull
  public final TextView hil;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final ShapeTextView reject;

  private ItemFriendNoticeBinding(@NonNull LinearLayout rootView, @NonNull AvatarImage avatar,
      @NonNull ShapeTextView handle, @NonNull TextView hil, @NonNull TextView nickName,
      @NonNull ShapeTextView reject) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.handle = handle;
    this.hil = hil;
    this.nickName = nickName;
    this.reject = reject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFriendNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFriendNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_friend_notice, parent, false);
    // addView runs only when attachToParent is true, and then parent must be non-null or this call
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFriendNoticeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the exception below.
    int id;
    missingId: {
      // Lookups run in the order avatar, handle, hil, nickName, reject. Each one sets id first, so
      // a failure leaves id naming the view that was missing. For example, a layout without reject
      // fails only after the first four are found.
      id = R.id.avatar;
      AvatarImage avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.handle;
      ShapeTextView handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.hil;
      TextView hil = ViewBindings.findChildViewById(rootView, id);
      if (hil == null) {
        break missingId;
      }

      id = R.id.nickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.reject;
      ShapeTextView reject = ViewBindings.findChildViewById(rootView, id);
      if (reject == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type makes this cast throw ClassCastException.
      return new ItemFriendNoticeBinding((LinearLayout) rootView, avatar, handle, hil, nickName,
          reject);
    }
    // id is the id of the first child not found, and its resource name is appended to the
    // exception message so the absent view can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
