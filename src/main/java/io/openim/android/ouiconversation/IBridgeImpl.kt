package io.openim.android.ouiconversation

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

/** 会话模块对外服务（ARouter provider）。 */
class IBridgeImpl : IProvider {
    override fun init(context: Context?) {}
}
