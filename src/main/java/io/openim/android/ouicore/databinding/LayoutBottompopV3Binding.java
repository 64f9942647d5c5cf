/*
 * Binds the bottom popup layout that offers cancel, video-call and voice-call entries, the two
 * call entries being LinearLayout containers rather than single views. The inflate overloads
 * create the root and always go through bind, which resolves cancel, videoCall and voiceCall in
 * that order. The first missing child ends the lookup with a NullPointerException carrying its
 * resource name.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import io.openim.android.ouicore.R;

public final class LayoutBottompopV3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearLayout videoCall;

  @NonNull
  public final LinearLayout voiceCall;

  private LayoutBottompopV3Binding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull LinearLayout videoCall, @NonNull LinearLayout voiceCall) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.videoCall = videoCall;
    this.voiceCall = voiceCall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottompopV3Binding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottompopV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_bottompop_v3, parent, false);
    // Attachment is done here rather than by the inflater, so a null parent with attachToParent
    // true throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottompopV3Binding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so the code after the block can report which id was not
    // found; if videoCall is missing, voiceCall is never looked up.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.videoCall;
      LinearLayout videoCall = ViewBindings.findChildViewById(rootView, id);
      if (videoCall == null) {
        break missingId;
      }

      id = R.id.voiceCall;
      LinearLayout voiceCall = ViewBindings.findChildViewById(rootView, id);
      if (voiceCall == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException.
      return new LayoutBottompopV3Binding((LinearLayout) rootView, cancel, videoCall, voiceCall);
    }
    // The resource name of the last attempted id becomes the tail of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
