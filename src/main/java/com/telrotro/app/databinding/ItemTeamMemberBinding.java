/*
 * Binds the item_team_member layout, a ShapeLinearLayout root with two TextViews for invite time
 * and invited user. inflate creates the tree and calls bind, which resolves both TextViews before
 * the private constructor stores them. Both public fields are therefore non-null on every
 * instance.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.telrotro.app.R;

public final class ItemTeamMemberBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final TextView tvInviteTime;

  @NonNull
  public final TextView tvInvitedUser;

  private ItemTeamMemberBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull TextView tvInviteTime, @NonNull TextView tvInvitedUser) {
    this.rootView = rootView;
    this.tvInviteTime = tvInviteTime;
    this.tvInvitedUser = tvInvitedUser;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTeamMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTeamMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the inflated root; passing parent still lets it
    // build layout params for that root.
    View root = inflater.inflate(R.layout.item_team_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTeamMemberBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one is reported by its resource name.
    int id;
    // tvInviteTime is tried first, so if both ids are absent, only tvInviteTime appears in the
    // error.
    missingId: {
      id = R.id.tvInviteTime;
      TextView tvInviteTime = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteTime == null) {
        break missingId;
      }

      id = R.id.tvInvitedUser;
      TextView tvInvitedUser = ViewBindings.findChildViewById(rootView, id);
      if (tvInvitedUser == null) {
        break missingId;
      }

      return new ItemTeamMemberBinding((ShapeLinearLayout) rootView, tvInviteTime, tvInvitedUser);
    }
    // getResourceName turns the failed id into its full resource name, which ends the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
