/*
 * Resolves avatar URLs and loads user, conversation and group avatars into AvatarImage. For the
 * logged-in user, the URL comes from the facade's login-face provider, then the login
 * certificate's faceURL, then the caller's fallback; empty values are skipped at each step. For
 * any other user, the caller's URL is used as is. Every loader returns early on a null avatar.
 * Each loader passes the URL, a group flag, a name or null, an official flag from Constants, and
 * the user or group ID to AvatarImage.load.
 */
package io.openim.android.ouicore.utils

import android.text.TextUtils
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.facade.OuiCoreFacades
import io.openim.android.ouicore.widget.AvatarImage
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.UserInfo

/**
 * 头像解析与展示的统一入口，用户、会话、群头像均经由 [AvatarImage.load] 加载。
 *
 * ## 头像从哪里来
 * | 数据源 | 字段/方法 |
 * |--------|-----------|
 * | 当前登录用户 | [resolveCurrentLoginUserFaceUrl]：登录用户头像提供者 → 登录证书 `faceURL` → 传入的 fallbackFaceUrl |
 * | 通讯录 `UserInfo` | `userID` + `faceURL` + `nickname`，经 [resolveUserFaceUrl] 解析 |
 * | 会话 `ConversationInfo` | 单聊 `userID` 经 [resolveUserFaceUrl]；群聊 `groupID` + 会话上 `faceURL` |
 * | 群资料 `GroupInfo` | `groupID` + `faceURL` |
 *
 * ## OpenIM 原始字段
 * - **用户**：[io.openim.android.sdk.models.UserInfo.getUserID]、[io.openim.android.sdk.models.UserInfo.getFaceURL]、[io.openim.android.sdk.models.UserInfo.getNickname]
 * - **群**：[io.openim.android.sdk.models.GroupInfo.getGroupID]、[io.openim.android.sdk.models.GroupInfo.getFaceURL]
 * - **会话**：[io.openim.android.sdk.models.ConversationInfo.getConversationType]、[io.openim.android.sdk.models.ConversationInfo.getUserID]、[io.openim.android.sdk.models.ConversationInfo.getGroupID]、[io.openim.android.sdk.models.ConversationInfo.getFaceURL]、[io.openim.android.sdk.models.ConversationInfo.getShowName]
 *
 * ## 展示策略
 * [AvatarImage.load] 第四参由 [Constants.isGfUser] / [Constants.isGfGroup] 判定。
 *
 * @see io.openim.android.ouicore.widget.AvatarImage.load
 * @see io.openim.android.ouicore.utils.AvatarDecodeSize
 */
object AvatarDisplayUtil {

    /**
     * 当前登录用户「最新」头像 URL：优先登录用户头像提供者，其次登录证书，最后 [fallbackFaceUrl]。
     */
    fun resolveCurrentLoginUserFaceUrl(fallbackFaceUrl: String?): String {
        // An empty string from the provider counts as missing, so the certificate is tried next.
        // The final elvis means the result is never null; when every source is empty or null it is
        // "".
        return resolveLoginUserFaceFromUserCache().takeIf { !TextUtils.isEmpty(it) }
            ?: run {
                val cert = BaseApp.inst().loginCertificate
                // A null certificate or an empty certificate faceURL falls through to the
                // fallback, which may itself be null.
                if (!TextUtils.isEmpty(cert?.faceURL)) cert!!.faceURL else fallbackFaceUrl
            }
            ?: ""
    }

    /**
     * 从登录用户头像提供者读取当前头像 URL，未提供时返回空串。
     */
    private fun resolveLoginUserFaceFromUserCache(): String {
        // Gives "" when no provider is registered or it returns null.
        return OuiCoreFacades.loginUserFace?.currentLoginFaceUrl() ?: ""
    }

    /**
     * 解析任意 userId 的头像 URL：若为当前登录用户则等同于 [resolveCurrentLoginUserFaceUrl]，否则用传入的 [fallbackFaceUrl]（如通讯录/会话上的 faceURL）。
     */
    fun resolveUserFaceUrl(userId: String?, fallbackFaceUrl: String?): String {
        // A null or empty userId skips the login-user check and returns the fallback, or "" when
        // that is null.
        return when {
            !TextUtils.isEmpty(userId) && BaseApp.inst().isLoginUser(userId) ->
                resolveCurrentLoginUserFaceUrl(fallbackFaceUrl)
            else -> fallbackFaceUrl ?: ""
        }
    }

    /**
     * OpenIM [UserInfo]：[userID]、[faceURL]、[nickname]。
     * @param forceOfficial 强制按官方账号展示，与 [Constants.isGfUser] 的判断取或。
     */
    fun loadContactAvatar(avatar: AvatarImage?, friendInfo: UserInfo?, forceOfficial: Boolean) {
        if (avatar == null || friendInfo == null) return
        val uid = friendInfo.userID
        // True when either the caller forces it or Constants.isGfUser matches the user ID.
        val isService = forceOfficial || Constants.isGfUser(uid)
        loadUserAvatar(avatar, uid, friendInfo.faceURL, friendInfo.nickname, isService)
    }

    /**
     * OpenIM [ConversationInfo]：单聊取 [userID] + [faceURL] + [showName]；群聊取 [groupID] + 会话 [faceURL]。
     */
    fun loadConversationAvatar(avatar: AvatarImage?, info: ConversationInfo?) {
        if (avatar == null || info == null) return
        // 会话类型 1 为单聊
        val isGroup = info.conversationType != 1
        // Every conversation type other than 1 takes the group path, so the group ID is checked
        // with isGfGroup and the user ID is ignored.
        val bot = if (isGroup) Constants.isGfGroup(info.groupID) else Constants.isGfUser(info.userID)
        val linkId = if (isGroup) info.groupID else info.userID
        // Group conversations use the conversation's faceURL without resolution and pass no name.
        // Single chats resolve the URL through resolveUserFaceUrl, so the logged-in user gets the
        // local value, and pass showName.
        avatar.load(
            if (isGroup) info.faceURL else resolveUserFaceUrl(info.userID, info.faceURL),
            isGroup,
            if (isGroup) null else info.showName,
            bot,
            linkId
        )
    }

    /**
     * OpenIM [GroupInfo]：[groupID] + [faceURL]。
     */
    fun loadGroupAvatar(avatar: AvatarImage?, groupInfo: GroupInfo?) {
        if (avatar == null || groupInfo == null) return
        // Always loaded as a group with no name; the official flag comes from isGfGroup on the
        // group ID.
        avatar.load(
            groupInfo.faceURL,
            true,
            null,
            Constants.isGfGroup(groupInfo.groupID),
            groupInfo.groupID
        )
    }

    /**
     * 加载用户头像：URL 经 [resolveUserFaceUrl] 解析，当前登录用户取本端最新值。
     */
    fun loadUserAvatar(
        avatar: AvatarImage?,
        userId: String?,
        faceUrl: String?,
        nickname: String?,
        isGf: Boolean
    ) {
        if (avatar == null) return
        // Loaded as a non-group; a null userId is passed through, and resolveUserFaceUrl then
        // returns faceUrl or "".
        avatar.load(resolveUserFaceUrl(userId, faceUrl), false, nickname, isGf, userId)
    }
}
