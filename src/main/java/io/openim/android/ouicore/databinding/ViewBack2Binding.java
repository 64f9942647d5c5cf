/*
 * Wraps the view_back2 layout, whose root is itself the ImageView. The root and back fields
 * therefore point to the same view. inflate builds the view and passes it to bind, which casts it
 * without any id lookup.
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

public final class ViewBack2Binding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView back;

  private ViewBack2Binding(@NonNull ImageView rootView, @NonNull ImageView back) {
    this.rootView = rootView;
    this.back = back;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBack2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it. Otherwise
   * parent only shapes the layout params.
   */
  @NonNull
  public static ViewBack2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_back2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBack2Binding bind(@NonNull View rootView) {
    // Guards against a null root despite the annotation and throws NullPointerException with the
    // decoded message.
    if (rootView == null) {
      throw new NullPointerException(StringDecoder._se_v1("").intern());
    }
    // A root that is not an ImageView throws ClassCastException.
    ImageView view = (ImageView) rootView;
    // The same instance is passed twice, so back == getRoot().
    return new ViewBack2Binding(view, view);
  }
}
