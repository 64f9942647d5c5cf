/*
 * Binds a form select row to six typed child views under a LinearLayout root. inflate builds
 * R.layout.view_form_select_item and passes the root to bind, which looks up each child by id.
 * Lookups run in a fixed order and stop at the first absent id, so the exception names only that
 * first missing view even if later ones are missing too. A binding is built only when all six are
 * present.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import io.openim.android.ouicore.R;

public final class ViewFormSelectItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivSelectIcon;

  @NonNull
  public final TextView labelTextView;

  @NonNull
  public final LinearLayout selectLayout;

  @NonNull
  public final TextView tvSelectText;

  /**
   * Private so that every instance comes through bind with all six views already found.
   */
  private ViewFormSelectItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView errorTextView, @NonNull ImageView ivArrow, @NonNull ImageView ivSelectIcon,
      @NonNull TextView labelTextView, @NonNull LinearLayout selectLayout,
      @NonNull TextView tvSelectText) {
    this.rootView = rootView;
    this.errorTextView = errorTextView;
    this.ivArrow = ivArrow;
    this.ivSelectIcon = ivSelectIcon;
    this.labelTextView = labelTextView;
    this.selectLayout = selectLayout;
    this.tvSelectText = tvSelectText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFormSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFormSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and attached below only on request, so parent may be null
    // exactly when attachToParent is false.
    View root = inflater.inflate(R.layout.view_form_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFormSelectItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // Labeled block: any null lookup breaks out with id left at the failing id, which skips the
    // constructor call and reaches the exception.
    missingId: {
      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivSelectIcon;
      ImageView ivSelectIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectIcon == null) {
        break missingId;
      }

      id = R.id.labelTextView;
      TextView labelTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.selectLayout;
      // selectLayout is a LinearLayout nested under the root; the lookup searches descendants of
      // the root's children, so nesting depth does not matter.
      LinearLayout selectLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectLayout == null) {
        break missingId;
      }

      id = R.id.tvSelectText;
      TextView tvSelectText = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectText == null) {
        break missingId;
      }

      // Reached only after all six lookups succeeded; the cast requires the layout's top element
      // to be a LinearLayout.
      return new ViewFormSelectItemBinding((LinearLayout) rootView, errorTextView, ivArrow,
          ivSelectIcon, labelTextView, selectLayout, tvSelectText);
    }
    // Converts the failing id into its package:type/entry resource name, for example one ending in
    // id/tvSelectText when that view is the first absent one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
