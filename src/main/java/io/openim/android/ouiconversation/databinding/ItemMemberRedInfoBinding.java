/*
 * View binding for one row of member information: a ConstraintLayout holding an amount column and
 * four text views for amount, best-luck marker, name and time. Calling inflate creates the view
 * and hands it to bind. bind resolves the five children by id, in a fixed order. It returns a full
 * holder, or it throws as soon as one child is absent.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import io.openim.android.ouiconversation.R;

public final class ItemMemberRedInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout amountColumn;

    @NonNull
    public final TextView tvAmount;

    @NonNull
    public final TextView tvBestLuck;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvTime;

    private ItemMemberRedInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout amountColumn, @NonNull TextView tvAmount,
            @NonNull TextView tvBestLuck, @NonNull TextView tvName, @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.amountColumn = amountColumn;
        this.tvAmount = tvAmount;
        this.tvBestLuck = tvBestLuck;
        this.tvName = tvName;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMemberRedInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMemberRedInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the view to the parent itself only when asked; a
        // null parent with attachToParent set to true is not allowed.
        View root = inflater.inflate(R.layout.item_member_red_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMemberRedInfoBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            // The lookups run in the order amountColumn, tvAmount, tvBestLuck, tvName, tvTime, and
            // id always holds the one being tried; for example, if both tvName and tvTime are
            // missing, only tvName is reported.
            id = R.id.amountColumn;
            LinearLayout amountColumn = ViewBindings.findChildViewById(rootView, id);
            if (amountColumn == null) {
                break missingId;
            }

            id = R.id.tvAmount;
            // findChildViewById searches every descendant, so tvAmount does not have to be a
            // direct child of the root; it may sit inside amountColumn.
            TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvAmount == null) {
                break missingId;
            }

            id = R.id.tvBestLuck;
            TextView tvBestLuck = ViewBindings.findChildViewById(rootView, id);
            if (tvBestLuck == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvTime;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            // Reached only after all five children were found; the root cast assumes the layout's
            // top element is a ConstraintLayout.
            return new ItemMemberRedInfoBinding((ConstraintLayout) rootView, amountColumn, tvAmount,
                    tvBestLuck, tvName, tvTime);
        }
        // Converts the failing id into its resource name, which ends the message of the
        // NullPointerException thrown below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
    }
}
