/*
 * Declares the typed fields of the person-detail layout for the data-binding library, and
 * ActivityPersonDetailBindingImpl fills them from its constructor. Callers obtain an instance
 * through inflate or bind. These pass the layout id and a binding component to ViewDataBinding's
 * inflateInternal or bind helpers and cast the result to this type. The overloads without a
 * component use DataBindingUtil.getDefaultComponent, while the deprecated overloads take the
 * component explicitly. Two fields, immersiveTitle and immersiveTitleAdd, hold bindings of
 * included title-bar layouts rather than views.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;
import io.openim.android.ouicore.widget.AvatarImage;
import io.openim.android.ouicore.widget.InterceptLinearLayout;
import io.openim.android.ouicore.widget.SlideButton;

/**
 * Abstract so that the subclass supplies the mapping from the inflated tree to these fields; this
 * type only holds the views and offers the factory methods.
 */
public abstract class ActivityPersonDetailBinding extends ViewDataBinding {
  @NonNull
  public final ShapeTextView addFriend;

  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final AvatarImage avatar2;

  @NonNull
  public final LinearLayout bottomMenu;

  @NonNull
  public final TextView gender;

  @NonNull
  public final LinearLayout groupInfo;

  @NonNull
  public final TextView groupNickName;

  /**
   * Binding of an included title bar, so its own views are reached through this object rather than
   * as fields here.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  /**
   * A second title-bar binding, built the same way as immersiveTitle but from a different child.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitleAdd;

  @NonNull
  public final LinearLayout joinBlackList;

  @NonNull
  public final LinearLayout joinBlackList2;

  @NonNull
  public final TextView joinMethod;

  @NonNull
  public final LinearLayout joinMethodLy;

  @NonNull
  public final LinearLayout layAddFriend;

  @NonNull
  public final LinearLayout layMsgTipsSetting;

  @NonNull
  public final LinearLayout layMsgTop;

  @NonNull
  public final FrameLayout layRoot;

  @NonNull
  public final LinearLayout layRoot111;

  @NonNull
  public final LinearLayout manager;

  @NonNull
  public final InterceptLinearLayout mute;

  @NonNull
  public final TextView muteTime;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final TextView nickName2;

  @NonNull
  public final LinearLayout remark;

  @NonNull
  public final TextView remarkValue;

  @NonNull
  public final SlideButton sbMsgTipsSetting;

  @NonNull
  public final SlideButton sbMsgTop;

  @NonNull
  public final ShapeLinearLayout sendMsg;

  @NonNull
  public final SlideButton setManager;

  @NonNull
  public final SlideButton slideButton;

  @NonNull
  public final SlideButton slideButton2;

  @NonNull
  public final TextView time;

  @NonNull
  public final ShapeTextView tvDelChatRecord;

  @NonNull
  public final ShapeTextView tvDeleteConversation;

  @NonNull
  public final ShapeTextView tvOfficialCertified;

  @NonNull
  public final TextView userId;

  @NonNull
  public final LinearLayout userInfo;

  @NonNull
  public final LinearLayout userInfoLy;

  /**
   * _root is the layout's root view and _localFieldCount the number of observable fields
   * ViewDataBinding should track; the Impl passes 0. The remaining arguments are stored as given
   * and must arrive in the same order as the fields are declared.
   */
  protected ActivityPersonDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeTextView addFriend, AvatarImage avatar, AvatarImage avatar2, LinearLayout bottomMenu,
      TextView gender, LinearLayout groupInfo, TextView groupNickName,
      ViewCommonImmersiveTitleBarBinding immersiveTitle,
      ViewCommonImmersiveTitleBarBinding immersiveTitleAdd, LinearLayout joinBlackList,
      LinearLayout joinBlackList2, TextView joinMethod, LinearLayout joinMethodLy,
      LinearLayout layAddFriend, LinearLayout layMsgTipsSetting, LinearLayout layMsgTop,
      FrameLayout layRoot, LinearLayout layRoot111, LinearLayout manager, InterceptLinearLayout mute,
      TextView muteTime, TextView nickName, TextView nickName2, LinearLayout remark,
      TextView remarkValue, SlideButton sbMsgTipsSetting, SlideButton sbMsgTop,
      ShapeLinearLayout sendMsg, SlideButton setManager, SlideButton slideButton,
      SlideButton slideButton2, TextView time, ShapeTextView tvDelChatRecord,
      ShapeTextView tvDeleteConversation, ShapeTextView tvOfficialCertified, TextView userId,
      LinearLayout userInfo, LinearLayout userInfoLy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addFriend = addFriend;
    this.avatar = avatar;
    this.avatar2 = avatar2;
    this.bottomMenu = bottomMenu;
    this.gender = gender;
    this.groupInfo = groupInfo;
    this.groupNickName = groupNickName;
    this.immersiveTitle = immersiveTitle;
    this.immersiveTitleAdd = immersiveTitleAdd;
    this.joinBlackList = joinBlackList;
    this.joinBlackList2 = joinBlackList2;
    this.joinMethod = joinMethod;
    this.joinMethodLy = joinMethodLy;
    this.layAddFriend = layAddFriend;
    this.layMsgTipsSetting = layMsgTipsSetting;
    this.layMsgTop = layMsgTop;
    this.layRoot = layRoot;
    this.layRoot111 = layRoot111;
    this.manager = manager;
    this.mute = mute;
    this.muteTime = muteTime;
    this.nickName = nickName;
    this.nickName2 = nickName2;
    this.remark = remark;
    this.remarkValue = remarkValue;
    this.sbMsgTipsSetting = sbMsgTipsSetting;
    this.sbMsgTop = sbMsgTop;
    this.sendMsg = sendMsg;
    this.setManager = setManager;
    this.slideButton = slideButton;
    this.slideButton2 = slideButton2;
    this.time = time;
    this.tvDelChatRecord = tvDelChatRecord;
    this.tvDeleteConversation = tvDeleteConversation;
    this.tvOfficialCertified = tvOfficialCertified;
    this.userId = userId;
    this.userInfo = userInfo;
    this.userInfoLy = userInfoLy;
  }

  @NonNull
  public static ActivityPersonDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and not attached, using the default component set on
    // DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPersonDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Behaves like the four-argument overload with the default component; attachToParent is passed
    // straight through to the library.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPersonDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_person_detail and binds the result; the generic
    // parameter gives the cast to this type.
    return ViewDataBinding.<ActivityPersonDetailBinding>inflateInternal(inflater, R.layout.activity_person_detail, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ActivityPersonDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the four-argument form with a null parent and no attach.
    return ViewDataBinding.<ActivityPersonDetailBinding>inflateInternal(inflater, R.layout.activity_person_detail, null, false, component);
  }

  /**
   * Binds an already inflated view tree with the default component; the view is expected to come
   * from activity_person_detail.
   */
  public static ActivityPersonDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPersonDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls ViewDataBinding's protected bind with this layout id, which tells the library which
    // binding to create for the view, then casts the result to this type.
    return (ActivityPersonDetailBinding)bind(component, view, R.layout.activity_person_detail);
  }
}
