package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import io.openim.android.ouicore.databinding.LayoutSelectedFriendsBinding;
import io.openim.android.ouicore.databinding.ViewDividingLineBinding;
import io.openim.android.ouigroup.R;

public abstract class ActivityCreateGroupV3Binding extends ViewDataBinding {
  @NonNull
  public final LinearLayout myFriends;

  @NonNull
  public final LinearLayout group;

  @NonNull
  public final ViewDividingLineBinding divider2;

  @NonNull
  public final TextView recentContact;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LayoutSelectedFriendsBinding bottom;

  protected ActivityCreateGroupV3Binding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout myFriends, LinearLayout group, ViewDividingLineBinding divider2, TextView recentContact, RecyclerView recyclerView, LayoutSelectedFriendsBinding bottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.myFriends = myFriends;
    this.group = group;
    this.divider2 = divider2;
    this.recentContact = recentContact;
    this.recyclerView = recyclerView;
    this.bottom = bottom;
  }

  @NonNull
  public static ActivityCreateGroupV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCreateGroupV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCreateGroupV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCreateGroupV3Binding>inflateInternal(inflater, R.layout.activity_create_group_v3, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityCreateGroupV3Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityCreateGroupV3Binding>inflateInternal(inflater, R.layout.activity_create_group_v3, null, false, component);
  }

  public static ActivityCreateGroupV3Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCreateGroupV3Binding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCreateGroupV3Binding) bind(component, view, R.layout.activity_create_group_v3);
  }
}
