/*
 * View binding for a menu item layout: a LinearLayout wrapping one RadioButton. Calling inflate
 * creates the view and passes it to bind. bind finds the button by id and returns a holder for the
 * root and the button, or throws when the button is absent.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import io.openim.android.ouiconversation.R;

public final class ItemExpandMenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RadioButton menu;

    private ItemExpandMenuBinding(@NonNull LinearLayout rootView, @NonNull RadioButton menu) {
        this.rootView = rootView;
        this.menu = menu;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemExpandMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemExpandMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflated view is never attached by the inflater; when attachToParent is true it is
        // added afterwards, so a parent must be supplied in that case.
        View root = inflater.inflate(R.layout.item_expand_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemExpandMenuBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            id = R.id.menu;
            // findChildViewById searches the root's descendants and returns null when no view has
            // that id.
            RadioButton menu = ViewBindings.findChildViewById(rootView, id);
            if (menu == null) {
                break missingId;
            }

            // The cast assumes the layout's top element is a LinearLayout; any other type throws
            // ClassCastException.
            return new ItemExpandMenuBinding((LinearLayout) rootView, menu);
        }
        // Only reached after the break; the message appended is the resource name of the id that
        // could not be found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
    }
}
