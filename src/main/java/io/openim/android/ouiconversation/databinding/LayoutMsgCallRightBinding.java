/*
 * Gives typed access to the twelve views of the right-hand call message layout, including the
 * send-state indicator, the card and the content row. The inflate overloads build
 * R.layout.layout_msg_call_right and delegate to bind; bind can also wrap a view inflated
 * elsewhere from the same layout. bind looks the views up one by one in a fixed order. It returns
 * a binding only when every lookup succeeds, and otherwise throws with the resource name of the
 * first id it could not find. Once built, the binding only hands out the stored references.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import io.openim.android.ouiconversation.R;
import io.openim.android.ouiconversation.widget.SafeEmojiTextView;
import io.openim.android.ouiconversation.widget.SendStateView;
import io.openim.android.ouicore.widget.AvatarImage;
import io.openim.android.ouicore.widget.FileDownloadView;

public final class LayoutMsgCallRightBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AvatarImage avatar2;

  @NonNull
  public final SafeEmojiTextView content2;

  @NonNull
  public final LinearLayout contentLy;

  @NonNull
  public final CardView cv2;

  @NonNull
  public final FileDownloadView downloadView;

  @NonNull
  public final TextView nickName2;

  @NonNull
  public final ImageView picture2;

  @NonNull
  public final RelativeLayout playBtn2;

  @NonNull
  public final TextView quoteContent2;

  @NonNull
  public final LinearLayout quoteLy2;

  @NonNull
  public final TextView readVanishNum2;

  @NonNull
  public final SendStateView sendState2;

  private LayoutMsgCallRightBinding(@NonNull FrameLayout rootView, @NonNull AvatarImage avatar2,
      @NonNull SafeEmojiTextView content2, @NonNull LinearLayout contentLy, @NonNull CardView cv2,
      @NonNull FileDownloadView downloadView, @NonNull TextView nickName2,
      @NonNull ImageView picture2, @NonNull RelativeLayout playBtn2,
      @NonNull TextView quoteContent2, @NonNull LinearLayout quoteLy2,
      @NonNull TextView readVanishNum2, @NonNull SendStateView sendState2) {
    this.rootView = rootView;
    this.avatar2 = avatar2;
    this.content2 = content2;
    this.contentLy = contentLy;
    this.cv2 = cv2;
    this.downloadView = downloadView;
    this.nickName2 = nickName2;
    this.picture2 = picture2;
    this.playBtn2 = playBtn2;
    this.quoteContent2 = quoteContent2;
    this.quoteLy2 = quoteLy2;
    this.readVanishNum2 = readVanishNum2;
    this.sendState2 = sendState2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMsgCallRightBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent: the new root has no container layout params and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMsgCallRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root and not the
    // parent. When the caller asks to attach, addView does it afterwards, and bind still receives
    // the layout root.
    View root = inflater.inflate(R.layout.layout_msg_call_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMsgCallRightBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so when a lookup breaks out it identifies the view
    // that was missing.
    int id;
    // Labeled block: any null lookup jumps past the return to the error path. All twelve lookups
    // must succeed for the constructor to run.
    missingId: {
      id = R.id.avatar2;
      // The generic return is cast to the declared type. A view carrying this id but of a
      // different class throws ClassCastException rather than reaching the missing-id path.
      AvatarImage avatar2 = ViewBindings.findChildViewById(rootView, id);
      if (avatar2 == null) {
        break missingId;
      }

      id = R.id.content2;
      SafeEmojiTextView content2 = ViewBindings.findChildViewById(rootView, id);
      if (content2 == null) {
        break missingId;
      }

      id = R.id.contentLy;
      LinearLayout contentLy = ViewBindings.findChildViewById(rootView, id);
      if (contentLy == null) {
        break missingId;
      }

      id = R.id.cv2;
      CardView cv2 = ViewBindings.findChildViewById(rootView, id);
      if (cv2 == null) {
        break missingId;
      }

      id = R.id.downloadView;
      FileDownloadView downloadView = ViewBindings.findChildViewById(rootView, id);
      if (downloadView == null) {
        break missingId;
      }

      id = R.id.nickName2;
      TextView nickName2 = ViewBindings.findChildViewById(rootView, id);
      if (nickName2 == null) {
        break missingId;
      }

      id = R.id.picture2;
      ImageView picture2 = ViewBindings.findChildViewById(rootView, id);
      if (picture2 == null) {
        break missingId;
      }

      id = R.id.playBtn2;
      RelativeLayout playBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (playBtn2 == null) {
        break missingId;
      }

      id = R.id.quoteContent2;
      TextView quoteContent2 = ViewBindings.findChildViewById(rootView, id);
      if (quoteContent2 == null) {
        break missingId;
      }

      id = R.id.quoteLy2;
      LinearLayout quoteLy2 = ViewBindings.findChildViewById(rootView, id);
      if (quoteLy2 == null) {
        break missingId;
      }

      id = R.id.readVanishNum2;
      TextView readVanishNum2 = ViewBindings.findChildViewById(rootView, id);
      if (readVanishNum2 == null) {
        break missingId;
      }

      id = R.id.sendState2;
      // Last lookup. If only sendState2 is absent, the eleven lookups before it have passed, and
      // id equals R.id.sendState2 when the block is left.
      SendStateView sendState2 = ViewBindings.findChildViewById(rootView, id);
      if (sendState2 == null) {
        break missingId;
      }

      // Casting rootView requires the root given to bind to be a FrameLayout; otherwise this
      // throws ClassCastException before any binding exists.
      return new LayoutMsgCallRightBinding((FrameLayout) rootView, avatar2, content2, contentLy,
          cv2, downloadView, nickName2, picture2, playBtn2, quoteContent2, quoteLy2,
          readVanishNum2, sendState2);
    }
    // Converts the numeric id of the first missing view into its package:id/entry resource name
    // for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    // Builds the message from the interned StringDecoder._se_v1 result followed by the resource
    // name. The exception is thrown as a NullPointerException.
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
