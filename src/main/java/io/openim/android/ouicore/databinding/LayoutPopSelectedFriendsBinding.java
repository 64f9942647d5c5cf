/*
 * Binds the layout_pop_selected_friends layout to a RecyclerView list, a selected-count text and a
 * sure text. inflate reads the layout and passes its root to bind. bind looks up all three by id
 * in order. It builds the binding only if each one exists, and otherwise throws a
 * NullPointerException naming the first missing view. getRoot returns the LinearLayout root.
 */
package io.openim.android.ouicore.databinding;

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

import io.openim.android.ouicore.R;

public final class LayoutPopSelectedFriendsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field holds only the RecyclerView. Its adapter and layout manager are not set in this
   * class and must be supplied by the caller.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView selectedNum;

  @NonNull
  public final TextView sure;

  /**
   * The constructor is private, so bind is the sole source of bindings, and all three views are
   * already known to exist.
   */
  private LayoutPopSelectedFriendsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView selectedNum, @NonNull TextView sure) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.selectedNum = selectedNum;
    this.sure = sure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopSelectedFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is inflated without container layout params and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopSelectedFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Manual attachment below keeps the returned root
    // as the LinearLayout that bind expects.
    View root = inflater.inflate(R.layout.layout_pop_selected_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopSelectedFriendsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // The first missing view breaks out of the block with id still holding its id. For example, a
    // layout lacking selectedNum leaves id as R.id.selectedNum, and sure is never looked up.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.selectedNum;
      TextView selectedNum = ViewBindings.findChildViewById(rootView, id);
      if (selectedNum == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      // Reached only when all three views were found. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new LayoutPopSelectedFriendsBinding((LinearLayout) rootView, recyclerView, selectedNum,
          sure);
    }
    // The id from the break is resolved to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message ends with that name, so it identifies which view the layout lacks.
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId)
            );
  }
}
