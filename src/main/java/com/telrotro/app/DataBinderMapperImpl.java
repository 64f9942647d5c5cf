/*
 * Maps this module's layout resource IDs to their generated data binding classes for the AndroidX
 * data binding runtime. A static table turns each R.layout ID into a local constant from 1 to 9.
 * getDataBinder switches on that constant, checks the root view's tag against an expected string
 * from StringDecoder, and builds the matching binding class. collectDependencies gives the runtime
 * the mappers of eight library modules, so layouts that this class answers with null can be looked
 * up there. getLayoutId and convertBrIdToString read two tables held in nested classes, which Java
 * initializes only on first use.
 */
package com.telrotro.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import apkmanager.stringen.v1.StringDecoder;

import com.telrotro.app.databinding.ActivityEditTextBindingImpl;
import com.telrotro.app.databinding.ActivityForgetPasswordBindingImpl;
import com.telrotro.app.databinding.ActivityForgetPasswordGxtBindingImpl;
import com.telrotro.app.databinding.ActivityLoginBindingImpl;
import com.telrotro.app.databinding.ActivityMainBindingImpl;
import com.telrotro.app.databinding.ActivityPersonDetailBindingImpl;
import com.telrotro.app.databinding.ActivitySearchPersonBindingImpl;
import com.telrotro.app.databinding.ActivitySendVerifyBindingImpl;
import com.telrotro.app.databinding.DialogCustomBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout constants start at 1 because SparseIntArray.get returns 0 for a missing key, so a
   * result of 0 means the layout is not one of this module's.
   */
  private static final int LAYOUT_ACTIVITYEDITTEXT = 1;

  private static final int LAYOUT_ACTIVITYFORGETPASSWORD = 2;

  private static final int LAYOUT_ACTIVITYFORGETPASSWORDGXT = 3;

  private static final int LAYOUT_ACTIVITYLOGIN = 4;

  private static final int LAYOUT_ACTIVITYMAIN = 5;

  private static final int LAYOUT_ACTIVITYPERSONDETAIL = 6;

  private static final int LAYOUT_ACTIVITYSEARCHPERSON = 7;

  private static final int LAYOUT_ACTIVITYSENDVERIFY = 8;

  private static final int LAYOUT_DIALOGCUSTOM = 9;

  /**
   * Capacity 9 matches the nine puts below. Adding a layout needs a new constant, a put here, a
   * switch case in getDataBinder and an entry in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_text, LAYOUT_ACTIVITYEDITTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forget_password, LAYOUT_ACTIVITYFORGETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forget_password_gxt, LAYOUT_ACTIVITYFORGETPASSWORDGXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_person_detail, LAYOUT_ACTIVITYPERSONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_person, LAYOUT_ACTIVITYSEARCHPERSON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_send_verify, LAYOUT_ACTIVITYSENDVERIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_custom, LAYOUT_DIALOGCUSTOM);
  }

  /**
   * Builds a new list on each call holding the mappers of eight library modules that also use data
   * binding. Capacity 8 matches the number of adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.drake.brv.DataBinderMapperImpl());
    result.add(new com.wynsbin.vciv.DataBinderMapperImpl());
    result.add(new io.openim.android.ouicalling.DataBinderMapperImpl());
    result.add(new io.openim.android.ouicontact.DataBinderMapperImpl());
    result.add(new io.openim.android.ouiconversation.DataBinderMapperImpl());
    result.add(new io.openim.android.ouicore.DataBinderMapperImpl());
    result.add(new io.openim.android.ouigroup.DataBinderMapperImpl());
    return result;
  }

  /**
   * Example: for R.layout.activity_login the lookup gives 4. If the root view's tag equals that
   * case's expected string, an ActivityLoginBindingImpl is built on the view. A layoutId not in
   * the table gives 0, skips the whole block and returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A null tag means the view cannot be matched to a binding layout, so the method throws a
      // RuntimeException instead of guessing a binding class.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException(StringDecoder._se_v1(""
            ).intern());
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYEDITTEXT: {
          // Each case compares the tag with its own expected string. On a mismatch it throws an
          // IllegalArgumentException whose message ends with the actual tag, which helps track
          // down a view inflated from an unexpected layout variant.
          if(StringDecoder._se_v1(""
              ).intern().equals(tag)) {
            return new ActivityEditTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1(""
              ).intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYFORGETPASSWORD: {
          if(StringDecoder._se_v1(""
              ).intern().equals(tag)) {
            return new ActivityForgetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1(""
              ).intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYFORGETPASSWORDGXT: {
          if(StringDecoder._se_v1(""
              ).intern().equals(tag)) {
            return new ActivityForgetPasswordGxtBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1(""
              ).intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if(StringDecoder._se_v1(""
              ).intern().equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1(""
              ).intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if(StringDecoder._se_v1(""
              ).intern().equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1(""
              ).intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYPERSONDETAIL: {
          if(StringDecoder._se_v1(""
              ).intern().equals(tag)) {
            return new ActivityPersonDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1(""
              ).intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYSEARCHPERSON: {
          if(StringDecoder._se_v1(""
              ).intern().equals(tag)) {
            return new ActivitySearchPersonBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1(""
              ).intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYSENDVERIFY: {
          if(StringDecoder._se_v1(""
              ).intern().equals(tag)) {
            return new ActivitySendVerifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1(""
              ).intern()).append(tag).toString());
        }
        case  LAYOUT_DIALOGCUSTOM: {
          if(StringDecoder._se_v1(""
              ).intern().equals(tag)) {
            return new DialogCustomBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1(""
              ).intern()).append(tag).toString());
        }
      }
    }
    // Reached only for layout IDs outside the lookup table. A null result lets the runtime try the
    // dependency mappers.
    return null;
  }

  /**
   * Handles layouts with several root views. None of the nine layouts is built here: the method
   * returns null unless the first view's tag is null, in which case it throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, which avoids an index error.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException(StringDecoder._se_v1(""
            ).intern());
      }
    }
    return null;
  }

  /**
   * Does the reverse lookup, from a tag string to an R.layout ID. A null or unknown tag gives 0,
   * the same "no layout" value that getDataBinder uses.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name stored for a binding variable ID. For any ID other than 0 to 7 the
   * SparseArray lookup gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holds eight names keyed 0 to 7. The table is built the first time convertBrIdToString reads
   * it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(1, StringDecoder._se_v1(""
          ).intern());
      sKeys.put(2, StringDecoder._se_v1(""
          ).intern());
      sKeys.put(3, StringDecoder._se_v1(""
          ).intern());
      sKeys.put(4, StringDecoder._se_v1(""
          ).intern());
      sKeys.put(5, StringDecoder._se_v1(""
          ).intern());
      // Key 0 is put after key 5, but SparseArray keeps its keys sorted, so the order of the puts
      // does not change any lookup.
      sKeys.put(0, StringDecoder._se_v1(""
          ).intern());
      sKeys.put(6, StringDecoder._se_v1(""
          ).intern());
      sKeys.put(7, StringDecoder._se_v1(""
          ).intern());
    }
  }

  /**
   * Maps nine strings from StringDecoder to the same nine layout IDs listed in
   * INTERNAL_LAYOUT_ID_LOOKUP. The map is built the first time getLayoutId reads it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put(StringDecoder._se_v1(""
          ).intern(), R.layout.activity_edit_text);
      sKeys.put(StringDecoder._se_v1(""
          ).intern(), R.layout.activity_forget_password);
      sKeys.put(StringDecoder._se_v1(""
          ).intern(), R.layout.activity_forget_password_gxt);
      sKeys.put(StringDecoder._se_v1(""
          ).intern(), R.layout.activity_login);
      sKeys.put(StringDecoder._se_v1(""
          ).intern(), R.layout.activity_main);
      sKeys.put(StringDecoder._se_v1(""
          ).intern(), R.layout.activity_person_detail);
      sKeys.put(StringDecoder._se_v1(""
          ).intern(), R.layout.activity_search_person);
      sKeys.put(StringDecoder._se_v1(""
          ).intern(), R.layout.activity_send_verify);
      sKeys.put(StringDecoder._se_v1(""
          ).intern(), R.layout.dialog_custom);
    }
  }
}
