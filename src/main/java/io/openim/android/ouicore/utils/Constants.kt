package io.openim.android.ouicore.utils

import java.io.File

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.entity.OfficialServiceItem

/**
 * 全局常量与服务端下发的开关配置（通话开关、H5 入口文案、官方账号/群 ID 等）。
 */
object Constants {
    private fun dir(name: String): String =
        File(BaseApp.inst().filesDir, name).absolutePath + File.separator

    /** 图片目录 */
    val PICTURE_DIR: String get() = dir("picture")

    /** 文件目录 */
    val file_DIR: String get() = dir("file")

    /** 语音目录 */
    val AUDIO_DIR: String get() = dir("audio")

    /** 视频目录 */
    val VIDEO_DIR: String get() = dir("video")

    /** 语音通话开关（1 开） */
    @Volatile
    var voice_switch = 1

    /** 视频通话开关（1 开） */
    @Volatile
    var video_switch = 1

    /** H5 入口按钮文案 */
    @Volatile
    var h5_url_button = ""

    /** 群成员能否查看成员资料（1 可以） */
    @Volatile
    var group_lookMemberInfo = 0

    /** 群成员能否互加好友（1 可以） */
    @Volatile
    var group_applyMemberFriend = 0

    /** 注册是否需要图形验证码（1 需要） */
    @Volatile
    var register_captcha_enabled = 0

    @Volatile
    private var gfUserIds: Set<String> = emptySet()

    @Volatile
    private var gfGroupIds: Set<String> = emptySet()

    /** 通讯录置顶展示的官方服务号 */
    @Volatile
    var officialServiceListForContact: List<OfficialServiceItem?> = emptyList()
        private set

    /** 配置中的官方用户/群 ID，逗号分隔 */
    fun applyGfIdsFromConfig(userIds: String?, groupIds: String?) {
        gfUserIds = splitIds(userIds)
        gfGroupIds = splitIds(groupIds)
    }

    fun applyOfficialServiceList(list: List<OfficialServiceItem?>?) {
        officialServiceListForContact = list.orEmpty().filterNotNull()
    }

    private fun splitIds(raw: String?): Set<String> =
        raw.orEmpty().split(',', '，', ';', ' ').map { it.trim() }.filter { it.isNotEmpty() }.toSet()

    /** 是否官方账号：配置的官方用户 ID 或官方服务号 */
    fun isGfUser(userId: String?): Boolean {
        val id = userId?.trim().orEmpty()
        if (id.isEmpty()) return false
        return id in gfUserIds || officialServiceListForContact.any { it?.userID?.trim() == id }
    }

    /** 是否官方群 */
    fun isGfGroup(groupId: String?): Boolean {
        val id = groupId?.trim().orEmpty()
        return id.isNotEmpty() && id in gfGroupIds
    }

    object MsgType {
        /** 旧版本地通话记录自定义消息 */
        const val LOCAL_CALL_HISTORY = 902
    }
}
