package io.openim.android.ouicore.security

import android.content.Context
import com.tencent.mmkv.MMKV
import io.openim.android.ouicore.utils.XLog

/**
 * Opens MMKV instances with encryption:
 * - Until the given flag is set, opens the existing plain MMKV and re-keys it in place with the crypt key.
 * - If that fails, opens the store with the crypt key; if that fails too, the error is reported and
 *   the store is cleared and re-created encrypted.
 *
 * The flag is set per storage after any of these paths, so later opens go straight to the encrypted store.
 */
object MmkvEncryptedOpener {

    private val TAG = apkmanager.stringen.v1.StringDecoder._se_v1("").intern()

    fun openOrMigrate(
        context: Context,
        mmapId: String?,
        flagKey: String,
        beforeReKey: ((MMKV) -> Unit)? = null
    ): MMKV {
        LocalStoreKeyManager.init(context)
        val cryptKey = LocalStoreKeyManager.mmkvCryptKey(context)
        if (LocalStoreKeyManager.isFlag(context, flagKey)) {
            return openEncrypted(mmapId, cryptKey)
        }
        return try {
            val m = openPlain(mmapId)
            beforeReKey?.invoke(m)
            if (!m.reKey(cryptKey)) {
                val nm = mmapId ?: apkmanager.stringen.v1.StringDecoder._se_v1("").intern()
                throw IllegalStateException(apkmanager.stringen.v1.StringDecoder._se_v1("").intern() + nm)
            }
            LocalStoreKeyManager.setFlag(context, flagKey)
            if (XLog.isDebug()) {
                val nm = mmapId ?: apkmanager.stringen.v1.StringDecoder._se_v1("").intern()
                XLog.d(TAG, apkmanager.stringen.v1.StringDecoder._se_v1("").intern() + nm)
            }
            m
        } catch (e: Exception) {
            try {
                val m2 = openEncrypted(mmapId, cryptKey)
                LocalStoreKeyManager.setFlag(context, flagKey)
                if (XLog.isDebug()) {
                    val nm = mmapId ?: apkmanager.stringen.v1.StringDecoder._se_v1("").intern()
                    XLog.d(TAG, apkmanager.stringen.v1.StringDecoder._se_v1("").intern() + nm)
                }
                m2
            } catch (e2: Exception) {
                val nm = mmapId ?: apkmanager.stringen.v1.StringDecoder._se_v1("").intern()
                XLog.reportE(
                    apkmanager.stringen.v1.StringDecoder._se_v1("").intern(),
                    apkmanager.stringen.v1.StringDecoder._se_v1("").intern() + nm, e2,
                    apkmanager.stringen.v1.StringDecoder._se_v1("").intern()
                )
                recreateEncrypted(mmapId, cryptKey).also {
                    LocalStoreKeyManager.setFlag(context, flagKey)
                }
            }
        }
    }

    private fun openPlain(mmapId: String?): MMKV {
        return if (mmapId == null) {
            MMKV.defaultMMKV(MMKV.SINGLE_PROCESS_MODE, null)!!
        } else {
            MMKV.mmkvWithID(mmapId, MMKV.SINGLE_PROCESS_MODE)!!
        }
    }

    private fun openEncrypted(mmapId: String?, cryptKey: String): MMKV {
        return if (mmapId == null) {
            MMKV.defaultMMKV(MMKV.SINGLE_PROCESS_MODE, cryptKey)!!
        } else {
            MMKV.mmkvWithID(mmapId, MMKV.SINGLE_PROCESS_MODE, cryptKey)!!
        }
    }

    private fun recreateEncrypted(mmapId: String?, cryptKey: String): MMKV {
        if (mmapId == null) {
            return try {
                val m = MMKV.defaultMMKV()!!
                m.clearAll()
                if (!m.reKey(cryptKey)) {
                    throw IllegalStateException(apkmanager.stringen.v1.StringDecoder._se_v1("").intern())
                }
                m
            } catch (e: Exception) {
                openEncrypted(null, cryptKey)
            }
        }
        MMKV.removeStorage(mmapId)
        return openEncrypted(mmapId, cryptKey)
    }
}
