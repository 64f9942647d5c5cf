/*
 * Binds the layout_group_notice_dialog layout to its close button and notice text. inflate reads
 * the layout and passes its root to bind. bind requires both views to be present and otherwise
 * throws a NullPointerException naming whichever one was missing first. getRoot returns the
 * FrameLayout root.
 */
package io.openim.android.ouicore.databinding;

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

import com.hjq.shape.view.ShapeTextView;

import io.openim.android.ouicore.R;

public final class LayoutGroupNoticeDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeTextView tvClose;

  @NonNull
  public final TextView tvNotice;

  /**
   * The constructor is private, so bind is the only path to a binding and has already checked both
   * views.
   */
  private LayoutGroupNoticeDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeTextView tvClose, @NonNull TextView tvNotice) {
    this.rootView = rootView;
    this.tvClose = tvClose;
    this.tvNotice = tvNotice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupNoticeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupNoticeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching happens below so that bind receives the
    // inflated root itself.
    View root = inflater.inflate(R.layout.layout_group_notice_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupNoticeDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // tvClose is checked before tvNotice, so if both are missing the exception names tvClose.
    missingId: {
      id = R.id.tvClose;
      ShapeTextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tvNotice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new LayoutGroupNoticeDialogBinding((FrameLayout) rootView, tvClose, tvNotice);
    }
    // The id left over from the break becomes a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId)
            );
  }
}
