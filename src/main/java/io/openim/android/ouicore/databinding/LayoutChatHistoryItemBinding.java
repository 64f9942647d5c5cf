/*
 * Binds the conversation-list row layout: a RelativeLayout root with avatar, name, time,
 * last-message, pin and do-not-disturb views, plus a nested binding for the included badge layout.
 * bind looks up nine children in a fixed order and stops at the first missing one, throwing with
 * that id's resource name. The badge child is turned into a ViewBadgeBinding as soon as it is
 * found, so the returned object exposes the nested binding rather than the raw view. inflate
 * always detaches first and attaches afterwards only on request.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.vanniktech.emoji.EmojiTextView;

import io.openim.android.ouicore.R;
import io.openim.android.ouicore.widget.AvatarImage;

public final class LayoutChatHistoryItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AvatarImage avatar;

  /**
   * Binding for the included badge layout, built in bind from the child whose id is badge.
   */
  @NonNull
  public final ViewBadgeBinding badge;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final EmojiTextView lastMsg;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final ImageView noDisturbIc;

  /**
   * Kept as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View noDisturbTips;

  @NonNull
  public final ImageView setTop;

  @NonNull
  public final TextView time;

  private LayoutChatHistoryItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AvatarImage avatar, @NonNull ViewBadgeBinding badge, @NonNull LinearLayout bottom,
      @NonNull EmojiTextView lastMsg, @NonNull TextView nickName, @NonNull ImageView noDisturbIc,
      @NonNull View noDisturbTips, @NonNull ImageView setTop, @NonNull TextView time) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.badge = badge;
    this.bottom = bottom;
    this.lastMsg = lastMsg;
    this.nickName = nickName;
    this.noDisturbIc = noDisturbIc;
    this.noDisturbTips = noDisturbTips;
    this.setTop = setTop;
    this.time = time;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached row with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters here, but attaching is left to the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_chat_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatHistoryItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is avatar, badge, bottom, lastMsg, nickName, noDisturbIc, noDisturbTips,
    // setTop, time; if several are missing, only the first in that order is reported.
    missingId: {
      id = R.id.avatar;
      AvatarImage avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.badge;
      View badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }
      // The badge view is wrapped before the later lookups run, so ViewBadgeBinding.bind is called
      // even when a later view then turns out to be missing.
      ViewBadgeBinding badgeBinding = ViewBadgeBinding.bind(badge);

      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.lastMsg;
      EmojiTextView lastMsg = ViewBindings.findChildViewById(rootView, id);
      if (lastMsg == null) {
        break missingId;
      }

      id = R.id.nickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.noDisturbIc;
      ImageView noDisturbIc = ViewBindings.findChildViewById(rootView, id);
      if (noDisturbIc == null) {
        break missingId;
      }

      id = R.id.noDisturbTips;
      // Looked up as View, so whatever view type the layout uses for this id is accepted.
      View noDisturbTips = ViewBindings.findChildViewById(rootView, id);
      if (noDisturbTips == null) {
        break missingId;
      }

      id = R.id.setTop;
      ImageView setTop = ViewBindings.findChildViewById(rootView, id);
      if (setTop == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The row root must be a RelativeLayout, otherwise this cast throws ClassCastException.
      return new LayoutChatHistoryItemBinding((RelativeLayout) rootView, avatar, badgeBinding,
          bottom, lastMsg, nickName, noDisturbIc, noDisturbTips, setTop, time);
    }
    // id still holds the lookup that failed, and its resource name becomes the tail of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
