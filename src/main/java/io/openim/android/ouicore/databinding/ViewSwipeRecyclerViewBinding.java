/*
 * Binds a layout whose root is a SwipeRecyclerView. bind casts the root and exposes it both as
 * getRoot and as recyclerView, so both refer to one list instance and no child lookup is done.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import apkmanager.stringen.v1.StringDecoder;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import io.openim.android.ouicore.R;

public final class ViewSwipeRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final SwipeRecyclerView rootView;

  @NonNull
  public final SwipeRecyclerView recyclerView;

  private ViewSwipeRecyclerViewBinding(@NonNull SwipeRecyclerView rootView,
      @NonNull SwipeRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public SwipeRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSwipeRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSwipeRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_swipe_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSwipeRecyclerViewBinding bind(@NonNull View rootView) {
    // The explicit null check throws a NullPointerException with a fixed message before any cast.
    if (rootView == null) {
      throw new NullPointerException(StringDecoder._se_v1("").intern());
    }
    // The cast throws ClassCastException if the root is a plain RecyclerView or any other view
    // type.
    SwipeRecyclerView view = (SwipeRecyclerView) rootView;
    return new ViewSwipeRecyclerViewBinding((SwipeRecyclerView) rootView, view);
  }
}
