/*
 * Binds an item made of an ImageView and a CheckBox inside a RelativeLayout root. inflate creates
 * R.layout.view_select_image and bind finds img first, then select. If either is absent, bind
 * throws with that view's resource name.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import io.openim.android.ouicore.R;

public final class ViewSelectImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final CheckBox select;

  private ViewSelectImageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView img,
      @NonNull CheckBox select) {
    this.rootView = rootView;
    this.img = img;
    this.select = select;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelectImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSelectImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached to parent only through addView below, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_select_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSelectImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // Labeled block: id holds the id being searched when a lookup returns null, so the error path
    // reports that view.
    missingId: {
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.select;
      CheckBox select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      // Both children were found; the cast requires the layout's top element to be a
      // RelativeLayout.
      return new ViewSelectImageBinding((RelativeLayout) rootView, img, select);
    }
    // If img is absent, select is never looked up, and the name ends in id/img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
