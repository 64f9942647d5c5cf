/*
 * Maps the layout resource ids of this module's screens to their generated binding classes, so the
 * data binding framework can build a ViewDataBinding for an inflated root view. A static table
 * first turns a resource id into a local index from 1 to 15. getDataBinder switches on that index,
 * checks the root view's tag against one expected string, and constructs the matching BindingImpl.
 * getLayoutId goes the other way, from a tag string to a resource id, and convertBrIdToString
 * turns a binding-variable id into its name. collectDependencies names the mappers of other
 * modules that the framework consults alongside this one.
 */
package io.openim.android.ouigroup;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import apkmanager.stringen.v1.StringDecoder;

import io.openim.android.ouigroup.databinding.ActGroupQrLayoutBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityCreateGroupBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityCreateGroupV3BindingImpl;
import io.openim.android.ouigroup.databinding.ActivityGroupDetailBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityGroupJoinReviewBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityGroupManageBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityGroupManagerListBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityGroupMaterialBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityGroupMemberBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityGroupNoticeBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityInitiateGroupBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityNoticeDetailBindingImpl;
import io.openim.android.ouigroup.databinding.ActivitySelectedMemberBindingImpl;
import io.openim.android.ouigroup.databinding.ActivitySetMuteBindingImpl;
import io.openim.android.ouigroup.databinding.ActivitySuperGroupMemberBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can only
   * mean the layout does not belong to this module.
   */
  private static final int LAYOUT_ACTGROUPQRLAYOUT = 1;

  private static final int LAYOUT_ACTIVITYCREATEGROUP = 2;

  private static final int LAYOUT_ACTIVITYCREATEGROUPV3 = 3;

  private static final int LAYOUT_ACTIVITYGROUPDETAIL = 4;

  private static final int LAYOUT_ACTIVITYGROUPJOINREVIEW = 5;

  private static final int LAYOUT_ACTIVITYGROUPMANAGE = 6;

  private static final int LAYOUT_ACTIVITYGROUPMANAGERLIST = 7;

  private static final int LAYOUT_ACTIVITYGROUPMATERIAL = 8;

  private static final int LAYOUT_ACTIVITYGROUPMEMBER = 9;

  private static final int LAYOUT_ACTIVITYGROUPNOTICE = 10;

  private static final int LAYOUT_ACTIVITYINITIATEGROUP = 11;

  private static final int LAYOUT_ACTIVITYNOTICEDETAIL = 12;

  private static final int LAYOUT_ACTIVITYSELECTEDMEMBER = 13;

  private static final int LAYOUT_ACTIVITYSETMUTE = 14;

  private static final int LAYOUT_ACTIVITYSUPERGROUPMEMBER = 15;

  /**
   * Keys are R.layout ids and values are the local indices above; the initial capacity of 15
   * matches the fifteen entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // The static block runs once, when the class loads, and gives each layout id its own index, so
    // every layout id resolves in a single lookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_group_qr_layout, LAYOUT_ACTGROUPQRLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_group, LAYOUT_ACTIVITYCREATEGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_group_v3, LAYOUT_ACTIVITYCREATEGROUPV3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_detail, LAYOUT_ACTIVITYGROUPDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_join_review, LAYOUT_ACTIVITYGROUPJOINREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_manage, LAYOUT_ACTIVITYGROUPMANAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_manager_list, LAYOUT_ACTIVITYGROUPMANAGERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_material, LAYOUT_ACTIVITYGROUPMATERIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_member, LAYOUT_ACTIVITYGROUPMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_notice, LAYOUT_ACTIVITYGROUPNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_initiate_group, LAYOUT_ACTIVITYINITIATEGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notice_detail, LAYOUT_ACTIVITYNOTICEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_selected_member, LAYOUT_ACTIVITYSELECTEDMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_set_mute, LAYOUT_ACTIVITYSETMUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_super_group_member, LAYOUT_ACTIVITYSUPERGROUPMEMBER);
  }

  /**
   * Builds a new list on every call holding three mappers: the base adapters one, the one from
   * com.drake.brv and the ouicore module's. The framework merges them with this mapper, so layouts
   * declared in those modules are resolved by their own mappers rather than here.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.drake.brv.DataBinderMapperImpl());
    result.add(new io.openim.android.ouicore.DataBinderMapperImpl());
    return result;
  }

  /**
   * Handles layouts with a single root view. It returns null for any layout id this module does
   * not own, which leaves the framework free to ask another mapper.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id missing from the table gives 0. For example, a layout from the ouicore module yields
    // 0, skips the whole block and reaches the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The generated layout stores a tag on its root view, and the binding uses it to confirm
      // which layout the view was inflated from.
      final Object tag = view.getTag();
      // A null tag means the view did not come from a data binding layout, or its tag was
      // replaced. Because the id does belong to this module, this is thrown as an error instead of
      // being returned as null.
      if(tag == null) {
        // interning makes equal strings share one instance; the tag checks below still use equals,
        // so interning does not change their outcome.
        throw new RuntimeException(StringDecoder._se_v1("")
                .intern());
      }
      // There is no default case because the table only ever holds the values 1 to 15, each of
      // which has a case. Every case compares the tag with one expected string and throws
      // IllegalArgumentException, with the actual tag appended to the message, when they differ.
      switch(localizedLayoutId) {
        // The tag check runs before the constructor so that a view whose tag does not match is
        // never bound with the wrong generated class.
        case  LAYOUT_ACTGROUPQRLAYOUT: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActGroupQrLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1("")
                          .intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYCREATEGROUP: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivityCreateGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1("")
                          .intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYCREATEGROUPV3: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivityCreateGroupV3BindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1("")
                          .intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYGROUPDETAIL: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivityGroupDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1("")
                          .intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYGROUPJOINREVIEW: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivityGroupJoinReviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1("")
                          .intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYGROUPMANAGE: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivityGroupManageBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1("")
                          .intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYGROUPMANAGERLIST: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivityGroupManagerListBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1("")
                          .intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYGROUPMATERIAL: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivityGroupMaterialBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1("")
                          .intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYGROUPMEMBER: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivityGroupMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1("")
                          .intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYGROUPNOTICE: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivityGroupNoticeBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1("")
                          .intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYINITIATEGROUP: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivityInitiateGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1("")
                          .intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYNOTICEDETAIL: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivityNoticeDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1("")
                          .intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYSELECTEDMEMBER: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivitySelectedMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1("")
                          .intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYSETMUTE: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivitySetMuteBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1("")
                          .intern()).append(tag).toString());
        }
        // This is the last case. Adding a layout means adding a new constant, a table entry, a
        // case here and a tag entry in InnerLayoutIdLookup; if any of these is missing, that
        // layout is either not found or throws.
        case  LAYOUT_ACTIVITYSUPERGROUPMEMBER: {
          if(StringDecoder._se_v1("").intern().equals(tag)) {
            return new ActivitySuperGroupMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringDecoder._se_v1("")
                          .intern()).append(tag).toString());
        }
      }
    }
    // This line is reached only for layout ids outside this module, since every known index either
    // returns a binding or throws.
    return null;
  }

  /**
   * Handles layouts with several root views. No layout of this module has a case here, so a known
   * id only has its first view's tag checked and then returns null, the same result as an unknown
   * id.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // This guard has to come before views[0] is read, so that an empty array returns null instead
    // of throwing ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException(StringDecoder._se_v1("")
                .intern());
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string to an R.layout id. A null or unknown tag gives 0, the same
   * not-found value the other lookups use.
   */
  @Override
  public int getLayoutId(String tag) {
    // The null check is needed because HashMap accepts a null key, so a null tag could otherwise
    // match a stored null key.
    if(tag == null) {
      return 0;
    }
    // sKeys lives in a nested class, so Java initializes that map only on the first call here, not
    // when the outer class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name stored for a binding-variable id, or null for any id other than 0 and 1,
   * since SparseArray.get returns null for an absent key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holds the only two binding-variable ids this mapper knows, 0 and 1, and is initialized on
   * first use by convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(1, StringDecoder._se_v1("").intern());
      sKeys.put(0, StringDecoder._se_v1("").intern());
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Holds fifteen tag strings, each keyed to one of the same layout ids used in
     * INTERNAL_LAYOUT_ID_LOOKUP. If two tags were equal, the later put would replace the earlier
     * mapping, and one layout could no longer be found by its tag.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      // Entries are put in the same order as the static table in the outer class; each one pairs a
      // tag with one layout resource id.
      sKeys.put(StringDecoder._se_v1("")
              .intern(), R.layout.act_group_qr_layout);
      sKeys.put(StringDecoder._se_v1("")
              .intern(), R.layout.activity_create_group);
      sKeys.put(StringDecoder._se_v1("")
              .intern(), R.layout.activity_create_group_v3);
      sKeys.put(StringDecoder._se_v1("")
              .intern(), R.layout.activity_group_detail);
      sKeys.put(StringDecoder._se_v1("")
              .intern(), R.layout.activity_group_join_review);
      sKeys.put(StringDecoder._se_v1("")
              .intern(), R.layout.activity_group_manage);
      sKeys.put(StringDecoder._se_v1("")
              .intern(), R.layout.activity_group_manager_list);
      sKeys.put(StringDecoder._se_v1("")
              .intern(), R.layout.activity_group_material);
      sKeys.put(StringDecoder._se_v1("")
              .intern(), R.layout.activity_group_member);
      sKeys.put(StringDecoder._se_v1("")
              .intern(), R.layout.activity_group_notice);
      sKeys.put(StringDecoder._se_v1("")
              .intern(), R.layout.activity_initiate_group);
      sKeys.put(StringDecoder._se_v1("")
              .intern(), R.layout.activity_notice_detail);
      sKeys.put(StringDecoder._se_v1("")
              .intern(), R.layout.activity_selected_member);
      sKeys.put(StringDecoder._se_v1("")
              .intern(), R.layout.activity_set_mute);
      // This is the last entry. It must be kept in step with the matching case in getDataBinder,
      // so that a tag found here also passes that case's tag check.
      sKeys.put(StringDecoder._se_v1("")
              .intern(), R.layout.activity_super_group_member);
    }
  }
}
