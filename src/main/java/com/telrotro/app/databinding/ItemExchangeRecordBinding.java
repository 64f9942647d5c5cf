/*
 * Binds the views of the item_exchange_record layout to typed fields so callers can reach them
 * without repeated lookups. Either inflate overload creates the view tree and hands it to bind,
 * which looks up ten child views by id, casts the root to ShapeConstraintLayout and passes
 * everything to the private constructor. Callers may also call bind directly on a tree inflated
 * elsewhere. bind throws on the first required id it cannot find, so a returned binding never
 * holds a null view.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringDecoder;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.telrotro.app.R;

public final class ItemExchangeRecordBinding implements ViewBinding {
  /**
   * Private, and exposed through getRoot as the layout's root type.
   */
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final Group groupExpress;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final TextView tvExchangeAdd;

  @NonNull
  public final TextView tvExchangeName;

  @NonNull
  public final TextView tvExchangeTime;

  @NonNull
  public final TextView tvExpress;

  @NonNull
  public final TextView tvNeed;

  @NonNull
  public final TextView tvNeedNum;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final ShapeTextView tvSure;

  /**
   * Called only from bind after all lookups succeed, so every field is non-null and set once.
   */
  private ItemExchangeRecordBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull Group groupExpress, @NonNull ImageView ivCopy, @NonNull TextView tvExchangeAdd,
      @NonNull TextView tvExchangeName, @NonNull TextView tvExchangeTime,
      @NonNull TextView tvExpress, @NonNull TextView tvNeed, @NonNull TextView tvNeedNum,
      @NonNull TextView tvStatus, @NonNull ShapeTextView tvSure) {
    this.rootView = rootView;
    this.groupExpress = groupExpress;
    this.ivCopy = ivCopy;
    this.tvExchangeAdd = tvExchangeAdd;
    this.tvExchangeName = tvExchangeName;
    this.tvExchangeTime = tvExchangeTime;
    this.tvExpress = tvExpress;
    this.tvNeed = tvNeed;
    this.tvNeedNum = tvNeedNum;
    this.tvStatus = tvStatus;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExchangeRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExchangeRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that bind gets the item root rather than parent, while
    // parent still turns the root's layout attributes into LayoutParams. Attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.item_exchange_record, parent, false);
    // Passing attachToParent as true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExchangeRecordBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the first missing view.
    int id;
    // Any failed lookup breaks out to the error path. Lookups run in field order, so with ivCopy
    // and tvNeed both absent the error names ivCopy.
    missingId: {
      id = R.id.groupExpress;
      Group groupExpress = ViewBindings.findChildViewById(rootView, id);
      if (groupExpress == null) {
        break missingId;
      }

      id = R.id.ivCopy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.tvExchangeAdd;
      TextView tvExchangeAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeAdd == null) {
        break missingId;
      }

      id = R.id.tvExchangeName;
      TextView tvExchangeName = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeName == null) {
        break missingId;
      }

      id = R.id.tvExchangeTime;
      TextView tvExchangeTime = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeTime == null) {
        break missingId;
      }

      id = R.id.tvExpress;
      TextView tvExpress = ViewBindings.findChildViewById(rootView, id);
      if (tvExpress == null) {
        break missingId;
      }

      id = R.id.tvNeed;
      TextView tvNeed = ViewBindings.findChildViewById(rootView, id);
      if (tvNeed == null) {
        break missingId;
      }

      id = R.id.tvNeedNum;
      TextView tvNeedNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNeedNum == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvSure;
      ShapeTextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // A root that is not a ShapeConstraintLayout throws ClassCastException here instead.
      return new ItemExchangeRecordBinding((ShapeConstraintLayout) rootView, groupExpress, ivCopy,
          tvExchangeAdd, tvExchangeName, tvExchangeTime, tvExpress, tvNeed, tvNeedNum, tvStatus,
          tvSure);
    }
    // This is the full package:type/entry name, e.g. package:id/tvSure, and it ends the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("")
        .intern().concat(missingId));
  }
}
