/*
 * Binds the friend broadcast assistant layout to typed view fields without data binding. It covers
 * a create button, the title bar, a PageRefreshLayout, the rvTasks list, a divider and a history
 * title. inflate builds the tree from R.layout.activity_friend_broadcast_assistant and passes it
 * to bind. bind resolves the six children by id in a fixed order and creates the binding only when
 * all of them are found. The included title bar gets its own nested binding. A missing view stops
 * the lookups at that point and raises an exception naming the view's resource id.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.drake.brv.PageRefreshLayout;
import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityFriendBroadcastAssistantBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCreate;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  /**
   * PageRefreshLayout from com.drake.brv, looked up by id like the other views; the binding does
   * nothing with it beyond holding the reference.
   */
  @NonNull
  public final PageRefreshLayout page;

  @NonNull
  public final RecyclerView rvTasks;

  /**
   * Held as a plain View, so any view type with this id satisfies the lookup.
   */
  @NonNull
  public final View titleDivider;

  @NonNull
  public final TextView tvHistoryTitle;

  private ActivityFriendBroadcastAssistantBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnCreate, @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle,
      @NonNull PageRefreshLayout page, @NonNull RecyclerView rvTasks, @NonNull View titleDivider,
      @NonNull TextView tvHistoryTitle) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.immersiveTitle = immersiveTitle;
    this.page = page;
    this.rvTasks = rvTasks;
    this.titleDivider = titleDivider;
    this.tvHistoryTitle = tvHistoryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFriendBroadcastAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the inflated views get no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFriendBroadcastAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout parameters. Attaching is
    // done below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_friend_broadcast_assistant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFriendBroadcastAssistantBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error below can name the missing view.
    int id;
    // Each lookup stores its id and breaks out of this block on null, so only the first missing
    // view is reported and later ones are not checked.
    missingId: {
      id = R.id.btnCreate;
      TextView btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // Nested bind over the included title bar's own children; it can throw for a view missing
      // inside that layout.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.page;
      PageRefreshLayout page = ViewBindings.findChildViewById(rootView, id);
      if (page == null) {
        break missingId;
      }

      id = R.id.rvTasks;
      RecyclerView rvTasks = ViewBindings.findChildViewById(rootView, id);
      if (rvTasks == null) {
        break missingId;
      }

      id = R.id.titleDivider;
      View titleDivider = ViewBindings.findChildViewById(rootView, id);
      if (titleDivider == null) {
        break missingId;
      }

      id = R.id.tvHistoryTitle;
      TextView tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a different root type fails here with a
      // ClassCastException.
      return new ActivityFriendBroadcastAssistantBinding((ConstraintLayout) rootView, btnCreate,
          binding_immersiveTitle, page, rvTasks, titleDivider, tvHistoryTitle);
    }
    // Example: if rvTasks is missing, btnCreate, immersiveTitle and page were found first, id
    // holds R.id.rvTasks, and that resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern()
            .concat(missingId));
  }
}
