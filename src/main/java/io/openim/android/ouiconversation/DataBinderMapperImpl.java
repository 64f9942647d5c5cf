/*
 * Maps this module's layout resource IDs to their generated data-binding classes. getDataBinder
 * turns a resource ID into a local number from 1 to 9 through INTERNAL_LAYOUT_ID_LOOKUP, checks
 * the root view's tag against a string from H9b2be54f, and builds the matching binding.
 * getLayoutId works the other way, from a tag string to a resource ID, and convertBrIdToString
 * turns a binding variable ID into its name. collectDependencies returns three more mappers so
 * that lookups can reach layouts outside this module.
 */
package io.openim.android.ouiconversation;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import apkmanager.stringen.v1.H9b2be54f;

import io.openim.android.ouiconversation.databinding.ActivityChatBindingImpl;
import io.openim.android.ouiconversation.databinding.ActivityCustomEmojiManageBindingImpl;
import io.openim.android.ouiconversation.databinding.ActivityMsgReadStatusBindingImpl;
import io.openim.android.ouiconversation.databinding.ActivityPreviewBindingImpl;
import io.openim.android.ouiconversation.databinding.ActivitySearchBindingImpl;
import io.openim.android.ouiconversation.databinding.ActivityShootBindingImpl;
import io.openim.android.ouiconversation.databinding.FragmentContactListBindingImpl;
import io.openim.android.ouiconversation.databinding.LayoutInputCoteBindingImpl;
import io.openim.android.ouiconversation.databinding.ViewChatImmersiveTitleBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 because SparseIntArray.get yields 0 for an absent key, so 0
   * always means the layout does not belong to this module.
   */
  private static final int LAYOUT_ACTIVITYCHAT = 1;

  private static final int LAYOUT_ACTIVITYCUSTOMEMOJIMANAGE = 2;

  private static final int LAYOUT_ACTIVITYMSGREADSTATUS = 3;

  private static final int LAYOUT_ACTIVITYPREVIEW = 4;

  private static final int LAYOUT_ACTIVITYSEARCH = 5;

  private static final int LAYOUT_ACTIVITYSHOOT = 6;

  private static final int LAYOUT_FRAGMENTCONTACTLIST = 7;

  private static final int LAYOUT_LAYOUTINPUTCOTE = 8;

  private static final int LAYOUT_VIEWCHATIMMERSIVETITLEBAR = 9;

  /**
   * Sized for the nine layouts, filled once in the static block below and only read after that.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat, LAYOUT_ACTIVITYCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_custom_emoji_manage, LAYOUT_ACTIVITYCUSTOMEMOJIMANAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_msg_read_status, LAYOUT_ACTIVITYMSGREADSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_preview, LAYOUT_ACTIVITYPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shoot, LAYOUT_ACTIVITYSHOOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contact_list, LAYOUT_FRAGMENTCONTACTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_input_cote, LAYOUT_LAYOUTINPUTCOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_chat_immersive_title_bar, LAYOUT_VIEWCHATIMMERSIVETITLEBAR);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds a new list holding three new mapper instances, and the capacity of 3
    // matches the three adds.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.drake.brv.DataBinderMapperImpl());
    result.add(new io.openim.android.ouicore.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any ID other than the four keys 0 to 3 registered in
    // InnerBrLookup.
    String tmpBrCase = InnerBrLookup.sKeys.get(localId);
    return tmpBrCase;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered layoutId maps to 0, which skips the switch and reaches the null return at
    // the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A registered layout whose root view has no tag cannot be matched to any case, so it fails
      // with a RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException(H9b2be54f._se_v1("").intern());
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHAT: {
          // The binding is built only when the tag equals the string from H9b2be54f; any other tag
          // throws IllegalArgumentException with the tag appended to the message. The other eight
          // cases follow the same pattern with their own binding class.
          if(H9b2be54f._se_v1("").intern().equals(tag)) {
            return new ActivityChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException(H9b2be54f._se_v1("").intern() + tag);
        }
        case  LAYOUT_ACTIVITYCUSTOMEMOJIMANAGE: {
          if(H9b2be54f._se_v1("").intern().equals(tag)) {
            return new ActivityCustomEmojiManageBindingImpl(component, view);
          }
          throw new IllegalArgumentException(H9b2be54f._se_v1("").intern() + tag);
        }
        case  LAYOUT_ACTIVITYMSGREADSTATUS: {
          if(H9b2be54f._se_v1("").intern().equals(tag)) {
            return new ActivityMsgReadStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException(H9b2be54f._se_v1("").intern() + tag);
        }
        case  LAYOUT_ACTIVITYPREVIEW: {
          if(H9b2be54f._se_v1("").intern().equals(tag)) {
            return new ActivityPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException(H9b2be54f._se_v1("").intern() + tag);
        }
        case  LAYOUT_ACTIVITYSEARCH: {
          if(H9b2be54f._se_v1("").intern().equals(tag)) {
            return new ActivitySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException(H9b2be54f._se_v1("").intern() + tag);
        }
        case  LAYOUT_ACTIVITYSHOOT: {
          if(H9b2be54f._se_v1("").intern().equals(tag)) {
            return new ActivityShootBindingImpl(component, view);
          }
          throw new IllegalArgumentException(H9b2be54f._se_v1("").intern() + tag);
        }
        case  LAYOUT_FRAGMENTCONTACTLIST: {
          if(H9b2be54f._se_v1("").intern().equals(tag)) {
            return new FragmentContactListBindingImpl(component, view);
          }
          throw new IllegalArgumentException(H9b2be54f._se_v1("").intern() + tag);
        }
        case  LAYOUT_LAYOUTINPUTCOTE: {
          if(H9b2be54f._se_v1("").intern().equals(tag)) {
            return new LayoutInputCoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException(H9b2be54f._se_v1("").intern() + tag);
        }
        case  LAYOUT_VIEWCHATIMMERSIVETITLEBAR: {
          if(H9b2be54f._se_v1("").intern().equals(tag)) {
            return new ViewChatImmersiveTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException(H9b2be54f._se_v1("").intern() + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, so that read cannot go out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and a missing tag throws just as in the single-view
      // overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException(H9b2be54f._se_v1("").intern());
      }
      // No case is listed here, so even a registered layout with a tagged first view ends at the
      // null return.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The result is 0 both for a null tag and for a tag not in InnerLayoutIdLookup, the same value
    // that marks an absent layout in INTERNAL_LAYOUT_ID_LOOKUP.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holds binding variable names keyed by ID. Because it is a nested class, its table is filled
   * the first time convertBrIdToString touches sKeys rather than when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(1, H9b2be54f._se_v1("").intern());
      sKeys.put(0, H9b2be54f._se_v1("").intern());
      sKeys.put(2, H9b2be54f._se_v1("").intern());
      sKeys.put(3, H9b2be54f._se_v1("").intern());
    }
  }

  /**
   * Reverse table from tag string to layout resource ID, with one put for each layout in
   * INTERNAL_LAYOUT_ID_LOOKUP. HashMap.put replaces the value when two keys are equal, so all nine
   * strings must differ for nine entries to remain.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put(H9b2be54f._se_v1("").intern(), R.layout.activity_chat);
      sKeys.put(H9b2be54f._se_v1("").intern(), R.layout.activity_custom_emoji_manage);
      sKeys.put(H9b2be54f._se_v1("").intern(), R.layout.activity_msg_read_status);
      sKeys.put(H9b2be54f._se_v1("").intern(), R.layout.activity_preview);
      sKeys.put(H9b2be54f._se_v1("").intern(), R.layout.activity_search);
      sKeys.put(H9b2be54f._se_v1("").intern(), R.layout.activity_shoot);
      sKeys.put(H9b2be54f._se_v1("").intern(), R.layout.fragment_contact_list);
      sKeys.put(H9b2be54f._se_v1("").intern(), R.layout.layout_input_cote);
      sKeys.put(H9b2be54f._se_v1("").intern(), R.layout.view_chat_immersive_title_bar);
    }
  }
}
