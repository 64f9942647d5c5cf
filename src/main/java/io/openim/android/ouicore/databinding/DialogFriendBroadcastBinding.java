/*
 * Exposes the dialog_friend_broadcast layout's views as typed fields: an EditText, four text views
 * and the LinearLayout root. The inflate overloads share one path that inflates detached, attaches
 * to the parent on request, and calls bind. bind finds the five children by id in a fixed order;
 * the first one missing ends the search and its resource name is thrown in a NullPointerException,
 * so a returned binding has all fields set.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import io.openim.android.ouicore.R;

public final class DialogFriendBroadcastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  /**
   * The one field typed as EditText; the other child fields are TextViews.
   */
  @NonNull
  public final EditText messageInput;

  @NonNull
  public final TextView selectedTips;

  @NonNull
  public final TextView sure;

  @NonNull
  public final TextView tips;

  private DialogFriendBroadcastBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull EditText messageInput, @NonNull TextView selectedTips, @NonNull TextView sure,
      @NonNull TextView tips) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.messageInput = messageInput;
    this.selectedTips = selectedTips;
    this.sure = sure;
    this.tips = tips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFriendBroadcastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFriendBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the explicit addView below keeps the return value the
    // inflated root.
    View root = inflater.inflate(R.layout.dialog_friend_broadcast, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFriendBroadcastBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so that the id can be reported.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves id pointing at the missing view.
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.messageInput;
      // If the view under this id is a plain TextView rather than an EditText, the assignment
      // throws ClassCastException.
      EditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.selectedTips;
      TextView selectedTips = ViewBindings.findChildViewById(rootView, id);
      if (selectedTips == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      // Root cast to LinearLayout; another root type throws ClassCastException.
      return new DialogFriendBroadcastBinding((LinearLayout) rootView, cancel, messageInput,
          selectedTips, sure, tips);
    }
    // For example, a layout lacking selectedTips ends here with id set to R.id.selectedTips and
    // its name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
