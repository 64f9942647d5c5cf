/*
 * Binds the server-error dialog layout: a title text view, a content text view and three
 * AppCompatButtons for retry, diagnostic logs and debug tools. The inflate overloads inflate the
 * dialog layout and pass its root to bind, and bind can also be used on an existing view tree.
 * Lookups run in field order. The first id not found under the root ends the search and is
 * reported in a NullPointerException. A returned binding therefore has every public field set, and
 * those fields are final.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class DialogServerErrorBinding implements ViewBinding {
  /**
   * Layout root; bind casts the given view to LinearLayout, so any other root type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnDebugTools;

  @NonNull
  public final AppCompatButton btnDiagnosticLogs;

  @NonNull
  public final AppCompatButton btnRetry;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private DialogServerErrorBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnDebugTools, @NonNull AppCompatButton btnDiagnosticLogs,
      @NonNull AppCompatButton btnRetry, @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDebugTools = btnDebugTools;
    this.btnDiagnosticLogs = btnDiagnosticLogs;
    this.btnRetry = btnRetry;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Single-argument form: with no parent, the root gets no parent-derived layout parameters and is
   * not attached.
   */
  @NonNull
  public static DialogServerErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogServerErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the layout itself; when attachToParent is true the root is added
    // afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_server_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogServerErrorBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnDebugTools;
      AppCompatButton btnDebugTools = ViewBindings.findChildViewById(rootView, id);
      if (btnDebugTools == null) {
        break missingId;
      }

      id = R.id.btnDiagnosticLogs;
      AppCompatButton btnDiagnosticLogs = ViewBindings.findChildViewById(rootView, id);
      if (btnDiagnosticLogs == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      AppCompatButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views.
      return new DialogServerErrorBinding((LinearLayout) rootView, btnDebugTools, btnDiagnosticLogs,
          btnRetry, tvContent, tvTitle);
    }
    // id names the lookup that failed; for example, a layout lacking tvContent stops here after
    // the three buttons were found, and that id's resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
