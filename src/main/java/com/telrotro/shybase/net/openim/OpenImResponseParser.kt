/*
 * Turns raw JSON response text into typed results. GsonHel parses the text into a Base envelope,
 * and a nonzero errCode becomes a ServiceException whose message comes from resolveMessage. The
 * parse methods apply that same check to different data shapes: a single object, a list, the
 * official service list and system user uids. The ResponseBody extensions read the body as a
 * string inside use, which closes it, and then call the String overloads.
 */
package com.telrotro.shybase.net.openim

import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.model.SystemUserUidsData
import com.telrotro.shybase.net.classic.ServiceException
import io.openim.android.ouicore.entity.OfficialServiceItem
import io.openim.android.ouicore.entity.OfficialServiceListData
import io.openim.android.ouicore.net.bage.Base
import io.openim.android.ouicore.net.bage.GsonHel
import okhttp3.ResponseBody

/**
 * 响应解析工具（errCode=0 才视为成功）。
 */
internal object OpenImResponseParser {

    fun parseVoid(body: String) {
        // Parses with Any so that only the errCode check matters, and the data is thrown away.
        parseObject(body, Any::class.java)
    }

    fun <T> parseObject(body: String, clazz: Class<T>): T {
        // A body that cannot be parsed gives a null envelope, which becomes business error -1.
        val base = GsonHel.dataObject(body, clazz)
            ?: throw ServiceException.business(-1, StringDecoder._se_v1(""))
        if (base.errCode != 0) {
            throw ServiceException.business(base.errCode, resolveMessage(base))
        }
        // When data is null, a no-arg instance built by defaultInstance is returned instead.
        return base.data ?: defaultInstance(clazz) as T
    }

    fun <T> parseList(body: String, itemClass: Class<T>): MutableList<T> {
        val base = GsonHel.dataArray(body, itemClass) ?: throw ServiceException.business(-1, StringDecoder._se_v1(""))
        if (base.errCode != 0) {
            throw ServiceException.business(base.errCode, resolveMessage(base))
        }
        // A null list gives an empty list, and null elements are removed.
        return base.data.orEmpty().filterNotNull().toMutableList()
    }

    fun parseOfficialServiceList(body: String): MutableList<OfficialServiceItem> {
        val base = GsonHel.dataObject(body, OfficialServiceListData::class.java)
            ?: return mutableListOf()
        if (base.errCode != 0) {
            throw ServiceException.business(base.errCode, resolveMessage(base))
        }
        return base.data?.list.orEmpty().filterNotNull().toMutableList()
    }

    /** 系统用户 uid 列表：兼容含 uids 的对象或纯字符串数组 */
    fun parseSystemUserUids(body: String): MutableList<String> {
        try {
            val objBase = GsonHel.dataObject(body, SystemUserUidsData::class.java)
            if (objBase != null && objBase.errCode == 0) {
                val uids = objBase.data?.uids
                if (uids != null) {
                    // Trims each uid and drops null or blank ones, so [" a ", "", null] becomes
                    // ["a"].
                    return uids
                        .mapNotNull { it?.trim()?.takeIf { u -> u.isNotEmpty() } }
                        .toMutableList()
                }
            }
            // Thrown inside the try, so the first catch must rethrow it or the generic catch would
            // swallow it.
            if (objBase != null && objBase.errCode != 0) {
                throw ServiceException.business(objBase.errCode, resolveMessage(objBase))
            }
        } catch (e: ServiceException) {
            throw e
        } catch (e: Exception) {
            // 非对象结构时回退为字符串数组解析
        }

        // Reached when the object parse threw, returned null, or succeeded with null uids, and
        // parses the body again as a string array.
        val arrBase = GsonHel.dataArray(body, String::class.java) ?: return mutableListOf()
        if (arrBase.errCode != 0) {
            throw ServiceException.business(arrBase.errCode, resolveMessage(arrBase))
        }
        return arrBase.data.orEmpty()
            .mapNotNull { it?.trim()?.takeIf { u -> u.isNotEmpty() } }
            .toMutableList()
    }

    suspend fun ResponseBody.parseVoid() {
        use { parseVoid(it.string()) }
    }

    suspend fun <T> ResponseBody.parseList(itemClass: Class<T>): MutableList<T> {
        return use { parseList(it.string(), itemClass) }
    }

    suspend inline fun <reified T> ResponseBody.parseObject(): T {
        return use { parseObject(it.string(), T::class.java) }
    }

    private fun resolveMessage(base: Base<*>): String {
        // Uses the trimmed errDlt when it is not empty, otherwise errMsg, otherwise an empty
        // string.
        return base.errDlt?.trim().orEmpty().ifEmpty { base.errMsg.orEmpty() }
    }

    private fun <T> defaultInstance(clazz: Class<T>): T? {
        return try {
            // Needs a no-arg constructor, and any reflective failure yields null.
            clazz.getDeclaredConstructor().newInstance()
        } catch (e: Exception) {
            null
        }
    }
}
