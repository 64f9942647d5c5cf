/*
 * Gives typed access to an inflated withdrawal-type dialog layout whose root is a
 * ShapeLinearLayout containing one RecyclerView. Either inflate overload builds the view tree and
 * passes it to bind. bind looks up the RecyclerView and creates the binding only once that lookup
 * succeeds, so both final fields are set for the binding's whole life.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.telrotro.app.R;

public final class LayoutWithdrawalTypeDialogBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final RecyclerView rvType;

  private LayoutWithdrawalTypeDialogBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull RecyclerView rvType) {
    this.rootView = rootView;
    this.rvType = rvType;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWithdrawalTypeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with false makes the inflater return the layout root while parent still supplies
   * layout parameters. When attachToParent is true, parent must be non-null, since addView is then
   * called on it directly.
   */
  @NonNull
  public static LayoutWithdrawalTypeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_withdrawal_type_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWithdrawalTypeDialogBinding bind(@NonNull View rootView) {
    // On a missing child view, control leaves the block and the error names its id.
    int id;
    missingId: {
      id = R.id.rvType;
      // findChildViewById searches the root's children and their subtrees and returns null when
      // nothing matches, which leads to the break below.
      RecyclerView rvType = ViewBindings.findChildViewById(rootView, id);
      if (rvType == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ShapeLinearLayout.
      return new LayoutWithdrawalTypeDialogBinding((ShapeLinearLayout) rootView, rvType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
