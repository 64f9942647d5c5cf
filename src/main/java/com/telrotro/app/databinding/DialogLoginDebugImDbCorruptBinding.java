/*
 * Binds a dialog layout whose LinearLayout root holds one AppCompatButton, one EditText and one
 * TextView, and exposes them as final public fields. Both inflate overloads end in bind, which can
 * also be called directly on a view that is already inflated. bind searches the three ids in a
 * fixed order and builds the binding only when all are found. Otherwise it throws with the name of
 * the first missing id.
 */
package com.telrotro.app.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

/**
 * View binding for {@link R.layout#dialog_login_debug_im_db_corrupt}.
 */
public final class DialogLoginDebugImDbCorruptBinding implements ViewBinding {
  @SuppressLint("NonConstantResourceId")
  private final LinearLayout rootView;

  @SuppressLint("NonConstantResourceId")
  public final AppCompatButton btnApplyDebugImDbCorrupt;

  @SuppressLint("NonConstantResourceId")
  public final EditText etDebugImDbUserId;

  @SuppressLint("NonConstantResourceId")
  public final TextView tvDebugImDbError;

  /**
   * Private; bind is the single caller and passes only views it has found.
   */
  private DialogLoginDebugImDbCorruptBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnApplyDebugImDbCorrupt, @NonNull EditText etDebugImDbUserId,
      @NonNull TextView tvDebugImDbError) {
    this.rootView = rootView;
    this.btnApplyDebugImDbCorrupt = btnApplyDebugImDbCorrupt;
    this.etDebugImDbUserId = etDebugImDbUserId;
    this.tvDebugImDbError = tvDebugImDbError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressLint("NonConstantResourceId")
  public static DialogLoginDebugImDbCorruptBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressLint("NonConstantResourceId")
  public static DialogLoginDebugImDbCorruptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; the attach, when requested, is an explicit addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_login_debug_im_db_corrupt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressLint("NonConstantResourceId")
  public static DialogLoginDebugImDbCorruptBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves the failing id in it. With
    // etDebugImDbUserId missing, the button lookup succeeds and id ends as R.id.etDebugImDbUserId.
    missingId: {
      id = R.id.btnApplyDebugImDbCorrupt;
      AppCompatButton btnApplyDebugImDbCorrupt = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyDebugImDbCorrupt == null) {
        break missingId;
      }

      id = R.id.etDebugImDbUserId;
      EditText etDebugImDbUserId = ViewBindings.findChildViewById(rootView, id);
      if (etDebugImDbUserId == null) {
        break missingId;
      }

      id = R.id.tvDebugImDbError;
      TextView tvDebugImDbError = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugImDbError == null) {
        break missingId;
      }

      // Only reached when all three lookups return views. The root must be a LinearLayout, or the
      // cast throws.
      return new DialogLoginDebugImDbCorruptBinding((LinearLayout) rootView,
          btnApplyDebugImDbCorrupt, etDebugImDbUserId, tvDebugImDbError);
    }
    // Resource name of the first missing child, appended to the exception message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
