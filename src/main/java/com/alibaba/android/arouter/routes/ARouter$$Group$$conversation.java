/*
 * Registers the six routes of the conversation group in one loadInto call. It adds five activity
 * routes (ChatActivity, PreviewMediaActivity, SearchActivity, SearchContentActivity,
 * ShootActivity) and one fragment route to ConversationListFragment. Each entry is keyed by a path
 * that is decoded and interned at run time. All six share a null parameter map, priority -1 and
 * extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import apkmanager.stringen.v1.StringDecoder;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import io.openim.android.ouiconversation.ui.ChatActivity;
import io.openim.android.ouiconversation.ui.PreviewMediaActivity;
import io.openim.android.ouiconversation.ui.ShootActivity;
import io.openim.android.ouiconversation.ui.fragment.ConversationListFragment;
import io.openim.android.ouiconversation.ui.search.SearchActivity;
import io.openim.android.ouiconversation.ui.search.SearchContentActivity;

import java.util.Map;

/**
 * Route table of the conversation group. */
public class ARouter$$Group$$conversation implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The atlas is a Map, so an equal decoded path on a later line would overwrite this entry
    // rather than add a second one.
    atlas.put(StringDecoder._se_v1("").intern(), RouteMeta.build(RouteType.ACTIVITY, ChatActivity.class, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, -1, -2147483648));
    // This is the only FRAGMENT entry here. The router hands such destinations back as objects for
    // the caller to place, instead of starting them.
    atlas.put(StringDecoder._se_v1("").intern(), RouteMeta.build(RouteType.FRAGMENT, ConversationListFragment.class, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, -1, -2147483648));
    atlas.put(StringDecoder._se_v1("").intern(), RouteMeta.build(RouteType.ACTIVITY, PreviewMediaActivity.class, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, -1, -2147483648));
    atlas.put(StringDecoder._se_v1("").intern(), RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, -1, -2147483648));
    atlas.put(StringDecoder._se_v1("").intern(), RouteMeta.build(RouteType.ACTIVITY, SearchContentActivity.class, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, -1, -2147483648));
    atlas.put(StringDecoder._se_v1("").intern(), RouteMeta.build(RouteType.ACTIVITY, ShootActivity.class, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, -1, -2147483648));
  }
}
