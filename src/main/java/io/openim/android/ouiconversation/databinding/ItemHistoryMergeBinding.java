/*
 * View binding for a layout that consists of a single TextView. Calling inflate creates the view
 * and bind wraps it. The root and the content field refer to the same view object.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import apkmanager.stringen.v1.StringDecoder;

import io.openim.android.ouiconversation.R;

public final class ItemHistoryMergeBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView content;

    private ItemHistoryMergeBinding(@NonNull TextView rootView, @NonNull TextView content) {
        this.rootView = rootView;
        this.content = content;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHistoryMergeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHistoryMergeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and added to the parent only if attachToParent is true,
        // which then needs a non-null parent.
        View root = inflater.inflate(R.layout.item_history_merge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHistoryMergeBinding bind(@NonNull View rootView) {
        // There is no child lookup here, so the only check is for a null root, which throws
        // NullPointerException.
        if (rootView == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern());
        }

        // The content field is the root itself, cast once; a root that is not a TextView throws
        // ClassCastException.
        TextView content = (TextView) rootView;

        return new ItemHistoryMergeBinding((TextView) rootView, content);
    }
}
