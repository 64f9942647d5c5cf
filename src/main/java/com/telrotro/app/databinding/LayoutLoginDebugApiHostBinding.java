/*
 * Binds the layout_login_debug_api_host tree, whose FrameLayout root carries one required text
 * child. bind checks only that child by id. The root is exposed twice, through getRoot and as
 * layoutDebugApiHost, because the root itself is that container.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class LayoutLoginDebugApiHostBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnDebugToolsEntry;

  @NonNull
  public final FrameLayout layoutDebugApiHost;

  private LayoutLoginDebugApiHostBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnDebugToolsEntry, @NonNull FrameLayout layoutDebugApiHost) {
    this.rootView = rootView;
    this.btnDebugToolsEntry = btnDebugToolsEntry;
    this.layoutDebugApiHost = layoutDebugApiHost;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginDebugApiHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoginDebugApiHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_login_debug_api_host, parent, false);
    // Attaching only after inflate keeps root as the layout's own view, which bind then casts. A
    // null parent with attachToParent true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoginDebugApiHostBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.btnDebugToolsEntry;
      TextView btnDebugToolsEntry = ViewBindings.findChildViewById(rootView, id);
      if (btnDebugToolsEntry == null) {
        break missingId;
      }

      // No lookup here: the container is the root view itself, so this is the same object as
      // rootView. The cast fails with ClassCastException if the root is not a FrameLayout.
      FrameLayout layoutDebugApiHost = (FrameLayout) rootView;

      return new LayoutLoginDebugApiHostBinding((FrameLayout) rootView, btnDebugToolsEntry,
          layoutDebugApiHost);
    }
    // Only btnDebugToolsEntry can be missing, so id here is always that id and the message ends
    // with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("")
                .intern().concat(missingId));
  }
}
