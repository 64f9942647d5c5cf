/*
 * Holds typed references to the views of the activity_meeting_create layout. These are a title
 * EditText, the shared immersive title bar include, a start-time row with its TextView, two
 * SwitchCompat toggles and a submit TextView. Both inflate overloads end in bind. bind finds each
 * view by id beneath the root in a fixed order and builds the binding only when all seven are
 * present. The first missing id ends in a NullPointerException carrying that resource's name.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityMeetingCreateBinding implements ViewBinding {
    /**
     * Root of the layout. bind casts the view it receives to ConstraintLayout, so a root of any
     * other type fails at that cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText etTitle;

    /**
     * Typed as the included title bar's binding, so the bar's inner views are reached through it,
     * not searched for here.
     */
    @NonNull
    public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

    /**
     * The start-time row. The tvStartAt TextView is looked up separately beneath the same root,
     * not through this row.
     */
    @NonNull
    public final LinearLayout rowStartAt;

    @NonNull
    public final SwitchCompat switchAutoJoin;

    @NonNull
    public final SwitchCompat switchDefaultMute;

    @NonNull
    public final TextView tvStartAt;

    @NonNull
    public final TextView tvSubmit;

    private ActivityMeetingCreateBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etTitle,
            @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle,
            @NonNull LinearLayout rowStartAt, @NonNull SwitchCompat switchAutoJoin,
            @NonNull SwitchCompat switchDefaultMute, @NonNull TextView tvStartAt,
            @NonNull TextView tvSubmit) {
        this.rootView = rootView;
        this.etTitle = etTitle;
        this.immersiveTitle = immersiveTitle;
        this.rowStartAt = rowStartAt;
        this.switchAutoJoin = switchAutoJoin;
        this.switchDefaultMute = switchDefaultMute;
        this.tvStartAt = tvStartAt;
        this.tvSubmit = tvSubmit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMeetingCreateBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attach false gives a detached root. The caller must add it to a
        // window or container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMeetingCreateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false still uses parent for layout params. It also makes inflate
        // return the layout root, not parent, which is what bind expects.
        View root = inflater.inflate(R.layout.activity_meeting_create, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, which requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMeetingCreateBinding bind(@NonNull View rootView) {
        int id;
        // Each step assigns id before its lookup, so any break leaves id holding the failing view.
        // For example, if the title EditText is missing, the first check breaks at once with id
        // still set to the etTitle id. Only the first missing view in this order is reported.
        missingId: {
            id = R.id.etTitle;
            EditText etTitle = ViewBindings.findChildViewById(rootView, id);
            if (etTitle == null) {
                break missingId;
            }

            id = R.id.immersiveTitle;
            View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
            if (immersiveTitle == null) {
                break missingId;
            }
            // The include's root is wrapped in its nested binding only after its presence is
            // confirmed.
            ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

            id = R.id.rowStartAt;
            LinearLayout rowStartAt = ViewBindings.findChildViewById(rootView, id);
            if (rowStartAt == null) {
                break missingId;
            }

            id = R.id.switchAutoJoin;
            SwitchCompat switchAutoJoin = ViewBindings.findChildViewById(rootView, id);
            if (switchAutoJoin == null) {
                break missingId;
            }

            id = R.id.switchDefaultMute;
            SwitchCompat switchDefaultMute = ViewBindings.findChildViewById(rootView, id);
            if (switchDefaultMute == null) {
                break missingId;
            }

            id = R.id.tvStartAt;
            TextView tvStartAt = ViewBindings.findChildViewById(rootView, id);
            if (tvStartAt == null) {
                break missingId;
            }

            id = R.id.tvSubmit;
            TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
            if (tvSubmit == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded.
            return new ActivityMeetingCreateBinding((ConstraintLayout) rootView, etTitle,
                    binding_immersiveTitle, rowStartAt, switchAutoJoin, switchDefaultMute,
                    tvStartAt, tvSubmit);
        }
        // Reached only through a break. The message is the decoder's result followed by the full
        // resource name of the failing id.
        String missingId = StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id));
        throw new NullPointerException(missingId);
    }
}
