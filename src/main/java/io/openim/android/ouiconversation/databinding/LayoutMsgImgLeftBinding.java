/*
 * Gives typed access to the views of layout_msg_img_left so callers need not look them up one by
 * one. Both inflate overloads build the view tree and pass it to bind. bind looks up ten
 * descendant views by id and stops at the first one that is absent. If all ten are present, it
 * builds the binding through the private constructor. getRoot returns the FrameLayout the tree was
 * bound from, and the instance never changes after construction. A missing view ends in a
 * NullPointerException naming the resource instead of a partly filled binding.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import io.openim.android.ouiconversation.R;
import io.openim.android.ouiconversation.widget.SendStateView;
import io.openim.android.ouicore.widget.AvatarImage;
import io.openim.android.ouicore.widget.CirclePgBar;

public final class LayoutMsgImgLeftBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; it is the very view handed to bind, cast to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field holds the descendant that bind found under the id of the same name; none is
   * null after construction, because bind throws rather than pass a null in.
   */
  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final CirclePgBar circleBar;

  @NonNull
  public final ImageView content;

  @NonNull
  public final ConstraintLayout contentGroup;

  @NonNull
  public final CardView cv;

  @NonNull
  public final TextView durationLeft;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final TextView readVanishNum;

  @NonNull
  public final SendStateView sendState;

  /**
   * Private, so bind, which checks every view first, is the only way to obtain an instance.
   */
  private LayoutMsgImgLeftBinding(@NonNull FrameLayout rootView, @NonNull AvatarImage avatar,
      @NonNull CirclePgBar circleBar, @NonNull ImageView content,
      @NonNull ConstraintLayout contentGroup, @NonNull CardView cv,
      @NonNull TextView durationLeft, @NonNull TextView nickName, @NonNull ImageView playBtn,
      @NonNull TextView readVanishNum, @NonNull SendStateView sendState) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.circleBar = circleBar;
    this.content = content;
    this.contentGroup = contentGroup;
    this.cv = cv;
    this.durationLeft = durationLeft;
    this.nickName = nickName;
    this.playBtn = playBtn;
    this.readVanishNum = readVanishNum;
    this.sendState = sendState;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMsgImgLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMsgImgLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params for the root can be generated from it; attaching
    // is always false here and done by hand below, so the returned view is the inflated root, not
    // the parent. When attachToParent is true, parent must be non-null, since addView is called on
    // it.
    View root = inflater.inflate(R.layout.layout_msg_img_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMsgImgLeftBinding bind(@NonNull View rootView) {
    // Set before every lookup so that, after a break out of the labeled block, it still holds the
    // id of the first view not found; for example, if avatar exists but circleBar does not, id is
    // R.id.circleBar at the throw.
    int id;
    missingId: {
      id = R.id.avatar;
      // The generic result is cast to the declared type at this assignment, so a view with the
      // right id but an incompatible class throws ClassCastException here instead of reaching the
      // null check.
      AvatarImage avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.circleBar;
      CirclePgBar circleBar = ViewBindings.findChildViewById(rootView, id);
      if (circleBar == null) {
        break missingId;
      }

      id = R.id.content;
      ImageView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.contentGroup;
      ConstraintLayout contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.durationLeft;
      TextView durationLeft = ViewBindings.findChildViewById(rootView, id);
      if (durationLeft == null) {
        break missingId;
      }

      id = R.id.nickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.playBtn;
      ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.readVanishNum;
      TextView readVanishNum = ViewBindings.findChildViewById(rootView, id);
      if (readVanishNum == null) {
        break missingId;
      }

      id = R.id.sendState;
      SendStateView sendState = ViewBindings.findChildViewById(rootView, id);
      if (sendState == null) {
        break missingId;
      }

      // The layout's root must be a FrameLayout; any other root class throws ClassCastException at
      // this cast.
      return new LayoutMsgImgLeftBinding((FrameLayout) rootView, avatar, circleBar, content,
          contentGroup, cv, durationLeft, nickName, playBtn, readVanishNum, sendState);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with that resource name, so the failure identifies which view the inflated
    // layout lacks.
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
