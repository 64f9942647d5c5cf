/*
 * Wraps the layout inflated from R.layout.activity_team, whose FrameLayout root is also exposed as
 * teamContainer. Both inflate overloads end in bind, which looks up no children and only checks
 * and casts the root, so a root of another type fails there with a ClassCastException.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class ActivityTeamBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout teamContainer;

  private ActivityTeamBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout teamContainer) {
    this.rootView = rootView;
    this.teamContainer = teamContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_team, parent, false);
    // The inflater is always told not to attach, so parent only supplies layout params; attaching
    // happens here and needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeamBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException(StringDecoder._se_v1("").intern());
    }

    FrameLayout teamContainer = (FrameLayout) rootView;

    return new ActivityTeamBinding((FrameLayout) rootView, teamContainer);
  }
}
