/*
 * Turns the activity_im_log_viewer layout into typed references to its root ConstraintLayout, an
 * included title bar, the log RecyclerView and an empty-state TextView. inflate builds the view
 * tree and passes it to bind, or bind can be called on a tree inflated elsewhere. bind looks up
 * each id in a fixed order and throws on the first one that is missing, so a returned binding has
 * every field filled.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

/**
 * activity_im_log_viewer 布局的 ViewBinding 绑定对象。
 * <p>
 * Binding 是 View 和 Activity 之间的“桥接层”：它负责把 XML 布局变成 Java 对象，
 * 并提供类型安全的 View 引用（例如 android:id="@+id/btnX" -> binding.btnX），让 Activity 不需要手写 findViewById。
 */
public final class ActivityImLogViewerBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the view it receives to ConstraintLayout, so a layout with
     * another root type fails with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This holds the nested binding of the included title bar, not the bare View, so its children
     * are reached through this object.
     */
    @NonNull
    public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

    @NonNull
    public final RecyclerView rvLogs;

    @NonNull
    public final TextView tvEmpty;

    private ActivityImLogViewerBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle,
                                       @NonNull RecyclerView rvLogs,
                                       @NonNull TextView tvEmpty) {
        this.rootView = rootView;
        this.immersiveTitle = immersiveTitle;
        this.rvLogs = rvLogs;
        this.tvEmpty = tvEmpty;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityImLogViewerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityImLogViewerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater derive layout params from the
        // parent without adding the view. Adding happens only when asked, and that path needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_im_log_viewer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityImLogViewerBinding bind(@NonNull View rootView) {
        // One id variable is reused for every lookup, so the exception message ends with the
        // resource name of the view that was not found.
        int id = R.id.immersiveTitle;
        View immersive = ViewBindings.findChildViewById(rootView, id);
        if (immersive == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }
        // The include is found as a plain View first and then handed to the nested binding, which
        // resolves the title bar's own children inside it.
        ViewCommonImmersiveTitleBarBinding immersiveTitleBinding = ViewCommonImmersiveTitleBarBinding.bind(immersive);

        id = R.id.rvLogs;
        RecyclerView rvLogs = ViewBindings.findChildViewById(rootView, id);
        if (rvLogs == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.tvEmpty;
        TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
        if (tvEmpty == null) {
            throw new NullPointerException(StringDecoder._se_v1("").intern().concat(rootView.getResources().getResourceName(id)));
        }

        return new ActivityImLogViewerBinding((ConstraintLayout) rootView, immersiveTitleBinding, rvLogs, tvEmpty);
    }
}
