package io.openim.android.ouicontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringDecoder;
import com.mao.sortletterlib.SortLetterView;
import io.openim.android.ouicontact.R;
import io.openim.android.ouicore.databinding.ViewBadgeBinding;

public final class FragmentContactMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout newFriendNotice;

  @NonNull
  public final ViewBadgeBinding newFriendNoticeBadge;

  @NonNull
  public final LinearLayout groupNotice;

  @NonNull
  public final ViewBadgeBinding badge;

  @NonNull
  public final LinearLayout myGroup;

  @NonNull
  public final LinearLayout listLoading;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SortLetterView sortView;

  private FragmentContactMainBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch, @NonNull LinearLayout newFriendNotice, @NonNull ViewBadgeBinding newFriendNoticeBadge, @NonNull LinearLayout groupNotice, @NonNull ViewBadgeBinding badge, @NonNull LinearLayout myGroup, @NonNull LinearLayout listLoading, @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView, @NonNull SortLetterView sortView) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.newFriendNotice = newFriendNotice;
    this.newFriendNoticeBadge = newFriendNoticeBadge;
    this.groupNotice = groupNotice;
    this.badge = badge;
    this.myGroup = myGroup;
    this.listLoading = listLoading;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.sortView = sortView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_contact_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the exception below.
    int id;
    missingId: {
      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.newFriendNotice;
      LinearLayout newFriendNotice = ViewBindings.findChildViewById(rootView, id);
      if (newFriendNotice == null) {
        break missingId;
      }

      id = R.id.newFriendNoticeBadge;
      View newFriendNoticeBadge = ViewBindings.findChildViewById(rootView, id);
      if (newFriendNoticeBadge == null) {
        break missingId;
      }
      ViewBadgeBinding binding_newFriendNoticeBadge = ViewBadgeBinding.bind(newFriendNoticeBadge);

      id = R.id.groupNotice;
      LinearLayout groupNotice = ViewBindings.findChildViewById(rootView, id);
      if (groupNotice == null) {
        break missingId;
      }

      id = R.id.badge;
      View badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }
      ViewBadgeBinding binding_badge = ViewBadgeBinding.bind(badge);

      id = R.id.myGroup;
      LinearLayout myGroup = ViewBindings.findChildViewById(rootView, id);
      if (myGroup == null) {
        break missingId;
      }

      id = R.id.listLoading;
      LinearLayout listLoading = ViewBindings.findChildViewById(rootView, id);
      if (listLoading == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sortView;
      SortLetterView sortView = ViewBindings.findChildViewById(rootView, id);
      if (sortView == null) {
        break missingId;
      }

      return new FragmentContactMainBinding((LinearLayout) rootView, etSearch, newFriendNotice, binding_newFriendNoticeBadge, groupNotice, binding_badge, myGroup, listLoading, refreshLayout, recyclerView, sortView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder._se_v1("").intern().concat(missingId));
  }
}
