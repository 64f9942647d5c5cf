/*
 * Wraps the view_back layout, whose root is the single AppCompatImageView. bind casts that root
 * and stores it as both rootView and back. Both inflate overloads route through bind, so every
 * holder shares this one view across its two fields.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import apkmanager.stringen.v1.StringDecoder;

import io.openim.android.ouicore.R;

public final class ViewBackBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView back;

  private ViewBackBinding(@NonNull AppCompatImageView rootView, @NonNull AppCompatImageView back) {
    this.rootView = rootView;
    this.back = back;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only shapes the layout params during inflation. Attaching it with a null parent fails
   * in addView with NullPointerException.
   */
  @NonNull
  public static ViewBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBackBinding bind(@NonNull View rootView) {
    // A null root is rejected here, even though the parameter is marked non-null, with a
    // NullPointerException carrying the decoded message.
    if (rootView == null) {
      throw new NullPointerException(StringDecoder._se_v1("").intern());
    }
    // A root of any other class throws ClassCastException here.
    AppCompatImageView view = (AppCompatImageView) rootView;
    // Both fields get the same view, so changes made through back show on the root.
    return new ViewBackBinding(view, view);
  }
}
