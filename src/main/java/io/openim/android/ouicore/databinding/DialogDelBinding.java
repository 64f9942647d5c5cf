/*
 * Gives typed access to the views of the dialog_del layout: three text views and two plain divider
 * views under a RelativeLayout root. Inflation creates the root without attaching, adds it to the
 * given parent only on request, and passes it to bind. bind looks the five children up by id in
 * declaration order and stops at the first that is absent, reporting its resource name in a
 * NullPointerException. The private constructor is reached only after every lookup succeeded, so
 * no field of a returned binding is null.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import io.openim.android.ouicore.R;

public final class DialogDelBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvTitlePublishCancel;

  @NonNull
  public final TextView tvTitlePublishDel;

  @NonNull
  public final TextView tvTitlePublishSure;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View viewLineCenter;

  @NonNull
  public final View viewLineInfoPublish;

  private DialogDelBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvTitlePublishCancel, @NonNull TextView tvTitlePublishDel,
      @NonNull TextView tvTitlePublishSure, @NonNull View viewLineCenter,
      @NonNull View viewLineInfoPublish) {
    this.rootView = rootView;
    this.tvTitlePublishCancel = tvTitlePublishCancel;
    this.tvTitlePublishDel = tvTitlePublishDel;
    this.tvTitlePublishSure = tvTitlePublishSure;
    this.viewLineCenter = viewLineCenter;
    this.viewLineInfoPublish = viewLineInfoPublish;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is false even when attachToParent is true; adding separately keeps bind
    // working on the inflated root instead of the parent.
    View root = inflater.inflate(R.layout.dialog_del, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDelBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so that the id can be reported.
    int id;
    missingId: {
      id = R.id.tvTitlePublishCancel;
      // findChildViewById searches the root's descendants; if the view with this id is not a
      // TextView, the assignment throws ClassCastException rather than the missing-id error.
      TextView tvTitlePublishCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePublishCancel == null) {
        break missingId;
      }

      id = R.id.tvTitlePublishDel;
      TextView tvTitlePublishDel = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePublishDel == null) {
        break missingId;
      }

      id = R.id.tvTitlePublishSure;
      TextView tvTitlePublishSure = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePublishSure == null) {
        break missingId;
      }

      id = R.id.viewLineCenter;
      View viewLineCenter = ViewBindings.findChildViewById(rootView, id);
      if (viewLineCenter == null) {
        break missingId;
      }

      id = R.id.viewLineInfoPublish;
      View viewLineInfoPublish = ViewBindings.findChildViewById(rootView, id);
      if (viewLineInfoPublish == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views.
      return new DialogDelBinding((RelativeLayout) rootView, tvTitlePublishCancel,
          tvTitlePublishDel, tvTitlePublishSure, viewLineCenter, viewLineInfoPublish);
    }
    // id still holds the value set just before the failed lookup; for example, if viewLineCenter
    // is absent, the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
