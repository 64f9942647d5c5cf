/*
 * Binds the views of a dialog layout whose root is a LinearLayout holding two AppCompatButtons, an
 * EditText and two TextViews, and exposes them as final public fields. Callers either inflate the
 * layout through one of the inflate overloads, both of which end in bind, or pass an already
 * inflated view straight to bind. bind looks up every child id in a fixed order and constructs the
 * binding only after all five are found. Otherwise it throws, so a returned binding never holds a
 * null field.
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
 * View binding for {@link R.layout#dialog_login_debug_api_aes_key}.
 */
public final class DialogLoginDebugApiAesKeyBinding implements ViewBinding {
  @SuppressLint("NonConstantResourceId")
  private final LinearLayout rootView;

  @SuppressLint("NonConstantResourceId")
  public final AppCompatButton btnApplyDebugApiAesKey;

  @SuppressLint("NonConstantResourceId")
  public final AppCompatButton btnResetDebugApiAesKey;

  @SuppressLint("NonConstantResourceId")
  public final EditText etDebugApiAesKey;

  @SuppressLint("NonConstantResourceId")
  public final TextView tvDebugApiAesKeyCurrent;

  @SuppressLint("NonConstantResourceId")
  public final TextView tvDebugApiAesKeyError;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already been
   * checked for null there.
   */
  private DialogLoginDebugApiAesKeyBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnApplyDebugApiAesKey,
      @NonNull AppCompatButton btnResetDebugApiAesKey, @NonNull EditText etDebugApiAesKey,
      @NonNull TextView tvDebugApiAesKeyCurrent, @NonNull TextView tvDebugApiAesKeyError) {
    this.rootView = rootView;
    this.btnApplyDebugApiAesKey = btnApplyDebugApiAesKey;
    this.btnResetDebugApiAesKey = btnResetDebugApiAesKey;
    this.etDebugApiAesKey = etDebugApiAesKey;
    this.tvDebugApiAesKeyCurrent = tvDebugApiAesKeyCurrent;
    this.tvDebugApiAesKeyError = tvDebugApiAesKeyError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressLint("NonConstantResourceId")
  public static DialogLoginDebugApiAesKeyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressLint("NonConstantResourceId")
  public static DialogLoginDebugApiAesKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater derive the root's layout params
    // from parent without adding it; the attach happens separately below. When attachToParent is
    // true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_login_debug_api_aes_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressLint("NonConstantResourceId")
  public static DialogLoginDebugApiAesKeyBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each step stores its id before searching, so when a break leaves the block,
    // id still names the first child that was missing. For example, if etDebugApiAesKey is absent,
    // id ends as R.id.etDebugApiAesKey, and the two buttons already found are dropped.
    missingId: {
      id = R.id.btnApplyDebugApiAesKey;
      AppCompatButton btnApplyDebugApiAesKey = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyDebugApiAesKey == null) {
        break missingId;
      }

      id = R.id.btnResetDebugApiAesKey;
      AppCompatButton btnResetDebugApiAesKey = ViewBindings.findChildViewById(rootView, id);
      if (btnResetDebugApiAesKey == null) {
        break missingId;
      }

      id = R.id.etDebugApiAesKey;
      EditText etDebugApiAesKey = ViewBindings.findChildViewById(rootView, id);
      if (etDebugApiAesKey == null) {
        break missingId;
      }

      id = R.id.tvDebugApiAesKeyCurrent;
      TextView tvDebugApiAesKeyCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugApiAesKeyCurrent == null) {
        break missingId;
      }

      id = R.id.tvDebugApiAesKeyError;
      TextView tvDebugApiAesKeyError = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugApiAesKeyError == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast requires the layout's root to be a
      // LinearLayout; any other root type fails here with a ClassCastException.
      return new DialogLoginDebugApiAesKeyBinding((LinearLayout) rootView, btnApplyDebugApiAesKey,
          btnResetDebugApiAesKey, etDebugApiAesKey, tvDebugApiAesKeyCurrent,
          tvDebugApiAesKeyError);
    }
    // Turns the numeric id left by the failed step into its full resource name, so the error
    // points at the view that is missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name is appended to the text returned by StringDecoder. Callers see this
    // NullPointerException when the inflated layout lacks one of the expected ids.
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
