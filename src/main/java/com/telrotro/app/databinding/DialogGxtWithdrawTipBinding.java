/*
 * Connects the acknowledge and tip content text views of the withdraw tip dialog layout, plus its
 * FrameLayout root, to final fields. inflate builds the view tree and calls bind, which finds both
 * views by id. If both are found it returns an instance; otherwise it throws naming the first one
 * missing.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class DialogGxtWithdrawTipBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvAcknowledge;

    @NonNull
    public final TextView tvTipContent;

    /**
     * Only bind reaches this, after confirming both views exist.
     */
    private DialogGxtWithdrawTipBinding(
        @NonNull FrameLayout rootView,
        @NonNull TextView tvAcknowledge,
        @NonNull TextView tvTipContent
    ) {
        this.rootView = rootView;
        this.tvAcknowledge = tvAcknowledge;
        this.tvTipContent = tvTipContent;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogGxtWithdrawTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGxtWithdrawTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the returned view is the dialog root; the parent, if given,
        // only supplies LayoutParams here.
        View root = inflater.inflate(R.layout.dialog_gxt_withdraw_tip, parent, false);
        // attachToParent true with a null parent fails at addView, so callers pass both together.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogGxtWithdrawTipBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource name.
        int id;
        // tvAcknowledge is checked before tvTipContent, so if both are absent the error names
        // tvAcknowledge.
        missingId: {
            id = R.id.tvAcknowledge;
            TextView tvAcknowledge = ViewBindings.findChildViewById(rootView, id);
            if (tvAcknowledge == null) {
                break missingId;
            }

            id = R.id.tvTipContent;
            TextView tvTipContent = ViewBindings.findChildViewById(rootView, id);
            if (tvTipContent == null) {
                break missingId;
            }

            // rootView must be a FrameLayout for this cast to succeed.
            return new DialogGxtWithdrawTipBinding((FrameLayout) rootView, tvAcknowledge, tvTipContent);
        }
        // Resolves the missing id to its full resource name; the thrown message is the
        // StringDecoder._se_v1 result followed by that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder._se_v1("")
            .intern().concat(missingId));
    }
}
