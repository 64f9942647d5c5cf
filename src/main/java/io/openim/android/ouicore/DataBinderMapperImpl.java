/*
 * Maps layout resource ids to generated binding classes, so the data binding runtime can build a
 * ViewDataBinding for a view inflated from one of nine layouts in this module. A static
 * SparseIntArray turns each R.layout id into a local constant from 1 to 9. getDataBinder switches
 * on that constant, checks the view's tag against a string from StringDecoder._se_v1, and then
 * constructs the matching binding class. getLayoutId goes the other way, from a tag string to an
 * R.layout id, through a nested holder map. collectDependencies adds the base adapters mapper so
 * that its bindings are found as well.
 */
package io.openim.android.ouicore;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import apkmanager.stringen.v1.StringDecoder;

import io.openim.android.ouicore.databinding.ActivityCommSearchBindingImpl;
import io.openim.android.ouicore.databinding.ActivityScanOtherResultBindingImpl;
import io.openim.android.ouicore.databinding.ActivitySelectFriendsBindingImpl;
import io.openim.android.ouicore.databinding.ActivitySingleModifyBindingImpl;
import io.openim.android.ouicore.databinding.ActivityWebViewBindingImpl;
import io.openim.android.ouicore.databinding.DialogProgressBindingImpl;
import io.openim.android.ouicore.databinding.LayoutBurnAfterReadingBindingImpl;
import io.openim.android.ouicore.databinding.OftenRecyclerViewBindingImpl;
import io.openim.android.ouicore.databinding.TransparentDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean the layout does not belong to this mapper.
   */
  private static final int LAYOUT_ACTIVITYCOMMSEARCH = 1;

  private static final int LAYOUT_ACTIVITYSCANOTHERRESULT = 2;

  private static final int LAYOUT_ACTIVITYSELECTFRIENDS = 3;

  private static final int LAYOUT_ACTIVITYSINGLEMODIFY = 4;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 5;

  private static final int LAYOUT_DIALOGPROGRESS = 6;

  private static final int LAYOUT_LAYOUTBURNAFTERREADING = 7;

  private static final int LAYOUT_OFTENRECYCLERVIEW = 8;

  private static final int LAYOUT_TRANSPARENTDIALOG = 9;

  /**
   * The capacity of 9 matches the nine put calls in the static block below, so the array does not
   * grow while it is filled.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_comm_search, LAYOUT_ACTIVITYCOMMSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scan_other_result, LAYOUT_ACTIVITYSCANOTHERRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_friends, LAYOUT_ACTIVITYSELECTFRIENDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_single_modify, LAYOUT_ACTIVITYSINGLEMODIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_view, LAYOUT_ACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_progress, LAYOUT_DIALOGPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_burn_after_reading, LAYOUT_LAYOUTBURNAFTERREADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.often_recycler_view, LAYOUT_OFTENRECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.transparent_dialog, LAYOUT_TRANSPARENTDIALOG);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The runtime also consults the returned mappers, so bindings from the base adapters library
    // resolve alongside this module's own.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A layout id from another module is absent from the lookup, so it yields 0. The branch is
    // then skipped and control falls to the null return at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A null tag is rejected before the switch, so no binding is built for a view that carries
      // no tag.
      if(tag == null) {
        throw new RuntimeException(StringDecoder._se_v1("").intern());
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCOMMSEARCH: {
          // equals is called on the string rather than on the tag, so a tag of any object type is
          // compared without a cast. A mismatch falls through to the IllegalArgumentException
          // below, whose message has the tag appended.
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivityCommSearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringDecoder._se_v1("").intern() + tag);
        }
        case  LAYOUT_ACTIVITYSCANOTHERRESULT: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivityScanOtherResultBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringDecoder._se_v1("").intern() + tag);
        }
        case  LAYOUT_ACTIVITYSELECTFRIENDS: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivitySelectFriendsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringDecoder._se_v1("").intern() + tag);
        }
        case  LAYOUT_ACTIVITYSINGLEMODIFY: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivitySingleModifyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringDecoder._se_v1("").intern() + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivityWebViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringDecoder._se_v1("").intern() + tag);
        }
        case  LAYOUT_DIALOGPROGRESS: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new DialogProgressBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringDecoder._se_v1("").intern() + tag);
        }
        case  LAYOUT_LAYOUTBURNAFTERREADING: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new LayoutBurnAfterReadingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringDecoder._se_v1("").intern() + tag);
        }
        case  LAYOUT_OFTENRECYCLERVIEW: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new OftenRecyclerViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringDecoder._se_v1("").intern() + tag);
        }
        case  LAYOUT_TRANSPARENTDIALOG: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new TransparentDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringDecoder._se_v1("").intern() + tag);
        }
      }
    }
    // Null tells the caller that this mapper does not handle the layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns before views[0] is read, which avoids an
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked against null; the other views are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException(StringDecoder._se_v1("").intern());
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check guards the unboxing, since HashMap.get returns null for a missing key and
    // unboxing null would throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id without an entry, so only id 0 yields a string here.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Nested holder classes are initialised by the JVM on first access, so this table is filled only
   * when convertBrIdToString is first called.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, StringDecoder._se_v1("").intern());
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are tag strings and values are R.layout ids. The table is filled when getLayoutId first
     * touches this holder class.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put(StringDecoder._se_v1("").intern(), R.layout.activity_comm_search);
      sKeys.put(StringDecoder._se_v1("").intern(), R.layout.activity_scan_other_result);
      sKeys.put(StringDecoder._se_v1("").intern(), R.layout.activity_select_friends);
      sKeys.put(StringDecoder._se_v1("").intern(), R.layout.activity_single_modify);
      sKeys.put(StringDecoder._se_v1("").intern(), R.layout.activity_web_view);
      sKeys.put(StringDecoder._se_v1("").intern(), R.layout.dialog_progress);
      sKeys.put(StringDecoder._se_v1("").intern(), R.layout.layout_burn_after_reading);
      sKeys.put(StringDecoder._se_v1("").intern(), R.layout.often_recycler_view);
      sKeys.put(StringDecoder._se_v1("").intern(), R.layout.transparent_dialog);
    }
  }
}
