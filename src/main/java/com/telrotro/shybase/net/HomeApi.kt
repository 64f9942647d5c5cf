/*
 * Holds relative request paths for home article categories, article lists, the latest notification
 * and the latest policy.
 */
package com.telrotro.shybase.net

object HomeApi {
    const val ARTICLE_CATEGORY_LIST = "home/article/categoryList"
    const val ARTICLE_LIST = "home/article/getList"
    const val LATEST_NOTIFICATION = "home/notification/latest"
    const val LATEST_POLICY = "home/article/latestPolicy"
}
