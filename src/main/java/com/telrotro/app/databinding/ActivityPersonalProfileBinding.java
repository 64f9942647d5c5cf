/*
 * Binds the personal-profile layout to typed fields. The inflate overloads build the view tree and
 * pass it to bind. bind looks up each required child by id in a fixed order, wraps the included
 * title bar in its own binding, and uses the root LinearLayout itself as main. The first missing
 * child ends the lookups and raises a NullPointerException carrying that id's resource name, so a
 * returned instance has every field filled.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;
import com.telrotro.shybase.view.SettingItemView;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;
import io.openim.android.ouicore.widget.STCircleImageView;

public final class ActivityPersonalProfileBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Binding of the included title bar, created from the child with id immersiveTitle.
     */
    @NonNull
    public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

    @NonNull
    public final STCircleImageView ivAvatar;

    @NonNull
    public final AppCompatImageView ivQrCode;

    @NonNull
    public final LinearLayout layoutAvatar;

    @NonNull
    public final LinearLayout layoutQrCode;

    /**
     * The same view as rootView, because bind casts the root rather than searching its children
     * for it.
     */
    @NonNull
    public final LinearLayout main;

    @NonNull
    public final SettingItemView stGender;

    @NonNull
    public final SettingItemView stName;

    @NonNull
    public final SettingItemView stPhone;

    private ActivityPersonalProfileBinding(@NonNull LinearLayout rootView,
            @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle,
            @NonNull STCircleImageView ivAvatar, @NonNull AppCompatImageView ivQrCode,
            @NonNull LinearLayout layoutAvatar, @NonNull LinearLayout layoutQrCode,
            @NonNull LinearLayout main, @NonNull SettingItemView stGender,
            @NonNull SettingItemView stName, @NonNull SettingItemView stPhone) {
        this.rootView = rootView;
        this.immersiveTitle = immersiveTitle;
        this.ivAvatar = ivAvatar;
        this.ivQrCode = ivQrCode;
        this.layoutAvatar = layoutAvatar;
        this.layoutQrCode = layoutQrCode;
        this.main = main;
        this.stGender = stGender;
        this.stName = stName;
        this.stPhone = stPhone;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPersonalProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPersonalProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so that the call returns the layout root; addView attaches
        // it afterwards, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_personal_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPersonalProfileBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up, so after a break it names the missing child.
        int id;
        missingId: {
            id = R.id.immersiveTitle;
            View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
            if (immersiveTitle == null) {
                break missingId;
            }
            ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

            id = R.id.ivAvatar;
            STCircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.ivQrCode;
            AppCompatImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
            if (ivQrCode == null) {
                break missingId;
            }

            id = R.id.layoutAvatar;
            LinearLayout layoutAvatar = ViewBindings.findChildViewById(rootView, id);
            if (layoutAvatar == null) {
                break missingId;
            }

            id = R.id.layoutQrCode;
            LinearLayout layoutQrCode = ViewBindings.findChildViewById(rootView, id);
            if (layoutQrCode == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException; it is taken
            // between the layoutQrCode and stGender lookups but needs no lookup of its own.
            LinearLayout main = (LinearLayout) rootView;

            id = R.id.stGender;
            SettingItemView stGender = ViewBindings.findChildViewById(rootView, id);
            if (stGender == null) {
                break missingId;
            }

            id = R.id.stName;
            SettingItemView stName = ViewBindings.findChildViewById(rootView, id);
            if (stName == null) {
                break missingId;
            }

            id = R.id.stPhone;
            SettingItemView stPhone = ViewBindings.findChildViewById(rootView, id);
            if (stPhone == null) {
                break missingId;
            }

            return new ActivityPersonalProfileBinding((LinearLayout) rootView, binding_immersiveTitle,
                    ivAvatar, ivQrCode, layoutAvatar, layoutQrCode, main, stGender, stName, stPhone);
        }
        // Reached only through a break. For example, if ivQrCode is absent, id still holds
        // R.id.ivQrCode, and its full resource name follows the prefix from StringDecoder._se_v1
        // in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder._se_v1("")
                  .intern().concat(missingId));
    }
}
