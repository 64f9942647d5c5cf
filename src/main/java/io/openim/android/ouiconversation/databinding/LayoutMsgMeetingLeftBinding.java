/*
 * Binds layout_msg_meeting_left: an AvatarImage, a ShapeLinearLayout and an included card whose
 * views live in a separate nested binding. inflate builds the tree and calls bind. bind finds each
 * view by id in order and wraps the included card's root with IncludeMsgMeetingCardBinding.bind.
 * It then returns an immutable binding whose getRoot is the FrameLayout root.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.hjq.shape.layout.ShapeLinearLayout;

import io.openim.android.ouiconversation.R;
import io.openim.android.ouicore.widget.AvatarImage;

public final class LayoutMsgMeetingLeftBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final ShapeLinearLayout content;

  /**
   * Nested binding for the included card; its views are reached through this object, not through
   * fields here.
   */
  @NonNull
  public final IncludeMsgMeetingCardBinding meetingCard;

  private LayoutMsgMeetingLeftBinding(@NonNull FrameLayout rootView, @NonNull AvatarImage avatar,
      @NonNull ShapeLinearLayout content, @NonNull IncludeMsgMeetingCardBinding meetingCard) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.content = content;
    this.meetingCard = meetingCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMsgMeetingLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMsgMeetingLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind always gets the layout's root. The parent, if given,
    // supplies layout params and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_msg_meeting_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMsgMeetingLeftBinding bind(@NonNull View rootView) {
    int id;
    // Updated before each lookup so the throw below names the first id that was not found.
    missingId: {
      id = R.id.avatar;
      AvatarImage avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.content;
      ShapeLinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.meetingCard;
      // Kept as a plain View because the binding stores not this view but the nested binding made
      // from it.
      View meetingCard = ViewBindings.findChildViewById(rootView, id);
      if (meetingCard == null) {
        break missingId;
      }
      // Runs only once the include's root is known to exist; an exception from the nested bind
      // passes straight out of this method.
      IncludeMsgMeetingCardBinding binding_meetingCard = IncludeMsgMeetingCardBinding.bind(meetingCard);

      return new LayoutMsgMeetingLeftBinding((FrameLayout) rootView, avatar, content,
          binding_meetingCard);
    }
    // Reached after a break; the message ends with the missing view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
