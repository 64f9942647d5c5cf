package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.LayoutSearchBinding;
import io.openim.android.ouicore.vm.SearchVM;

public abstract class ActivitySearchPersonBinding extends ViewDataBinding {
  @NonNull
  public final View sink;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LayoutSearchBinding searchView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView notFind;

  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  protected SearchVM mSearchVM;

  protected ActivitySearchPersonBinding(Object _bindingComponent, View _root, int _localFieldCount, View sink, ImageView ivBack, LayoutSearchBinding searchView, TextView cancel, TextView notFind, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sink = sink;
    this.ivBack = ivBack;
    this.searchView = searchView;
    this.cancel = cancel;
    this.notFind = notFind;
    this.recyclerView = recyclerView;
  }

  public abstract void setSearchVM(@Nullable SearchVM searchVM);

  @Nullable
  public SearchVM getSearchVM() {
    return mSearchVM;
  }

  @NonNull
  public static ActivitySearchPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySearchPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySearchPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySearchPersonBinding>inflateInternal(inflater, R.layout.activity_search_person, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivitySearchPersonBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivitySearchPersonBinding>inflateInternal(inflater, R.layout.activity_search_person, null, false, component);
  }

  public static ActivitySearchPersonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchPersonBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySearchPersonBinding) bind(component, view, R.layout.activity_search_person);
  }
}
