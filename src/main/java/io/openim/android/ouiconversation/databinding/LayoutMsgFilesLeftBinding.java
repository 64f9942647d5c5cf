/*
 * Gives typed access to the ten views of the left-hand file message layout, such as the file name,
 * size and logo, the circular progress bar and the send-state view. Both inflate overloads create
 * R.layout.layout_msg_files_left and pass it to bind, which may also be used directly on a view
 * inflated from that layout. bind finds each child in a fixed order and constructs the binding
 * only if none is missing. A missing view stops the lookups and causes a throw that names its
 * resource id.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import io.openim.android.ouicore.widget.CirclePgBar;

public final class LayoutMsgFilesLeftBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final CirclePgBar circleBar;

  @NonNull
  public final ShapeConstraintLayout contentGroup;

  @NonNull
  public final CardView cv;

  @NonNull
  public final ImageView fileLogo;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView fileSize;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final TextView readVanishNum;

  @NonNull
  public final SendStateView sendState;

  private LayoutMsgFilesLeftBinding(@NonNull FrameLayout rootView, @NonNull AvatarImage avatar,
      @NonNull CirclePgBar circleBar, @NonNull ShapeConstraintLayout contentGroup,
      @NonNull CardView cv, @NonNull ImageView fileLogo, @NonNull TextView fileName,
      @NonNull TextView fileSize, @NonNull TextView nickName, @NonNull TextView readVanishNum,
      @NonNull SendStateView sendState) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.circleBar = circleBar;
    this.contentGroup = contentGroup;
    this.cv = cv;
    this.fileLogo = fileLogo;
    this.fileName = fileName;
    this.fileSize = fileSize;
    this.nickName = nickName;
    this.readVanishNum = readVanishNum;
    this.sendState = sendState;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMsgFilesLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no container layout params and remains unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMsgFilesLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root rather than the
    // parent. Attachment, if requested, happens through addView instead.
    View root = inflater.inflate(R.layout.layout_msg_files_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMsgFilesLeftBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so at a break it holds the id of the view that was not found.
    int id;
    // Any null result breaks out of this labeled block to the throw below. The constructor is
    // reached only after all ten views are found.
    missingId: {
      id = R.id.avatar;
      // The looked-up view is cast to the variable's type. A view with the right id but the wrong
      // class raises ClassCastException, not the missing-id error.
      AvatarImage avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.circleBar;
      CirclePgBar circleBar = ViewBindings.findChildViewById(rootView, id);
      if (circleBar == null) {
        break missingId;
      }

      id = R.id.contentGroup;
      ShapeConstraintLayout contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      // Lookups continue in the same order as the fields. If, say, cv is absent, avatar, circleBar
      // and contentGroup were already found, and the error names cv.
      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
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

      id = R.id.nickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.readVanishNum;
      TextView readVanishNum = ViewBindings.findChildViewById(rootView, id);
      if (readVanishNum == null) {
        break missingId;
      }

      id = R.id.sendState;
      SendStateView sendState = ViewBindings.findChildViewById(rootView, id);
      if (sendState == null) {
        break missingId;
      }

      // The cast means bind accepts only a FrameLayout root; any other root throws
      // ClassCastException here.
      return new LayoutMsgFilesLeftBinding((FrameLayout) rootView, avatar, circleBar, contentGroup,
          cv, fileLogo, fileName, fileSize, nickName, readVanishNum, sendState);
    }
    // Resolves the numeric id left from the failed lookup into its package:id/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the interned StringDecoder._se_v1 result with the resource name appended, and
    // it is thrown as a NullPointerException.
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
