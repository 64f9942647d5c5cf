/*
 * Opens the app's Realm encrypted, first converting any plain file left from earlier use. open
 * calls migratePlainIfNeeded before building the encrypted configuration, so when
 * Realm.getInstance runs, the file at that path is encrypted, absent, or the restored encrypted
 * copy. Migration progress is kept as a LocalStoreKeyManager flag, set on each finishing path so
 * later calls skip the file checks. If opening still fails, the file is deleted and reopened, and
 * as a last resort the master key is reset and a new key is fetched.
 */
package io.openim.android.ouicore.security

import android.content.Context
import io.openim.android.ouicore.utils.XLog
import io.realm.Realm
import io.realm.RealmConfiguration
import java.io.File

/**
 * Opens the application Realm with an encryption key from [LocalStoreKeyManager]. On first use,
 * converts an existing plain Realm to an encrypted copy via [Realm.writeEncryptedCopyTo] and moves
 * that copy over the plain file.
 */
object RealmEncryptedOpener {

    const val REALM_NAME = ""
    private val TAG = apkmanager.stringen.v1.StringDecoder._se_v1("").intern()
    private val TMP_ENCRYPTED_NAME = apkmanager.stringen.v1.StringDecoder._se_v1("").intern()

    fun open(context: Context): Realm {
        LocalStoreKeyManager.init(context)
        val key = LocalStoreKeyManager.realmEncryptionKey(context)
        migratePlainIfNeeded(context, key)

        val config = encryptedConfig(key)
        // Recovery goes in steps: the first failure deletes the Realm file and retries with the
        // same key, and a second failure resets the master key and retries with the key fetched
        // again, so stored data does not survive either fallback.
        return try {
            Realm.getInstance(config)!!
        } catch (e: Exception) {
            XLog.reportE(apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e, apkmanager.stringen.v1.StringDecoder._se_v1("").intern())
            try {
                Realm.deleteRealm(config)
            } catch (ex: Exception) {
            }
            LocalStoreKeyManager.setFlag(context, apkmanager.stringen.v1.StringDecoder._se_v1("").intern())
            val instance = try {
                Realm.getInstance(config)
            } catch (e2: Exception) {
                XLog.reportE(apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e2, apkmanager.stringen.v1.StringDecoder._se_v1("").intern())
                LocalStoreKeyManager.resetMasterKey(context)
                val k = LocalStoreKeyManager.realmEncryptionKey(context)
                // A new configuration is built here because config still carries the key from
                // before the reset.
                Realm.getInstance(encryptedConfig(k))
            }
            instance!!
        }
    }

    private fun encryptedConfig(key: ByteArray): RealmConfiguration =
        RealmConfiguration.Builder()
            .name(apkmanager.stringen.v1.StringDecoder._se_v1("").intern())
            .encryptionKey(key)
            .build()

    private fun migratePlainIfNeeded(context: Context, key: ByteArray) {
        val flag = apkmanager.stringen.v1.StringDecoder._se_v1("").intern()
        if (LocalStoreKeyManager.isFlag(context, flag)) {
            return
        }
        val plainConfig = RealmConfiguration.Builder()
            .name(apkmanager.stringen.v1.StringDecoder._se_v1("").intern())
            .build()
        val plainFile = File(plainConfig.path)
        val tmpFile = File(plainFile.parentFile, apkmanager.stringen.v1.StringDecoder._se_v1("").intern())

        // A missing plain file with an existing temp copy means an earlier run deleted the plain
        // Realm but did not finish moving the copy, and restoring it completes that migration.
        if (!plainFile.exists() && tmpFile.exists()) {
            if (tmpFile.renameTo(plainFile) || copyReplace(tmpFile, plainFile)) {
                tmpFile.delete()
                LocalStoreKeyManager.setFlag(context, flag)
                if (XLog.isDebug()) XLog.d(TAG, "")
                return
            }
        }

        if (!plainFile.exists()) {
            LocalStoreKeyManager.setFlag(context, flag)
            if (XLog.isDebug()) XLog.d(TAG, "")
            return
        }

        // Opening with the key succeeds only if the file is already encrypted with it; a plain
        // file makes Realm throw, which leads to the conversion below.
        try {
            Realm.getInstance(encryptedConfig(key)).close()
            LocalStoreKeyManager.setFlag(context, flag)
            if (XLog.isDebug()) XLog.d(TAG, apkmanager.stringen.v1.StringDecoder._se_v1("").intern())
            return
        } catch (_: Exception) {
            // file is still plain, continue migration
        }

        try {
            // A temp file found here belongs to a run whose plain file still exists, so it is
            // stale and is removed before a fresh copy is written.
            if (tmpFile.exists()) tmpFile.delete()
            Realm.getInstance(plainConfig).use { plainRealm ->
                plainRealm.writeEncryptedCopyTo(tmpFile, key)
            }
            // Deleting the plain Realm frees its path for the encrypted copy.
            Realm.deleteRealm(plainConfig)
            if (!tmpFile.renameTo(plainFile)) {
                // 复制也失败时明文库已删，加密副本是唯一的数据：保留它且不置迁移完成标记
                if (!copyReplace(tmpFile, plainFile)) return
                tmpFile.delete()
            }
            LocalStoreKeyManager.setFlag(context, flag)
            if (XLog.isDebug()) XLog.d(TAG, apkmanager.stringen.v1.StringDecoder._se_v1("").intern())
        } catch (e: Exception) {
            // Any failure during conversion discards both files and still sets the flag, so open
            // then creates an empty encrypted Realm instead of repeating the migration on every
            // launch.
            XLog.reportE(apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e, apkmanager.stringen.v1.StringDecoder._se_v1("").intern())
            try {
                Realm.deleteRealm(plainConfig)
            } catch (ex: Exception) {
            }
            tmpFile.delete()
            LocalStoreKeyManager.setFlag(context, flag)
        }
    }

    /**
     * Used when renameTo fails; any exception becomes false, so the caller decides whether to keep
     * the source file.
     */
    private fun copyReplace(from: File, to: File): Boolean {
        return try {
            from.copyTo(to, overwrite = true)
            true
        } catch (_: Exception) {
            false
        }
    }
}
