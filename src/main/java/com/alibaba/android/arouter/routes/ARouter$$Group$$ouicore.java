/*
 * Registers a single Activity route for ScanActivity into the map passed to loadInto. Its key,
 * path and group are decoded by StringDecoder._se_v1 and interned on each call.
 */
package com.alibaba.android.arouter.routes;

import apkmanager.stringen.v1.StringDecoder;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import io.openim.android.ouicore.activity.ScanActivity;

import java.util.Map;

public class ARouter$$Group$$ouicore implements IRouteGroup
{
    @Override
    public void loadInto(Map<String, RouteMeta> map)
    {
        // Uses the same null parameter map, -1 priority and Integer.MIN_VALUE extra as the main
        // group's entries.
        map.put(StringDecoder._se_v1("")
                        .intern(),
                RouteMeta.build(RouteType.ACTIVITY, ScanActivity.class,
                        StringDecoder._se_v1("")
                                .intern(),
                        StringDecoder._se_v1("")
                                .intern(), null, -1, Integer.MIN_VALUE));
    }
}
