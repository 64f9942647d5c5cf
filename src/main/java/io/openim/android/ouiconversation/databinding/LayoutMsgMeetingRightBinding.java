/*
 * Binds layout_msg_meeting_right, whose ids carry a 2 suffix except for the included card.
 * Inflation goes through inflate into bind. bind checks four ids in order and turns the card's
 * root into an IncludeMsgMeetingCardBinding. It then stores all of them with the FrameLayout root
 * in an immutable object. Because the include keeps the same id as on the left layout, both
 * bindings reach the card through a field with the same name.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.hjq.shape.layout.ShapeLinearLayout;

import io.openim.android.ouiconversation.R;
import io.openim.android.ouicore.widget.AvatarImage;

public final class LayoutMsgMeetingRightBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AvatarImage avatar2;

  @NonNull
  public final ShapeLinearLayout content2;

  @NonNull
  public final CardView cv2;

  /**
   * Nested binding built in bind from the view with id meetingCard; access the card's children
   * through it.
   */
  @NonNull
  public final IncludeMsgMeetingCardBinding meetingCard;

  private LayoutMsgMeetingRightBinding(@NonNull FrameLayout rootView, @NonNull AvatarImage avatar2,
      @NonNull ShapeLinearLayout content2, @NonNull CardView cv2,
      @NonNull IncludeMsgMeetingCardBinding meetingCard) {
    this.rootView = rootView;
    this.avatar2 = avatar2;
    this.content2 = content2;
    this.cv2 = cv2;
    this.meetingCard = meetingCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMsgMeetingRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMsgMeetingRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false in the inflater call; attaching, if asked for, happens by addView and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_msg_meeting_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMsgMeetingRightBinding bind(@NonNull View rootView) {
    int id;
    // Tracks the id being looked up, so a break leaves it set to the first absent view, for
    // example R.id.cv2 if the avatar and content views exist but that one does not.
    missingId: {
      id = R.id.avatar2;
      AvatarImage avatar2 = ViewBindings.findChildViewById(rootView, id);
      if (avatar2 == null) {
        break missingId;
      }

      id = R.id.content2;
      ShapeLinearLayout content2 = ViewBindings.findChildViewById(rootView, id);
      if (content2 == null) {
        break missingId;
      }

      id = R.id.cv2;
      CardView cv2 = ViewBindings.findChildViewById(rootView, id);
      if (cv2 == null) {
        break missingId;
      }

      id = R.id.meetingCard;
      // Found as a plain View; only its presence is checked before handing it to the nested bind.
      View meetingCard = ViewBindings.findChildViewById(rootView, id);
      if (meetingCard == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates out of this method unchanged.
      IncludeMsgMeetingCardBinding binding_meetingCard = IncludeMsgMeetingCardBinding.bind(meetingCard);

      // The layout root must be a FrameLayout or this cast throws ClassCastException.
      return new LayoutMsgMeetingRightBinding((FrameLayout) rootView, avatar2, content2, cv2,
          binding_meetingCard);
    }
    // Only reached via break; getResourceName gives the missing id's full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
