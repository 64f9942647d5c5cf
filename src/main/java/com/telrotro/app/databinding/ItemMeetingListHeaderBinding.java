/*
 * Holds references to the header of the meeting list. The header has two cards, create and join,
 * each with an arrow, a badge, a title, a subtitle and an icon background, plus a meeting-history
 * text. The inflate overloads build item_meeting_list_header and hand its root to bind. bind
 * resolves all thirteen children in a single pass before constructing anything. So either every
 * field is set, or an exception reports the first absent child. The fields are final, so the
 * binding is fixed once created.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.hjq.shape.view.ShapeTextView;
import com.telrotro.app.R;

public final class ItemMeetingListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the container of the create card, looked up as a descendant of the root LinearLayout,
   * not the root itself.
   */
  @NonNull
  public final ConstraintLayout cardCreate;

  @NonNull
  public final ConstraintLayout cardJoin;

  @NonNull
  public final AppCompatImageView ivCreateArrow;

  @NonNull
  public final AppCompatImageView ivJoinArrow;

  /**
   * The two badges are ShapeTextView, not plain TextView. A view with these ids that is not a
   * ShapeTextView fails in bind with ClassCastException.
   */
  @NonNull
  public final ShapeTextView tvCreateBadge;

  @NonNull
  public final TextView tvCreateSubtitle;

  @NonNull
  public final TextView tvCreateTitle;

  @NonNull
  public final ShapeTextView tvJoinBadge;

  @NonNull
  public final TextView tvJoinSubtitle;

  @NonNull
  public final TextView tvJoinTitle;

  @NonNull
  public final TextView tvMeetingHistory;

  /**
   * The create icon background is an AppCompatImageView, while the join icon background below is a
   * TextView. Each layout element must match its own declared class for bind to succeed.
   */
  @NonNull
  public final AppCompatImageView vCreateIconBg;

  @NonNull
  public final TextView vJoinIconBg;

  private ItemMeetingListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout cardCreate, @NonNull ConstraintLayout cardJoin,
      @NonNull AppCompatImageView ivCreateArrow, @NonNull AppCompatImageView ivJoinArrow,
      @NonNull ShapeTextView tvCreateBadge, @NonNull TextView tvCreateSubtitle,
      @NonNull TextView tvCreateTitle, @NonNull ShapeTextView tvJoinBadge,
      @NonNull TextView tvJoinSubtitle, @NonNull TextView tvJoinTitle,
      @NonNull TextView tvMeetingHistory, @NonNull AppCompatImageView vCreateIconBg,
      @NonNull TextView vJoinIconBg) {
    this.rootView = rootView;
    this.cardCreate = cardCreate;
    this.cardJoin = cardJoin;
    this.ivCreateArrow = ivCreateArrow;
    this.ivJoinArrow = ivJoinArrow;
    this.tvCreateBadge = tvCreateBadge;
    this.tvCreateSubtitle = tvCreateSubtitle;
    this.tvCreateTitle = tvCreateTitle;
    this.tvJoinBadge = tvJoinBadge;
    this.tvJoinSubtitle = tvJoinSubtitle;
    this.tvJoinTitle = tvJoinTitle;
    this.tvMeetingHistory = tvMeetingHistory;
    this.vCreateIconBg = vCreateIconBg;
    this.vJoinIconBg = vJoinIconBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeetingListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeetingListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, and false keeps the return value as the header's
    // LinearLayout. When attachToParent is true, parent is dereferenced and must not be null.
    View root = inflater.inflate(R.layout.item_meeting_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs thirteen lookups in field order and stops at the first null, so later ids are not
   * searched. For example, if tvJoinBadge is missing, cardCreate through tvCreateTitle succeed, id
   * becomes R.id.tvJoinBadge, and the five remaining lookups never run. Each lookup's result type
   * is inferred from the variable it is assigned to, so a mismatched view class fails with
   * ClassCastException at that assignment.
   */
  @NonNull
  public static ItemMeetingListHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child; on a miss, id holds the one not found.
    int id;
    missingId: {
      // findChildViewById searches below the root and returns null when no descendant carries the
      // id. A null result triggers the break; the lookup never throws for a missing id.
      id = R.id.cardCreate;
      ConstraintLayout cardCreate = ViewBindings.findChildViewById(rootView, id);
      if (cardCreate == null) {
        break missingId;
      }

      id = R.id.cardJoin;
      ConstraintLayout cardJoin = ViewBindings.findChildViewById(rootView, id);
      if (cardJoin == null) {
        break missingId;
      }

      id = R.id.ivCreateArrow;
      AppCompatImageView ivCreateArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivCreateArrow == null) {
        break missingId;
      }

      id = R.id.ivJoinArrow;
      AppCompatImageView ivJoinArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivJoinArrow == null) {
        break missingId;
      }

      id = R.id.tvCreateBadge;
      ShapeTextView tvCreateBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateBadge == null) {
        break missingId;
      }

      id = R.id.tvCreateSubtitle;
      TextView tvCreateSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateSubtitle == null) {
        break missingId;
      }

      id = R.id.tvCreateTitle;
      TextView tvCreateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTitle == null) {
        break missingId;
      }

      id = R.id.tvJoinBadge;
      ShapeTextView tvJoinBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinBadge == null) {
        break missingId;
      }

      id = R.id.tvJoinSubtitle;
      TextView tvJoinSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinSubtitle == null) {
        break missingId;
      }

      id = R.id.tvJoinTitle;
      TextView tvJoinTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinTitle == null) {
        break missingId;
      }

      id = R.id.tvMeetingHistory;
      TextView tvMeetingHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvMeetingHistory == null) {
        break missingId;
      }

      id = R.id.vCreateIconBg;
      AppCompatImageView vCreateIconBg = ViewBindings.findChildViewById(rootView, id);
      if (vCreateIconBg == null) {
        break missingId;
      }

      id = R.id.vJoinIconBg;
      TextView vJoinIconBg = ViewBindings.findChildViewById(rootView, id);
      if (vJoinIconBg == null) {
        break missingId;
      }

      // This is reached only when all thirteen lookups are non-null. The root is cast to
      // LinearLayout here, so a different root type fails only after every child was found.
      return new ItemMeetingListHeaderBinding((LinearLayout) rootView, cardCreate, cardJoin,
          ivCreateArrow, ivJoinArrow, tvCreateBadge, tvCreateSubtitle, tvCreateTitle, tvJoinBadge,
          tvJoinSubtitle, tvJoinTitle, tvMeetingHistory, vCreateIconBg, vJoinIconBg);
    }
    // Because each step assigns id before its lookup, id here is exactly the failing child's id.
    // Its full resource name is appended to the string from StringDecoder._se_v1.
    String missingId = StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
