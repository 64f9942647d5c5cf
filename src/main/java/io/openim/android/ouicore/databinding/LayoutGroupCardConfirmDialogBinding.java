/*
 * Binds the layout_group_card_confirm_dialog layout to typed fields for its two action buttons,
 * avatar card, text input, QR image and two titles. inflate reads the layout and hands its root to
 * bind. bind finds the seven children by id in declaration order and returns a binding only if all
 * of them exist. Otherwise it throws a NullPointerException naming the first missing view. getRoot
 * returns the FrameLayout root.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;

import io.openim.android.ouicore.R;

/**
 * The binding holds only the view references found at bind time and never looks them up again.
 */
public final class LayoutGroupCardConfirmDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeTextView cancel;

  @NonNull
  public final ShapeTextView confirm;

  @NonNull
  public final CardView cvAvatar;

  @NonNull
  public final ShapeEditText etContent;

  @NonNull
  public final AppCompatImageView ivQrCode;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUsername;

  /**
   * The constructor is private, so only bind can create the binding, and only after all seven
   * views have been found.
   */
  private LayoutGroupCardConfirmDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeTextView cancel, @NonNull ShapeTextView confirm, @NonNull CardView cvAvatar,
      @NonNull ShapeEditText etContent, @NonNull AppCompatImageView ivQrCode,
      @NonNull TextView tvTitle, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.cvAvatar = cvAvatar;
    this.etContent = etContent;
    this.ivQrCode = ivQrCode;
    this.tvTitle = tvTitle;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupCardConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes a null parent, so the root is neither attached nor given container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupCardConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach the view itself. With attach set to true it would return
    // the parent, not the FrameLayout that bind casts.
    View root = inflater.inflate(R.layout.layout_group_card_confirm_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupCardConfirmDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // A failed lookup breaks out of this block with id still holding that view's id. For example,
    // a layout without etContent leaves id as R.id.etContent, and the lookups for ivQrCode and the
    // two titles never run.
    missingId: {
      id = R.id.cancel;
      ShapeTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      ShapeTextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.cvAvatar;
      CardView cvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (cvAvatar == null) {
        break missingId;
      }

      id = R.id.etContent;
      ShapeEditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.ivQrCode;
      AppCompatImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout. Any other root type throws
      // ClassCastException.
      return new LayoutGroupCardConfirmDialogBinding((FrameLayout) rootView, cancel, confirm,
          cvAvatar, etContent, ivQrCode, tvTitle, tvUsername);
    }
    // Only reached through a break. The resource name gives the exception a readable view name
    // instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId)
            );
  }
}
