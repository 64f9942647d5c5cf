/*
 * View binding for a layout whose root is itself a RecyclerView, so there are no child views to
 * look up. Calling inflate creates the view and wraps it through bind, and getRoot returns the
 * list.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import apkmanager.stringen.v1.StringDecoder;

import io.openim.android.ouiconversation.R;

public final class FragmentInputExpandBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    private FragmentInputExpandBinding(@NonNull RecyclerView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static FragmentInputExpandBinding bind(@NonNull View rootView) {
        // A null root throws NullPointerException at once, before the cast.
        if (rootView == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern());
        }
        // A root of any other type fails this cast with ClassCastException.
        return new FragmentInputExpandBinding((RecyclerView) rootView);
    }

    @NonNull
    public static FragmentInputExpandBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentInputExpandBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates without attaching and adds the view to the parent itself if asked, so
        // attachToParent set to true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_input_expand, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }
}
