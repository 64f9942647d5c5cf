/*
 * Binds the lucky wheel prize item: a FrameLayout root with a prize icon, a prize name text view
 * and a plain vPrizeSelected view. The inflate overloads create the root and pass it to bind. bind
 * looks up the three children in order and builds the binding only when all of them exist;
 * otherwise it throws a NullPointerException naming the first one missing.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.R;

public final class ItemLuckyWheelPrizeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivPrizeIcon;

  @NonNull
  public final TextView tvPrizeName;

  /**
   * Looked up as View, so any view type under this id satisfies bind.
   */
  @NonNull
  public final View vPrizeSelected;

  private ItemLuckyWheelPrizeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivPrizeIcon, @NonNull TextView tvPrizeName,
      @NonNull View vPrizeSelected) {
    this.rootView = rootView;
    this.ivPrizeIcon = ivPrizeIcon;
    this.tvPrizeName = tvPrizeName;
    this.vPrizeSelected = vPrizeSelected;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLuckyWheelPrizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and without attaching; placing the root is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLuckyWheelPrizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the item root; parent, if given, still sets its layout
    // params.
    View root = inflater.inflate(R.layout.item_lucky_wheel_prize, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLuckyWheelPrizeBinding bind(@NonNull View rootView) {
    int id;
    // Order is icon, name, selected view; id is left at the first one that is not found.
    missingId: {
      id = R.id.ivPrizeIcon;
      ImageView ivPrizeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPrizeIcon == null) {
        break missingId;
      }

      id = R.id.tvPrizeName;
      TextView tvPrizeName = ViewBindings.findChildViewById(rootView, id);
      if (tvPrizeName == null) {
        break missingId;
      }

      id = R.id.vPrizeSelected;
      View vPrizeSelected = ViewBindings.findChildViewById(rootView, id);
      if (vPrizeSelected == null) {
        break missingId;
      }

      // Requires the layout root to be a FrameLayout for the cast.
      return new ItemLuckyWheelPrizeBinding((FrameLayout) rootView, ivPrizeIcon, tvPrizeName,
          vPrizeSelected);
    }
    // The thrown message carries the missing view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
