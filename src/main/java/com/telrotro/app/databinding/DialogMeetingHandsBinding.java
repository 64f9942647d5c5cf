/*
 * Binds a dialog layout rooted in a LinearLayout with an AppCompatImageView, a RecyclerView and
 * two TextViews, and exposes them as final public fields. Both inflate overloads route the
 * inflated root into bind, which checks the four ids in order and builds the binding only when
 * each one resolves. If any is absent, bind throws with the missing id's resource name. The
 * binding only exposes views; filling rvHands or tvEmpty is left to its callers.
 */
package com.telrotro.app.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

/**
 * View binding for {@link R.layout#dialog_meeting_hands}.
 */
public final class DialogMeetingHandsBinding implements ViewBinding {
  @SuppressLint("NonConstantResourceId")
  private final LinearLayout rootView;

  @SuppressLint("NonConstantResourceId")
  public final AppCompatImageView ivBack;

  @SuppressLint("NonConstantResourceId")
  public final RecyclerView rvHands;

  @SuppressLint("NonConstantResourceId")
  public final TextView tvCount;

  @SuppressLint("NonConstantResourceId")
  public final TextView tvEmpty;

  /**
   * Private; reached only from bind once all four views are found.
   */
  private DialogMeetingHandsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivBack, @NonNull RecyclerView rvHands,
      @NonNull TextView tvCount, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rvHands = rvHands;
    this.tvCount = tvCount;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressLint("NonConstantResourceId")
  public static DialogMeetingHandsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressLint("NonConstantResourceId")
  public static DialogMeetingHandsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params only; the attach, if asked for, is the addView call below,
    // which fails on a null parent.
    View root = inflater.inflate(R.layout.dialog_meeting_hands, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressLint("NonConstantResourceId")
  public static DialogMeetingHandsBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break leaves it at the failing id. If rvHands is
    // missing, id ends as R.id.rvHands and tvCount and tvEmpty are never searched.
    missingId: {
      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rvHands;
      RecyclerView rvHands = ViewBindings.findChildViewById(rootView, id);
      if (rvHands == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type makes this cast throw.
      return new DialogMeetingHandsBinding((LinearLayout) rootView, ivBack, rvHands, tvCount,
          tvEmpty);
    }
    // Resource name of the missing child, appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
