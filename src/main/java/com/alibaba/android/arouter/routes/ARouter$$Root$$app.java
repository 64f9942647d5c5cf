package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root index of the route groups in this build (arouter-api ships its own for the "arouter" group). */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("CallingService", ARouter$$Group$$CallingService.class);
    routes.put("ConversationService", ARouter$$Group$$ConversationService.class);
    routes.put("base", ARouter$$Group$$base.class);
    routes.put("contact", ARouter$$Group$$contact.class);
    routes.put("conversation", ARouter$$Group$$conversation.class);
    routes.put("group", ARouter$$Group$$group.class);
    routes.put("main", ARouter$$Group$$main.class);
    routes.put("ouicore", ARouter$$Group$$ouicore.class);
  }
}
