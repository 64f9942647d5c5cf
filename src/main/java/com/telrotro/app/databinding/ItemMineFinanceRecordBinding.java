/*
 * Binds the item_mine_finance_record layout. The root is a ShapeConstraintLayout that is also
 * exposed as clItem, and four TextViews are found by id. inflate builds the view and passes it to
 * bind. bind checks tvMoney, tvNo, tvTime and tvType in that order and throws a
 * NullPointerException naming the first one that is absent, so an instance only exists with every
 * field set.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.telrotro.app.R;

public final class ItemMineFinanceRecordBinding implements ViewBinding {
    @NonNull
    private final ShapeConstraintLayout rootView;

    /**
     * This is the same object as rootView, because bind assigns the cast root to both.
     */
    @NonNull
    public final ShapeConstraintLayout clItem;

    @NonNull
    public final TextView tvMoney;

    @NonNull
    public final TextView tvNo;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvType;

    private ItemMineFinanceRecordBinding(@NonNull ShapeConstraintLayout rootView,
            @NonNull ShapeConstraintLayout clItem, @NonNull TextView tvMoney, @NonNull TextView tvNo,
            @NonNull TextView tvTime, @NonNull TextView tvType) {
        this.rootView = rootView;
        this.clItem = clItem;
        this.tvMoney = tvMoney;
        this.tvNo = tvNo;
        this.tvTime = tvTime;
        this.tvType = tvType;
    }

    @Override
    @NonNull
    public ShapeConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMineFinanceRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMineFinanceRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true, parent must be non-null, since addView is then called on it
        // directly.
        View root = inflater.inflate(R.layout.item_mine_finance_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMineFinanceRecordBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root that is not a ShapeConstraintLayout fails
        // with ClassCastException before any id is checked.
        ShapeConstraintLayout clItem = (ShapeConstraintLayout) rootView;

        int id;
        missingId: {
            id = R.id.tvMoney;
            // The search only looks below the root's children, which is why clItem is taken from
            // the root itself rather than looked up.
            TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
            if (tvMoney == null) {
                break missingId;
            }

            id = R.id.tvNo;
            TextView tvNo = ViewBindings.findChildViewById(rootView, id);
            if (tvNo == null) {
                break missingId;
            }

            id = R.id.tvTime;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tvType;
            TextView tvType = ViewBindings.findChildViewById(rootView, id);
            if (tvType == null) {
                break missingId;
            }

            return new ItemMineFinanceRecordBinding((ShapeConstraintLayout) rootView, clItem, tvMoney,
                    tvNo, tvTime, tvType);
        }
        // Example: a layout without tvTime passes the tvMoney and tvNo checks, breaks with id
        // equal to R.id.tvTime, and the resource name here ends in id/tvTime.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
    }
}
