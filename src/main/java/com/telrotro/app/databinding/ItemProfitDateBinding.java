/*
 * Wraps the item_profit_date layout, whose root is a single ShapeTextView exposed both by getRoot
 * and as tvItem. inflate creates the view and hands it to bind. bind rejects a null root and casts
 * it, without looking up any ids.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import apkmanager.stringen.v1.StringDecoder;

import com.hjq.shape.view.ShapeTextView;
import com.telrotro.app.R;

public final class ItemProfitDateBinding implements ViewBinding {
    @NonNull
    private final ShapeTextView rootView;

    /**
     * This refers to the same object as rootView, because bind passes the one cast root for both.
     */
    @NonNull
    public final ShapeTextView tvItem;

    private ItemProfitDateBinding(@NonNull ShapeTextView rootView, @NonNull ShapeTextView tvItem) {
        this.rootView = rootView;
        this.tvItem = tvItem;
    }

    @Override
    @NonNull
    public ShapeTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemProfitDateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemProfitDateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; a true attachToParent requires a non-null
        // parent for addView.
        View root = inflater.inflate(R.layout.item_profit_date, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemProfitDateBinding bind(@NonNull View rootView) {
        // A null root throws NullPointerException, with the interned string from
        // StringDecoder._se_v1 as the message.
        if (rootView == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern());
        }

        // A non-null root that is not a ShapeTextView throws ClassCastException here.
        ShapeTextView tvItem = (ShapeTextView) rootView;

        return new ItemProfitDateBinding((ShapeTextView) rootView, tvItem);
    }
}
