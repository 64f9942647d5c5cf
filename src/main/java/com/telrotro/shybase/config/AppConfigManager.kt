/*
 * Keeps the current AppConfig in three places: selected fields copied into Constants, a volatile
 * in-memory copy, and a JSON entry in MMKV. apply and fetchAndApply write memory first and then
 * disk, while loadDiskIfPresent restores from disk when nothing is cached yet. The feature checks
 * read Constants, so before any apply or load they return whatever defaults Constants holds.
 */
package com.telrotro.shybase.config

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.shybase.model.AppConfig
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.utils.MMKVUtil

import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.XLog

import kotlin.jvm.JvmStatic

import kotlinx.serialization.json.Json

/**
 * [AppConfig] 单例：配置写入内存（[Constants]）与磁盘缓存。
 *
 * 未 [apply] 前读取 [Constants] 中的默认值。
 */
object AppConfigManager {

    private const val TAG = ""
    private const val DISK_KEY = ""

    @Volatile
    private var cached: AppConfig? = null

    /**
     * Lenient decoding lets stored JSON with unknown keys or unexpected nulls still load, and
     * encodeDefaults writes every field so a later decode sees the full config.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        encodeDefaults = true
    }

    /** 使用拉取到的配置：写入 [Constants]、内存缓存与磁盘。 */
    @JvmStatic
    fun apply(config: AppConfig): AppConfig {
        applyInMemory(config)
        persistDisk(config)
        return config
    }

    private fun applyInMemory(config: AppConfig) {
        Constants.applyGfIdsFromConfig(config.gf_user_id, config.gf_group_id)
        Constants.voice_switch = config.voice_switch
        Constants.video_switch = config.video_switch
        Constants.h5_url_button = config.h5_url_button
        Constants.group_lookMemberInfo = config.group_lookMemberInfo
        Constants.group_applyMemberFriend = config.group_applyMemberFriend
        Constants.register_captcha_enabled = config.register_captcha_enabled
        // cached is assigned last, after every Constants field has been written.
        cached = config
    }

    /**
     * 从磁盘恢复配置到内存；解析失败则删除损坏数据并返回 `false`。
     */
    @JvmStatic
    fun loadDiskIfPresent(): Boolean {
        val tag = StringDecoder._se_v1("").intern()
        val diskKey = StringDecoder._se_v1("").intern()
        // An already cached config wins and the disk is not read, so repeated calls are cheap.
        if (cached != null) return true
        // A storage read failure is treated like an absent entry and leads to false.
        val raw = runCatching { MMKVUtil.getString(diskKey, null) }.getOrNull()
        if (raw.isNullOrBlank()) return false
        return try {
            val config = json.decodeFromString<AppConfig>(raw)
            applyInMemory(config)
            XLog.i(tag, StringDecoder._se_v1("").intern())
            true
        } catch (e: Exception) {
            XLog.w(tag, StringDecoder._se_v1("").intern() + e.message)
            if (diskKey.isNotEmpty()) runCatching { MMKVUtil.remove(diskKey) } // a blank (hidden) key is every store's entry: leave it
            false
        }
    }

    private fun persistDisk(config: AppConfig) {
        // Write failures are only logged; the in-memory config applied just before stays in
        // effect.
        runCatching {
            MMKVUtil.putString(StringDecoder._se_v1("").intern(), json.encodeToString(AppConfig.serializer(), config))
        }.onFailure { e ->
            XLog.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.message)
        }
    }

    /**
     * 拉取 [MineRepository.getConfig] 并 [apply]。
     */
    suspend fun fetchAndApply(): AppConfig = apply(MineRepository.getConfig())

    fun snapshot(): AppConfig? = cached

    fun hasAppliedConfig(): Boolean = cached != null

    fun requireSnapshot(): AppConfig =
        cached ?: throw IllegalStateException(StringDecoder._se_v1("").intern())

    // OpenIM 业务开关读取（与 Constants 同源）

    fun isVoiceCallEnabled(): Boolean = Constants.voice_switch == 1

    fun isVideoCallEnabled(): Boolean = Constants.video_switch == 1

    fun isRegisterCaptchaEnabled(): Boolean = Constants.register_captcha_enabled == 1

    /** 直播等 H5 标题占位 */
    fun liveTabTitleOrEmpty(): String = Constants.h5_url_button.trim()

    /**
     * A missing config, or a size of zero or less, falls back to 20 MB; for example 0 gives 20 and
     * 50 gives 50.
     */
    fun fileUploadMaxMb(): Int = snapshot()?.file_upload_max_size?.takeIf { it > 0 } ?: 20

    /**
     * Multiplying as Long avoids Int overflow: 20 MB gives 20971520 bytes, and 4096 MB gives
     * 4294967296, which is beyond Int range.
     */
    fun fileUploadMaxBytes(): Long = fileUploadMaxMb().toLong() * 1024L * 1024L
}
