/*
 * Binds a title row whose back control comes from an included layout. bind finds the included view
 * by R.id.back and wraps it with ViewBackBinding.bind, then finds the title TextView. The result
 * holds the nested binding rather than the raw view, and any exception from the nested bind
 * propagates out of this bind unchanged.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import io.openim.android.ouicore.R;

public final class ViewOftenTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included layout; its own fields give access to the views inside it.
   */
  @NonNull
  public final ViewBackBinding back;

  @NonNull
  public final TextView title;

  private ViewOftenTitleBinding(@NonNull LinearLayout rootView, @NonNull ViewBackBinding back,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOftenTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOftenTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_often_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOftenTitleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // Labeled block: a missing back or title view breaks out with id still set, leading to the
    // exception below.
    missingId: {
      id = R.id.back;
      View back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }
      // Delegates to the included layout's binder, which applies its own checks; it runs before
      // the title lookup, so a fault inside the back layout surfaces first.
      ViewBackBinding backBinding = ViewBackBinding.bind(back);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewOftenTitleBinding((LinearLayout) rootView, backBinding, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name of the first missing id, either back or title, is appended to the message
    // prefix.
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
