/*
 * Gives typed access to the all-friends list screen's views: a search row with its ShapeEditText,
 * a RecyclerView, a loading row, a SortLetterView, the layRoot container and two included layouts.
 * The static factories produce an instance. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.activity_all_friend, and each bind overload ends
 * in ViewDataBinding.bind with that layout id. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(). A concrete subclass locates the views and passes them to
 * the protected constructor, which only stores them.
 */
package io.openim.android.ouicontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeEditText;
import com.mao.sortletterlib.SortLetterView;

import io.openim.android.ouicontact.R;
import io.openim.android.ouicore.databinding.LayoutSelectedFriendsBinding;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public abstract class ActivityAllFriendBinding extends ViewDataBinding {
  /**
   * This is the binding of the included selected-friends layout, so its inner views are reached
   * through this object.
   */
  @NonNull
  public final LayoutSelectedFriendsBinding bottom;

  @NonNull
  public final ShapeEditText etSearch;

  /**
   * This is the binding of the included title bar, not the bar's raw view.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  /**
   * This is a LinearLayout inside the layout's FrameLayout root, not the root itself, which
   * getRoot() returns.
   */
  @NonNull
  public final LinearLayout layRoot;

  @NonNull
  public final LinearLayout listLoading;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SortLetterView sortView;

  /**
   * The argument order is bottom, etSearch, immersiveTitle, layRoot, listLoading, llSearch,
   * recyclerView, sortView, and the subclass must pass views in exactly this order.
   * _localFieldCount is forwarded to ViewDataBinding.
   */
  protected ActivityAllFriendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutSelectedFriendsBinding bottom, ShapeEditText etSearch,
      ViewCommonImmersiveTitleBarBinding immersiveTitle, LinearLayout layRoot,
      LinearLayout listLoading, LinearLayout llSearch, RecyclerView recyclerView,
      SortLetterView sortView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottom = bottom;
    this.etSearch = etSearch;
    this.immersiveTitle = immersiveTitle;
    this.layRoot = layRoot;
    this.listLoading = listLoading;
    this.llSearch = llSearch;
    this.recyclerView = recyclerView;
    this.sortView = sortView;
  }

  @NonNull
  public static ActivityAllFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates to the two-argument overload, which inflates unattached with a null parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAllFriendBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // The default component is added here; the four-argument overload then inflates with the
    // caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAllFriendBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.<ActivityAllFriendBinding>inflateInternal(inflater, R.layout.activity_all_friend, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ActivityAllFriendBinding inflate(@NonNull LayoutInflater inflater,
      Object bindingComponent) {
    // It uses a null parent and no attachment, so the new layout is the binding's root and has no
    // parent yet.
    return ViewDataBinding.<ActivityAllFriendBinding>inflateInternal(inflater, R.layout.activity_all_friend, null, false, bindingComponent);
  }

  public static ActivityAllFriendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAllFriendBinding bind(@NonNull View view, Object bindingComponent) {
    // The cast assumes the view came from activity_all_friend, since ViewDataBinding.bind picks
    // the binding class from this layout id.
    return (ActivityAllFriendBinding)bind(bindingComponent, view, R.layout.activity_all_friend);
  }
}
