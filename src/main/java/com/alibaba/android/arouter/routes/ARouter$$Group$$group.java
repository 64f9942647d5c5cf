/*
 * Fills a map supplied by the caller with nine activity destinations from the group UI package.
 * Each destination is keyed by a string that StringDecoder._se_v1 produces at run time and that is
 * then interned. The caller owns the map and calls loadInto; nothing is returned, and the entries
 * are only written, never read back here.
 */
package com.alibaba.android.arouter.routes;

import apkmanager.stringen.v1.StringDecoder;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import io.openim.android.ouigroup.ui.CreateGroupActivity;
import io.openim.android.ouigroup.ui.GroupDetailActivity;
import io.openim.android.ouigroup.ui.GroupJoinReviewActivity;
import io.openim.android.ouigroup.ui.GroupMaterialActivity;
import io.openim.android.ouigroup.ui.GroupNoticeActivity;
import io.openim.android.ouigroup.ui.InitiateGroupActivity;
import io.openim.android.ouigroup.ui.SetMuteActivity;
import io.openim.android.ouigroup.ui.SuperGroupMemberActivity;
import io.openim.android.ouigroup.ui.v3.SelectTargetActivityV3;

import java.util.Map;

public class ARouter$$Group$$group implements IRouteGroup {
  /**
   * The atlas is changed in place, so a null atlas throws NullPointerException at the first put.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map.put replaces an earlier entry with an equal key, so if two decoded keys match, the later
    // line wins and the order of these puts decides which activity survives.
    atlas.put(StringDecoder._se_v1("").intern(), RouteMeta.build(RouteType.ACTIVITY, CreateGroupActivity.class, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, -1, -2147483648));
    // Every entry passes the same trailing arguments: a null parameter map, -1, and -2147483648
    // (Integer.MIN_VALUE).
    atlas.put(StringDecoder._se_v1("").intern(), RouteMeta.build(RouteType.ACTIVITY, GroupDetailActivity.class, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, -1, -2147483648));
    atlas.put(StringDecoder._se_v1("").intern(), RouteMeta.build(RouteType.ACTIVITY, GroupJoinReviewActivity.class, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, -1, -2147483648));
    atlas.put(StringDecoder._se_v1("").intern(), RouteMeta.build(RouteType.ACTIVITY, GroupMaterialActivity.class, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, -1, -2147483648));
    atlas.put(StringDecoder._se_v1("").intern(), RouteMeta.build(RouteType.ACTIVITY, GroupNoticeActivity.class, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, -1, -2147483648));
    atlas.put(StringDecoder._se_v1("").intern(), RouteMeta.build(RouteType.ACTIVITY, InitiateGroupActivity.class, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, -1, -2147483648));
    atlas.put(StringDecoder._se_v1("").intern(), RouteMeta.build(RouteType.ACTIVITY, SelectTargetActivityV3.class, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, -1, -2147483648));
    atlas.put(StringDecoder._se_v1("").intern(), RouteMeta.build(RouteType.ACTIVITY, SetMuteActivity.class, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, -1, -2147483648));
    // This is the ninth and last entry, and the method ends after it.
    atlas.put(StringDecoder._se_v1("").intern(), RouteMeta.build(RouteType.ACTIVITY, SuperGroupMemberActivity.class, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, -1, -2147483648));
  }
}
