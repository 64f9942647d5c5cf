/*
 * Fills a provider map with two service implementations, AutowiredServiceImpl and
 * InterceptorServiceImpl, each wrapped in a RouteMeta of type PROVIDER. Keys, paths and groups are
 * decoded and interned each time loadInto runs, and the class holds no state.
 */
package com.alibaba.android.arouter.routes;

import apkmanager.stringen.v1.StringDecoder;

import com.alibaba.android.arouter.core.AutowiredServiceImpl;
import com.alibaba.android.arouter.core.InterceptorServiceImpl;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

public class ARouter$$Providers$$arouterapi implements IProviderGroup
{
    @Override
    public void loadInto(Map<String, RouteMeta> map)
    {
        // Type PROVIDER rather than ACTIVITY marks the stored class as a service implementation
        // instead of a screen. Priority -1 and extra Integer.MIN_VALUE match the route entries.
        map.put(StringDecoder._se_v1("")
                        .intern(),
                RouteMeta.build(RouteType.PROVIDER, AutowiredServiceImpl.class,
                        StringDecoder._se_v1("")
                                .intern(),
                        StringDecoder._se_v1("")
                                .intern(), null, -1, Integer.MIN_VALUE));
        // If this decoded key equalled the one above, this put would replace the
        // AutowiredServiceImpl entry.
        map.put(StringDecoder._se_v1("")
                        .intern(),
                RouteMeta.build(RouteType.PROVIDER, InterceptorServiceImpl.class,
                        StringDecoder._se_v1("")
                                .intern(),
                        StringDecoder._se_v1("")
                                .intern(), null, -1, Integer.MIN_VALUE));
    }
}
