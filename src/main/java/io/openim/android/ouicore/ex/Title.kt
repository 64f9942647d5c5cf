package io.openim.android.ouicore.ex

/** 搜索结果条目：key 为用户/群 ID，title 为显示文字 */
class Title(var key: String?) {
    var title: String? = null
}
