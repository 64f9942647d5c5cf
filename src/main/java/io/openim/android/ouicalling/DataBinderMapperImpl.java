/*
 * Maps this module's two data-binding layouts, dialog_call and dialog_group_call, to their binding
 * classes. A layout resource id is first turned into a small local number through
 * INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then checks the root view's tag before building the
 * matching binding implementation. collectDependencies lists the mappers of the modules this one
 * depends on so they can serve their own layouts. getLayoutId and convertBrIdToString answer
 * reverse lookups from two nested static tables.
 */
package io.openim.android.ouicalling;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import apkmanager.stringen.v1.StringDecoder;

import io.openim.android.ouicalling.databinding.DialogCallBindingImpl;
import io.openim.android.ouicalling.databinding.DialogGroupCallBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_DIALOGCALL = 1;

  private static final int LAYOUT_DIALOGGROUPCALL = 2;

  /**
   * SparseIntArray.get returns 0 for a missing key, so 0 means the layout is not one of this
   * module's; that is why the local constants start at 1.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.openim.android.ouicalling.R.layout.dialog_call, LAYOUT_DIALOGCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.openim.android.ouicalling.R.layout.dialog_group_call, LAYOUT_DIALOGGROUPCALL);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.drake.brv.DataBinderMapperImpl());
    result.add(new io.openim.android.ouicore.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Layout ids from other modules map to 0, skip the switch and fall to the null return.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view with no tag was not inflated from a data-binding layout, so building a binding is
      // refused outright.
      if(tag == null) {
        throw new RuntimeException(StringDecoder._se_v1("").intern());
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGCALL: {
          // The root tag must equal the expected string for this layout; any other tag raises
          // IllegalArgumentException with the actual tag appended to the message.
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new DialogCallBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1("").intern()).append(tag).toString());
        }
        case  LAYOUT_DIALOGGROUPCALL: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new DialogGroupCallBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1("").intern()).append(tag).toString());
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the first view's tag is checked; for both layouts this overload returns null once the
    // tag check passes.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException(StringDecoder._se_v1("").intern());
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gets the same 0 answer as an unknown one instead of reaching the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids missing from the table give null; only id 0 is registered.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, StringDecoder._se_v1("").intern());
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are layout tag strings and values are layout resource ids, the reverse of
     * INTERNAL_LAYOUT_ID_LOOKUP; capacity 2 matches the two layouts.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put(StringDecoder._se_v1("").intern(), io.openim.android.ouicalling.R.layout.dialog_call);
      sKeys.put(StringDecoder._se_v1("").intern(), io.openim.android.ouicalling.R.layout.dialog_group_call);
    }
  }
}
