/*
 * Abstract data binding for the dialog_call layout, exposing each view that has an id as a final
 * public field: three TextureViewRenderer video surfaces plus avatar images, text views, checkbox
 * toggles and clickable layouts. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with the dialog_call layout id. When no component is
 * given, DataBindingUtil's default component is used. The object returned is the one
 * DataBinderMapperImpl builds for that layout id, a DialogCallBindingImpl. The fields are set only
 * in the constructor.
 */
package io.openim.android.ouicalling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.livekit.android.renderer.TextureViewRenderer;
import io.openim.android.ouicalling.R;
import io.openim.android.ouicore.widget.AvatarImage;

public abstract class DialogCallBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout answer;

  @NonNull
  public final LinearLayout ask;

  @NonNull
  public final LinearLayout audioCall;

  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final AvatarImage avatar2;

  @NonNull
  public final LinearLayout callingMenu;

  @NonNull
  public final TextView callingTips;

  @NonNull
  public final TextView callingTips2;

  @NonNull
  public final LinearLayout cameraControl;

  @NonNull
  public final CheckBox closeCamera;

  @NonNull
  public final LinearLayout hangUp;

  @NonNull
  public final LinearLayout headTips;

  @NonNull
  public final RelativeLayout home;

  @NonNull
  public final TextureViewRenderer localSpeakerVideoView;

  @NonNull
  public final AppCompatCheckBox micIsOn;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView name2;

  @NonNull
  public final LinearLayout reject;

  @NonNull
  public final TextureViewRenderer remoteSpeakerVideoView;

  @NonNull
  public final TextureViewRenderer remoteSpeakerVideoView2;

  @NonNull
  public final AvatarImage sAvatar;

  @NonNull
  public final TextView sTips;

  @NonNull
  public final RelativeLayout shrink;

  @NonNull
  public final AppCompatCheckBox speakerIsOn;

  @NonNull
  public final CheckBox switchCamera;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final LinearLayout waiting;

  @NonNull
  public final ImageView zoomOut;

  /**
   * The view parameters come in the same order as the field declarations, sorted by name with
   * capitals first (sAvatar, sTips, then shrink), and DialogCallBindingImpl must pass its array
   * slots in exactly this order. _localFieldCount is the number of observable fields the binding
   * tracks.
   */
  protected DialogCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout answer, LinearLayout ask, LinearLayout audioCall, AvatarImage avatar,
      AvatarImage avatar2, LinearLayout callingMenu, TextView callingTips, TextView callingTips2,
      LinearLayout cameraControl, CheckBox closeCamera, LinearLayout hangUp, LinearLayout headTips,
      RelativeLayout home, TextureViewRenderer localSpeakerVideoView,
      AppCompatCheckBox micIsOn, TextView name, TextView name2, LinearLayout reject,
      TextureViewRenderer remoteSpeakerVideoView, TextureViewRenderer remoteSpeakerVideoView2,
      AvatarImage sAvatar, TextView sTips, RelativeLayout shrink,
      AppCompatCheckBox speakerIsOn, CheckBox switchCamera, TextView timeTv, LinearLayout waiting,
      ImageView zoomOut) {
    super(_bindingComponent, _root, _localFieldCount);
    this.answer = answer;
    this.ask = ask;
    this.audioCall = audioCall;
    this.avatar = avatar;
    this.avatar2 = avatar2;
    this.callingMenu = callingMenu;
    this.callingTips = callingTips;
    this.callingTips2 = callingTips2;
    this.cameraControl = cameraControl;
    this.closeCamera = closeCamera;
    this.hangUp = hangUp;
    this.headTips = headTips;
    this.home = home;
    this.localSpeakerVideoView = localSpeakerVideoView;
    this.micIsOn = micIsOn;
    this.name = name;
    this.name2 = name2;
    this.reject = reject;
    this.remoteSpeakerVideoView = remoteSpeakerVideoView;
    this.remoteSpeakerVideoView2 = remoteSpeakerVideoView2;
    this.sAvatar = sAvatar;
    this.sTips = sTips;
    this.shrink = shrink;
    this.speakerIsOn = speakerIsOn;
    this.switchCamera = switchCamera;
    this.timeTv = timeTv;
    this.waiting = waiting;
    this.zoomOut = zoomOut;
  }

  @NonNull
  public static DialogCallBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component set through DataBindingUtil is used and may be null when none was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates dialog_call and resolves the binding through the registered
    // mappers; the cast is unchecked, so the layout must map to a DialogCallBinding subclass.
    return ViewDataBinding.<DialogCallBinding>inflateInternal(inflater, R.layout.dialog_call, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, layout params declared on the root element of dialog_call are not applied,
    // and the root is returned unattached.
    return ViewDataBinding.<DialogCallBinding>inflateInternal(inflater, R.layout.dialog_call, null, false, component);
  }

  public static DialogCallBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCallBinding bind(@NonNull View view, @Nullable Object component) {
    // This is ViewDataBinding's static bind with the layout id. A view without a tag or with
    // another layout's tag makes DataBinderMapperImpl throw instead of returning a binding.
    return (DialogCallBinding)bind(component, view, R.layout.dialog_call);
  }
}
