/*
 * Binds the item_mine_function layout. The ConstraintLayout root is exposed both through getRoot
 * and as clItem, and six children are found by id. inflate creates the view and passes it to bind.
 * bind resolves ivIcon, ivMore, llValueEnd, tvContent, tvCopy and tvFun in that order and stops at
 * the first one missing with a NullPointerException that names it. A constructed binding therefore
 * has every field non-null.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class ItemMineFunctionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the same reference as rootView, because bind casts the root once and passes it for
     * both.
     */
    @NonNull
    public final ConstraintLayout clItem;

    @NonNull
    public final AppCompatImageView ivIcon;

    @NonNull
    public final AppCompatImageView ivMore;

    @NonNull
    public final LinearLayout llValueEnd;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvCopy;

    @NonNull
    public final TextView tvFun;

    private ItemMineFunctionBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clItem, @NonNull AppCompatImageView ivIcon,
            @NonNull AppCompatImageView ivMore, @NonNull LinearLayout llValueEnd,
            @NonNull TextView tvContent, @NonNull TextView tvCopy, @NonNull TextView tvFun) {
        this.rootView = rootView;
        this.clItem = clItem;
        this.ivIcon = ivIcon;
        this.ivMore = ivMore;
        this.llValueEnd = llValueEnd;
        this.tvContent = tvContent;
        this.tvCopy = tvCopy;
        this.tvFun = tvFun;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMineFunctionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMineFunctionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root takes layout params from the parent but is not attached by the inflater;
        // attachToParent true relies on parent being non-null for the addView call.
        View root = inflater.inflate(R.layout.item_mine_function, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMineFunctionBinding bind(@NonNull View rootView) {
        // The cast comes first, so a root of any other class throws ClassCastException before the
        // id lookups run.
        ConstraintLayout clItem = (ConstraintLayout) rootView;

        int id;
        // Each null result breaks out of this block with id left at the failing entry, and the
        // code after it builds the error from that id; reaching the end of the block means all six
        // views were found.
        missingId: {
            id = R.id.ivIcon;
            // The result is assigned as an AppCompatImageView, so a view with this id of another
            // class throws ClassCastException instead of being reported as missing.
            AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.ivMore;
            AppCompatImageView ivMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMore == null) {
                break missingId;
            }

            id = R.id.llValueEnd;
            LinearLayout llValueEnd = ViewBindings.findChildViewById(rootView, id);
            if (llValueEnd == null) {
                break missingId;
            }

            id = R.id.tvContent;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tvCopy;
            TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
            if (tvCopy == null) {
                break missingId;
            }

            id = R.id.tvFun;
            TextView tvFun = ViewBindings.findChildViewById(rootView, id);
            if (tvFun == null) {
                break missingId;
            }

            return new ItemMineFunctionBinding((ConstraintLayout) rootView, clItem, ivIcon, ivMore,
                    llValueEnd, tvContent, tvCopy, tvFun);
        }
        // Example: a layout lacking tvCopy breaks after four successful lookups with id equal to
        // R.id.tvCopy, and this name ends in id/tvCopy.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
    }
}
