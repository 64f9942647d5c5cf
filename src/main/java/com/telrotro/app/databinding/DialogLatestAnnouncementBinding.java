/*
 * Connects the views of the latest announcement dialog layout to final fields: a close icon, a
 * header image, a ScrollView and a content text view, all under a LinearLayout root. inflate
 * builds the tree from the layout resource and passes it to bind; bind can also wrap a tree
 * inflated elsewhere. bind checks the four ids in a fixed order and throws at the first missing
 * one, so an instance always has all four views.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class DialogLatestAnnouncementBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivAnnouncementClose;

    @NonNull
    public final ImageView ivAnnouncementHeader;

    /**
     * Found by its own id, separately from tvAnnouncementContent; whether the text view sits
     * inside it depends on the layout, not on this code.
     */
    @NonNull
    public final ScrollView scrollAnnouncement;

    @NonNull
    public final TextView tvAnnouncementContent;

    /**
     * Private; bind is the only caller and passes only non-null views.
     */
    private DialogLatestAnnouncementBinding(
        @NonNull LinearLayout rootView,
        @NonNull ImageView ivAnnouncementClose,
        @NonNull ImageView ivAnnouncementHeader,
        @NonNull ScrollView scrollAnnouncement,
        @NonNull TextView tvAnnouncementContent
    ) {
        this.rootView = rootView;
        this.ivAnnouncementClose = ivAnnouncementClose;
        this.ivAnnouncementHeader = ivAnnouncementHeader;
        this.scrollAnnouncement = scrollAnnouncement;
        this.tvAnnouncementContent = tvAnnouncementContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLatestAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root element's layout_ attributes give it no LayoutParams until
        // the view is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLatestAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Keeps attachToRoot false so that bind receives the layout's own root instead of the
        // parent.
        View root = inflater.inflate(R.layout.dialog_latest_announcement, parent, false);
        // When true, parent must be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLatestAnnouncementBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource name.
        int id;
        // Lookups run in the order close, header, scroll, content, and id always holds the one
        // being tried, so a break reports the earliest missing view in that order.
        missingId: {
            id = R.id.ivAnnouncementClose;
            ImageView ivAnnouncementClose = ViewBindings.findChildViewById(rootView, id);
            if (ivAnnouncementClose == null) {
                break missingId;
            }

            id = R.id.ivAnnouncementHeader;
            ImageView ivAnnouncementHeader = ViewBindings.findChildViewById(rootView, id);
            if (ivAnnouncementHeader == null) {
                break missingId;
            }

            id = R.id.scrollAnnouncement;
            ScrollView scrollAnnouncement = ViewBindings.findChildViewById(rootView, id);
            if (scrollAnnouncement == null) {
                break missingId;
            }

            id = R.id.tvAnnouncementContent;
            TextView tvAnnouncementContent = ViewBindings.findChildViewById(rootView, id);
            if (tvAnnouncementContent == null) {
                break missingId;
            }

            // Fails with ClassCastException if rootView is not a LinearLayout, even when all four
            // children were found.
            return new DialogLatestAnnouncementBinding((LinearLayout) rootView, ivAnnouncementClose,
                    ivAnnouncementHeader, scrollAnnouncement, tvAnnouncementContent);
        }
        // Turns the failing id into its package:type/entry name, which the exception message then
        // carries.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder._se_v1("")
            .intern().concat(missingId));
    }
}
