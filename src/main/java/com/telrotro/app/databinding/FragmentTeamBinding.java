package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringDecoder;
import com.telrotro.app.R;

public final class FragmentTeamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMyLevelBadge;

  @NonNull
  public final LinearLayout llInviteStats;

  @NonNull
  public final LinearLayout llMyLevelRow;

  @NonNull
  public final LinearLayout llMyTeamRow;

  @NonNull
  public final ViewMainTabTitleBarBinding mainTabTitleBar;

  @NonNull
  public final RecyclerView rvMembers;

  @NonNull
  public final NestedScrollView teamScrollView;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvInviteCode;

  @NonNull
  public final TextView tvInviteLevel;

  @NonNull
  public final TextView tvInviteToday;

  @NonNull
  public final TextView tvInviteTotal;

  @NonNull
  public final TextView tvMyTeamCount;

  @NonNull
  public final TextView tvNoMore;

  @NonNull
  public final TextView tvTabLevelOne;

  @NonNull
  public final TextView tvTabLevelThree;

  @NonNull
  public final TextView tvTabLevelTwo;

  @NonNull
  public final View vInviteStatsDivider;

  private FragmentTeamBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivMyLevelBadge, @NonNull LinearLayout llInviteStats, @NonNull LinearLayout llMyLevelRow, @NonNull LinearLayout llMyTeamRow, @NonNull ViewMainTabTitleBarBinding mainTabTitleBar, @NonNull RecyclerView rvMembers, @NonNull NestedScrollView teamScrollView, @NonNull TextView tvCopy, @NonNull TextView tvEmpty, @NonNull TextView tvInviteCode, @NonNull TextView tvInviteLevel, @NonNull TextView tvInviteToday, @NonNull TextView tvInviteTotal, @NonNull TextView tvMyTeamCount, @NonNull TextView tvNoMore, @NonNull TextView tvTabLevelOne, @NonNull TextView tvTabLevelThree, @NonNull TextView tvTabLevelTwo, @NonNull View vInviteStatsDivider) {
    this.rootView = rootView;
    this.ivMyLevelBadge = ivMyLevelBadge;
    this.llInviteStats = llInviteStats;
    this.llMyLevelRow = llMyLevelRow;
    this.llMyTeamRow = llMyTeamRow;
    this.mainTabTitleBar = mainTabTitleBar;
    this.rvMembers = rvMembers;
    this.teamScrollView = teamScrollView;
    this.tvCopy = tvCopy;
    this.tvEmpty = tvEmpty;
    this.tvInviteCode = tvInviteCode;
    this.tvInviteLevel = tvInviteLevel;
    this.tvInviteToday = tvInviteToday;
    this.tvInviteTotal = tvInviteTotal;
    this.tvMyTeamCount = tvMyTeamCount;
    this.tvNoMore = tvNoMore;
    this.tvTabLevelOne = tvTabLevelOne;
    this.tvTabLevelThree = tvTabLevelThree;
    this.tvTabLevelTwo = tvTabLevelTwo;
    this.vInviteStatsDivider = vInviteStatsDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTeamBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivMyLevelBadge;
      ImageView ivMyLevelBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivMyLevelBadge == null) {
        break missingId;
      }

      id = R.id.llInviteStats;
      LinearLayout llInviteStats = ViewBindings.findChildViewById(rootView, id);
      if (llInviteStats == null) {
        break missingId;
      }

      id = R.id.llMyLevelRow;
      LinearLayout llMyLevelRow = ViewBindings.findChildViewById(rootView, id);
      if (llMyLevelRow == null) {
        break missingId;
      }

      id = R.id.llMyTeamRow;
      LinearLayout llMyTeamRow = ViewBindings.findChildViewById(rootView, id);
      if (llMyTeamRow == null) {
        break missingId;
      }

      id = R.id.mainTabTitleBar;
      View mainTabTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (mainTabTitleBar == null) {
        break missingId;
      }
      ViewMainTabTitleBarBinding binding_mainTabTitleBar = ViewMainTabTitleBarBinding.bind(mainTabTitleBar);

      id = R.id.rvMembers;
      RecyclerView rvMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvMembers == null) {
        break missingId;
      }

      id = R.id.teamScrollView;
      NestedScrollView teamScrollView = ViewBindings.findChildViewById(rootView, id);
      if (teamScrollView == null) {
        break missingId;
      }

      id = R.id.tvCopy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvInviteCode;
      TextView tvInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteCode == null) {
        break missingId;
      }

      id = R.id.tvInviteLevel;
      TextView tvInviteLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteLevel == null) {
        break missingId;
      }

      id = R.id.tvInviteToday;
      TextView tvInviteToday = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteToday == null) {
        break missingId;
      }

      id = R.id.tvInviteTotal;
      TextView tvInviteTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteTotal == null) {
        break missingId;
      }

      id = R.id.tvMyTeamCount;
      TextView tvMyTeamCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMyTeamCount == null) {
        break missingId;
      }

      id = R.id.tvNoMore;
      TextView tvNoMore = ViewBindings.findChildViewById(rootView, id);
      if (tvNoMore == null) {
        break missingId;
      }

      id = R.id.tvTabLevelOne;
      TextView tvTabLevelOne = ViewBindings.findChildViewById(rootView, id);
      if (tvTabLevelOne == null) {
        break missingId;
      }

      id = R.id.tvTabLevelThree;
      TextView tvTabLevelThree = ViewBindings.findChildViewById(rootView, id);
      if (tvTabLevelThree == null) {
        break missingId;
      }

      id = R.id.tvTabLevelTwo;
      TextView tvTabLevelTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvTabLevelTwo == null) {
        break missingId;
      }

      id = R.id.vInviteStatsDivider;
      View vInviteStatsDivider = ViewBindings.findChildViewById(rootView, id);
      if (vInviteStatsDivider == null) {
        break missingId;
      }

      return new FragmentTeamBinding((ConstraintLayout) rootView, ivMyLevelBadge, llInviteStats, llMyLevelRow, llMyTeamRow, binding_mainTabTitleBar, rvMembers, teamScrollView, tvCopy, tvEmpty, tvInviteCode, tvInviteLevel, tvInviteToday, tvInviteTotal, tvMyTeamCount, tvNoMore, tvTabLevelOne, tvTabLevelThree, tvTabLevelTwo, vInviteStatsDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
