/*
 * Gives typed access to the views of layout_msg_img_right, whose ids and fields all carry a 2
 * suffix. Either inflate overload builds the tree and delegates to bind. bind looks up eleven
 * descendants in a fixed order, breaking out at the first missing one. When all are found, it
 * wraps them with the root in an immutable binding. getRoot returns that FrameLayout root for the
 * caller to display. bind is also usable on its own for a view tree inflated elsewhere, such as
 * one recycled in a list.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import io.openim.android.ouiconversation.R;
import io.openim.android.ouiconversation.widget.SendStateView;
import io.openim.android.ouicore.widget.AvatarImage;
import io.openim.android.ouicore.widget.CirclePgBar;

public final class LayoutMsgImgRightBinding implements ViewBinding {
  /**
   * The view passed to bind, narrowed to FrameLayout; exposed only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Every public field is the descendant found under the identically named id; bind guarantees
   * each is non-null before the constructor runs.
   */
  @NonNull
  public final AvatarImage avatar2;

  @NonNull
  public final CirclePgBar circleBar2;

  @NonNull
  public final ImageView content2;

  @NonNull
  public final LinearLayout contentGroup2;

  @NonNull
  public final CardView cv2;

  @NonNull
  public final TextView duration2;

  /**
   * Typed as plain View, so any view class under this id passes; only its absence makes bind fail.
   */
  @NonNull
  public final View mask2;

  @NonNull
  public final TextView nickName2;

  @NonNull
  public final TextView readVanishNum2;

  @NonNull
  public final SendStateView sendState2;

  @NonNull
  public final RelativeLayout videoPlay2;

  /**
   * Only bind calls this, after every view has been checked.
   */
  private LayoutMsgImgRightBinding(@NonNull FrameLayout rootView, @NonNull AvatarImage avatar2,
      @NonNull CirclePgBar circleBar2, @NonNull ImageView content2,
      @NonNull LinearLayout contentGroup2, @NonNull CardView cv2, @NonNull TextView duration2,
      @NonNull View mask2, @NonNull TextView nickName2, @NonNull TextView readVanishNum2,
      @NonNull SendStateView sendState2, @NonNull RelativeLayout videoPlay2) {
    this.rootView = rootView;
    this.avatar2 = avatar2;
    this.circleBar2 = circleBar2;
    this.content2 = content2;
    this.contentGroup2 = contentGroup2;
    this.cv2 = cv2;
    this.duration2 = duration2;
    this.mask2 = mask2;
    this.nickName2 = nickName2;
    this.readVanishNum2 = readVanishNum2;
    this.sendState2 = sendState2;
    this.videoPlay2 = videoPlay2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMsgImgRightBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the root then carries no layout params until it
    // is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMsgImgRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false in the inflater call and honoured by the explicit addView
    // below, so bind always receives the layout's own root. A true flag with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.layout_msg_img_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMsgImgRightBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the first absent view; if the first
    // ten are found and videoPlay2 is not, it is R.id.videoPlay2 when control leaves the block.
    int id;
    missingId: {
      id = R.id.avatar2;
      AvatarImage avatar2 = ViewBindings.findChildViewById(rootView, id);
      if (avatar2 == null) {
        break missingId;
      }

      id = R.id.circleBar2;
      CirclePgBar circleBar2 = ViewBindings.findChildViewById(rootView, id);
      if (circleBar2 == null) {
        break missingId;
      }

      id = R.id.content2;
      ImageView content2 = ViewBindings.findChildViewById(rootView, id);
      if (content2 == null) {
        break missingId;
      }

      id = R.id.contentGroup2;
      // The view under this id must be a LinearLayout or a subclass; another class fails with
      // ClassCastException at this assignment.
      LinearLayout contentGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup2 == null) {
        break missingId;
      }

      id = R.id.cv2;
      CardView cv2 = ViewBindings.findChildViewById(rootView, id);
      if (cv2 == null) {
        break missingId;
      }

      id = R.id.duration2;
      TextView duration2 = ViewBindings.findChildViewById(rootView, id);
      if (duration2 == null) {
        break missingId;
      }

      id = R.id.mask2;
      View mask2 = ViewBindings.findChildViewById(rootView, id);
      if (mask2 == null) {
        break missingId;
      }

      id = R.id.nickName2;
      TextView nickName2 = ViewBindings.findChildViewById(rootView, id);
      if (nickName2 == null) {
        break missingId;
      }

      id = R.id.readVanishNum2;
      TextView readVanishNum2 = ViewBindings.findChildViewById(rootView, id);
      if (readVanishNum2 == null) {
        break missingId;
      }

      id = R.id.sendState2;
      SendStateView sendState2 = ViewBindings.findChildViewById(rootView, id);
      if (sendState2 == null) {
        break missingId;
      }

      id = R.id.videoPlay2;
      RelativeLayout videoPlay2 = ViewBindings.findChildViewById(rootView, id);
      if (videoPlay2 == null) {
        break missingId;
      }

      // Assumes the layout root is a FrameLayout; a different root class throws ClassCastException
      // here.
      return new LayoutMsgImgRightBinding((FrameLayout) rootView, avatar2, circleBar2, content2,
          contentGroup2, cv2, duration2, mask2, nickName2, readVanishNum2, sendState2, videoPlay2);
    }
    // Only reached by a break, when id holds the missing view's id; the resource name it yields is
    // appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
