/*
 * Binds the activity_payment_password layout, which holds three EditText fields, their row and
 * digit containers, their labels, a tvSubmit text view, a content container and the title bar.
 * inflate creates the tree and forwards its root to bind. bind resolves the fifteen views in a
 * fixed order and constructs the binding only if all are present. The first missing one produces a
 * NullPointerException that names its id. The fields are final public references into that one
 * tree, set once by the private constructor.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityPaymentPasswordBinding implements ViewBinding {
  /**
   * Root handed back by getRoot; bind casts the supplied view to ConstraintLayout before storing
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final EditText etConfirmPassword;

  @NonNull
  public final EditText etNewPassword;

  @NonNull
  public final EditText etOldPassword;

  /**
   * Held as a nested title bar binding rather than a view, so the title bar's children are read
   * through it.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final LinearLayout llConfirmPasswordDigits;

  @NonNull
  public final LinearLayout llNewPasswordDigits;

  @NonNull
  public final LinearLayout llOldPasswordDigits;

  @NonNull
  public final LinearLayout rowConfirmPassword;

  @NonNull
  public final LinearLayout rowNewPassword;

  @NonNull
  public final LinearLayout rowOldPassword;

  @NonNull
  public final TextView tvConfirmPasswordLabel;

  @NonNull
  public final TextView tvNewPasswordLabel;

  @NonNull
  public final TextView tvOldPasswordLabel;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Private so that instances come only from bind, which guarantees each argument is non-null.
   */
  private ActivityPaymentPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull EditText etConfirmPassword,
      @NonNull EditText etNewPassword, @NonNull EditText etOldPassword,
      @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle,
      @NonNull LinearLayout llConfirmPasswordDigits, @NonNull LinearLayout llNewPasswordDigits,
      @NonNull LinearLayout llOldPasswordDigits, @NonNull LinearLayout rowConfirmPassword,
      @NonNull LinearLayout rowNewPassword, @NonNull LinearLayout rowOldPassword,
      @NonNull TextView tvConfirmPasswordLabel, @NonNull TextView tvNewPasswordLabel,
      @NonNull TextView tvOldPasswordLabel, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.etConfirmPassword = etConfirmPassword;
    this.etNewPassword = etNewPassword;
    this.etOldPassword = etOldPassword;
    this.immersiveTitle = immersiveTitle;
    this.llConfirmPasswordDigits = llConfirmPasswordDigits;
    this.llNewPasswordDigits = llNewPasswordDigits;
    this.llOldPasswordDigits = llOldPasswordDigits;
    this.rowConfirmPassword = rowConfirmPassword;
    this.rowNewPassword = rowNewPassword;
    this.rowOldPassword = rowOldPassword;
    this.tvConfirmPasswordLabel = tvConfirmPasswordLabel;
    this.tvNewPasswordLabel = tvNewPasswordLabel;
    this.tvOldPasswordLabel = tvOldPasswordLabel;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, yielding a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; the parent, if given, only
    // contributes layout params at this point.
    View root = inflater.inflate(R.layout.activity_payment_password, parent, false);
    // Attaching happens before bind, and a null parent with this flag set would fail at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentPasswordBinding bind(@NonNull View rootView) {
    // Kept outside the block so the failed id survives the break and can be named in the message.
    int id;
    // Lookups follow a fixed order and stop at the first null. If etOldPassword and tvSubmit were
    // both missing, the break happens at etOldPassword, so only that id is reported even though
    // tvSubmit is also absent.
    missingId: {
      id = R.id.contentContainer;
      // findChildViewById looks among the views under rootView and yields null when the id is not
      // found.
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.etConfirmPassword;
      EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.etNewPassword;
      EditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.etOldPassword;
      EditText etOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (etOldPassword == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // Builds the title bar's own binding from the found view instead of keeping the view itself.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.llConfirmPasswordDigits;
      LinearLayout llConfirmPasswordDigits = ViewBindings.findChildViewById(rootView, id);
      if (llConfirmPasswordDigits == null) {
        break missingId;
      }

      id = R.id.llNewPasswordDigits;
      LinearLayout llNewPasswordDigits = ViewBindings.findChildViewById(rootView, id);
      if (llNewPasswordDigits == null) {
        break missingId;
      }

      id = R.id.llOldPasswordDigits;
      LinearLayout llOldPasswordDigits = ViewBindings.findChildViewById(rootView, id);
      if (llOldPasswordDigits == null) {
        break missingId;
      }

      id = R.id.rowConfirmPassword;
      LinearLayout rowConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (rowConfirmPassword == null) {
        break missingId;
      }

      id = R.id.rowNewPassword;
      LinearLayout rowNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (rowNewPassword == null) {
        break missingId;
      }

      id = R.id.rowOldPassword;
      LinearLayout rowOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (rowOldPassword == null) {
        break missingId;
      }

      id = R.id.tvConfirmPasswordLabel;
      TextView tvConfirmPasswordLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmPasswordLabel == null) {
        break missingId;
      }

      id = R.id.tvNewPasswordLabel;
      TextView tvNewPasswordLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPasswordLabel == null) {
        break missingId;
      }

      id = R.id.tvOldPasswordLabel;
      TextView tvOldPasswordLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOldPasswordLabel == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Only reached when all fifteen views were found. The cast to ConstraintLayout throws
      // ClassCastException if the layout root is another type.
      return new ActivityPaymentPasswordBinding((ConstraintLayout) rootView, contentContainer,
          etConfirmPassword, etNewPassword, etOldPassword, binding_immersiveTitle,
          llConfirmPasswordDigits, llNewPasswordDigits, llOldPasswordDigits, rowConfirmPassword,
          rowNewPassword, rowOldPassword, tvConfirmPasswordLabel, tvNewPasswordLabel,
          tvOldPasswordLabel, tvSubmit);
    }
    // Runs only after a break, resolving the failed id to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message joins a StringDecoder prefix with that resource name.
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
