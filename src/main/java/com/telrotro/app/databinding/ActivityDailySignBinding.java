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
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityDailySignBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView dailySignScrollView;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final ImageView ivCalendarNext;

  @NonNull
  public final ImageView ivCalendarPrev;

  @NonNull
  public final ImageView ivLevelBadge;

  @NonNull
  public final LinearLayout layoutLevelCard;

  @NonNull
  public final LinearLayout llSignTrack;

  @NonNull
  public final RecyclerView rvSignRecords;

  @NonNull
  public final TextView tvBondBalance;

  @NonNull
  public final TextView tvCalendarMonth;

  @NonNull
  public final TextView tvContinueDays;

  @NonNull
  public final TextView tvLevelRule;

  @NonNull
  public final TextView tvRecordEmpty;

  @NonNull
  public final TextView tvScoreBalance;

  @NonNull
  public final TextView tvSignNow;

  @NonNull
  public final TextView tvTotalDays;

  private ActivityDailySignBinding(@NonNull ConstraintLayout rootView, @NonNull NestedScrollView dailySignScrollView, @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle, @NonNull ImageView ivCalendarNext, @NonNull ImageView ivCalendarPrev, @NonNull ImageView ivLevelBadge, @NonNull LinearLayout layoutLevelCard, @NonNull LinearLayout llSignTrack, @NonNull RecyclerView rvSignRecords, @NonNull TextView tvBondBalance, @NonNull TextView tvCalendarMonth, @NonNull TextView tvContinueDays, @NonNull TextView tvLevelRule, @NonNull TextView tvRecordEmpty, @NonNull TextView tvScoreBalance, @NonNull TextView tvSignNow, @NonNull TextView tvTotalDays) {
    this.rootView = rootView;
    this.dailySignScrollView = dailySignScrollView;
    this.immersiveTitle = immersiveTitle;
    this.ivCalendarNext = ivCalendarNext;
    this.ivCalendarPrev = ivCalendarPrev;
    this.ivLevelBadge = ivLevelBadge;
    this.layoutLevelCard = layoutLevelCard;
    this.llSignTrack = llSignTrack;
    this.rvSignRecords = rvSignRecords;
    this.tvBondBalance = tvBondBalance;
    this.tvCalendarMonth = tvCalendarMonth;
    this.tvContinueDays = tvContinueDays;
    this.tvLevelRule = tvLevelRule;
    this.tvRecordEmpty = tvRecordEmpty;
    this.tvScoreBalance = tvScoreBalance;
    this.tvSignNow = tvSignNow;
    this.tvTotalDays = tvTotalDays;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDailySignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDailySignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_daily_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDailySignBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dailySignScrollView;
      NestedScrollView dailySignScrollView = ViewBindings.findChildViewById(rootView, id);
      if (dailySignScrollView == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.ivCalendarNext;
      ImageView ivCalendarNext = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendarNext == null) {
        break missingId;
      }

      id = R.id.ivCalendarPrev;
      ImageView ivCalendarPrev = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendarPrev == null) {
        break missingId;
      }

      id = R.id.ivLevelBadge;
      ImageView ivLevelBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivLevelBadge == null) {
        break missingId;
      }

      id = R.id.layoutLevelCard;
      LinearLayout layoutLevelCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutLevelCard == null) {
        break missingId;
      }

      id = R.id.llSignTrack;
      LinearLayout llSignTrack = ViewBindings.findChildViewById(rootView, id);
      if (llSignTrack == null) {
        break missingId;
      }

      id = R.id.rvSignRecords;
      RecyclerView rvSignRecords = ViewBindings.findChildViewById(rootView, id);
      if (rvSignRecords == null) {
        break missingId;
      }

      id = R.id.tvBondBalance;
      TextView tvBondBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBondBalance == null) {
        break missingId;
      }

      id = R.id.tvCalendarMonth;
      TextView tvCalendarMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarMonth == null) {
        break missingId;
      }

      id = R.id.tvContinueDays;
      TextView tvContinueDays = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueDays == null) {
        break missingId;
      }

      id = R.id.tvLevelRule;
      TextView tvLevelRule = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelRule == null) {
        break missingId;
      }

      id = R.id.tvRecordEmpty;
      TextView tvRecordEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordEmpty == null) {
        break missingId;
      }

      id = R.id.tvScoreBalance;
      TextView tvScoreBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreBalance == null) {
        break missingId;
      }

      id = R.id.tvSignNow;
      TextView tvSignNow = ViewBindings.findChildViewById(rootView, id);
      if (tvSignNow == null) {
        break missingId;
      }

      id = R.id.tvTotalDays;
      TextView tvTotalDays = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDays == null) {
        break missingId;
      }

      return new ActivityDailySignBinding((ConstraintLayout) rootView, dailySignScrollView, binding_immersiveTitle, ivCalendarNext, ivCalendarPrev, ivLevelBadge, layoutLevelCard, llSignTrack, rvSignRecords, tvBondBalance, tvCalendarMonth, tvContinueDays, tvLevelRule, tvRecordEmpty, tvScoreBalance, tvSignNow, tvTotalDays);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
