/*
 * Binds the activity_meeting_room layout, exposing sixteen views: buttons, icon frames, image
 * views, the rvParticipants list, several text views and a transparent title bar binding. inflate
 * creates the view tree and passes its root to bind. bind checks each id in turn and builds the
 * object only when every lookup succeeds. A missing view stops the checks and ends in a
 * NullPointerException whose message carries the resource name of that id. The getRoot result and
 * every field refer to the same single view tree.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class ActivityMeetingRoomBinding implements ViewBinding {
  /**
   * The layout root, typed as ConstraintLayout because bind casts the given view to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnHand;

  @NonNull
  public final LinearLayout btnMembers;

  @NonNull
  public final LinearLayout btnMic;

  @NonNull
  public final LinearLayout btnShare;

  @NonNull
  public final FrameLayout flMembersIcon;

  @NonNull
  public final FrameLayout flMicAction;

  /**
   * Typed as the transparent title bar binding, unlike the other bindings here, so its children
   * are accessed through that class.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle;

  @NonNull
  public final AppCompatImageView ivMembers;

  @NonNull
  public final AppCompatImageView ivMicAction;

  @NonNull
  public final LinearLayout llActions;

  @NonNull
  public final RecyclerView rvParticipants;

  @NonNull
  public final TextView tvHandPending;

  @NonNull
  public final TextView tvMemberAction;

  @NonNull
  public final TextView tvMemberCount;

  @NonNull
  public final TextView tvMic;

  @NonNull
  public final TextView tvWaiting;

  /**
   * Only bind calls this constructor, after every argument has been checked against null.
   */
  private ActivityMeetingRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnHand, @NonNull LinearLayout btnMembers,
      @NonNull LinearLayout btnMic, @NonNull LinearLayout btnShare,
      @NonNull FrameLayout flMembersIcon, @NonNull FrameLayout flMicAction,
      @NonNull ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle,
      @NonNull AppCompatImageView ivMembers, @NonNull AppCompatImageView ivMicAction,
      @NonNull LinearLayout llActions, @NonNull RecyclerView rvParticipants,
      @NonNull TextView tvHandPending, @NonNull TextView tvMemberAction,
      @NonNull TextView tvMemberCount, @NonNull TextView tvMic, @NonNull TextView tvWaiting) {
    this.rootView = rootView;
    this.btnHand = btnHand;
    this.btnMembers = btnMembers;
    this.btnMic = btnMic;
    this.btnShare = btnShare;
    this.flMembersIcon = flMembersIcon;
    this.flMicAction = flMicAction;
    this.immersiveTitle = immersiveTitle;
    this.ivMembers = ivMembers;
    this.ivMicAction = ivMicAction;
    this.llActions = llActions;
    this.rvParticipants = rvParticipants;
    this.tvHandPending = tvHandPending;
    this.tvMemberAction = tvMemberAction;
    this.tvMemberCount = tvMemberCount;
    this.tvMic = tvMic;
    this.tvWaiting = tvWaiting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, which is what an activity needs before passing getRoot to
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so inflate returns the layout root; with true it would return the
    // parent, and the lookups in bind would start from the wrong view.
    View root = inflater.inflate(R.layout.activity_meeting_room, parent, false);
    // Attaches manually before binding, which requires parent to be non-null when this flag is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingRoomBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the error path knows which id failed.
    int id;
    // The sixteen lookups run in a fixed order and the first null breaks out. For example, if
    // flMicAction and tvWaiting were both absent, checking stops at flMicAction and later views
    // are never looked up.
    missingId: {
      id = R.id.btnHand;
      // Returns null when no view under rootView carries this id, which sends control to the error
      // path.
      LinearLayout btnHand = ViewBindings.findChildViewById(rootView, id);
      if (btnHand == null) {
        break missingId;
      }

      id = R.id.btnMembers;
      LinearLayout btnMembers = ViewBindings.findChildViewById(rootView, id);
      if (btnMembers == null) {
        break missingId;
      }

      id = R.id.btnMic;
      LinearLayout btnMic = ViewBindings.findChildViewById(rootView, id);
      if (btnMic == null) {
        break missingId;
      }

      id = R.id.btnShare;
      LinearLayout btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.flMembersIcon;
      FrameLayout flMembersIcon = ViewBindings.findChildViewById(rootView, id);
      if (flMembersIcon == null) {
        break missingId;
      }

      id = R.id.flMicAction;
      FrameLayout flMicAction = ViewBindings.findChildViewById(rootView, id);
      if (flMicAction == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // The found title bar view is handed to the transparent title bar binding so its inner views
      // are resolved inside that subtree.
      ViewCommonImmersiveTitleBarTransparentBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarTransparentBinding.bind(immersiveTitle);

      id = R.id.ivMembers;
      AppCompatImageView ivMembers = ViewBindings.findChildViewById(rootView, id);
      if (ivMembers == null) {
        break missingId;
      }

      id = R.id.ivMicAction;
      AppCompatImageView ivMicAction = ViewBindings.findChildViewById(rootView, id);
      if (ivMicAction == null) {
        break missingId;
      }

      id = R.id.llActions;
      LinearLayout llActions = ViewBindings.findChildViewById(rootView, id);
      if (llActions == null) {
        break missingId;
      }

      id = R.id.rvParticipants;
      RecyclerView rvParticipants = ViewBindings.findChildViewById(rootView, id);
      if (rvParticipants == null) {
        break missingId;
      }

      id = R.id.tvHandPending;
      TextView tvHandPending = ViewBindings.findChildViewById(rootView, id);
      if (tvHandPending == null) {
        break missingId;
      }

      id = R.id.tvMemberAction;
      TextView tvMemberAction = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberAction == null) {
        break missingId;
      }

      id = R.id.tvMemberCount;
      TextView tvMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberCount == null) {
        break missingId;
      }

      id = R.id.tvMic;
      TextView tvMic = ViewBindings.findChildViewById(rootView, id);
      if (tvMic == null) {
        break missingId;
      }

      id = R.id.tvWaiting;
      TextView tvWaiting = ViewBindings.findChildViewById(rootView, id);
      if (tvWaiting == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; a root that is not a ConstraintLayout fails the
      // cast here with ClassCastException.
      return new ActivityMeetingRoomBinding((ConstraintLayout) rootView, btnHand, btnMembers,
          btnMic, btnShare, flMembersIcon, flMicAction, binding_immersiveTitle, ivMembers,
          ivMicAction, llActions, rvParticipants, tvHandPending, tvMemberAction, tvMemberCount,
          tvMic, tvWaiting);
    }
    // Translates the numeric id that failed into its resource name so the exception identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Concatenates a StringDecoder prefix with that resource name to form the message.
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
