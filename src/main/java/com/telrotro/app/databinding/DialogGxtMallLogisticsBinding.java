/*
 * Connects the three text views of the logistics dialog layout, plus its LinearLayout root, to
 * final fields. inflate builds the tree from the layout resource and hands it to bind; bind can
 * also be called on a tree that was inflated elsewhere. bind either returns an instance with every
 * field set or throws, naming the first view it could not find.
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

public final class DialogGxtMallLogisticsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvLogisticsAcknowledge;

    @NonNull
    public final TextView tvLogisticsContent;

    @NonNull
    public final TextView tvLogisticsTitle;

    /**
     * Only bind calls this, after checking all three views.
     */
    private DialogGxtMallLogisticsBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView tvLogisticsAcknowledge,
        @NonNull TextView tvLogisticsContent,
        @NonNull TextView tvLogisticsTitle
    ) {
        this.rootView = rootView;
        this.tvLogisticsAcknowledge = tvLogisticsAcknowledge;
        this.tvLogisticsContent = tvLogisticsContent;
        this.tvLogisticsTitle = tvLogisticsTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogGxtMallLogisticsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGxtMallLogisticsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false, so the return value is the dialog's own root, while the parent
        // still supplies its LayoutParams; attaching is done separately below.
        View root = inflater.inflate(R.layout.dialog_gxt_mall_logistics, parent, false);
        // A true attachToParent requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogGxtMallLogisticsBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource name.
        int id;
        // Each lookup sets id before searching, so a break leaves id on the first missing view in
        // this order: acknowledge, content, title.
        missingId: {
            id = R.id.tvLogisticsAcknowledge;
            TextView tvLogisticsAcknowledge = ViewBindings.findChildViewById(rootView, id);
            if (tvLogisticsAcknowledge == null) {
                break missingId;
            }

            id = R.id.tvLogisticsContent;
            TextView tvLogisticsContent = ViewBindings.findChildViewById(rootView, id);
            if (tvLogisticsContent == null) {
                break missingId;
            }

            id = R.id.tvLogisticsTitle;
            TextView tvLogisticsTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvLogisticsTitle == null) {
                break missingId;
            }

            // The cast requires rootView to be a LinearLayout; any other type throws
            // ClassCastException here, after all lookups have passed.
            return new DialogGxtMallLogisticsBinding((LinearLayout) rootView, tvLogisticsAcknowledge,
                    tvLogisticsContent, tvLogisticsTitle);
        }
        // Converts the failing id into its full package:type/entry name, which the exception
        // message then carries.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder._se_v1("")
            .intern().concat(missingId));
    }
}
