/*
 * Supplies the arouter group, which registers two provider services: loadInto adds an
 * AutowiredServiceImpl entry and then an InterceptorServiceImpl entry to the atlas map passed in.
 */
package com.alibaba.android.arouter.routes;

import apkmanager.stringen.v1.StringDecoder;

import com.alibaba.android.arouter.core.AutowiredServiceImpl;
import com.alibaba.android.arouter.core.InterceptorServiceImpl;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the arouter group. */
public class ARouter$$Group$$arouter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Entries are stored with Map.put, so if two decoded paths were equal, the later line would
    // replace this entry.
    atlas.put(StringDecoder._se_v1("").intern(), RouteMeta.build(RouteType.PROVIDER, AutowiredServiceImpl.class, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, -1, -2147483648));
    atlas.put(StringDecoder._se_v1("").intern(), RouteMeta.build(RouteType.PROVIDER, InterceptorServiceImpl.class, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, -1, -2147483648));
  }
}
