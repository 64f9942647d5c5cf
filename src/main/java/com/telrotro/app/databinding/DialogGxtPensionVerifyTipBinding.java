/*
 * Connects the views of the pension verify tip dialog layout to final fields: an icon, an inner
 * FrameLayout body, the go-verify and later text views, and two tip lines, all inside a
 * FrameLayout root. inflate builds the view tree from the layout resource and passes it to bind.
 * bind looks up all six ids in declaration order and either returns a fully populated instance or
 * throws. Unlike the LinearLayout-rooted dialogs, this root and the cast in bind are FrameLayout.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class DialogGxtPensionVerifyTipBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivRewardIcon;

    /**
     * This is a descendant FrameLayout found by id, separate from rootView, even though both have
     * the same type.
     */
    @NonNull
    public final FrameLayout layoutDialogBody;

    @NonNull
    public final TextView tvGoVerify;

    @NonNull
    public final TextView tvLater;

    @NonNull
    public final TextView tvTipLine1;

    @NonNull
    public final TextView tvTipLine2;

    /**
     * Reached only from bind once all six views have been found, so no field is ever null.
     */
    private DialogGxtPensionVerifyTipBinding(
        @NonNull FrameLayout rootView,
        @NonNull ImageView ivRewardIcon,
        @NonNull FrameLayout layoutDialogBody,
        @NonNull TextView tvGoVerify,
        @NonNull TextView tvLater,
        @NonNull TextView tvTipLine1,
        @NonNull TextView tvTipLine2
    ) {
        this.rootView = rootView;
        this.ivRewardIcon = ivRewardIcon;
        this.layoutDialogBody = layoutDialogBody;
        this.tvGoVerify = tvGoVerify;
        this.tvLater = tvLater;
        this.tvTipLine1 = tvTipLine1;
        this.tvTipLine2 = tvTipLine2;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the FrameLayout root that holds layoutDialogBody and the other views.
        return rootView;
    }

    @NonNull
    public static DialogGxtPensionVerifyTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGxtPensionVerifyTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent but attachToRoot false gives the root LayoutParams from the parent
        // while still returning the inflated root itself.
        View root = inflater.inflate(R.layout.dialog_gxt_pension_verify_tip, parent, false);
        // Requires a non-null parent when true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogGxtPensionVerifyTipBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource name.
        int id;
        // Each failed lookup jumps past the return with id still set to the view being searched;
        // the check order is ivRewardIcon, layoutDialogBody, tvGoVerify, tvLater, tvTipLine1,
        // tvTipLine2.
        missingId: {
            id = R.id.ivRewardIcon;
            // The field is typed as a plain ImageView; the layout must declare an ImageView or a
            // subclass for this assignment to succeed.
            ImageView ivRewardIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivRewardIcon == null) {
                break missingId;
            }

            id = R.id.layoutDialogBody;
            FrameLayout layoutDialogBody = ViewBindings.findChildViewById(rootView, id);
            if (layoutDialogBody == null) {
                break missingId;
            }

            id = R.id.tvGoVerify;
            TextView tvGoVerify = ViewBindings.findChildViewById(rootView, id);
            if (tvGoVerify == null) {
                break missingId;
            }

            id = R.id.tvLater;
            TextView tvLater = ViewBindings.findChildViewById(rootView, id);
            if (tvLater == null) {
                break missingId;
            }

            id = R.id.tvTipLine1;
            TextView tvTipLine1 = ViewBindings.findChildViewById(rootView, id);
            if (tvTipLine1 == null) {
                break missingId;
            }

            id = R.id.tvTipLine2;
            TextView tvTipLine2 = ViewBindings.findChildViewById(rootView, id);
            if (tvTipLine2 == null) {
                break missingId;
            }

            // The cast needs rootView to be a FrameLayout; passing a tree whose root is another
            // type throws ClassCastException even when all six children are present.
            return new DialogGxtPensionVerifyTipBinding((FrameLayout) rootView, ivRewardIcon, layoutDialogBody,
                    tvGoVerify, tvLater, tvTipLine1, tvTipLine2);
        }
        // Gives the package:type/entry name of the first missing id for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder._se_v1("")
            .intern().concat(missingId));
    }
}
