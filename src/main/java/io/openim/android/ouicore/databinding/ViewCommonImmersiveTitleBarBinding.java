/*
 * Binds the immersive title bar layout to typed fields. The inflate overloads build the view tree
 * from R.layout.view_common_immersive_title_bar, add it to a parent if asked, and hand the root to
 * bind. bind looks up nine child views by id and passes them, with the root, to the private
 * constructor. Every public route ends in bind, so a binding exists only when every listed child
 * was found; otherwise bind throws before any object is made. The fields are final and set once,
 * so callers read views from them directly instead of searching the tree again.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.hjq.shape.view.ShapeTextView;

import io.openim.android.ouicore.R;

public final class ViewCommonImmersiveTitleBarBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value getRoot returns; bind casts it to ConstraintLayout,
   * so a root of another type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout endTitleActions;

  @NonNull
  public final AppCompatImageView ivTitleBarLeft;

  @NonNull
  public final AppCompatImageView ivTitleBarRight;

  @NonNull
  public final ShapeTextView submit2;

  @NonNull
  public final AppCompatImageView titleBarBg;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final TextView tvTitleBarCancel;

  @NonNull
  public final TextView tvTitleBarSelectAll;

  @NonNull
  public final TextView tvTitleBarTitle;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found.
   */
  private ViewCommonImmersiveTitleBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout endTitleActions, @NonNull AppCompatImageView ivTitleBarLeft,
      @NonNull AppCompatImageView ivTitleBarRight, @NonNull ShapeTextView submit2,
      @NonNull AppCompatImageView titleBarBg, @NonNull ConstraintLayout titleLayout,
      @NonNull TextView tvTitleBarCancel, @NonNull TextView tvTitleBarSelectAll,
      @NonNull TextView tvTitleBarTitle) {
    this.rootView = rootView;
    this.endTitleActions = endTitleActions;
    this.ivTitleBarLeft = ivTitleBarLeft;
    this.ivTitleBarRight = ivTitleBarRight;
    this.submit2 = submit2;
    this.titleBarBg = titleBarBg;
    this.titleLayout = titleLayout;
    this.tvTitleBarCancel = tvTitleBarCancel;
    this.tvTitleBarSelectAll = tvTitleBarSelectAll;
    this.tvTitleBarTitle = tvTitleBarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommonImmersiveTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the XML root's layout params are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommonImmersiveTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds the root afterwards; passing parent still lets the
    // inflater create matching layout params, but parent must be non-null when attachToParent is
    // true or addView throws.
    View root = inflater.inflate(R.layout.view_common_immersive_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommonImmersiveTitleBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // Labeled block: a failed lookup breaks out while id still holds the id being searched,
    // skipping the return and falling into the error path below.
    missingId: {
      id = R.id.endTitleActions;
      // findChildViewById searches the subtrees of rootView's children but not rootView itself.
      LinearLayout endTitleActions = ViewBindings.findChildViewById(rootView, id);
      if (endTitleActions == null) {
        break missingId;
      }

      id = R.id.ivTitleBarLeft;
      AppCompatImageView ivTitleBarLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBarLeft == null) {
        break missingId;
      }

      id = R.id.ivTitleBarRight;
      AppCompatImageView ivTitleBarRight = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBarRight == null) {
        break missingId;
      }

      id = R.id.submit2;
      ShapeTextView submit2 = ViewBindings.findChildViewById(rootView, id);
      if (submit2 == null) {
        break missingId;
      }

      id = R.id.titleBarBg;
      AppCompatImageView titleBarBg = ViewBindings.findChildViewById(rootView, id);
      if (titleBarBg == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tvTitleBarCancel;
      TextView tvTitleBarCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBarCancel == null) {
        break missingId;
      }

      id = R.id.tvTitleBarSelectAll;
      TextView tvTitleBarSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBarSelectAll == null) {
        break missingId;
      }

      id = R.id.tvTitleBarTitle;
      TextView tvTitleBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBarTitle == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeeded; the cast assumes the layout's top element
      // is a ConstraintLayout.
      return new ViewCommonImmersiveTitleBarBinding((ConstraintLayout) rootView, endTitleActions,
          ivTitleBarLeft, ivTitleBarRight, submit2, titleBarBg, titleLayout, tvTitleBarCancel,
          tvTitleBarSelectAll, tvTitleBarTitle);
    }
    // Turns the failed id into its full resource name. For example, if only tvTitleBarTitle is
    // absent, id was last set to R.id.tvTitleBarTitle, so the name ends in id/tvTitleBarTitle and
    // is appended to the message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
