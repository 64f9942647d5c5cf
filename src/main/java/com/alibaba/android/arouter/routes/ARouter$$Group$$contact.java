/*
 * Registers the three routes of the contact group: loadInto puts two activity routes
 * (AllFriendActivity, ForwardToActivity) and one fragment route (ContactFragment) into the atlas,
 * each keyed by a path decoded at run time.
 */
package com.alibaba.android.arouter.routes;

import apkmanager.stringen.v1.StringDecoder;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import io.openim.android.ouicontact.ui.AllFriendActivity;
import io.openim.android.ouicontact.ui.ForwardToActivity;
import io.openim.android.ouicontact.ui.fragment.ContactFragment;

import java.util.Map;

/**
 * Route table of the contact group. */
public class ARouter$$Group$$contact implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // All three entries use priority -1 and extra Integer.MIN_VALUE. Only the type, the class and
    // the decoded strings differ.
    atlas.put(StringDecoder._se_v1("").intern(), RouteMeta.build(RouteType.ACTIVITY, AllFriendActivity.class, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, -1, -2147483648));
    // FRAGMENT marks a destination that is a Fragment class rather than an activity to start.
    atlas.put(StringDecoder._se_v1("").intern(), RouteMeta.build(RouteType.FRAGMENT, ContactFragment.class, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, -1, -2147483648));
    atlas.put(StringDecoder._se_v1("").intern(), RouteMeta.build(RouteType.ACTIVITY, ForwardToActivity.class, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, -1, -2147483648));
  }
}
