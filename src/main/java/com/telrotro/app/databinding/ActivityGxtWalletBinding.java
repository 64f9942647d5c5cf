package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringDecoder;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityGxtWalletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCardWithdraw;

  @NonNull
  public final TextView btnRecharge;

  @NonNull
  public final TextView btnWithdraw;

  @NonNull
  public final LinearLayout cardPensionWallet;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final RecyclerView rvRecord;

  @NonNull
  public final TextView tvAllDetail;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvPensionBalance;

  private ActivityGxtWalletBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCardWithdraw, @NonNull TextView btnRecharge, @NonNull TextView btnWithdraw, @NonNull LinearLayout cardPensionWallet, @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle, @NonNull RecyclerView rvRecord, @NonNull TextView tvAllDetail, @NonNull TextView tvBalance, @NonNull TextView tvEmpty, @NonNull TextView tvPensionBalance) {
    this.rootView = rootView;
    this.btnCardWithdraw = btnCardWithdraw;
    this.btnRecharge = btnRecharge;
    this.btnWithdraw = btnWithdraw;
    this.cardPensionWallet = cardPensionWallet;
    this.immersiveTitle = immersiveTitle;
    this.rvRecord = rvRecord;
    this.tvAllDetail = tvAllDetail;
    this.tvBalance = tvBalance;
    this.tvEmpty = tvEmpty;
    this.tvPensionBalance = tvPensionBalance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGxtWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGxtWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_gxt_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGxtWalletBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnCardWithdraw;
      TextView btnCardWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (btnCardWithdraw == null) {
        break missingId;
      }

      id = R.id.btnRecharge;
      TextView btnRecharge = ViewBindings.findChildViewById(rootView, id);
      if (btnRecharge == null) {
        break missingId;
      }

      id = R.id.btnWithdraw;
      TextView btnWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdraw == null) {
        break missingId;
      }

      id = R.id.cardPensionWallet;
      LinearLayout cardPensionWallet = ViewBindings.findChildViewById(rootView, id);
      if (cardPensionWallet == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.rvRecord;
      RecyclerView rvRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvRecord == null) {
        break missingId;
      }

      id = R.id.tvAllDetail;
      TextView tvAllDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvAllDetail == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvPensionBalance;
      TextView tvPensionBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvPensionBalance == null) {
        break missingId;
      }

      return new ActivityGxtWalletBinding((LinearLayout) rootView, btnCardWithdraw, btnRecharge, btnWithdraw, cardPensionWallet, binding_immersiveTitle, rvRecord, tvAllDetail, tvBalance, tvEmpty, tvPensionBalance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
