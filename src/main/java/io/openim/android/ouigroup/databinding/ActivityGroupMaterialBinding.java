package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;
import io.openim.android.ouicore.vm.GroupVM;
import io.openim.android.ouicore.widget.AvatarImage;
import io.openim.android.ouigroup.R;

public abstract class ActivityGroupMaterialBinding extends ViewDataBinding {
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final TextView memberNum;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final LinearLayout allMember;

  @NonNull
  public final LinearLayout groupNotice;

  @NonNull
  public final LinearLayout qrCode;

  @NonNull
  public final LinearLayout groupManage;

  @NonNull
  public final LinearLayout joinReview;

  @NonNull
  public final LinearLayout clearChat;

  @NonNull
  public final TextView quitGroup;

  @Bindable
  protected GroupVM mGroupVM;

  protected ActivityGroupMaterialBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewCommonImmersiveTitleBarBinding immersiveTitle, AvatarImage avatar, TextView groupName, TextView memberNum, RecyclerView recyclerview, LinearLayout allMember, LinearLayout groupNotice, LinearLayout qrCode, LinearLayout groupManage, LinearLayout joinReview, LinearLayout clearChat, TextView quitGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.avatar = avatar;
    this.groupName = groupName;
    this.memberNum = memberNum;
    this.recyclerview = recyclerview;
    this.allMember = allMember;
    this.groupNotice = groupNotice;
    this.qrCode = qrCode;
    this.groupManage = groupManage;
    this.joinReview = joinReview;
    this.clearChat = clearChat;
    this.quitGroup = quitGroup;
  }

  public abstract void setGroupVM(@Nullable GroupVM groupVM);

  @Nullable
  public GroupVM getGroupVM() {
    return mGroupVM;
  }

  @NonNull
  public static ActivityGroupMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGroupMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityGroupMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityGroupMaterialBinding>inflateInternal(inflater, R.layout.activity_group_material, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityGroupMaterialBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityGroupMaterialBinding>inflateInternal(inflater, R.layout.activity_group_material, null, false, component);
  }

  public static ActivityGroupMaterialBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGroupMaterialBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityGroupMaterialBinding) bind(component, view, R.layout.activity_group_material);
  }
}
