/*
 * Binds the VIP level item layout: a LinearLayout root with a level image and award score, direct
 * count and team count text views. The inflate overloads only produce the root view and hand it to
 * bind. bind checks the four ids in turn and either returns a binding that holds all of them or
 * throws, naming the first one that is absent.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class ItemInviteVipLevelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivVipLevel;

  @NonNull
  public final TextView tvAwardScore;

  @NonNull
  public final TextView tvDirectCount;

  @NonNull
  public final TextView tvTeamCount;

  /**
   * Private, so bind is the only way to build an instance, and it passes only non-null views.
   */
  private ItemInviteVipLevelBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivVipLevel,
      @NonNull TextView tvAwardScore, @NonNull TextView tvDirectCount,
      @NonNull TextView tvTeamCount) {
    this.rootView = rootView;
    this.ivVipLevel = ivVipLevel;
    this.tvAwardScore = tvAwardScore;
    this.tvDirectCount = tvDirectCount;
    this.tvTeamCount = tvTeamCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInviteVipLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInviteVipLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root itself because attachToRoot is false; parent, if given, only shapes
    // the layout params.
    View root = inflater.inflate(R.layout.item_invite_vip_level, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInviteVipLevelBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so leaving the block early leaves it set to the missing
    // view's id.
    missingId: {
      id = R.id.ivVipLevel;
      ImageView ivVipLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivVipLevel == null) {
        break missingId;
      }

      id = R.id.tvAwardScore;
      TextView tvAwardScore = ViewBindings.findChildViewById(rootView, id);
      if (tvAwardScore == null) {
        break missingId;
      }

      id = R.id.tvDirectCount;
      TextView tvDirectCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDirectCount == null) {
        break missingId;
      }

      id = R.id.tvTeamCount;
      TextView tvTeamCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTeamCount == null) {
        break missingId;
      }

      // This cast assumes the layout's root element is a LinearLayout.
      return new ItemInviteVipLevelBinding((LinearLayout) rootView, ivVipLevel, tvAwardScore,
          tvDirectCount, tvTeamCount);
    }
    // The resource name of the missing id becomes the end of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
