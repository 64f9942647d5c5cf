/*
 * Holds typed references to the views of the base_dialog_loading layout: a FrameLayout root
 * containing a loading image, a container and a text view. Either inflate overload creates the
 * root detached, adds it to the parent when asked, and hands it to bind, which looks up each child
 * by id in a fixed order. The first id that is not found stops the lookup and its resource name
 * goes into a NullPointerException; only when all three are found is the binding built.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import io.openim.android.ouicore.R;

public final class BaseDialogLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCommonDialogLoading;

  @NonNull
  public final LinearLayout loadingContainer;

  @NonNull
  public final TextView tvCommonDialogText;

  private BaseDialogLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivCommonDialogLoading, @NonNull LinearLayout loadingContainer,
      @NonNull TextView tvCommonDialogText) {
    this.rootView = rootView;
    this.ivCommonDialogLoading = ivCommonDialogLoading;
    this.loadingContainer = loadingContainer;
    this.tvCommonDialogText = tvCommonDialogText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseDialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseDialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets it supply layout params while the returned view
    // stays the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.base_dialog_loading, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseDialogLoadingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so that the id can be reported.
    int id;
    missingId: {
      // id is assigned before each lookup so that, on a break, it names the view that was missing.
      id = R.id.ivCommonDialogLoading;
      ImageView ivCommonDialogLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivCommonDialogLoading == null) {
        break missingId;
      }

      id = R.id.loadingContainer;
      LinearLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.tvCommonDialogText;
      TextView tvCommonDialogText = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonDialogText == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a FrameLayout; any other root type throws
      // ClassCastException.
      return new BaseDialogLoadingBinding((FrameLayout) rootView, ivCommonDialogLoading,
          loadingContainer, tvCommonDialogText);
    }
    // getResourceName gives the package, type and name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
