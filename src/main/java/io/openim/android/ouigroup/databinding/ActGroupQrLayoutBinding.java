package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;
import io.openim.android.ouigroup.R;

public abstract class ActGroupQrLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final LinearLayout layRoot;

  @NonNull
  public final LinearLayout shadowLayout;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final ImageView qrIv;

  @NonNull
  public final TextView qrDescTv;

  @NonNull
  public final LinearLayout scanLayout;

  protected ActGroupQrLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewCommonImmersiveTitleBarBinding immersiveTitle, LinearLayout layRoot, LinearLayout shadowLayout, ImageView avatarView, TextView nameTv, ImageView qrIv, TextView qrDescTv, LinearLayout scanLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.layRoot = layRoot;
    this.shadowLayout = shadowLayout;
    this.avatarView = avatarView;
    this.nameTv = nameTv;
    this.qrIv = qrIv;
    this.qrDescTv = qrDescTv;
    this.scanLayout = scanLayout;
  }

  @NonNull
  public static ActGroupQrLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActGroupQrLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActGroupQrLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActGroupQrLayoutBinding>inflateInternal(inflater, R.layout.act_group_qr_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActGroupQrLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActGroupQrLayoutBinding>inflateInternal(inflater, R.layout.act_group_qr_layout, null, false, component);
  }

  public static ActGroupQrLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActGroupQrLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActGroupQrLayoutBinding) bind(component, view, R.layout.act_group_qr_layout);
  }
}
