/*
 * Binds layout_msg_red_packet_left, the largest of these layouts, exposing fourteen descendant
 * views as typed fields. inflate builds the tree and hands it to bind. bind looks up each id in a
 * fixed order inside a labeled block. The first absent view breaks out to a NullPointerException
 * naming it; otherwise the private constructor stores every view with the FrameLayout root.
 * Nothing is reassigned afterwards, so one instance can be kept alongside its view and reused.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeImageView;

import io.openim.android.ouiconversation.R;
import io.openim.android.ouicore.widget.AvatarImage;
import io.openim.android.ouicore.widget.FileDownloadView;

public final class LayoutMsgRedPacketLeftBinding implements ViewBinding {
  /**
   * The view given to bind, cast to FrameLayout; it is the only way to the root, through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is the descendant found under the id of the same name; bind checks every one
   * for null before construction.
   */
  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final ShapeConstraintLayout content;

  @NonNull
  public final FileDownloadView downloadView1;

  @NonNull
  public final ShapeImageView ivIcon;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final ImageView picture1;

  @NonNull
  public final RelativeLayout playBtn1;

  @NonNull
  public final TextView quoteContent1;

  @NonNull
  public final LinearLayout quoteLy1;

  @NonNull
  public final TextView readVanishNum;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvType;

  /**
   * Declared as plain View, so any class under this id is accepted.
   */
  @NonNull
  public final View vLine;

  /**
   * Private; bind is the only caller and passes only views it has found.
   */
  private LayoutMsgRedPacketLeftBinding(@NonNull FrameLayout rootView,
      @NonNull AvatarImage avatar, @NonNull ShapeConstraintLayout content,
      @NonNull FileDownloadView downloadView1, @NonNull ShapeImageView ivIcon,
      @NonNull TextView nickName, @NonNull ImageView picture1, @NonNull RelativeLayout playBtn1,
      @NonNull TextView quoteContent1, @NonNull LinearLayout quoteLy1,
      @NonNull TextView readVanishNum, @NonNull TextView tvContent, @NonNull TextView tvStatus,
      @NonNull TextView tvType, @NonNull View vLine) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.content = content;
    this.downloadView1 = downloadView1;
    this.ivIcon = ivIcon;
    this.nickName = nickName;
    this.picture1 = picture1;
    this.playBtn1 = playBtn1;
    this.quoteContent1 = quoteContent1;
    this.quoteLy1 = quoteLy1;
    this.readVanishNum = readVanishNum;
    this.tvContent = tvContent;
    this.tvStatus = tvStatus;
    this.tvType = tvType;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMsgRedPacketLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root's layout_ attributes yield no layout params until the
    // caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMsgRedPacketLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params because attach is false here; attaching is done by
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_msg_red_packet_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMsgRedPacketLeftBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so a break leaves it on the first missing view; if the first
    // thirteen lookups succeed and vLine is absent, it holds R.id.vLine at the throw.
    int id;
    missingId: {
      id = R.id.avatar;
      AvatarImage avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.content;
      // The result is cast to ShapeConstraintLayout at this assignment, so a view of another class
      // under this id throws ClassCastException instead of breaking out.
      ShapeConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.downloadView1;
      FileDownloadView downloadView1 = ViewBindings.findChildViewById(rootView, id);
      if (downloadView1 == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ShapeImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.nickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.picture1;
      ImageView picture1 = ViewBindings.findChildViewById(rootView, id);
      if (picture1 == null) {
        break missingId;
      }

      id = R.id.playBtn1;
      // The view under this id must be a RelativeLayout or a subclass for this assignment to
      // succeed.
      RelativeLayout playBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (playBtn1 == null) {
        break missingId;
      }

      id = R.id.quoteContent1;
      TextView quoteContent1 = ViewBindings.findChildViewById(rootView, id);
      if (quoteContent1 == null) {
        break missingId;
      }

      id = R.id.quoteLy1;
      LinearLayout quoteLy1 = ViewBindings.findChildViewById(rootView, id);
      if (quoteLy1 == null) {
        break missingId;
      }

      id = R.id.readVanishNum;
      TextView readVanishNum = ViewBindings.findChildViewById(rootView, id);
      if (readVanishNum == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Requires the layout root to be a FrameLayout; any other root class throws
      // ClassCastException here.
      return new LayoutMsgRedPacketLeftBinding((FrameLayout) rootView, avatar, content,
          downloadView1, ivIcon, nickName, picture1, playBtn1, quoteContent1, quoteLy1,
          readVanishNum, tvContent, tvStatus, tvType, vLine);
    }
    // Entered only through a break, with id naming the absent view; getResourceName gives its
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with that resource name, so the failure names the view that the layout
    // lacks.
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
