/*
 * Produces a 64-byte master key once per process and caches it, so that callers can derive an MMKV
 * crypt key string or a Realm key from it through LocalStoreKeys. The first init reads the sealed
 * key file if there is one. Otherwise it generates random bytes and seals them with AES-GCM under
 * an Android Keystore key, or, if that fails, under a random 32-byte wrap key kept in its own
 * file. The sealed file's first byte records which wrap was used, and usingSoftWrap tracks that
 * choice. Only init and resetMasterKey assign the cache, and both do so under one lock.
 */
package io.openim.android.ouicore.security

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import apkmanager.stringen.v1.StringDecoder
import io.openim.android.ouicore.utils.XLog
import java.io.File
import java.security.KeyStore
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Generates and stores the local master key used for MMKV and Realm.
 *
 * Prefers an Android Keystore–wrapped master. If that fails, we fall back to a file-sealed master
 * using a storage-local AES-GCM wrap key.
 */
object LocalStoreKeyManager {

    private const val TAG = ""

    private const val ANDROID_KEYSTORE = ""
    private const val KEYSTORE_ALIAS = ""
    private const val MASTER_KEY_DIR = ""
    private const val MASTER_KEY_FILE = ""
    private const val SOFT_WRAP_KEY_FILE = ""
    private const val META_PREFS = ""

    /**
     * A 128-bit tag adds 16 bytes to the ciphertext, so a 64-byte master seals to 1 + 1 + 12 + 64
     * + 16 = 94 bytes.
     */
    private const val GCM_TAG_BITS = 128
    /**
     * sealWithAesGcm rejects any other IV size the cipher picks, and unsealAesGcm rejects any
     * other stored length.
     */
    private const val IV_BYTES = 12
    /**
     * The value at blob[0] selects the unwrap path in decryptMasterKey and forceSoftMasterKey.
     */
    private const val FILE_VERSION_KEYSTORE: Byte = 1
    private const val FILE_VERSION_SOFT: Byte = 2
    /**
     * An existing wrap key file is reused only if its length is exactly this value.
     */
    private const val SOFT_WRAP_KEY_BYTES = 32

    private val lock = Any()
    /**
     * Volatile, so the key accessors see the value written inside the lock when they read it after
     * init returns.
     */
    @Volatile
    private var cachedMasterKey: ByteArray? = null
    /**
     * True when the current master is sealed by the file wrap key, and also when init falls back
     * to an unpersisted random key.
     */
    @Volatile
    private var usingSoftWrap: Boolean = false

    fun isUsingSoftWrap(): Boolean = usingSoftWrap

    /**
     * Idempotent. The first successful call fixes the key. On failure it retries the file-wrap
     * path, and if that also throws, it uses a random in-memory key that is not written to disk.
     */
    fun init(context: Context) {
        synchronized(lock) {
            if (cachedMasterKey != null) return
            // Uses the application context so every caller resolves the same filesDir and
            // preferences.
            val appCtx = storageContext(context)
            try {
                cachedMasterKey = loadOrCreateMasterKey(appCtx)
            } catch (t: Throwable) {
                XLog.reportE(
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(),
                    t,
                    StringDecoder._se_v1("").intern(),
                )
                // The master key file can still hold a soft-sealed key that forceSoftMasterKey can
                // reuse, even when the Keystore path failed.
                cachedMasterKey = try {
                    forceSoftMasterKey(appCtx)
                } catch (fatal: Throwable) {
                    XLog.reportE(
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern(),
                        fatal,
                        StringDecoder._se_v1("").intern(),
                    )
                    usingSoftWrap = true
                    ByteArray(64).also { SecureRandom().nextBytes(it) }
                }
            }
        }
    }

    /**
     * Calls init itself, so callers need no separate setup step. checkNotNull only fires if init
     * somehow left the cache empty.
     */
    fun mmkvCryptKey(context: Context): String {
        init(context)
        return LocalStoreKeys.mmkvCryptKeyString(
            checkNotNull(cachedMasterKey) { StringDecoder._se_v1("").intern() },
        )
    }

    /**
     * Passes the cached bytes through LocalStoreKeys.requireMasterKey, the same check applied
     * after unsealing.
     */
    fun realmEncryptionKey(context: Context): ByteArray {
        init(context)
        return LocalStoreKeys.requireMasterKey(
            checkNotNull(cachedMasterKey) { StringDecoder._se_v1("").intern() },
        )
    }

    /**
     * A missing key reaches LocalStoreKeys.isMigratedFlag as null. The stored string is
     * interpreted there, not here.
     */
    fun isFlag(context: Context, flagKey: String): Boolean {
        val prefs = storageContext(context)
            .getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE)
        return LocalStoreKeys.isMigratedFlag(prefs.getString(flagKey, null))
    }

    /**
     * commit() writes synchronously, so the flag is on disk before this returns.
     */
    fun setFlag(context: Context, flagKey: String) {
        storageContext(context)
            .getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE)
            .edit()
            .putString(flagKey, StringDecoder._se_v1("").intern())
            .commit()
        if (XLog.isDebug()) {
            val message = StringDecoder._se_v1("").intern() + flagKey + StringDecoder._se_v1("").intern()
            XLog.d(StringDecoder._se_v1("").intern(), message)
        }
    }

    /**
     * Returns the raw stored string, or null if the flag was never set.
     */
    fun flagValue(context: Context, flagKey: String): String? =
        storageContext(context)
            .getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE)
            .getString(flagKey, null)

    /**
     * Replaces the master key on disk and in the cache. The Keystore entry and the wrap key file
     * are kept and reused to seal the new key.
     */
    fun resetMasterKey(context: Context) {
        val messagePrefix = StringDecoder._se_v1("").intern()
        synchronized(lock) {
            val appCtx = storageContext(context)
            // Deleting first means the fallback in forceSoftMasterKey finds no old soft-sealed key
            // and creates a fresh one.
            masterKeyFile(appCtx).delete()
            cachedMasterKey = try {
                generateAndPersistMasterKey(appCtx)
            } catch (t: Throwable) {
                XLog.reportE(
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(),
                    t,
                    StringDecoder._se_v1("").intern(),
                )
                forceSoftMasterKey(appCtx)
            }
            XLog.reportE(
                StringDecoder._se_v1("").intern(),
                messagePrefix + usingSoftWrap,
                null,
                StringDecoder._se_v1("").intern(),
            )
        }
    }

    /**
     * applicationContext can be null, so the given context is used in that case.
     */
    private fun storageContext(context: Context): Context =
        context.applicationContext ?: context

    /**
     * An existing file must unseal. Any failure is logged and rethrown so that init can switch to
     * the file-wrap fallback. A new key is generated only when no file exists.
     */
    private fun loadOrCreateMasterKey(context: Context): ByteArray {
        val file = masterKeyFile(context)
        if (file.exists()) {
            return try {
                decryptMasterKey(context, file.readBytes())
            } catch (e: Exception) {
                XLog.reportE(
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(),
                    e,
                    StringDecoder._se_v1("").intern(),
                )
                throw e
            }
        }
        return generateAndPersistMasterKey(context)
    }

    private fun decryptMasterKey(context: Context, blob: ByteArray): ByteArray {
        // A size above 2 guarantees that the version byte and the IV-length byte exist before
        // unsealAesGcm reads them.
        require(blob.size > 2) { StringDecoder._se_v1("").intern() }
        // Besides choosing the unwrap key, each branch records in usingSoftWrap which wrap the
        // loaded key uses.
        return when (blob[0]) {
            FILE_VERSION_KEYSTORE -> {
                usingSoftWrap = false
                decryptMasterKeyKeystore(blob)
            }
            FILE_VERSION_SOFT -> {
                usingSoftWrap = true
                decryptMasterKeySoft(context, blob)
            }
            else -> throw IllegalArgumentException(StringDecoder._se_v1("").intern() + blob[0])
        }
    }

    private fun decryptMasterKeyKeystore(blob: ByteArray): ByteArray {
        val master = unsealAesGcm(blob, getOrCreateKeystoreKey())
        return LocalStoreKeys.requireMasterKey(master)
    }

    private fun decryptMasterKeySoft(context: Context, blob: ByteArray): ByteArray {
        val wrapKey = SecretKeySpec(getOrCreateSoftWrapKey(context), StringDecoder._se_v1("").intern())
        val master = unsealAesGcm(blob, wrapKey)
        return LocalStoreKeys.requireMasterKey(master)
    }

    /**
     * The same 64 random bytes go to the fallback. For example, if Keystore key creation throws,
     * the file is written with version 2 under the wrap key instead.
     */
    private fun generateAndPersistMasterKey(context: Context): ByteArray {
        val messagePrefix = StringDecoder._se_v1("").intern()
        val master = ByteArray(64).also { SecureRandom().nextBytes(it) }
        return try {
            val sealed = encryptMasterKeyWithKeystore(master)
            masterKeyFile(context).writeBytes(sealed)
            usingSoftWrap = false
            if (XLog.isDebug()) {
                val tag = StringDecoder._se_v1("").intern()
                XLog.d(tag, messagePrefix + sealed.size + StringDecoder._se_v1("").intern())
            }
            master
        } catch (t: Throwable) {
            XLog.reportE(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(),
                t,
                StringDecoder._se_v1("").intern(),
            )
            persistSoftSealedMasterKey(context, master)
        }
    }

    private fun encryptMasterKeyWithKeystore(master: ByteArray): ByteArray =
        sealWithAesGcm(FILE_VERSION_KEYSTORE, getOrCreateKeystoreKey(), master)

    /**
     * Reuses a version-2 file. A non-empty file with any other version fails the require check and
     * throws, while an empty or missing file leads to a new soft-sealed key.
     */
    private fun forceSoftMasterKey(context: Context): ByteArray {
        val file = masterKeyFile(context)
        if (file.exists()) {
            try {
                val blob = file.readBytes()
                if (blob.isNotEmpty() && blob[0] == FILE_VERSION_SOFT) {
                    return decryptMasterKeySoft(context, blob)
                }
                require(blob.isEmpty())
            } catch (e: Exception) {
                throw e
            }
        }
        val master = ByteArray(64).also { SecureRandom().nextBytes(it) }
        return persistSoftSealedMasterKey(context, master)
    }

    /**
     * The flag is set only after the write succeeds. The caller gets the plaintext master, not the
     * sealed bytes.
     */
    private fun persistSoftSealedMasterKey(context: Context, master: ByteArray): ByteArray {
        val sealed = encryptMasterKeySoft(context, master)
        masterKeyFile(context).writeBytes(sealed)
        usingSoftWrap = true
        if (XLog.isDebug()) {
            val message = StringDecoder._se_v1("").intern() + master.size +
                StringDecoder._se_v1("").intern() + sealed.size + StringDecoder._se_v1("").intern()
            XLog.d(StringDecoder._se_v1("").intern(), message)
        }
        return master
    }

    private fun encryptMasterKeySoft(context: Context, master: ByteArray): ByteArray {
        val wrapKey = SecretKeySpec(getOrCreateSoftWrapKey(context), StringDecoder._se_v1("").intern())
        return sealWithAesGcm(FILE_VERSION_SOFT, wrapKey, master)
    }

    // Layout: [version][iv length][iv][ciphertext + tag]
    private fun sealWithAesGcm(version: Byte, key: SecretKey, plain: ByteArray): ByteArray {
        // init without an IV lets the cipher choose a random one. The Keystore key is built with
        // randomized encryption required, so the IV must come from the cipher.
        val cipher = Cipher.getInstance(StringDecoder._se_v1("").intern())
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val iv = cipher.iv
        require(iv.size == IV_BYTES) { StringDecoder._se_v1("").intern() + iv.size }
        val ciphertextAndTag = cipher.doFinal(plain)
        // For a 64-byte master, 2 header bytes + 12 IV bytes + 80 bytes of ciphertext and tag make
        // 94 bytes.
        return byteArrayOf(version, iv.size.toByte()) + iv + ciphertextAndTag
    }

    /**
     * Starts at offset 1 because the caller has already read the version byte. doFinal checks the
     * tag, so a wrong key or altered bytes throw instead of returning data.
     */
    private fun unsealAesGcm(blob: ByteArray, key: SecretKey): ByteArray {
        var offset = 1
        // Masking reads the byte as unsigned, so 0xFF is seen as 255 rather than -1 and then fails
        // the length check.
        val ivLength = blob[offset++].toInt() and 0xFF
        require(ivLength == IV_BYTES) { StringDecoder._se_v1("").intern() + ivLength }
        // Requires at least one byte after the IV. A shorter tag-only blob is then rejected by
        // doFinal.
        require(blob.size > offset + ivLength) { StringDecoder._se_v1("").intern() }
        val iv = blob.copyOfRange(offset, offset + ivLength)
        offset += ivLength
        // The remainder is the ciphertext followed by the 16-byte tag, which is the form GCM
        // decryption expects.
        val ciphertext = blob.copyOfRange(offset, blob.size)
        val cipher = Cipher.getInstance(StringDecoder._se_v1("").intern())
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(GCM_TAG_BITS, iv))
        return cipher.doFinal(ciphertext)
    }

    private fun getOrCreateKeystoreKey(): SecretKey {
        val keyStoreType = StringDecoder._se_v1("").intern()
        // Loading with null is how the Android Keystore provider is opened. It takes no file or
        // password.
        val keyStore = KeyStore.getInstance(keyStoreType).apply { load(null) }
        val alias = StringDecoder._se_v1("").intern()
        // The safe cast turns an entry of another type into null, so a new key is generated under
        // the same alias.
        val entry = keyStore.getEntry(alias, null) as? KeyStore.SecretKeyEntry
        if (entry != null) {
            return entry.secretKey
        }
        val keyGenerator = KeyGenerator.getInstance(
            StringDecoder._se_v1("").intern(),
            keyStoreType,
        )
        // Creates a 256-bit key usable only for encryption and decryption under this alias. Later
        // calls then find it through getEntry.
        val spec = KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
        )
            .setBlockModes(StringDecoder._se_v1("").intern())
            .setEncryptionPaddings(StringDecoder._se_v1("").intern())
            .setKeySize(256)
            .setRandomizedEncryptionRequired(true)
            .build()
        keyGenerator.init(spec)
        return keyGenerator.generateKey()
    }

    private fun getOrCreateSoftWrapKey(context: Context): ByteArray {
        val file = softWrapKeyFile(context)
        // A wrap key file of any other length is replaced by a new random key. Files sealed under
        // the old key then fail the tag check in unsealAesGcm.
        if (file.exists() && file.length() == SOFT_WRAP_KEY_BYTES.toLong()) {
            return file.readBytes()
        }
        val wrapKey = ByteArray(SOFT_WRAP_KEY_BYTES).also { SecureRandom().nextBytes(it) }
        file.writeBytes(wrapKey)
        return wrapKey
    }

    /**
     * Creates the parent directory on demand so that the write calls can succeed the first time.
     */
    private fun masterKeyFile(context: Context): File {
        val dir = File(context.filesDir, StringDecoder._se_v1("").intern())
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return File(dir, StringDecoder._se_v1("").intern())
    }

    /**
     * The wrap key lives in its own file next to the sealed master, and only
     * getOrCreateSoftWrapKey uses it.
     */
    private fun softWrapKeyFile(context: Context): File {
        val dir = File(context.filesDir, StringDecoder._se_v1("").intern())
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return File(dir, StringDecoder._se_v1("").intern())
    }
}
