package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringDecoder;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityImLogDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final LinearLayout layoutFilter;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvFilterAll;

  @NonNull
  public final TextView tvFilterError;

  @NonNull
  public final TextView tvFilterInfo;

  @NonNull
  public final TextView tvFilterSummary;

  @NonNull
  public final TextView tvFilterWarn;

  private ActivityImLogDetailBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch, @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle, @NonNull LinearLayout layoutFilter, @NonNull ProgressBar progress, @NonNull NestedScrollView scrollContent, @NonNull TextView tvContent, @NonNull TextView tvFilterAll, @NonNull TextView tvFilterError, @NonNull TextView tvFilterInfo, @NonNull TextView tvFilterSummary, @NonNull TextView tvFilterWarn) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.immersiveTitle = immersiveTitle;
    this.layoutFilter = layoutFilter;
    this.progress = progress;
    this.scrollContent = scrollContent;
    this.tvContent = tvContent;
    this.tvFilterAll = tvFilterAll;
    this.tvFilterError = tvFilterError;
    this.tvFilterInfo = tvFilterInfo;
    this.tvFilterSummary = tvFilterSummary;
    this.tvFilterWarn = tvFilterWarn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImLogDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImLogDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_im_log_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImLogDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.layoutFilter;
      LinearLayout layoutFilter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilter == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.scrollContent;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvFilterAll;
      TextView tvFilterAll = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterAll == null) {
        break missingId;
      }

      id = R.id.tvFilterError;
      TextView tvFilterError = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterError == null) {
        break missingId;
      }

      id = R.id.tvFilterInfo;
      TextView tvFilterInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterInfo == null) {
        break missingId;
      }

      id = R.id.tvFilterSummary;
      TextView tvFilterSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterSummary == null) {
        break missingId;
      }

      id = R.id.tvFilterWarn;
      TextView tvFilterWarn = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterWarn == null) {
        break missingId;
      }

      return new ActivityImLogDetailBinding((LinearLayout) rootView, etSearch, binding_immersiveTitle, layoutFilter, progress, scrollContent, tvContent, tvFilterAll, tvFilterError, tvFilterInfo, tvFilterSummary, tvFilterWarn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
