/*
 * Binds layout_common_selector: a LinearLayout root holding an arrow ImageView and two TextViews,
 * one with the placeholder id and one with the selected-text id. Both inflate overloads go through
 * bind. bind resolves the arrow and the two TextViews by id, and it also exposes the root a second
 * time as llSelectorContainer. A binding is returned only when all three lookups succeed;
 * otherwise the missing id is reported.
 */
package com.telrotro.app.databinding;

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

import com.telrotro.app.R;

public final class LayoutCommonSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout llSelectorContainer;

  @NonNull
  public final TextView tvPlaceholder;

  @NonNull
  public final TextView tvSelectedText;

  private LayoutCommonSelectorBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull LinearLayout llSelectorContainer, @NonNull TextView tvPlaceholder,
      @NonNull TextView tvSelectedText) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.llSelectorContainer = llSelectorContainer;
    this.tvPlaceholder = tvPlaceholder;
    this.tvSelectedText = tvSelectedText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the selector is detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done manually after inflation so bind receives the selector root; a true
    // attachToParent with a null parent throws in addView.
    View root = inflater.inflate(R.layout.layout_common_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonSelectorBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup exits the block with id set to the missing view's id. The root assignment
    // inside the block never changes id.
    missingId: {
      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      // A search over descendants would never match the root's own id, so the root is cast
      // directly; a non-LinearLayout root throws here before the TextView lookups run.
      LinearLayout llSelectorContainer = (LinearLayout) rootView;

      id = R.id.tvPlaceholder;
      TextView tvPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceholder == null) {
        break missingId;
      }

      id = R.id.tvSelectedText;
      TextView tvSelectedText = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedText == null) {
        break missingId;
      }

      // rootView is passed twice: once as the root and once, already cast, as llSelectorContainer.
      return new LayoutCommonSelectorBinding((LinearLayout) rootView, ivArrow,
          llSelectorContainer, tvPlaceholder, tvSelectedText);
    }
    // The message ends with the resource name of the missing id, for example
    // "com.telrotro.app:id/tvPlaceholder".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("")
            .intern().concat(missingId));
  }
}
