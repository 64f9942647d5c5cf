/*
 * Binds the common popup list layout, a LinearLayout root holding a ListView. The inflate
 * overloads create the view tree and delegate to bind. bind resolves the ListView by id and either
 * returns a binding with all three final references set or throws, naming the missing id by
 * resource name.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class PopupCommonListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llPopupContainer;

  @NonNull
  public final ListView lvPopup;

  private PopupCommonListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llPopupContainer, @NonNull ListView lvPopup) {
    this.rootView = rootView;
    this.llPopupContainer = llPopupContainer;
    this.lvPopup = lvPopup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCommonListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so it returns the inflated root instead of parent and
   * still sizes it from parent's layout parameters. Passing true with a null parent fails at
   * addView with a NullPointerException.
   */
  @NonNull
  public static PopupCommonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_common_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCommonListBinding bind(@NonNull View rootView) {
    // On a missing child view, control leaves the block and the error names its id.
    int id;
    missingId: {
      // The container is the root itself, not a looked-up child, so it needs no null check and is
      // the same object getRoot() returns.
      LinearLayout llPopupContainer = (LinearLayout) rootView;

      id = R.id.lvPopup;
      ListView lvPopup = ViewBindings.findChildViewById(rootView, id);
      if (lvPopup == null) {
        break missingId;
      }

      return new PopupCommonListBinding((LinearLayout) rootView, llPopupContainer, lvPopup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
