/*
 * Holds typed references to the views of the activity_meeting_join layout, so callers reach them
 * through fields instead of repeated id lookups. An instance comes from inflate, which inflates
 * the layout and passes its root to bind, or from calling bind directly on an already inflated
 * root. bind looks up each required id under that root and wraps the included title bar in its own
 * binding. It constructs the object only once every view is found, and otherwise throws a
 * NullPointerException naming the first id that is absent. All fields are final and set once, so
 * an instance stays tied to one view tree.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityMeetingJoinBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it holds the view passed to bind after the cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding for the included title bar rather than a plain view, so the title bar's own
   * children are reached through this field.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final ShapeLinearLayout llPreview;

  @NonNull
  public final LinearLayout llWaiting;

  @NonNull
  public final LinearLayout rowNickname;

  @NonNull
  public final SwitchCompat switchAutoJoin;

  @NonNull
  public final SwitchCompat switchDefaultMute;

  @NonNull
  public final TextView tvApply;

  @NonNull
  public final TextView tvCancelWait;

  @NonNull
  public final TextView tvMeetingNumber;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that each instance comes from bind, which has already checked that none of these
   * arguments is null.
   */
  private ActivityMeetingJoinBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle,
      @NonNull ShapeLinearLayout llPreview, @NonNull LinearLayout llWaiting,
      @NonNull LinearLayout rowNickname, @NonNull SwitchCompat switchAutoJoin,
      @NonNull SwitchCompat switchDefaultMute, @NonNull TextView tvApply,
      @NonNull TextView tvCancelWait, @NonNull TextView tvMeetingNumber,
      @NonNull TextView tvNickname, @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.llPreview = llPreview;
    this.llWaiting = llWaiting;
    this.rowNickname = rowNickname;
    this.switchAutoJoin = switchAutoJoin;
    this.switchDefaultMute = switchDefaultMute;
    this.tvApply = tvApply;
    this.tvCancelWait = tvCancelWait;
    this.tvMeetingNumber = tvMeetingNumber;
    this.tvNickname = tvNickname;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingJoinBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot as false so the parent only supplies layout params. With true, inflate
    // would return the parent instead of the layout root, and bind would then search the wrong
    // view.
    View root = inflater.inflate(R.layout.activity_meeting_join, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingJoinBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Each lookup either continues or breaks out to the error path below. The checks run in this
    // fixed order, so only the first absent view is reported: if llPreview and tvTime were both
    // missing, the break happens at llPreview and the message names that id.
    missingId: {
      id = R.id.immersiveTitle;
      // findChildViewById searches the views under rootView for this id and returns null when none
      // matches.
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // Hands the found title bar view to the title bar's own binding class, which resolves that
      // view's children.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.llPreview;
      ShapeLinearLayout llPreview = ViewBindings.findChildViewById(rootView, id);
      if (llPreview == null) {
        break missingId;
      }

      id = R.id.llWaiting;
      LinearLayout llWaiting = ViewBindings.findChildViewById(rootView, id);
      if (llWaiting == null) {
        break missingId;
      }

      id = R.id.rowNickname;
      LinearLayout rowNickname = ViewBindings.findChildViewById(rootView, id);
      if (rowNickname == null) {
        break missingId;
      }

      id = R.id.switchAutoJoin;
      SwitchCompat switchAutoJoin = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoJoin == null) {
        break missingId;
      }

      id = R.id.switchDefaultMute;
      SwitchCompat switchDefaultMute = ViewBindings.findChildViewById(rootView, id);
      if (switchDefaultMute == null) {
        break missingId;
      }

      id = R.id.tvApply;
      TextView tvApply = ViewBindings.findChildViewById(rootView, id);
      if (tvApply == null) {
        break missingId;
      }

      id = R.id.tvCancelWait;
      TextView tvCancelWait = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelWait == null) {
        break missingId;
      }

      id = R.id.tvMeetingNumber;
      TextView tvMeetingNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvMeetingNumber == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null. The cast requires the layout root
      // to be a ConstraintLayout, otherwise a ClassCastException is thrown.
      return new ActivityMeetingJoinBinding((ConstraintLayout) rootView, binding_immersiveTitle,
          llPreview, llWaiting, rowNickname, switchAutoJoin, switchDefaultMute, tvApply,
          tvCancelWait, tvMeetingNumber, tvNickname, tvTime, tvTitle);
    }
    // Runs only after a break, turning the failed numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is a prefix from StringDecoder followed by that resource name; interning the
    // prefix leaves its text unchanged.
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
