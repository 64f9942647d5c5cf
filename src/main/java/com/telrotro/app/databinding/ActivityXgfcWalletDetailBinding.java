package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringDecoder;
import com.drake.brv.PageRefreshLayout;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityXgfcWalletDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final PageRefreshLayout page;

  @NonNull
  public final FrameLayout recordContainer;

  @NonNull
  public final RecyclerView rvRecord;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final View topGradient;

  @NonNull
  public final TextView tvTabPension;

  @NonNull
  public final TextView tvTabSalary;

  @NonNull
  public final TextView tvTabScore;

  @NonNull
  public final TextView tvYrwbWalletHeaderBalance;

  @NonNull
  public final TextView tvYrwbWalletHeaderTitle;

  @NonNull
  public final TextView tvYrwbWalletRecordTitle;

  @NonNull
  public final LinearLayout yrwbWalletHeader;

  private ActivityXgfcWalletDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle, @NonNull PageRefreshLayout page, @NonNull FrameLayout recordContainer, @NonNull RecyclerView rvRecord, @NonNull LinearLayout tabContainer, @NonNull View topGradient, @NonNull TextView tvTabPension, @NonNull TextView tvTabSalary, @NonNull TextView tvTabScore, @NonNull TextView tvYrwbWalletHeaderBalance, @NonNull TextView tvYrwbWalletHeaderTitle, @NonNull TextView tvYrwbWalletRecordTitle, @NonNull LinearLayout yrwbWalletHeader) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.page = page;
    this.recordContainer = recordContainer;
    this.rvRecord = rvRecord;
    this.tabContainer = tabContainer;
    this.topGradient = topGradient;
    this.tvTabPension = tvTabPension;
    this.tvTabSalary = tvTabSalary;
    this.tvTabScore = tvTabScore;
    this.tvYrwbWalletHeaderBalance = tvYrwbWalletHeaderBalance;
    this.tvYrwbWalletHeaderTitle = tvYrwbWalletHeaderTitle;
    this.tvYrwbWalletRecordTitle = tvYrwbWalletRecordTitle;
    this.yrwbWalletHeader = yrwbWalletHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityXgfcWalletDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityXgfcWalletDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_xgfc_wallet_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityXgfcWalletDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.page;
      PageRefreshLayout page = ViewBindings.findChildViewById(rootView, id);
      if (page == null) {
        break missingId;
      }

      id = R.id.recordContainer;
      FrameLayout recordContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordContainer == null) {
        break missingId;
      }

      id = R.id.rvRecord;
      RecyclerView rvRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvRecord == null) {
        break missingId;
      }

      id = R.id.tabContainer;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.topGradient;
      View topGradient = ViewBindings.findChildViewById(rootView, id);
      if (topGradient == null) {
        break missingId;
      }

      id = R.id.tvTabPension;
      TextView tvTabPension = ViewBindings.findChildViewById(rootView, id);
      if (tvTabPension == null) {
        break missingId;
      }

      id = R.id.tvTabSalary;
      TextView tvTabSalary = ViewBindings.findChildViewById(rootView, id);
      if (tvTabSalary == null) {
        break missingId;
      }

      id = R.id.tvTabScore;
      TextView tvTabScore = ViewBindings.findChildViewById(rootView, id);
      if (tvTabScore == null) {
        break missingId;
      }

      id = R.id.tvYrwbWalletHeaderBalance;
      TextView tvYrwbWalletHeaderBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvYrwbWalletHeaderBalance == null) {
        break missingId;
      }

      id = R.id.tvYrwbWalletHeaderTitle;
      TextView tvYrwbWalletHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvYrwbWalletHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tvYrwbWalletRecordTitle;
      TextView tvYrwbWalletRecordTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvYrwbWalletRecordTitle == null) {
        break missingId;
      }

      id = R.id.yrwbWalletHeader;
      LinearLayout yrwbWalletHeader = ViewBindings.findChildViewById(rootView, id);
      if (yrwbWalletHeader == null) {
        break missingId;
      }

      return new ActivityXgfcWalletDetailBinding((ConstraintLayout) rootView, binding_immersiveTitle, page, recordContainer, rvRecord, tabContainer, topGradient, tvTabPension, tvTabSalary, tvTabScore, tvYrwbWalletHeaderBalance, tvYrwbWalletHeaderTitle, tvYrwbWalletRecordTitle, yrwbWalletHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
