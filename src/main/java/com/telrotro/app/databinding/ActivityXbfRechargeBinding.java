/*
 * Holds typed references to the fourteen views of a recharge screen layout, all found under a
 * ConstraintLayout root. Both inflate overloads inflate the layout and then call bind, and callers
 * with an already inflated root can call bind directly. bind looks up each id in a fixed order and
 * stops at the first one it cannot find, throwing a NullPointerException whose message ends with
 * that id's resource name. The title bar is an included layout, so it is stored as its own binding
 * rather than as a raw view. Every field is final, so a binding always points at the views it was
 * built with.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

/**
 * View binding for the `activity_xbf_recharge.xml` layout file.
 */
public final class ActivityXbfRechargeBinding implements ViewBinding {

    /**
     * The view passed to bind, cast to ConstraintLayout only after every child lookup has
     * succeeded, so a root of another type gets through all lookups and then fails with a
     * ClassCastException.
     */
    private final ConstraintLayout rootView;

    /**
     * The "btnRechargeNow" ID field.
     */
    public final TextView btnRechargeNow;

    /**
     * The "channelAlipay" ID field.
     */
    public final LinearLayout channelAlipay;

    /**
     * The "channelBank" ID field.
     */
    public final LinearLayout channelBank;

    /**
     * The "channelWechat" ID field.
     */
    public final LinearLayout channelWechat;

    /**
     * The "etAmount" ID field.
     */
    public final EditText etAmount;

    /**
     * The "immersiveTitle" ID field.
     */
    public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

    /**
     * The "llAmount" ID field.
     */
    public final LinearLayout llAmount;

    /**
     * The "llChannels" ID field.
     */
    public final LinearLayout llChannels;

    /**
     * The "tvAmountLabel" ID field.
     */
    public final TextView tvAmountLabel;

    /**
     * The "tvChannelAlipay" ID field.
     */
    public final TextView tvChannelAlipay;

    /**
     * The "tvChannelBank" ID field.
     */
    public final TextView tvChannelBank;

    /**
     * The "tvChannelWechat" ID field.
     */
    public final TextView tvChannelWechat;

    /**
     * The "tvMethodLabel" ID field.
     */
    public final TextView tvMethodLabel;

    /**
     * The "tvMinHint" ID field.
     */
    public final TextView tvMinHint;

    /**
     * Private, so instances come only from bind, which passes a non-null view or binding for every
     * parameter.
     */
    private ActivityXbfRechargeBinding(ConstraintLayout rootView, TextView btnRechargeNow,
            LinearLayout channelAlipay, LinearLayout channelBank, LinearLayout channelWechat,
            EditText etAmount, ViewCommonImmersiveTitleBarBinding immersiveTitle,
            LinearLayout llAmount, LinearLayout llChannels, TextView tvAmountLabel,
            TextView tvChannelAlipay, TextView tvChannelBank, TextView tvChannelWechat,
            TextView tvMethodLabel, TextView tvMinHint) {
        this.rootView = rootView;
        this.btnRechargeNow = btnRechargeNow;
        this.channelAlipay = channelAlipay;
        this.channelBank = channelBank;
        this.channelWechat = channelWechat;
        this.etAmount = etAmount;
        this.immersiveTitle = immersiveTitle;
        this.llAmount = llAmount;
        this.llChannels = llChannels;
        this.tvAmountLabel = tvAmountLabel;
        this.tvChannelAlipay = tvChannelAlipay;
        this.tvChannelBank = tvChannelBank;
        this.tvChannelWechat = tvChannelWechat;
        this.tvMethodLabel = tvMethodLabel;
        this.tvMinHint = tvMinHint;
    }

    /**
     * Returns the exact root given to bind; for a binding made by inflate, that is the inflated
     * layout whether or not it was attached to a parent.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the XML root's layout params have no container to be resolved against,
     * and the caller must place getRoot() into a hierarchy itself.
     */
    @NonNull
    public static ActivityXbfRechargeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A parent, when given, is used to build the root's layout params even when attachToParent is
     * false. If attachToParent is true while parent is null, the addView call below throws a
     * NullPointerException.
     */
    @NonNull
    public static ActivityXbfRechargeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that inflate returns the layout's own root rather
        // than the parent, which is the view bind needs to search.
        View root = inflater.inflate(R.layout.activity_xbf_recharge, parent, false);
        if (attachToParent) {
            // Attaching by hand after inflating has the same effect as attachToRoot true, but
            // keeps the returned view as the layout root.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup uses ViewBindings.findChildViewById, which searches the descendants of rootView
     * for the id. id is assigned before every lookup so that, on the first miss, the code after
     * the labeled block still holds the id that failed.
     */
    @NonNull
    public static ActivityXbfRechargeBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block is the single failure exit. Any break skips the constructor and falls
        // through to the exception below, and only a run with no misses returns from inside the
        // block.
        missingId: {
            id = R.id.btnRechargeNow;
            TextView btnRechargeNow = ViewBindings.findChildViewById(rootView, id);
            if (btnRechargeNow == null) {
                break missingId;
            }

            id = R.id.channelAlipay;
            LinearLayout channelAlipay = ViewBindings.findChildViewById(rootView, id);
            if (channelAlipay == null) {
                break missingId;
            }

            id = R.id.channelBank;
            LinearLayout channelBank = ViewBindings.findChildViewById(rootView, id);
            if (channelBank == null) {
                break missingId;
            }

            id = R.id.channelWechat;
            LinearLayout channelWechat = ViewBindings.findChildViewById(rootView, id);
            if (channelWechat == null) {
                break missingId;
            }

            id = R.id.etAmount;
            EditText etAmount = ViewBindings.findChildViewById(rootView, id);
            if (etAmount == null) {
                break missingId;
            }

            id = R.id.immersiveTitle;
            View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
            if (immersiveTitle == null) {
                break missingId;
            }
            // The included title bar's root is handed to its own binding class, which resolves the
            // views inside it.
            ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

            id = R.id.llAmount;
            LinearLayout llAmount = ViewBindings.findChildViewById(rootView, id);
            if (llAmount == null) {
                break missingId;
            }

            id = R.id.llChannels;
            LinearLayout llChannels = ViewBindings.findChildViewById(rootView, id);
            if (llChannels == null) {
                break missingId;
            }

            id = R.id.tvAmountLabel;
            TextView tvAmountLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvAmountLabel == null) {
                break missingId;
            }

            id = R.id.tvChannelAlipay;
            TextView tvChannelAlipay = ViewBindings.findChildViewById(rootView, id);
            if (tvChannelAlipay == null) {
                break missingId;
            }

            id = R.id.tvChannelBank;
            TextView tvChannelBank = ViewBindings.findChildViewById(rootView, id);
            if (tvChannelBank == null) {
                break missingId;
            }

            id = R.id.tvChannelWechat;
            TextView tvChannelWechat = ViewBindings.findChildViewById(rootView, id);
            if (tvChannelWechat == null) {
                break missingId;
            }

            id = R.id.tvMethodLabel;
            TextView tvMethodLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvMethodLabel == null) {
                break missingId;
            }

            id = R.id.tvMinHint;
            TextView tvMinHint = ViewBindings.findChildViewById(rootView, id);
            if (tvMinHint == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups returned non-null views, so the constructor
            // never receives a null argument.
            return new ActivityXbfRechargeBinding((ConstraintLayout) rootView, btnRechargeNow,
                    channelAlipay, channelBank, channelWechat, etAmount, binding_immersiveTitle,
                    llAmount, llChannels, tvAmountLabel, tvChannelAlipay, tvChannelBank,
                    tvChannelWechat, tvMethodLabel, tvMinHint);
        }
        // Turns the failing int id into its full resource name for the message. For example, a
        // layout that lacks only tvMinHint passes the thirteen earlier lookups and reports the
        // tvMinHint name here.
        String missingId = rootView.getResources().getResourceName(id);
        // The thrown message ends with the resource name of the first missing id, so only the
        // earliest absent view is reported even when several are missing.
        throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
    }
}
