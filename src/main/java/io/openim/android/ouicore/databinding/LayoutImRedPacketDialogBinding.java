/*
 * Binds the layout_im_red_packet_dialog layout: sender and receiver avatar cards, their avatar
 * images, their names, a content line, a details line and the ivGet image. inflate loads the
 * layout and gives its root to bind. bind resolves the nine children by id, the from/to pairs
 * first and the text views last. A missing child ends the lookups with a NullPointerException
 * naming it. Only a complete lookup yields a binding whose getRoot is the FrameLayout root.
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

import io.openim.android.ouicore.R;
import io.openim.android.ouicore.widget.AvatarImage;

/**
 * The from and to fields come in matching pairs (card, avatar, name), so code that fills one side
 * has a counterpart on the other.
 */
public final class LayoutImRedPacketDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cvAvatarFrom;

  @NonNull
  public final CardView cvAvatarTo;

  @NonNull
  public final AvatarImage ivAvatarFrom;

  @NonNull
  public final AvatarImage ivAvatarTo;

  @NonNull
  public final AppCompatImageView ivGet;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final TextView tvNameFrom;

  @NonNull
  public final TextView tvNameTo;

  /**
   * The constructor is private, so every binding comes from bind with all nine views already
   * found.
   */
  private LayoutImRedPacketDialogBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cvAvatarFrom, @NonNull CardView cvAvatarTo,
      @NonNull AvatarImage ivAvatarFrom, @NonNull AvatarImage ivAvatarTo,
      @NonNull AppCompatImageView ivGet, @NonNull TextView tvContent, @NonNull TextView tvDetails,
      @NonNull TextView tvNameFrom, @NonNull TextView tvNameTo) {
    this.rootView = rootView;
    this.cvAvatarFrom = cvAvatarFrom;
    this.cvAvatarTo = cvAvatarTo;
    this.ivAvatarFrom = ivAvatarFrom;
    this.ivAvatarTo = ivAvatarTo;
    this.ivGet = ivGet;
    this.tvContent = tvContent;
    this.tvDetails = tvDetails;
    this.tvNameFrom = tvNameFrom;
    this.tvNameTo = tvNameTo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImRedPacketDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given here, so the root is built without container layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImRedPacketDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater builds layout params from the parent but does not attach the view. Attaching is
    // done manually so that bind gets the FrameLayout root rather than the parent.
    View root = inflater.inflate(R.layout.layout_im_red_packet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImRedPacketDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // The lookups run in field order. The first null breaks out with id naming that view. For
    // example, if cvAvatarFrom and cvAvatarTo exist but ivAvatarFrom does not, id is
    // R.id.ivAvatarFrom and the later six lookups never happen.
    missingId: {
      id = R.id.cvAvatarFrom;
      CardView cvAvatarFrom = ViewBindings.findChildViewById(rootView, id);
      if (cvAvatarFrom == null) {
        break missingId;
      }

      id = R.id.cvAvatarTo;
      CardView cvAvatarTo = ViewBindings.findChildViewById(rootView, id);
      if (cvAvatarTo == null) {
        break missingId;
      }

      id = R.id.ivAvatarFrom;
      AvatarImage ivAvatarFrom = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarFrom == null) {
        break missingId;
      }

      id = R.id.ivAvatarTo;
      AvatarImage ivAvatarTo = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarTo == null) {
        break missingId;
      }

      id = R.id.ivGet;
      AppCompatImageView ivGet = ViewBindings.findChildViewById(rootView, id);
      if (ivGet == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvDetails;
      TextView tvDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
        break missingId;
      }

      id = R.id.tvNameFrom;
      TextView tvNameFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvNameFrom == null) {
        break missingId;
      }

      id = R.id.tvNameTo;
      TextView tvNameTo = ViewBindings.findChildViewById(rootView, id);
      if (tvNameTo == null) {
        break missingId;
      }

      // Reached only when all nine views were found. The cast then requires a FrameLayout root, or
      // it throws ClassCastException.
      return new LayoutImRedPacketDialogBinding((FrameLayout) rootView, cvAvatarFrom, cvAvatarTo,
          ivAvatarFrom, ivAvatarTo, ivGet, tvContent, tvDetails, tvNameFrom, tvNameTo);
    }
    // The id from the break is converted to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message ends with that name, so the failure points to the missing view.
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId)
            );
  }
}
