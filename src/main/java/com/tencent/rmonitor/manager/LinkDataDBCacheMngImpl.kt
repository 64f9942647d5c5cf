/*
 * Saves and reads link data records through a DBHelper that is created lazily and cached. Each
 * record is tagged with the process name, product ID, launch ID and process session ID. saveToDB
 * wraps the record in a LinkDataTable with parameters for the current process. loadFromDB builds
 * the same parameters, replaces both launch IDs with the caller's values and searches with a cap
 * of 1000 rows. Both methods return false or null instead of throwing when input is missing or no
 * context is available.
 */
package com.tencent.rmonitor.manager

import android.text.TextUtils

import apkmanager.stringen.v1.StringDecoder

import com.tencent.bugly.proguard.SdkInfoRecorder
import com.tencent.bugly.proguard.BaseDBParam
import com.tencent.bugly.proguard.CacheRecord2
import com.tencent.bugly.proguard.CacheSnapshot
import com.tencent.bugly.proguard.SessionIdHelper
import com.tencent.bugly.proguard.StringUtil2
import com.tencent.rmonitor.base.db.DBHelper
import com.tencent.rmonitor.base.db.table.LinkDataTable
import com.tencent.rmonitor.common.logger.Logger
import com.tencent.rmonitor.common.util.AppInfo

/**
 * Class for caching link data
 */

class LinkDataDBCacheMngImpl(private val productID: String) : CacheSnapshot {

    //单次读取的最大数据条数
    private val maxReadDataCount = 1000

    /**
     * Stays null while no context is available, so each later call retries; once it is set, every
     * call reuses the same helper.
     */
    private var dbHelper: DBHelper? = null

    //创建数据库链接
    private fun getDBHelper(): DBHelper? {
        val context = SdkInfoRecorder.getContext()

        if (null == dbHelper && null != context) {
            dbHelper = DBHelper.getInstance(SdkInfoRecorder.getContext())
            // The handler is opened only when the helper is first cached, not on later calls.
            dbHelper?.dbHandler?.open()
        }

        return dbHelper
    }

    private fun makeBaseDBParam(): BaseDBParam {
        val context = SdkInfoRecorder.getContext()
        val baseDBParam = BaseDBParam()
        baseDBParam.processName = AppInfo.obtainProcessName(context)
        baseDBParam.productId = productID
        // Both launch IDs reflect the running process; loadFromDB overwrites them with the IDs
        // being queried.
        baseDBParam.launchId = SessionIdHelper.getSessionIdForProcess(context)
        baseDBParam.processLaunchId = SessionIdHelper.SESSION_ID
        return baseDBParam
    }

    //保存link数据
    override fun saveToDB(linkData: CacheRecord2?): Boolean {
        if(null == linkData){
            return false
        }

        val dbHelper: DBHelper = getDBHelper() ?: run {
            Logger.e(StringDecoder._se_v1("").intern()
                    , StringUtil2.concat(StringBuilder(StringDecoder._se_v1("").intern())
                    .append(linkData.processName).append(StringDecoder._se_v1("").intern())
                    , linkData.launchId, StringDecoder._se_v1("").intern()))
            return false
        }

        // The trailing lambda always yields true; only the returned code is checked below.
        val ret: Int = dbHelper.dbHandler.insert(LinkDataTable(makeBaseDBParam(), linkData)) { true }

        // -2 与 -1 表示写入失败
        if (ret == -2 || ret == -1) {
            Logger.e(StringDecoder._se_v1("").intern(), "" + StringDecoder._se_v1("").intern()
                    + linkData.processName + StringDecoder._se_v1("").intern()
                    + linkData.launchId + StringDecoder._se_v1("").intern()
                    + ret)
        }

        // Any other code, including 0, counts as a successful write.
        return !(ret == -2 || ret == -1)
    }

    override fun loadFromDB(launchID: String?, processLaunchID: String?): ArrayList<CacheRecord2>? {
        // Both IDs are required; if either is null or empty, the method returns null before the
        // database is touched.
        if(TextUtils.isEmpty(launchID) || TextUtils.isEmpty(processLaunchID)){
            Logger.e(StringDecoder._se_v1("").intern()
                    , StringDecoder._se_v1("").intern()
            )
            return null
        }

        val dbHelper = getDBHelper()
        if (dbHelper == null) {
            Logger.e(StringDecoder._se_v1("").intern(),
                     StringDecoder._se_v1("").intern())
            return null
        }

        val baseDBParam = makeBaseDBParam()
        baseDBParam.launchId = launchID
        baseDBParam.processLaunchId = processLaunchID

        // The lambda hands maxReadDataCount to search, so one read is bounded by that field's
        // value of 1000.
        return dbHelper.dbHandler.search(LinkDataTable(baseDBParam)
        ) { maxReadDataCount } as ArrayList<CacheRecord2>
    }
}
