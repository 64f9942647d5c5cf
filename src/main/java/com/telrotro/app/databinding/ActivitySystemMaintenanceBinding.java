/*
 * Binds the system maintenance screen layout into final fields: the shared title bar, an icon and
 * a text view. inflate loads the layout and hands its root to bind. bind finds the title bar first
 * and wraps it in its own binding, then finds the icon and the text. Any missing child ends in a
 * NullPointerException naming it, so a returned binding is always fully populated.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivitySystemMaintenanceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A binding for the included title bar, built in bind from the view found under
     * R.id.immersiveTitle.
     */
    @NonNull
    public final ViewCommonImmersiveTitleBarBinding immersiveTitle;
    @NonNull
    public final ImageView ivMaintenanceIcon;
    @NonNull
    public final TextView tvMaintenanceText;

    private ActivitySystemMaintenanceBinding(@NonNull ConstraintLayout rootView,
                                             @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle,
                                             @NonNull ImageView ivMaintenanceIcon,
                                             @NonNull TextView tvMaintenanceText) {
        this.rootView = rootView;
        this.immersiveTitle = immersiveTitle;
        this.ivMaintenanceIcon = ivMaintenanceIcon;
        this.tvMaintenanceText = tvMaintenanceText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySystemMaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, then adds the root to parent only when attachToParent is true. A
     * null parent combined with true throws at addView.
     */
    @NonNull
    public static ActivitySystemMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_system_maintenance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySystemMaintenanceBinding bind(@NonNull View rootView) {
        // Holds whichever id was searched last, so the error path names the view that was missing.
        int id;
        missingId:
        {
            id = R.id.immersiveTitle;
            View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
            // When the title bar is missing, this if is skipped and control falls to the throw
            // with id still set to R.id.immersiveTitle.
            if (immersiveTitle != null) {
                ViewCommonImmersiveTitleBarBinding immersiveTitleBinding = ViewCommonImmersiveTitleBarBinding.bind(
                        immersiveTitle);
                id = R.id.ivMaintenanceIcon;
                ImageView ivMaintenanceIcon = ViewBindings.findChildViewById(rootView, id);
                if (ivMaintenanceIcon == null) {
                    break missingId;
                }
                id = R.id.tvMaintenanceText;
                TextView tvMaintenanceText = ViewBindings.findChildViewById(rootView, id);
                if (tvMaintenanceText == null) {
                    break missingId;
                }

                // Reached only when all three lookups found a view, and the root must be a
                // ConstraintLayout for the cast to succeed.
                return new ActivitySystemMaintenanceBinding((ConstraintLayout) rootView,
                        immersiveTitleBinding, ivMaintenanceIcon, tvMaintenanceText);
            }
        }
        // When tvMaintenanceText was absent, the resource name has the form
        // package:id/tvMaintenanceText. That name is appended to the result of
        // StringDecoder._se_v1 to form the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
    }
}
