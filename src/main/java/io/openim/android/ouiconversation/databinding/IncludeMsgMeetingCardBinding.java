/*
 * View binding for the meeting-card layout: a LinearLayout holding four text views for join,
 * number, time and title. The inflate overloads inflate the layout and call bind. bind looks up
 * each child by id, in a fixed order, and returns a holder with all four views. If any lookup
 * fails, it throws instead of returning a partial binding.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import io.openim.android.ouiconversation.R;

public final class IncludeMsgMeetingCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvMeetingJoin;

    @NonNull
    public final TextView tvMeetingNumber;

    @NonNull
    public final TextView tvMeetingTime;

    @NonNull
    public final TextView tvMeetingTitle;

    private IncludeMsgMeetingCardBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvMeetingJoin, @NonNull TextView tvMeetingNumber,
            @NonNull TextView tvMeetingTime, @NonNull TextView tvMeetingTitle) {
        this.rootView = rootView;
        this.tvMeetingJoin = tvMeetingJoin;
        this.tvMeetingNumber = tvMeetingNumber;
        this.tvMeetingTime = tvMeetingTime;
        this.tvMeetingTitle = tvMeetingTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeMsgMeetingCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeMsgMeetingCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and attaches by hand only when asked; attachToParent set to true
        // therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.include_msg_meeting_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeMsgMeetingCardBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // The id variable is reassigned before each lookup, so when a break leaves the block it
        // still holds the id that failed; for example, a layout missing tvMeetingTime breaks there
        // and reports that id.
        missingId: {
            id = R.id.tvMeetingJoin;
            TextView tvMeetingJoin = ViewBindings.findChildViewById(rootView, id);
            if (tvMeetingJoin == null) {
                break missingId;
            }

            id = R.id.tvMeetingNumber;
            TextView tvMeetingNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvMeetingNumber == null) {
                break missingId;
            }

            id = R.id.tvMeetingTime;
            TextView tvMeetingTime = ViewBindings.findChildViewById(rootView, id);
            if (tvMeetingTime == null) {
                break missingId;
            }

            id = R.id.tvMeetingTitle;
            TextView tvMeetingTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMeetingTitle == null) {
                break missingId;
            }

            // Reached only when all four lookups succeeded; the root cast assumes the layout's top
            // element is a LinearLayout.
            return new IncludeMsgMeetingCardBinding((LinearLayout) rootView, tvMeetingJoin,
                    tvMeetingNumber, tvMeetingTime, tvMeetingTitle);
        }
        // Turns the numeric id into its resource name so the exception message names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
    }
}
