/*
 * Wraps the layout_empty_core layout and exposes an AppCompatImageView ivEmpty and a TextView
 * tvContent as final fields. Both inflate overloads create the layout and forward its root to
 * bind. bind finds both children, builds the holder and throws if either is absent.
 */
package io.openim.android.ouicontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import io.openim.android.ouicontact.R;

public final class LayoutEmptyCoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivEmpty;

  @NonNull
  public final TextView tvContent;

  private LayoutEmptyCoreBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivEmpty, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.ivEmpty = ivEmpty;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyCoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyCoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_empty_core, parent, false);
    // The inflater never attaches the view itself, so this is the only place it joins parent, and
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyCoreBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the exception below.
    int id;
    missingId: {
      // ivEmpty is looked up before tvContent, so when both are missing the error names ivEmpty.
      id = R.id.ivEmpty;
      AppCompatImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type makes this cast throw ClassCastException.
      return new LayoutEmptyCoreBinding((LinearLayout) rootView, ivEmpty, tvContent);
    }
    // id names the child whose lookup returned null, and its resource name ends the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
