/*
 * Binds the nine named views of the dialog_forward layout under a LinearLayout root: an
 * AvatarImage, five text views, a RecyclerView, a ScrollView and an inner LinearLayout. inflate
 * creates the root detached, adds it to the parent only when asked, and always returns bind(root).
 * bind resolves the ids one by one in the order the fields are declared, breaking out at the first
 * absent id so its resource name can go into a NullPointerException. The private constructor only
 * stores the found views plus the root, so every public field of a returned binding holds a view.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import io.openim.android.ouicore.R;
import io.openim.android.ouicore.widget.AvatarImage;

public final class DialogForwardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A project widget class; the lookup casts the view with this id to it.
   */
  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ScrollView scrollView;

  /**
   * An inner LinearLayout, separate from the root, held under the name single.
   */
  @NonNull
  public final LinearLayout single;

  @NonNull
  public final TextView sure;

  @NonNull
  public final TextView tips;

  private DialogForwardBinding(@NonNull LinearLayout rootView, @NonNull AvatarImage avatar,
      @NonNull TextView cancel, @NonNull TextView content, @NonNull TextView name,
      @NonNull RecyclerView recyclerView, @NonNull ScrollView scrollView,
      @NonNull LinearLayout single, @NonNull TextView sure, @NonNull TextView tips) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.cancel = cancel;
    this.content = content;
    this.name = name;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.single = single;
    this.sure = sure;
    this.tips = tips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogForwardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogForwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root the parent's layout params without
    // adding it yet.
    View root = inflater.inflate(R.layout.dialog_forward, parent, false);
    // attachToParent true with a null parent fails with NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogForwardBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so that the id can be reported.
    int id;
    missingId: {
      // Lookup order decides which id is reported when several are missing: with both avatar and
      // tips absent, only avatar is named.
      id = R.id.avatar;
      AvatarImage avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // A view with this id that is not a RecyclerView causes ClassCastException instead of the
      // missing-id error.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.single;
      LinearLayout single = ViewBindings.findChildViewById(rootView, id);
      if (single == null) {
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

      // The root cast assumes a LinearLayout top view.
      return new DialogForwardBinding((LinearLayout) rootView, avatar, cancel, content, name,
          recyclerView, scrollView, single, sure, tips);
    }
    // Resource name of the id that failed, used as the end of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
