/*
 * Connects this module's layout resources to their generated binding classes for Android data
 * binding. A static SparseIntArray turns an R.layout id into a small local constant, and
 * getDataBinder switches on that constant, checks the root view's tag against an expected string
 * and builds the matching BindingImpl, throwing when the tag is absent or different. getLayoutId
 * goes the other way, from a tag string to an R.layout id, through a lazily filled HashMap, while
 * convertBrIdToString maps binding-variable ids to names. collectDependencies names the mappers of
 * other modules this one sits beside.
 */
package io.openim.android.ouicontact;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import apkmanager.stringen.v1.StringDecoder;

import io.openim.android.ouicontact.databinding.ActivityAddRelationBindingImpl;
import io.openim.android.ouicontact.databinding.ActivityAllFriendBindingImpl;
import io.openim.android.ouicontact.databinding.ActivityCreateLabelBindingImpl;
import io.openim.android.ouicontact.databinding.ActivityForwardToBindingImpl;
import io.openim.android.ouicontact.databinding.ActivityFriendRequestDetailBindingImpl;
import io.openim.android.ouicontact.databinding.ActivityGroupNoticeDetailBindingImpl;
import io.openim.android.ouicontact.databinding.ActivityGroupNoticeListBindingImpl;
import io.openim.android.ouicontact.databinding.ActivityLabelBindingImpl;
import io.openim.android.ouicontact.databinding.ActivityMyGroupBindingImpl;
import io.openim.android.ouicontact.databinding.ActivityNewFriendBindingImpl;
import io.openim.android.ouicontact.databinding.FragmentForwardFriendBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout constants run from 1 to 11 so that 0, the value SparseIntArray.get returns for a
   * missing key, can mean "not a layout of this module".
   */
  private static final int LAYOUT_ACTIVITYADDRELATION = 1;

  private static final int LAYOUT_ACTIVITYALLFRIEND = 2;

  private static final int LAYOUT_ACTIVITYCREATELABEL = 3;

  private static final int LAYOUT_ACTIVITYFORWARDTO = 4;

  private static final int LAYOUT_ACTIVITYFRIENDREQUESTDETAIL = 5;

  private static final int LAYOUT_ACTIVITYGROUPNOTICEDETAIL = 6;

  private static final int LAYOUT_ACTIVITYGROUPNOTICELIST = 7;

  private static final int LAYOUT_ACTIVITYLABEL = 8;

  private static final int LAYOUT_ACTIVITYMYGROUP = 9;

  private static final int LAYOUT_ACTIVITYNEWFRIEND = 10;

  private static final int LAYOUT_FRAGMENTFORWARDFRIEND = 11;

  /**
   * Initial capacity 11 matches the eleven layouts put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    // Keys are R.layout resource ids and values are the local constants, so any other resource id
    // looks up as 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_relation, LAYOUT_ACTIVITYADDRELATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_all_friend, LAYOUT_ACTIVITYALLFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_label, LAYOUT_ACTIVITYCREATELABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forward_to, LAYOUT_ACTIVITYFORWARDTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_friend_request_detail, LAYOUT_ACTIVITYFRIENDREQUESTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_notice_detail, LAYOUT_ACTIVITYGROUPNOTICEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_notice_list, LAYOUT_ACTIVITYGROUPNOTICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_label, LAYOUT_ACTIVITYLABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_group, LAYOUT_ACTIVITYMYGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_friend, LAYOUT_ACTIVITYNEWFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_forward_friend, LAYOUT_FRAGMENTFORWARDFRIEND);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added below, in this fixed order.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.drake.brv.DataBinderMapperImpl());
    result.add(new io.openim.android.ouicore.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For example, R.layout.activity_label looks up as 8 and reaches the LAYOUT_ACTIVITYLABEL
    // case, while a layout from another module looks up as 0 and skips to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the root view decides which binding is built, so a view without one is rejected
      // before any constructor runs.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException(StringDecoder._se_v1("").intern());
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADDRELATION: {
          // equals is called on the expected string rather than on the tag, so a tag of a
          // different type or text is simply unequal and falls through to the throw.
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivityAddRelationBindingImpl(bindingComponent, view);
          }
          // The exception message is a fixed prefix followed by the tag's toString, which shows
          // which tag actually arrived.
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1("").intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYALLFRIEND: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivityAllFriendBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1("").intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYCREATELABEL: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivityCreateLabelBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1("").intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYFORWARDTO: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivityForwardToBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1("").intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYFRIENDREQUESTDETAIL: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivityFriendRequestDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1("").intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYGROUPNOTICEDETAIL: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivityGroupNoticeDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1("").intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYGROUPNOTICELIST: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivityGroupNoticeListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1("").intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYLABEL: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivityLabelBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1("").intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYMYGROUP: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivityMyGroupBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1("").intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYNEWFRIEND: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivityNewFriendBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1("").intern()).append(tag).toString());
        }
        case  LAYOUT_FRAGMENTFORWARDFRIEND: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new FragmentForwardFriendBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1("").intern()).append(tag).toString());
        }
      }
    }
    // Reached only for layout ids this mapper does not know, since every known case either returns
    // a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns before views[0] is read, so no index or null error can occur
    // here.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException(StringDecoder._se_v1("").intern());
      }
    }
    // Every path through this method that does not throw returns null, so no binding is built from
    // a view array for these layouts.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag that is not in the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, because unboxing a missing Integer would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * As a nested holder class, it is initialized by the JVM only when sKeys is first used, so the
   * map is filled on the first getLayoutId call with a non-null tag and not when
   * DataBinderMapperImpl loads.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      // Each layout is keyed by a string from StringDecoder._se_v1; HashMap keeps one value per
      // key, so if two calls returned equal strings the later put would replace the earlier one.
      sKeys.put(StringDecoder._se_v1("").intern(), R.layout.activity_add_relation);
      sKeys.put(StringDecoder._se_v1("").intern(), R.layout.activity_all_friend);
      sKeys.put(StringDecoder._se_v1("").intern(), R.layout.activity_create_label);
      sKeys.put(StringDecoder._se_v1("").intern(), R.layout.activity_forward_to);
      sKeys.put(StringDecoder._se_v1("").intern(), R.layout.activity_friend_request_detail);
      sKeys.put(StringDecoder._se_v1("").intern(), R.layout.activity_group_notice_detail);
      sKeys.put(StringDecoder._se_v1("").intern(), R.layout.activity_group_notice_list);
      sKeys.put(StringDecoder._se_v1("").intern(), R.layout.activity_label);
      sKeys.put(StringDecoder._se_v1("").intern(), R.layout.activity_my_group);
      sKeys.put(StringDecoder._se_v1("").intern(), R.layout.activity_new_friend);
      sKeys.put(StringDecoder._se_v1("").intern(), R.layout.fragment_forward_friend);
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that was never put, so any id other than 0 or 1 gives
    // null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    /**
     * Capacity 2 matches the two ids, 1 and 0, put in the static block below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(1, StringDecoder._se_v1("").intern());
      sKeys.put(0, StringDecoder._se_v1("").intern());
    }
  }
}
