/*
 * Wraps the inflated settings screen layout in typed references, so callers reach its title bar,
 * ten setting rows and logout text without doing their own lookups. Either inflate overload loads
 * the layout and hands the root to bind. bind looks up each child id in a fixed order and then
 * builds the object through the private constructor. bind either returns a fully populated binding
 * or throws a NullPointerException naming the first id it could not find, so no public field is
 * left null after construction.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.hjq.shape.view.ShapeTextView;
import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

/**
 * Instances are created only through bind, and every field is final and set once in the
 * constructor.
 */
public final class ActivitySettingsBinding implements ViewBinding {
    /**
     * Exposed through getRoot, and the same object as main, since bind passes the root view in for
     * both.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested binding for the included title bar rather than a raw View, built in bind from the
     * child found under R.id.immersiveTitle.
     */
    @NonNull
    public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

    /**
     * Not looked up by id: bind casts the root view itself, so main and getRoot() return the same
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout main;
    /**
     * Each of the ten SettingItemView rows below is found by its matching R.id in bind, and none
     * of them may be absent.
     */
    @NonNull
    public final com.telrotro.shybase.view.SettingItemView stApp;
    @NonNull
    public final com.telrotro.shybase.view.SettingItemView stCall;
    @NonNull
    public final com.telrotro.shybase.view.SettingItemView stFontSize;
    @NonNull
    public final com.telrotro.shybase.view.SettingItemView stMicrophone;
    @NonNull
    public final com.telrotro.shybase.view.SettingItemView stNotify;
    @NonNull
    public final com.telrotro.shybase.view.SettingItemView stOverlay;
    @NonNull
    public final com.telrotro.shybase.view.SettingItemView stPermission;
    @NonNull
    public final com.telrotro.shybase.view.SettingItemView stStorage;
    @NonNull
    public final com.telrotro.shybase.view.SettingItemView stVersion;
    @NonNull
    public final com.telrotro.shybase.view.SettingItemView stViewLogs;
    @NonNull
    public final ShapeTextView tvLogout;

    /**
     * Stores views that bind has already resolved and checked for null, and does no lookups of its
     * own.
     */
    private ActivitySettingsBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle,
                                    @NonNull ConstraintLayout main,
                                    @NonNull com.telrotro.shybase.view.SettingItemView stApp,
                                    @NonNull com.telrotro.shybase.view.SettingItemView stCall,
                                    @NonNull com.telrotro.shybase.view.SettingItemView stFontSize,
                                    @NonNull com.telrotro.shybase.view.SettingItemView stMicrophone,
                                    @NonNull com.telrotro.shybase.view.SettingItemView stNotify,
                                    @NonNull com.telrotro.shybase.view.SettingItemView stOverlay,
                                    @NonNull com.telrotro.shybase.view.SettingItemView stPermission,
                                    @NonNull com.telrotro.shybase.view.SettingItemView stStorage,
                                    @NonNull com.telrotro.shybase.view.SettingItemView stVersion,
                                    @NonNull com.telrotro.shybase.view.SettingItemView stViewLogs,
                                    @NonNull ShapeTextView tvLogout) {
        this.rootView = rootView;
        this.immersiveTitle = immersiveTitle;
        this.main = main;
        this.stApp = stApp;
        this.stCall = stCall;
        this.stFontSize = stFontSize;
        this.stMicrophone = stMicrophone;
        this.stNotify = stNotify;
        this.stOverlay = stOverlay;
        this.stPermission = stPermission;
        this.stStorage = stStorage;
        this.stVersion = stVersion;
        this.stViewLogs = stViewLogs;
        this.tvLogout = tvLogout;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root takes no layout params from a container and is not
     * attached to anything.
     */
    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always called with attach set to false. When attachToParent is true, the
     * root is added with addView afterwards, which needs a non-null parent or parent.addView
     * throws. When a parent is given, its layout params still apply to the inflated root.
     */
    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on a view inflated elsewhere too, as long as it is the root of this layout and a
     * ConstraintLayout, because the casts below throw ClassCastException otherwise.
     */
    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up. When a lookup fails and control jumps out of the
        // labelled block, the error below names exactly that id.
        int id;
        // Every break missingId, and a null title bar, leaves this block and falls through to the
        // throw. The only normal exit is the return inside it.
        missingId:
        {
            id = R.id.immersiveTitle;
            View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
            // The title-bar check is inverted: when the view is null the if body is skipped and
            // the block ends. The throw then reports R.id.immersiveTitle, because id still holds
            // it.
            if (immersiveTitle != null) {
                ViewCommonImmersiveTitleBarBinding immersiveTitleBinding = ViewCommonImmersiveTitleBarBinding.bind(
                        immersiveTitle);
                ConstraintLayout main = (ConstraintLayout) rootView;
                // Lookups run in a fixed order, so when several views are missing only the first
                // one in this order is reported.
                id = R.id.stApp;
                com.telrotro.shybase.view.SettingItemView stApp = ViewBindings.findChildViewById(
                        rootView, id);
                if (stApp == null) {
                    break missingId;
                }
                id = R.id.stCall;
                com.telrotro.shybase.view.SettingItemView stCall = ViewBindings.findChildViewById(
                        rootView, id);
                if (stCall == null) {
                    break missingId;
                }
                id = R.id.stFontSize;
                com.telrotro.shybase.view.SettingItemView stFontSize = ViewBindings.findChildViewById(
                        rootView, id);
                if (stFontSize == null) {
                    break missingId;
                }
                id = R.id.stMicrophone;
                com.telrotro.shybase.view.SettingItemView stMicrophone = ViewBindings.findChildViewById(
                        rootView, id);
                if (stMicrophone == null) {
                    break missingId;
                }
                id = R.id.stNotify;
                com.telrotro.shybase.view.SettingItemView stNotify = ViewBindings.findChildViewById(
                        rootView, id);
                if (stNotify == null) {
                    break missingId;
                }
                id = R.id.stOverlay;
                com.telrotro.shybase.view.SettingItemView stOverlay = ViewBindings.findChildViewById(
                        rootView, id);
                if (stOverlay == null) {
                    break missingId;
                }
                id = R.id.stPermission;
                com.telrotro.shybase.view.SettingItemView stPermission = ViewBindings.findChildViewById(
                        rootView, id);
                if (stPermission == null) {
                    break missingId;
                }
                id = R.id.stStorage;
                com.telrotro.shybase.view.SettingItemView stStorage = ViewBindings.findChildViewById(
                        rootView, id);
                if (stStorage == null) {
                    break missingId;
                }
                id = R.id.stVersion;
                com.telrotro.shybase.view.SettingItemView stVersion = ViewBindings.findChildViewById(
                        rootView, id);
                if (stVersion == null) {
                    break missingId;
                }
                id = R.id.stViewLogs;
                com.telrotro.shybase.view.SettingItemView stViewLogs = ViewBindings.findChildViewById(
                        rootView, id);
                if (stViewLogs == null) {
                    break missingId;
                }
                id = R.id.tvLogout;
                ShapeTextView tvLogout = ViewBindings.findChildViewById(rootView, id);
                if (tvLogout == null) {
                    break missingId;
                }

                // Reached only after all twelve lookups have succeeded, and rootView is passed
                // both as the root and as main.
                return new ActivitySettingsBinding((ConstraintLayout) rootView, immersiveTitleBinding,
                        main,
                        stApp,
                        stCall,
                        stFontSize,
                        stMicrophone,
                        stNotify,
                        stOverlay,
                        stPermission,
                        stStorage,
                        stVersion,
                        stViewLogs,
                        tvLogout);
            }
        }
        // getResourceName gives the full package:type/entry form, for example package:id/stCall
        // when the stCall lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the result of StringDecoder._se_v1 joined with that resource name, and
        // the throw means a half-bound object is never returned.
        throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
    }
}
