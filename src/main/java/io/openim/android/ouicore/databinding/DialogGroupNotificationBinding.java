/*
 * Maps the dialog_group_notification layout to typed fields: one ImageView, three text views and
 * the LinearLayout root. inflate builds the view tree unattached, adds it to the parent when
 * attachToParent is true, and passes it to bind. bind looks up the four ids in order and stops at
 * the first miss, turning that id's resource name into a NullPointerException; otherwise it builds
 * the binding with every view found.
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

public final class DialogGroupNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Any ImageView subclass with this id passes the lookup.
   */
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private DialogGroupNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIcon, @NonNull TextView tvCancel, @NonNull TextView tvContent,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroupNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the result is a free-standing view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGroupNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at this point; attaching is done by the explicit
    // addView.
    View root = inflater.inflate(R.layout.dialog_group_notification, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if parent is null and attaching was requested.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupNotificationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so that the id can be reported.
    int id;
    missingId: {
      // Lookups run in field order, so the earliest absent id is the one reported.
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All four views were found by this point; the root must be a LinearLayout for the cast.
      return new DialogGroupNotificationBinding((LinearLayout) rootView, ivIcon, tvCancel,
          tvContent, tvTitle);
    }
    // Builds the end of the message from the id left by the failing step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
