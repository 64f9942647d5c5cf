package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;
import io.openim.android.ouigroup.R;

public abstract class ActivityGroupJoinReviewBinding extends ViewDataBinding {
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final ItemGroupJoinReviewOptionBinding optionInviteDirect;

  @NonNull
  public final ItemGroupJoinReviewOptionBinding optionAllNeedVerify;

  @NonNull
  public final ItemGroupJoinReviewOptionBinding optionDirectJoin;

  protected ActivityGroupJoinReviewBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewCommonImmersiveTitleBarBinding immersiveTitle, ItemGroupJoinReviewOptionBinding optionInviteDirect, ItemGroupJoinReviewOptionBinding optionAllNeedVerify, ItemGroupJoinReviewOptionBinding optionDirectJoin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.optionInviteDirect = optionInviteDirect;
    this.optionAllNeedVerify = optionAllNeedVerify;
    this.optionDirectJoin = optionDirectJoin;
  }

  @NonNull
  public static ActivityGroupJoinReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGroupJoinReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityGroupJoinReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityGroupJoinReviewBinding>inflateInternal(inflater, R.layout.activity_group_join_review, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityGroupJoinReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityGroupJoinReviewBinding>inflateInternal(inflater, R.layout.activity_group_join_review, null, false, component);
  }

  public static ActivityGroupJoinReviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGroupJoinReviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityGroupJoinReviewBinding) bind(component, view, R.layout.activity_group_join_review);
  }
}
