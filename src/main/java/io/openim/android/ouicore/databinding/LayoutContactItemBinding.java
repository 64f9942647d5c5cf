/*
 * Binds the layout_contact_item layout to typed fields so callers reach its views without their
 * own lookups. Both inflate overloads read the layout and pass its root to bind. bind looks up
 * thirteen child views by id in a fixed order and builds the binding only when every one is found.
 * The first view that is missing stops the lookups and raises a NullPointerException naming that
 * view's resource. getRoot hands back the RelativeLayout the binding was built from.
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

import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.vanniktech.emoji.EmojiTextView;

import io.openim.android.ouicore.R;
import io.openim.android.ouicore.widget.AvatarImage;

/**
 * All fields are final and set once in the constructor, so a binding keeps pointing at the same
 * view instances for its whole life.
 */
public final class LayoutContactItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final ViewBadgeBinding badge;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final View divider;

  @NonNull
  public final View expand;

  @NonNull
  public final EmojiTextView lastMsg;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final ImageView noDisturbIc;

  @NonNull
  public final View noDisturbTips;

  @NonNull
  public final ImageView setTop;

  @NonNull
  public final TextView time;

  @NonNull
  public final ShapeTextView tvTag;

  @NonNull
  public final ShapeView vOnlineDot;

  /**
   * The constructor is private, so instances come only from bind, after every argument has been
   * found.
   */
  private LayoutContactItemBinding(@NonNull RelativeLayout rootView, @NonNull AvatarImage avatar,
      @NonNull ViewBadgeBinding badge, @NonNull LinearLayout bottom, @NonNull View divider,
      @NonNull View expand, @NonNull EmojiTextView lastMsg, @NonNull TextView nickName,
      @NonNull ImageView noDisturbIc, @NonNull View noDisturbTips, @NonNull ImageView setTop,
      @NonNull TextView time, @NonNull ShapeTextView tvTag, @NonNull ShapeView vOnlineDot) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.badge = badge;
    this.bottom = bottom;
    this.divider = divider;
    this.expand = expand;
    this.lastMsg = lastMsg;
    this.nickName = nickName;
    this.noDisturbIc = noDisturbIc;
    this.noDisturbTips = noDisturbTips;
    this.setTop = setTop;
    this.time = time;
    this.tvTag = tvTag;
    this.vOnlineDot = vOnlineDot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Passing
    // false stops the inflater from attaching it, which would make inflate return the parent
    // instead of the layout root that bind needs. Attaching is done by hand just below.
    View root = inflater.inflate(R.layout.layout_contact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContactItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Each lookup that succeeds falls through to the next one. A break skips the return and leaves
    // id on the view that failed. For example, if avatar and badge are found but bottom is not, id
    // is R.id.bottom when the block ends.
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
      // The badge's nested layout is bound as soon as the badge is found, before the remaining
      // lookups run.
      ViewBadgeBinding binding_badge = ViewBadgeBinding.bind(badge);

      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.expand;
      View expand = ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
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

      id = R.id.tvTag;
      ShapeTextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.vOnlineDot;
      ShapeView vOnlineDot = ViewBindings.findChildViewById(rootView, id);
      if (vOnlineDot == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a root of any other type throws ClassCastException
      // here even when every child was found.
      return new LayoutContactItemBinding((RelativeLayout) rootView, avatar, binding_badge, bottom,
          divider, expand, lastMsg, nickName, noDisturbIc, noDisturbTips, setTop, time, tvTag,
          vOnlineDot);
    }
    // The failing id is turned into its resource name so the exception can say which view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message ends with that resource name.
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId)
            );
  }
}
