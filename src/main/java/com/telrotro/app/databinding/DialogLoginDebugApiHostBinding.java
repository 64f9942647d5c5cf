/*
 * Binds a dialog layout rooted in a LinearLayout with two AppCompatButtons, an EditText and two
 * TextViews, and exposes them as final public fields. Both inflate overloads inflate the layout
 * and hand the root to bind, and a view that is already inflated can go straight to bind. bind
 * checks each child id in a fixed order and builds the binding only when every one is present.
 * Otherwise it throws a NullPointerException naming the first missing id, so a returned instance
 * has no null fields.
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
 * View binding for {@link R.layout#dialog_login_debug_api_host}.
 */
public final class DialogLoginDebugApiHostBinding implements ViewBinding {
  @SuppressLint("NonConstantResourceId")
  private final LinearLayout rootView;

  @SuppressLint("NonConstantResourceId")
  public final AppCompatButton btnApplyDebugApiHost;

  @SuppressLint("NonConstantResourceId")
  public final AppCompatButton btnResetDebugApiHost;

  @SuppressLint("NonConstantResourceId")
  public final EditText etDebugApiHost;

  @SuppressLint("NonConstantResourceId")
  public final TextView tvDebugApiHostCurrent;

  @SuppressLint("NonConstantResourceId")
  public final TextView tvDebugApiHostError;

  /**
   * Private; only bind calls it, after each view has been found.
   */
  private DialogLoginDebugApiHostBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnApplyDebugApiHost,
      @NonNull AppCompatButton btnResetDebugApiHost, @NonNull EditText etDebugApiHost,
      @NonNull TextView tvDebugApiHostCurrent, @NonNull TextView tvDebugApiHostError) {
    this.rootView = rootView;
    this.btnApplyDebugApiHost = btnApplyDebugApiHost;
    this.btnResetDebugApiHost = btnResetDebugApiHost;
    this.etDebugApiHost = etDebugApiHost;
    this.tvDebugApiHostCurrent = tvDebugApiHostCurrent;
    this.tvDebugApiHostError = tvDebugApiHostError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressLint("NonConstantResourceId")
  public static DialogLoginDebugApiHostBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent and no attach; the caller must add the root to a container itself
    // if it needs one.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressLint("NonConstantResourceId")
  public static DialogLoginDebugApiHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build layout params for the root; attachToParent
    // decides the attach separately below. attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.dialog_login_debug_api_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressLint("NonConstantResourceId")
  public static DialogLoginDebugApiHostBinding bind(@NonNull View rootView) {
    int id;
    // The break target of the labeled block. id is assigned before each search, so after a break
    // it holds the id that was not found. For example, if only tvDebugApiHostError is missing, the
    // first four lookups succeed and id ends as R.id.tvDebugApiHostError.
    missingId: {
      id = R.id.btnApplyDebugApiHost;
      AppCompatButton btnApplyDebugApiHost = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyDebugApiHost == null) {
        break missingId;
      }

      id = R.id.btnResetDebugApiHost;
      AppCompatButton btnResetDebugApiHost = ViewBindings.findChildViewById(rootView, id);
      if (btnResetDebugApiHost == null) {
        break missingId;
      }

      id = R.id.etDebugApiHost;
      EditText etDebugApiHost = ViewBindings.findChildViewById(rootView, id);
      if (etDebugApiHost == null) {
        break missingId;
      }

      id = R.id.tvDebugApiHostCurrent;
      TextView tvDebugApiHostCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugApiHostCurrent == null) {
        break missingId;
      }

      id = R.id.tvDebugApiHostError;
      TextView tvDebugApiHostError = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugApiHostError == null) {
        break missingId;
      }

      // All five children exist at this point. The root must be a LinearLayout, or the cast throws
      // a ClassCastException.
      return new DialogLoginDebugApiHostBinding((LinearLayout) rootView, btnApplyDebugApiHost,
          btnResetDebugApiHost, etDebugApiHost, tvDebugApiHostCurrent, tvDebugApiHostError);
    }
    // Converts the failing id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
