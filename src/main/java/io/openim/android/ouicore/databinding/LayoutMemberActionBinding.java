/*
 * Binds the layout_member_action layout to its two row containers, addFriend and deleteFriend.
 * inflate reads the layout and passes its root to bind. bind requires both rows and returns a
 * binding holding them, or throws a NullPointerException naming the first row it could not find.
 * getRoot returns the LinearLayout root.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import io.openim.android.ouicore.R;

public final class LayoutMemberActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both actions are LinearLayout containers rather than buttons, so a click listener is set on
   * the whole row.
   */
  @NonNull
  public final LinearLayout addFriend;

  @NonNull
  public final LinearLayout deleteFriend;

  /**
   * The constructor is private, so instances are made only by bind once both rows are found.
   */
  private LayoutMemberActionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addFriend, @NonNull LinearLayout deleteFriend) {
    this.rootView = rootView;
    this.addFriend = addFriend;
    this.deleteFriend = deleteFriend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMemberActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMemberActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view and returning the parent. Attaching
    // happens just below, so bind gets the LinearLayout root.
    View root = inflater.inflate(R.layout.layout_member_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMemberActionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // addFriend is looked up before deleteFriend. A missing addFriend therefore ends the block
    // without ever checking deleteFriend.
    missingId: {
      id = R.id.addFriend;
      LinearLayout addFriend = ViewBindings.findChildViewById(rootView, id);
      if (addFriend == null) {
        break missingId;
      }

      id = R.id.deleteFriend;
      LinearLayout deleteFriend = ViewBindings.findChildViewById(rootView, id);
      if (deleteFriend == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, or it throws ClassCastException.
      return new LayoutMemberActionBinding((LinearLayout) rootView, addFriend, deleteFriend);
    }
    // The id held at the break is turned into a resource name so the exception names the missing
    // row.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId)
            );
  }
}
