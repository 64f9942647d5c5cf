/*
 * Gives typed access to the views of the left-hand call message layout, so callers do not look
 * each one up by id. Both inflate overloads build R.layout.layout_msg_call_left and pass the
 * result to bind. bind can also be called on its own for a view already inflated from that layout.
 * It resolves the nine child views in a fixed order and builds the binding only if every one is
 * found; otherwise it throws, naming the first id that was missing.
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

import io.openim.android.ouiconversation.R;
import io.openim.android.ouiconversation.widget.SafeEmojiTextView;
import io.openim.android.ouicore.widget.AvatarImage;
import io.openim.android.ouicore.widget.FileDownloadView;

public final class LayoutMsgCallLeftBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final SafeEmojiTextView content;

  @NonNull
  public final FileDownloadView downloadView1;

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

  private LayoutMsgCallLeftBinding(@NonNull FrameLayout rootView, @NonNull AvatarImage avatar,
      @NonNull SafeEmojiTextView content, @NonNull FileDownloadView downloadView1,
      @NonNull TextView nickName, @NonNull ImageView picture1, @NonNull RelativeLayout playBtn1,
      @NonNull TextView quoteContent1, @NonNull LinearLayout quoteLy1,
      @NonNull TextView readVanishNum) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.content = content;
    this.downloadView1 = downloadView1;
    this.nickName = nickName;
    this.picture1 = picture1;
    this.playBtn1 = playBtn1;
    this.quoteContent1 = quoteContent1;
    this.quoteLy1 = quoteLy1;
    this.readVanishNum = readVanishNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMsgCallLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMsgCallLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when the caller asked to attach. The parent only supplies
    // layout params here, and the inflater returns the layout's own root rather than the parent.
    // Attaching is then done by addView below.
    View root = inflater.inflate(R.layout.layout_msg_call_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMsgCallLeftBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it still holds the id of the view
    // that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw after it. The return inside
    // runs only when all nine views are non-null.
    missingId: {
      id = R.id.avatar;
      // The found view is cast to the declared type, so a view with this id but a different class
      // fails with ClassCastException instead of the missing-id error.
      AvatarImage avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.content;
      SafeEmojiTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.downloadView1;
      FileDownloadView downloadView1 = ViewBindings.findChildViewById(rootView, id);
      if (downloadView1 == null) {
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

      // The cast needs the root passed to bind to be a FrameLayout; any other root throws
      // ClassCastException here.
      return new LayoutMsgCallLeftBinding((FrameLayout) rootView, avatar, content, downloadView1,
          nickName, picture1, playBtn1, quoteContent1, quoteLy1, readVanishNum);
    }
    // getResourceName turns the numeric id into a full name of the form package:id/entry. For
    // example, if readVanishNum was absent, the eight earlier lookups succeeded and the name ends
    // in id/readVanishNum.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the interned result of StringDecoder._se_v1 followed by that resource name.
    // The exception is a NullPointerException even though nothing was dereferenced.
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
