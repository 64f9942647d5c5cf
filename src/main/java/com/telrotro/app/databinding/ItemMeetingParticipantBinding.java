/*
 * Gives direct references to the eight child views of the item_meeting_participant layout and to
 * its ConstraintLayout root, so callers do not need repeated findViewById calls. Both inflate
 * overloads build the layout and pass it to bind. bind can also be called alone on a view that was
 * inflated elsewhere. It looks up each child by id in a fixed order and constructs the binding
 * only after every lookup succeeds. The first id that is not found ends the lookup with a
 * NullPointerException, so no instance is ever created with a missing view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.hjq.shape.view.ShapeTextView;
import com.telrotro.app.R;

public final class ItemMeetingParticipantBinding implements ViewBinding {
    /**
     * Returned by getRoot and set from the root that bind receives; bind casts that root to
     * ConstraintLayout only at construction, after all eight lookups have succeeded.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flMic;

    @NonNull
    public final AppCompatImageView ivHost;

    @NonNull
    public final AppCompatImageView ivMic;

    @NonNull
    public final LinearLayout llName;

    @NonNull
    public final View ratioAnchor;

    @NonNull
    public final ShapeTextView tvLetter;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvSpeaking;

    private ItemMeetingParticipantBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout flMic, @NonNull AppCompatImageView ivHost,
            @NonNull AppCompatImageView ivMic, @NonNull LinearLayout llName,
            @NonNull View ratioAnchor, @NonNull ShapeTextView tvLetter, @NonNull TextView tvName,
            @NonNull TextView tvSpeaking) {
        this.rootView = rootView;
        this.flMic = flMic;
        this.ivHost = ivHost;
        this.ivMic = ivMic;
        this.llName = llName;
        this.ratioAnchor = ratioAnchor;
        this.tvLetter = tvLetter;
        this.tvName = tvName;
        this.tvSpeaking = tvSpeaking;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMeetingParticipantBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflated root gets no parent layout params and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMeetingParticipantBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the parent supply layout params for the root while
        // attaching is done separately below; a true attachToParent therefore needs a non-null
        // parent, because addView is called on it directly.
        View root = inflater.inflate(R.layout.item_meeting_participant, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMeetingParticipantBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks out of this labeled block, so the code after the block runs
        // only when some view was not found, and id then still holds the id that failed.
        missingId: {
            id = R.id.flMic;
            // findChildViewById matches views below rootView's children and does not match the
            // root itself; on no match it returns null. Assigning the result to a FrameLayout
            // throws ClassCastException if the matching view has another class.
            FrameLayout flMic = ViewBindings.findChildViewById(rootView, id);
            if (flMic == null) {
                break missingId;
            }

            id = R.id.ivHost;
            AppCompatImageView ivHost = ViewBindings.findChildViewById(rootView, id);
            if (ivHost == null) {
                break missingId;
            }

            id = R.id.ivMic;
            AppCompatImageView ivMic = ViewBindings.findChildViewById(rootView, id);
            if (ivMic == null) {
                break missingId;
            }

            id = R.id.llName;
            LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
            if (llName == null) {
                break missingId;
            }

            id = R.id.ratioAnchor;
            View ratioAnchor = ViewBindings.findChildViewById(rootView, id);
            if (ratioAnchor == null) {
                break missingId;
            }

            id = R.id.tvLetter;
            ShapeTextView tvLetter = ViewBindings.findChildViewById(rootView, id);
            if (tvLetter == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvSpeaking;
            TextView tvSpeaking = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeaking == null) {
                break missingId;
            }

            return new ItemMeetingParticipantBinding((ConstraintLayout) rootView, flMic, ivHost,
                    ivMic, llName, ratioAnchor, tvLetter, tvName, tvSpeaking);
        }
        // Example: if the layout has no ivMic, id is still R.id.ivMic here and getResourceName
        // returns it in package:type/entry form, such as com.telrotro.app:id/ivMic.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception message is the interned string from StringDecoder._se_v1 followed by that
        // resource name.
        throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
    }
}
