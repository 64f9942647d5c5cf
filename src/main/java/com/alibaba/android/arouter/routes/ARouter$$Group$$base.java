/*
 * Holds the single route of the base group, an activity route to SingleInfoModifyActivity, which
 * loadInto writes into the caller's atlas under a decoded, interned path.
 */
package com.alibaba.android.arouter.routes;

import apkmanager.stringen.v1.StringDecoder;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import io.openim.android.ouicore.activity.SingleInfoModifyActivity;

import java.util.Map;

/**
 * Route table of the base group. */
public class ARouter$$Group$$base implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Passing null as the parameter-type map records no typed parameters for this route.
    atlas.put(StringDecoder._se_v1("").intern(), RouteMeta.build(RouteType.ACTIVITY, SingleInfoModifyActivity.class, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, -1, -2147483648));
  }
}
