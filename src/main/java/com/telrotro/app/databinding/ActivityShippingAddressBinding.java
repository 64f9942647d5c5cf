/*
 * Binds the shipping address screen layout into final fields: an add button, the shared title bar,
 * an address RecyclerView and an empty-state text. inflate loads the layout and passes the root to
 * bind, which resolves those children in that order. A missing child stops bind with a
 * NullPointerException naming that child's resource, so a returned binding has every field set.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityShippingAddressBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView btnAdd;
    /**
     * Wrapped as its own binding object, built from the child view found under
     * R.id.immersiveTitle.
     */
    @NonNull
    public final ViewCommonImmersiveTitleBarBinding immersiveTitle;
    @NonNull
    public final RecyclerView rvAddress;
    @NonNull
    public final TextView tvEmpty;

    private ActivityShippingAddressBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull TextView btnAdd,
                                           @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle,
                                           @NonNull RecyclerView rvAddress,
                                           @NonNull TextView tvEmpty) {
        this.rootView = rootView;
        this.btnAdd = btnAdd;
        this.immersiveTitle = immersiveTitle;
        this.rvAddress = rvAddress;
        this.tvEmpty = tvEmpty;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityShippingAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attach is always passed to the inflater as false. When attachToParent is true, the root is
     * added afterwards with addView, which fails if parent is null.
     */
    @NonNull
    public static ActivityShippingAddressBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_shipping_address, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityShippingAddressBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block, and id still holds the id just
        // searched, so the message below names that view. A null title bar skips the inner if and
        // ends up at the throw as well.
        missingId:
        {
            // btnAdd is checked before the title bar, so when both are missing the error names
            // btnAdd.
            id = R.id.btnAdd;
            TextView btnAdd = ViewBindings.findChildViewById(rootView, id);
            if (btnAdd == null) {
                break missingId;
            }
            id = R.id.immersiveTitle;
            View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
            if (immersiveTitle != null) {
                ViewCommonImmersiveTitleBarBinding immersiveTitleBinding = ViewCommonImmersiveTitleBarBinding.bind(
                        immersiveTitle);
                id = R.id.rvAddress;
                RecyclerView rvAddress = ViewBindings.findChildViewById(rootView, id);
                if (rvAddress == null) {
                    break missingId;
                }
                id = R.id.tvEmpty;
                TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
                if (tvEmpty == null) {
                    break missingId;
                }

                // The root is cast to ConstraintLayout, and a root of another type throws
                // ClassCastException here.
                return new ActivityShippingAddressBinding((ConstraintLayout) rootView, btnAdd,
                        immersiveTitleBinding, rvAddress, tvEmpty);
            }
        }
        // getResourceName yields the package:type/entry form, for example package:id/rvAddress
        // when the RecyclerView was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
    }
}
