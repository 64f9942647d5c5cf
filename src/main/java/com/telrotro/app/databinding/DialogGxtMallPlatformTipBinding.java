/*
 * Connects the acknowledge, message and title text views of the platform tip dialog layout, plus
 * its LinearLayout root, to final fields. Callers get an instance through inflate, which builds
 * the tree and then calls bind, or through bind on an existing tree. bind checks the three ids in
 * a fixed order and throws at the first one it cannot find, so an instance never holds a null
 * view.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class DialogGxtMallPlatformTipBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvPlatformTipAck;

    @NonNull
    public final TextView tvPlatformTipMessage;

    @NonNull
    public final TextView tvPlatformTipTitle;

    /**
     * Private, so only bind creates instances, and only after every lookup has succeeded.
     */
    private DialogGxtMallPlatformTipBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView tvPlatformTipAck,
        @NonNull TextView tvPlatformTipMessage,
        @NonNull TextView tvPlatformTipTitle
    ) {
        this.rootView = rootView;
        this.tvPlatformTipAck = tvPlatformTipAck;
        this.tvPlatformTipMessage = tvPlatformTipMessage;
        this.tvPlatformTipTitle = tvPlatformTipTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogGxtMallPlatformTipBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, layout_ attributes on the root element are not turned into LayoutParams
        // until the caller attaches the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGxtMallPlatformTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so the inflated root, not the parent, is what bind receives; the
        // parent only shapes the LayoutParams.
        View root = inflater.inflate(R.layout.dialog_gxt_mall_platform_tip, parent, false);
        // attachToParent true needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogGxtMallPlatformTipBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource name.
        int id;
        // A failed lookup breaks to the error path with id naming the missing view; the order is
        // ack, message, title, so if message and title are both absent, message is the one
        // reported.
        missingId: {
            id = R.id.tvPlatformTipAck;
            TextView tvPlatformTipAck = ViewBindings.findChildViewById(rootView, id);
            if (tvPlatformTipAck == null) {
                break missingId;
            }

            id = R.id.tvPlatformTipMessage;
            TextView tvPlatformTipMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvPlatformTipMessage == null) {
                break missingId;
            }

            id = R.id.tvPlatformTipTitle;
            TextView tvPlatformTipTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPlatformTipTitle == null) {
                break missingId;
            }

            // rootView must be a LinearLayout for this cast to succeed.
            return new DialogGxtMallPlatformTipBinding((LinearLayout) rootView, tvPlatformTipAck,
                    tvPlatformTipMessage, tvPlatformTipTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The exception text is the result of StringDecoder._se_v1 followed by the missing view's
        // full resource name.
        throw new NullPointerException(StringDecoder._se_v1("")
            .intern().concat(missingId));
    }
}
