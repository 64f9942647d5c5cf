package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringDecoder;
import io.openim.android.ouiconversation.R;

public final class ActivitySendRedPacketBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final LinearLayout llMainType;

  @NonNull
  public final TextView tvMainSendRed;

  @NonNull
  public final TextView tvMainSendBond;

  @NonNull
  public final RecyclerView tabLayout;

  @NonNull
  public final LinearLayout llRedChose;

  @NonNull
  public final TextView tvRedChose;

  @NonNull
  public final LinearLayout llRedNum;

  @NonNull
  public final TextView tvRedNumLabel;

  @NonNull
  public final EditText etRedNum;

  @NonNull
  public final LinearLayout llRedMoneyAll;

  @NonNull
  public final TextView tvRedMoneyAllLabel;

  @NonNull
  public final EditText etRedMoneyAll;

  @NonNull
  public final LinearLayout llRedMoneyOne;

  @NonNull
  public final TextView tvRedMoneyOneLabel;

  @NonNull
  public final EditText etRedMoneyOne;

  @NonNull
  public final EditText etRedBlessing;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final Button btSendRed;

  private ActivitySendRedPacketBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPageTitle, @NonNull LinearLayout llMainType, @NonNull TextView tvMainSendRed, @NonNull TextView tvMainSendBond, @NonNull RecyclerView tabLayout, @NonNull LinearLayout llRedChose, @NonNull TextView tvRedChose, @NonNull LinearLayout llRedNum, @NonNull TextView tvRedNumLabel, @NonNull EditText etRedNum, @NonNull LinearLayout llRedMoneyAll, @NonNull TextView tvRedMoneyAllLabel, @NonNull EditText etRedMoneyAll, @NonNull LinearLayout llRedMoneyOne, @NonNull TextView tvRedMoneyOneLabel, @NonNull EditText etRedMoneyOne, @NonNull EditText etRedBlessing, @NonNull TextView tvMoney, @NonNull Button btSendRed) {
    this.rootView = rootView;
    this.tvPageTitle = tvPageTitle;
    this.llMainType = llMainType;
    this.tvMainSendRed = tvMainSendRed;
    this.tvMainSendBond = tvMainSendBond;
    this.tabLayout = tabLayout;
    this.llRedChose = llRedChose;
    this.tvRedChose = tvRedChose;
    this.llRedNum = llRedNum;
    this.tvRedNumLabel = tvRedNumLabel;
    this.etRedNum = etRedNum;
    this.llRedMoneyAll = llRedMoneyAll;
    this.tvRedMoneyAllLabel = tvRedMoneyAllLabel;
    this.etRedMoneyAll = etRedMoneyAll;
    this.llRedMoneyOne = llRedMoneyOne;
    this.tvRedMoneyOneLabel = tvRedMoneyOneLabel;
    this.etRedMoneyOne = etRedMoneyOne;
    this.etRedBlessing = etRedBlessing;
    this.tvMoney = tvMoney;
    this.btSendRed = btSendRed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendRedPacketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendRedPacketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_send_red_packet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendRedPacketBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the exception below.
    int id;
    missingId: {
      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.llMainType;
      LinearLayout llMainType = ViewBindings.findChildViewById(rootView, id);
      if (llMainType == null) {
        break missingId;
      }

      id = R.id.tvMainSendRed;
      TextView tvMainSendRed = ViewBindings.findChildViewById(rootView, id);
      if (tvMainSendRed == null) {
        break missingId;
      }

      id = R.id.tvMainSendBond;
      TextView tvMainSendBond = ViewBindings.findChildViewById(rootView, id);
      if (tvMainSendBond == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      RecyclerView tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.llRedChose;
      LinearLayout llRedChose = ViewBindings.findChildViewById(rootView, id);
      if (llRedChose == null) {
        break missingId;
      }

      id = R.id.tvRedChose;
      TextView tvRedChose = ViewBindings.findChildViewById(rootView, id);
      if (tvRedChose == null) {
        break missingId;
      }

      id = R.id.llRedNum;
      LinearLayout llRedNum = ViewBindings.findChildViewById(rootView, id);
      if (llRedNum == null) {
        break missingId;
      }

      id = R.id.tvRedNumLabel;
      TextView tvRedNumLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRedNumLabel == null) {
        break missingId;
      }

      id = R.id.etRedNum;
      EditText etRedNum = ViewBindings.findChildViewById(rootView, id);
      if (etRedNum == null) {
        break missingId;
      }

      id = R.id.llRedMoneyAll;
      LinearLayout llRedMoneyAll = ViewBindings.findChildViewById(rootView, id);
      if (llRedMoneyAll == null) {
        break missingId;
      }

      id = R.id.tvRedMoneyAllLabel;
      TextView tvRedMoneyAllLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRedMoneyAllLabel == null) {
        break missingId;
      }

      id = R.id.etRedMoneyAll;
      EditText etRedMoneyAll = ViewBindings.findChildViewById(rootView, id);
      if (etRedMoneyAll == null) {
        break missingId;
      }

      id = R.id.llRedMoneyOne;
      LinearLayout llRedMoneyOne = ViewBindings.findChildViewById(rootView, id);
      if (llRedMoneyOne == null) {
        break missingId;
      }

      id = R.id.tvRedMoneyOneLabel;
      TextView tvRedMoneyOneLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRedMoneyOneLabel == null) {
        break missingId;
      }

      id = R.id.etRedMoneyOne;
      EditText etRedMoneyOne = ViewBindings.findChildViewById(rootView, id);
      if (etRedMoneyOne == null) {
        break missingId;
      }

      id = R.id.etRedBlessing;
      EditText etRedBlessing = ViewBindings.findChildViewById(rootView, id);
      if (etRedBlessing == null) {
        break missingId;
      }

      id = R.id.tvMoney;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.btSendRed;
      Button btSendRed = ViewBindings.findChildViewById(rootView, id);
      if (btSendRed == null) {
        break missingId;
      }

      return new ActivitySendRedPacketBinding((LinearLayout) rootView, tvPageTitle, llMainType, tvMainSendRed, tvMainSendBond, tabLayout, llRedChose, tvRedChose, llRedNum, tvRedNumLabel, etRedNum, llRedMoneyAll, tvRedMoneyAllLabel, etRedMoneyAll, llRedMoneyOne, tvRedMoneyOneLabel, etRedMoneyOne, etRedBlessing, tvMoney, btSendRed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
