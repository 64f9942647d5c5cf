/*
 * Binds a layout made of one ImageView: the root is the whole layout, so bind only checks it for
 * null and casts it, and getRoot returns it typed as ImageView with no other fields.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import apkmanager.stringen.v1.StringDecoder;

import io.openim.android.ouicore.R;

public final class ViewImageBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ViewImageBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImageBinding bind(@NonNull View rootView) {
    // A null root throws at once with a fixed message.
    if (rootView == null) {
      throw new NullPointerException(StringDecoder._se_v1("").intern());
    }
    // The cast throws ClassCastException if the given view is not an ImageView, for example a root
    // inflated from another layout.
    return new ViewImageBinding((ImageView) rootView);
  }
}
