package com.telrotro.shybase.utils

import android.app.Activity
import com.alibaba.android.arouter.exception.HandlerException
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter

/**
 * A page route by its (hidden) path. ARouter refuses a blank path ("Parameter is invalid!"); then the page that the
 * route tables list for the call is routed by its class: ARouter learns it under the class name, so the postcard keeps
 * its extras, flags, request code and callback, and a fragment route still hands back the fragment. It goes by the
 * green channel: the app declares no interceptors, and ARouter's interceptor service is itself listed under a hidden path.
 * A provider (a service the tables list) is routed the same way: ARouter creates it once, calls its init and hands back
 * that instance on each navigation().
 */
fun ARouter.buildOr(path: String, page: Class<*>): Postcard = try {
    build(path)
} catch (e: HandlerException) {
    val byClass = "/page/" + page.name
    val type = when {
        Activity::class.java.isAssignableFrom(page) -> RouteType.ACTIVITY
        IProvider::class.java.isAssignableFrom(page) -> RouteType.PROVIDER
        else -> RouteType.FRAGMENT
    }
    addRouteGroup { it[byClass] = RouteMeta.build(type, page, byClass, "page", null, -1, Int.MIN_VALUE) }
    build(byClass).greenChannel()
}

/** Two hidden (blank) extra names are one name: a later value does not replace the earlier one (see putStringIfUnnamed). */
fun Postcard.withStringIfUnnamed(key: String, value: String?): Postcard = apply { extras.putStringIfUnnamed(key, value) }
