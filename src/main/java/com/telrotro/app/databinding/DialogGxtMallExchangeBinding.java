/*
 * Connects the widgets of the exchange dialog layout to typed fields, so calling code can use each
 * widget without looking it up again. Callers either call inflate, which builds the view tree from
 * the layout resource and passes it to bind, or call bind directly on a tree they already have.
 * bind looks up 21 descendants by id in a fixed order. It then either returns a complete instance
 * or throws, so no instance ever holds a null widget. All fields are final, so an instance never
 * changes what it refers to.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

/**
 * Implementing ViewBinding lets generic code get the root through getRoot without knowing which
 * dialog layout this is.
 */
public final class DialogGxtMallExchangeBinding implements ViewBinding {
    /**
     * Private and reachable only through getRoot; it is the same View object that was passed to
     * bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public field holds the descendant whose R.id matches the field name, found once in
     * bind; none can be null, because bind throws instead of building an instance with a missing
     * view.
     */
    @NonNull
    public final AppCompatImageView btnClose;

    @NonNull
    public final TextView btnMinus;

    @NonNull
    public final TextView btnPlus;

    @NonNull
    public final TextView btnSubmit;

    @NonNull
    public final AppCompatImageView ivProduct;

    @NonNull
    public final LinearLayout layoutAddress;

    @NonNull
    public final FrameLayout layoutNoAddress;

    @NonNull
    public final LinearLayout layoutPayCash;

    @NonNull
    public final TextView tvAddress;

    @NonNull
    public final TextView tvChangeAddress;

    @NonNull
    public final TextView tvNoAddressLink;

    @NonNull
    public final TextView tvPayAmount;

    @NonNull
    public final TextView tvPayCashAmount;

    @NonNull
    public final TextView tvPriceCash;

    @NonNull
    public final TextView tvPriceNumber;

    @NonNull
    public final TextView tvPriceUnit;

    @NonNull
    public final TextView tvProductName;

    @NonNull
    public final TextView tvProductQty;

    @NonNull
    public final TextView tvQuantity;

    @NonNull
    public final TextView tvReceiverName;

    @NonNull
    public final TextView tvReceiverPhone;

    /**
     * Private, so bind is the only path to an instance and every argument has been checked before
     * it arrives here; the constructor only stores references and does no lookups.
     */
    private DialogGxtMallExchangeBinding(
        @NonNull LinearLayout rootView,
        @NonNull AppCompatImageView btnClose,
        @NonNull TextView btnMinus,
        @NonNull TextView btnPlus,
        @NonNull TextView btnSubmit,
        @NonNull AppCompatImageView ivProduct,
        @NonNull LinearLayout layoutAddress,
        @NonNull FrameLayout layoutNoAddress,
        @NonNull LinearLayout layoutPayCash,
        @NonNull TextView tvAddress,
        @NonNull TextView tvChangeAddress,
        @NonNull TextView tvNoAddressLink,
        @NonNull TextView tvPayAmount,
        @NonNull TextView tvPayCashAmount,
        @NonNull TextView tvPriceCash,
        @NonNull TextView tvPriceNumber,
        @NonNull TextView tvPriceUnit,
        @NonNull TextView tvProductName,
        @NonNull TextView tvProductQty,
        @NonNull TextView tvQuantity,
        @NonNull TextView tvReceiverName,
        @NonNull TextView tvReceiverPhone
    ) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnMinus = btnMinus;
        this.btnPlus = btnPlus;
        this.btnSubmit = btnSubmit;
        this.ivProduct = ivProduct;
        this.layoutAddress = layoutAddress;
        this.layoutNoAddress = layoutNoAddress;
        this.layoutPayCash = layoutPayCash;
        this.tvAddress = tvAddress;
        this.tvChangeAddress = tvChangeAddress;
        this.tvNoAddressLink = tvNoAddressLink;
        this.tvPayAmount = tvPayAmount;
        this.tvPayCashAmount = tvPayCashAmount;
        this.tvPriceCash = tvPriceCash;
        this.tvPriceNumber = tvPriceNumber;
        this.tvPriceUnit = tvPriceUnit;
        this.tvProductName = tvProductName;
        this.tvProductQty = tvProductQty;
        this.tvQuantity = tvQuantity;
        this.tvReceiverName = tvReceiverName;
        this.tvReceiverPhone = tvReceiverPhone;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the outermost view of the bound tree, which is the one to add to a window or
        // container; the child fields all lie inside it.
        return rootView;
    }

    @NonNull
    public static DialogGxtMallExchangeBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has nothing to build LayoutParams from, so layout_
        // attributes on the layout's root element are not applied until the caller attaches the
        // view with its own params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGxtMallExchangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false even when a parent is given: the parent still supplies
        // LayoutParams for the root, and the return value is the layout's own root rather than the
        // parent, which bind needs.
        View root = inflater.inflate(R.layout.dialog_gxt_mall_exchange, parent, false);
        // When attachToParent is true the parent must be non-null, because addView is called on
        // it; the root is attached only after inflation has finished.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view tree built from this layout, including one inflated elsewhere; rootView
     * itself must be a LinearLayout, or the cast when the instance is built throws
     * ClassCastException.
     */
    @NonNull
    public static DialogGxtMallExchangeBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource name.
        int id;
        // Any failed lookup breaks out of this labeled block to the error path below, with id
        // still naming the view that failed; reaching the return inside means all 21 lookups
        // succeeded.
        missingId: {
            // id is set before each lookup so that it names the view being searched at the moment
            // of a break. For example, if btnPlus and tvAddress are both absent, the checks stop
            // at btnPlus and only btnPlus is reported.
            id = R.id.btnClose;
            // findChildViewById searches below rootView and returns null when nothing with that id
            // exists; the declared field type must match the widget class in the layout.
            AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btnMinus;
            TextView btnMinus = ViewBindings.findChildViewById(rootView, id);
            if (btnMinus == null) {
                break missingId;
            }

            id = R.id.btnPlus;
            TextView btnPlus = ViewBindings.findChildViewById(rootView, id);
            if (btnPlus == null) {
                break missingId;
            }

            id = R.id.btnSubmit;
            TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.ivProduct;
            AppCompatImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
            if (ivProduct == null) {
                break missingId;
            }

            id = R.id.layoutAddress;
            LinearLayout layoutAddress = ViewBindings.findChildViewById(rootView, id);
            if (layoutAddress == null) {
                break missingId;
            }

            id = R.id.layoutNoAddress;
            FrameLayout layoutNoAddress = ViewBindings.findChildViewById(rootView, id);
            if (layoutNoAddress == null) {
                break missingId;
            }

            id = R.id.layoutPayCash;
            LinearLayout layoutPayCash = ViewBindings.findChildViewById(rootView, id);
            if (layoutPayCash == null) {
                break missingId;
            }

            id = R.id.tvAddress;
            TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvAddress == null) {
                break missingId;
            }

            id = R.id.tvChangeAddress;
            TextView tvChangeAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvChangeAddress == null) {
                break missingId;
            }

            id = R.id.tvNoAddressLink;
            TextView tvNoAddressLink = ViewBindings.findChildViewById(rootView, id);
            if (tvNoAddressLink == null) {
                break missingId;
            }

            id = R.id.tvPayAmount;
            TextView tvPayAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvPayAmount == null) {
                break missingId;
            }

            id = R.id.tvPayCashAmount;
            TextView tvPayCashAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvPayCashAmount == null) {
                break missingId;
            }

            id = R.id.tvPriceCash;
            TextView tvPriceCash = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceCash == null) {
                break missingId;
            }

            id = R.id.tvPriceNumber;
            TextView tvPriceNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceNumber == null) {
                break missingId;
            }

            id = R.id.tvPriceUnit;
            TextView tvPriceUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceUnit == null) {
                break missingId;
            }

            id = R.id.tvProductName;
            TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
            if (tvProductName == null) {
                break missingId;
            }

            id = R.id.tvProductQty;
            TextView tvProductQty = ViewBindings.findChildViewById(rootView, id);
            if (tvProductQty == null) {
                break missingId;
            }

            id = R.id.tvQuantity;
            TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
            if (tvQuantity == null) {
                break missingId;
            }

            id = R.id.tvReceiverName;
            TextView tvReceiverName = ViewBindings.findChildViewById(rootView, id);
            if (tvReceiverName == null) {
                break missingId;
            }

            id = R.id.tvReceiverPhone;
            TextView tvReceiverPhone = ViewBindings.findChildViewById(rootView, id);
            if (tvReceiverPhone == null) {
                break missingId;
            }

            // Every argument is non-null here, and the order matches the constructor's parameter
            // list, which uses the same order as the lookups.
            return new DialogGxtMallExchangeBinding((LinearLayout) rootView, btnClose, btnMinus, btnPlus, btnSubmit,
                    ivProduct, layoutAddress, layoutNoAddress, layoutPayCash, tvAddress, tvChangeAddress,
                    tvNoAddressLink, tvPayAmount, tvPayCashAmount, tvPriceCash, tvPriceNumber, tvPriceUnit,
                    tvProductName, tvProductQty, tvQuantity, tvReceiverName, tvReceiverPhone);
        }
        // getResourceName turns the numeric id into its full name in package:type/entry form, so
        // the message names the missing view instead of showing a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the result of StringDecoder._se_v1 followed by the resource name;
        // throwing here stops any caller from receiving a binding with a missing view.
        throw new NullPointerException(StringDecoder._se_v1("")
            .intern().concat(missingId));
    }
}
