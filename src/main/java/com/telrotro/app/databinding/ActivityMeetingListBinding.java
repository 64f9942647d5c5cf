/*
 * Binds the activity_meeting_list layout. inflate builds the view tree, and bind resolves the
 * title bar, the ivPageBg image view, the llEmpty container and the rvMeetings RecyclerView under
 * its root. The binding is created only when all four are present. Otherwise bind throws a
 * NullPointerException naming the first missing id in lookup order.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityMeetingListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final AppCompatImageView ivPageBg;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final RecyclerView rvMeetings;

  private ActivityMeetingListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle,
      @NonNull AppCompatImageView ivPageBg, @NonNull LinearLayout llEmpty,
      @NonNull RecyclerView rvMeetings) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.ivPageBg = ivPageBg;
    this.llEmpty = llEmpty;
    this.rvMeetings = rvMeetings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingListBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload that leaves the inflated root without a parent or layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here so that the returned view is the layout root, which bind
    // needs, rather than the parent.
    View root = inflater.inflate(R.layout.activity_meeting_list, parent, false);
    // The caller must supply a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingListBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the return; id then still holds the failed lookup. If both
    // llEmpty and rvMeetings were absent, llEmpty is reported, since it is checked first.
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // The title bar is wrapped by its own binding class instead of being stored as a plain view.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.ivPageBg;
      AppCompatImageView ivPageBg = ViewBindings.findChildViewById(rootView, id);
      if (ivPageBg == null) {
        break missingId;
      }

      id = R.id.llEmpty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.rvMeetings;
      RecyclerView rvMeetings = ViewBindings.findChildViewById(rootView, id);
      if (rvMeetings == null) {
        break missingId;
      }

      // Only reached when all four views were found; the root must be a ConstraintLayout for the
      // cast to succeed.
      return new ActivityMeetingListBinding((ConstraintLayout) rootView, binding_immersiveTitle,
          ivPageBg, llEmpty, rvMeetings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Builds the exception message from a StringDecoder prefix and the resource name of the id
    // that failed.
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
