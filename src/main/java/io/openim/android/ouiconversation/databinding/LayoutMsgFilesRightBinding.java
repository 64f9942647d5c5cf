/*
 * Gives typed access to the twelve views of the right-hand file message layout. These include a
 * linear progress bar with its text and container, the file name, size and logo, and the
 * send-state view. The inflate overloads create R.layout.layout_msg_files_right and hand it to
 * bind, which can also wrap a view already inflated from that layout. bind resolves each child in
 * a fixed order and builds the binding only when every one exists. Otherwise it throws with the
 * resource name of the first missing id.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.hjq.shape.layout.ShapeConstraintLayout;

import io.openim.android.ouiconversation.R;
import io.openim.android.ouiconversation.widget.SendStateView;
import io.openim.android.ouicore.widget.AvatarImage;

public final class LayoutMsgFilesRightBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AvatarImage avatar2;

  @NonNull
  public final ShapeConstraintLayout contentGroup;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final CardView cv2;

  @NonNull
  public final ImageView fileLogo;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView fileSize;

  @NonNull
  public final TextView nickName2;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final SendStateView sendState2;

  private LayoutMsgFilesRightBinding(@NonNull FrameLayout rootView, @NonNull AvatarImage avatar2,
      @NonNull ShapeConstraintLayout contentGroup, @NonNull LinearLayout contentLayout,
      @NonNull CardView cv2, @NonNull ImageView fileLogo, @NonNull TextView fileName,
      @NonNull TextView fileSize, @NonNull TextView nickName2, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout progressLayout, @NonNull TextView progressText,
      @NonNull SendStateView sendState2) {
    this.rootView = rootView;
    this.avatar2 = avatar2;
    this.contentGroup = contentGroup;
    this.contentLayout = contentLayout;
    this.cv2 = cv2;
    this.fileLogo = fileLogo;
    this.fileName = fileName;
    this.fileSize = fileSize;
    this.nickName2 = nickName2;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.progressText = progressText;
    this.sendState2 = sendState2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMsgFilesRightBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMsgFilesRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout root itself. When attachToParent
    // is true, addView attaches it next, and bind always receives the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.layout_msg_files_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMsgFilesRightBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so that, after a break, it identifies the view that was not
    // found.
    int id;
    // Labeled block: a null from any lookup breaks to the error path below. Only when all twelve
    // lookups succeed is the binding constructed.
    missingId: {
      id = R.id.avatar2;
      // Each result is cast to its declared type, so a view with this id but of another class
      // throws ClassCastException rather than the missing-id error.
      AvatarImage avatar2 = ViewBindings.findChildViewById(rootView, id);
      if (avatar2 == null) {
        break missingId;
      }

      id = R.id.contentGroup;
      ShapeConstraintLayout contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.cv2;
      CardView cv2 = ViewBindings.findChildViewById(rootView, id);
      if (cv2 == null) {
        break missingId;
      }

      id = R.id.fileLogo;
      ImageView fileLogo = ViewBindings.findChildViewById(rootView, id);
      if (fileLogo == null) {
        break missingId;
      }

      id = R.id.fileName;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.fileSize;
      TextView fileSize = ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.nickName2;
      TextView nickName2 = ViewBindings.findChildViewById(rootView, id);
      if (nickName2 == null) {
        break missingId;
      }

      // The three progress views are looked up one after another. If progressBar is missing, the
      // error names it even if progressLayout and progressText also lack their ids, because the
      // lookups stop at the first miss.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.sendState2;
      SendStateView sendState2 = ViewBindings.findChildViewById(rootView, id);
      if (sendState2 == null) {
        break missingId;
      }

      // Requires the root passed to bind to be a FrameLayout; anything else throws
      // ClassCastException at this cast.
      return new LayoutMsgFilesRightBinding((FrameLayout) rootView, avatar2, contentGroup,
          contentLayout, cv2, fileLogo, fileName, fileSize, nickName2, progressBar, progressLayout,
          progressText, sendState2);
    }
    // Resolves the id of the first missing view into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Concatenates the interned StringDecoder._se_v1 result with the resource name, and throws it
    // as a NullPointerException.
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
