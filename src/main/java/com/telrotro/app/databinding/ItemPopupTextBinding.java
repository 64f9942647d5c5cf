/*
 * Wraps the item_popup_text layout, whose root is itself the TextView exposed as tvItemText.
 * Because of that, getRoot and tvItemText return the same view. inflate creates the view and bind
 * wraps it without any id lookups.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class ItemPopupTextBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * This is the same object as rootView, because bind passes the one cast root for both.
     */
    @NonNull
    public final TextView tvItemText;

    private ItemPopupTextBinding(@NonNull TextView rootView, @NonNull TextView tvItemText) {
        this.rootView = rootView;
        this.tvItemText = tvItemText;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPopupTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPopupTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true, parent must be non-null, because addView is then called on it
        // directly.
        View root = inflater.inflate(R.layout.item_popup_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPopupTextBinding bind(@NonNull View rootView) {
        // A null root throws NullPointerException, with the interned string from
        // StringDecoder._se_v1 as the message.
        if (rootView == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern());
        }

        // A root of any class other than TextView, or a subclass of it, throws ClassCastException
        // at this cast.
        TextView tvItemText = (TextView) rootView;

        return new ItemPopupTextBinding((TextView) rootView, tvItemText);
    }
}
