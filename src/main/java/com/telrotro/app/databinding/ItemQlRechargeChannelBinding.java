/*
 * Binds the item_ql_recharge_channel layout. Its LinearLayout root is exposed both through getRoot
 * and as item, and two TextViews are found by id. inflate creates the view and passes it to bind.
 * bind casts the root first, then looks up tvDesc and then tvName. The first one missing ends the
 * call with a NullPointerException naming it, so a constructed binding has all fields set.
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

public final class ItemQlRechargeChannelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This is the same object as rootView, because bind assigns the cast root to both.
     */
    @NonNull
    public final LinearLayout item;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvName;

    private ItemQlRechargeChannelBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout item, @NonNull TextView tvDesc, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.item = item;
        this.tvDesc = tvDesc;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemQlRechargeChannelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemQlRechargeChannelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root takes layout params from the parent but is attached only below; a true
        // attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.item_ql_recharge_channel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemQlRechargeChannelBinding bind(@NonNull View rootView) {
        // The cast runs before the lookups, so a root that is not a LinearLayout fails with
        // ClassCastException before any id is checked.
        LinearLayout item = (LinearLayout) rootView;

        int id;
        // A failed lookup breaks out of this block with id still set to that view's id; reaching
        // the return means both views were found.
        missingId: {
            id = R.id.tvDesc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tvName;
            // The search covers only views below the root's children and does not match the root
            // itself.
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            return new ItemQlRechargeChannelBinding((LinearLayout) rootView, item, tvDesc, tvName);
        }
        // Example: if tvDesc exists but tvName does not, id equals R.id.tvName here, and the
        // message is the interned string from StringDecoder._se_v1 followed by a name ending in
        // id/tvName.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
    }
}
