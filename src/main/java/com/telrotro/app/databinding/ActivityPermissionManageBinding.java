/*
 * Binds the permission-management layout to typed fields so callers reach its views without
 * repeated lookups. Either inflate overload creates the view tree and passes it to bind. bind
 * finds each required child by id, wraps the included title bar in its own binding, and hands
 * everything to the private constructor. The first missing child stops the lookups and raises a
 * NullPointerException carrying that id's resource name, so a returned binding has every field
 * filled. getRoot returns the same ConstraintLayout that is stored in main.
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

import com.telrotro.app.R;
import com.telrotro.shybase.view.SettingItemView;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

/**
 * The constructor is private, so instances come only from bind, and every field is final and fixed
 * at creation.
 */
public final class ActivityPermissionManageBinding implements ViewBinding {
    /**
     * Root of the inflated tree; bind passes the same cast view for both this and main.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Binding of the included title bar, built from the child view with id immersiveTitle, so its
     * views are reached through this object and not directly.
     */
    @NonNull
    public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

    /**
     * Same object as rootView, because bind casts the root itself; the child search it uses for
     * other views does not match the root's own id.
     */
    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final SettingItemView stAppInfo;

    @NonNull
    public final SettingItemView stAppVersion;

    @NonNull
    public final SettingItemView stAutostart;

    @NonNull
    public final SettingItemView stBackgroundData;

    @NonNull
    public final SettingItemView stBattery;

    @NonNull
    public final SettingItemView stDeviceAndroid;

    @NonNull
    public final SettingItemView stDeviceBrand;

    @NonNull
    public final SettingItemView stNotify;

    @NonNull
    public final SettingItemView stStorage;

    @NonNull
    public final SettingItemView stUserId;

    @NonNull
    public final SettingItemView stViewLogs;

    /**
     * Stores the views unchanged; bind is its only caller and has already checked that each one is
     * non-null.
     */
    private ActivityPermissionManageBinding(@NonNull ConstraintLayout rootView,
            @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle,
            @NonNull ConstraintLayout main, @NonNull SettingItemView stAppInfo,
            @NonNull SettingItemView stAppVersion, @NonNull SettingItemView stAutostart,
            @NonNull SettingItemView stBackgroundData, @NonNull SettingItemView stBattery,
            @NonNull SettingItemView stDeviceAndroid, @NonNull SettingItemView stDeviceBrand,
            @NonNull SettingItemView stNotify, @NonNull SettingItemView stStorage,
            @NonNull SettingItemView stUserId, @NonNull SettingItemView stViewLogs) {
        this.rootView = rootView;
        this.immersiveTitle = immersiveTitle;
        this.main = main;
        this.stAppInfo = stAppInfo;
        this.stAppVersion = stAppVersion;
        this.stAutostart = stAutostart;
        this.stBackgroundData = stBackgroundData;
        this.stBattery = stBattery;
        this.stDeviceAndroid = stDeviceAndroid;
        this.stDeviceBrand = stDeviceBrand;
        this.stNotify = stNotify;
        this.stStorage = stStorage;
        this.stUserId = stUserId;
        this.stViewLogs = stViewLogs;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no layout params from a
     * parent.
     */
    @NonNull
    public static ActivityPermissionManageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because addView is called on it.
     * Passing a parent with false still lets the inflater build the root's layout params from it.
     */
    @NonNull
    public static ActivityPermissionManageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is always false so that inflate returns the layout root itself rather
        // than the parent; addView below attaches it only when asked.
        View root = inflater.inflate(R.layout.activity_permission_manage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so a missing child throws even though the root has already
        // been added to parent.
        return bind(root);
    }

    @NonNull
    public static ActivityPermissionManageBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it still names the child that
        // was not found.
        int id;
        // Each failed lookup breaks out of this block; only a run in which every child is present
        // reaches the return inside it.
        missingId: {
            // The title bar is checked first, so if several children are missing, the error names
            // immersiveTitle.
            id = R.id.immersiveTitle;
            View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
            if (immersiveTitle == null) {
                break missingId;
            }
            ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

            // Throws ClassCastException if the root is not a ConstraintLayout; the root needs no
            // id lookup of its own.
            ConstraintLayout main = (ConstraintLayout) rootView;

            id = R.id.stAppInfo;
            SettingItemView stAppInfo = ViewBindings.findChildViewById(rootView, id);
            if (stAppInfo == null) {
                break missingId;
            }

            id = R.id.stAppVersion;
            SettingItemView stAppVersion = ViewBindings.findChildViewById(rootView, id);
            if (stAppVersion == null) {
                break missingId;
            }

            id = R.id.stAutostart;
            SettingItemView stAutostart = ViewBindings.findChildViewById(rootView, id);
            if (stAutostart == null) {
                break missingId;
            }

            id = R.id.stBackgroundData;
            SettingItemView stBackgroundData = ViewBindings.findChildViewById(rootView, id);
            if (stBackgroundData == null) {
                break missingId;
            }

            id = R.id.stBattery;
            SettingItemView stBattery = ViewBindings.findChildViewById(rootView, id);
            if (stBattery == null) {
                break missingId;
            }

            id = R.id.stDeviceAndroid;
            SettingItemView stDeviceAndroid = ViewBindings.findChildViewById(rootView, id);
            if (stDeviceAndroid == null) {
                break missingId;
            }

            id = R.id.stDeviceBrand;
            SettingItemView stDeviceBrand = ViewBindings.findChildViewById(rootView, id);
            if (stDeviceBrand == null) {
                break missingId;
            }

            id = R.id.stNotify;
            SettingItemView stNotify = ViewBindings.findChildViewById(rootView, id);
            if (stNotify == null) {
                break missingId;
            }

            id = R.id.stStorage;
            SettingItemView stStorage = ViewBindings.findChildViewById(rootView, id);
            if (stStorage == null) {
                break missingId;
            }

            id = R.id.stUserId;
            SettingItemView stUserId = ViewBindings.findChildViewById(rootView, id);
            if (stUserId == null) {
                break missingId;
            }

            id = R.id.stViewLogs;
            SettingItemView stViewLogs = ViewBindings.findChildViewById(rootView, id);
            if (stViewLogs == null) {
                break missingId;
            }

            // The root is passed twice, once as rootView and once as main.
            return new ActivityPermissionManageBinding((ConstraintLayout) rootView, binding_immersiveTitle,
                    main, stAppInfo, stAppVersion, stAutostart, stBackgroundData, stBattery,
                    stDeviceAndroid, stDeviceBrand, stNotify, stStorage, stUserId, stViewLogs);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // resource name; for example, a missing stBattery child gives a message ending in the
        // package:id/stBattery form.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the prefix returned by StringDecoder._se_v1 followed by the resource
        // name.
        throw new NullPointerException(StringDecoder._se_v1("")
                  .intern().concat(missingId));
    }
}
