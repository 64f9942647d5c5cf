/*
 * Gives typed access to the splash layout, whose FrameLayout root holds ten looked-up children: a
 * retry button, two LinearLayouts, a ProgressBar and six TextViews. inflate loads the layout and
 * passes the root to bind. bind resolves all ten children by id in a fixed order before calling
 * the private constructor. If any child is absent, bind throws a NullPointerException naming it,
 * so a returned binding never holds a null field.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

/**
 * The root is a FrameLayout and no included binding is used, so every field is a plain view found
 * directly under the root.
 */
public final class ActivitySplashBinding implements ViewBinding {
    /**
     * Returned by getRoot typed as FrameLayout, which matches the cast performed in bind.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatButton btnSplashHangRetry;
    @NonNull
    public final LinearLayout cardSplashHang;
    @NonNull
    public final LinearLayout layoutSplashProgress;
    @NonNull
    public final ProgressBar pbSplash;
    @NonNull
    public final TextView tvSplashHangBody;
    @NonNull
    public final TextView tvSplashHangCode;
    @NonNull
    public final TextView tvSplashHangTitle;
    @NonNull
    public final TextView tvSplashHangVersion;
    @NonNull
    public final TextView tvSplashProgress;
    @NonNull
    public final TextView tvSplashVersion;

    /**
     * Only bind calls this constructor, after each argument has been checked for null.
     */
    private ActivitySplashBinding(@NonNull FrameLayout rootView,
                                  @NonNull AppCompatButton btnSplashHangRetry,
                                  @NonNull LinearLayout cardSplashHang,
                                  @NonNull LinearLayout layoutSplashProgress,
                                  @NonNull ProgressBar pbSplash,
                                  @NonNull TextView tvSplashHangBody,
                                  @NonNull TextView tvSplashHangCode,
                                  @NonNull TextView tvSplashHangTitle,
                                  @NonNull TextView tvSplashHangVersion,
                                  @NonNull TextView tvSplashProgress,
                                  @NonNull TextView tvSplashVersion) {
        this.rootView = rootView;
        this.btnSplashHangRetry = btnSplashHangRetry;
        this.cardSplashHang = cardSplashHang;
        this.layoutSplashProgress = layoutSplashProgress;
        this.pbSplash = pbSplash;
        this.tvSplashHangBody = tvSplashHangBody;
        this.tvSplashHangCode = tvSplashHangCode;
        this.tvSplashHangTitle = tvSplashHangTitle;
        this.tvSplashHangVersion = tvSplashHangVersion;
        this.tvSplashProgress = tvSplashProgress;
        this.tvSplashVersion = tvSplashVersion;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, no layout params are taken from a container and nothing is attached.
     */
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches the view itself. attachToParent set to true causes an explicit
     * addView after inflation and requires a non-null parent.
     */
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        // Tracks the id currently being searched, so the failure path can report it.
        int id;
        // All ten lookups sit at one level here and each breaks out on null. The return at the end
        // of the block is the only way to avoid the throw.
        missingId:
        {
            // Order decides which id is reported when several are absent: btnSplashHangRetry is
            // checked first and tvSplashVersion last.
            id = R.id.btnSplashHangRetry;
            AppCompatButton btnSplashHangRetry = ViewBindings.findChildViewById(rootView, id);
            if (btnSplashHangRetry == null) {
                break missingId;
            }
            id = R.id.cardSplashHang;
            LinearLayout cardSplashHang = ViewBindings.findChildViewById(rootView, id);
            if (cardSplashHang == null) {
                break missingId;
            }
            id = R.id.layoutSplashProgress;
            LinearLayout layoutSplashProgress = ViewBindings.findChildViewById(rootView, id);
            if (layoutSplashProgress == null) {
                break missingId;
            }
            id = R.id.pbSplash;
            ProgressBar pbSplash = ViewBindings.findChildViewById(rootView, id);
            if (pbSplash == null) {
                break missingId;
            }
            id = R.id.tvSplashHangBody;
            TextView tvSplashHangBody = ViewBindings.findChildViewById(rootView, id);
            if (tvSplashHangBody == null) {
                break missingId;
            }
            id = R.id.tvSplashHangCode;
            TextView tvSplashHangCode = ViewBindings.findChildViewById(rootView, id);
            if (tvSplashHangCode == null) {
                break missingId;
            }
            id = R.id.tvSplashHangTitle;
            TextView tvSplashHangTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSplashHangTitle == null) {
                break missingId;
            }
            id = R.id.tvSplashHangVersion;
            TextView tvSplashHangVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvSplashHangVersion == null) {
                break missingId;
            }
            id = R.id.tvSplashProgress;
            TextView tvSplashProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvSplashProgress == null) {
                break missingId;
            }
            id = R.id.tvSplashVersion;
            TextView tvSplashVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvSplashVersion == null) {
                break missingId;
            }

            // The root is cast to FrameLayout, and any other root type throws ClassCastException.
            return new ActivitySplashBinding((FrameLayout) rootView, btnSplashHangRetry, cardSplashHang,
                    layoutSplashProgress, pbSplash, tvSplashHangBody, tvSplashHangCode,
                    tvSplashHangTitle, tvSplashHangVersion, tvSplashProgress, tvSplashVersion);
        }
        // For a missing progress bar this gives a name of the form package:id/pbSplash, since id
        // still holds R.id.pbSplash.
        String missingId = rootView.getResources().getResourceName(id);
        // The thrown message is the result of StringDecoder._se_v1 concatenated with that name.
        throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
    }
}
