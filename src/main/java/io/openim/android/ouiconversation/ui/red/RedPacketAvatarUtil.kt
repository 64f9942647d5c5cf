/*
 * Loads avatars into AvatarImage views, either from a known URL and name or by first fetching the
 * user's profile through the OpenIM SDK. Every path ends in one private helper that checks whether
 * the view can still take an image load before calling AvatarImage.load. The uid-based path holds
 * the view only weakly and wraps both SDK callbacks with the caller's cancel token through
 * SafeOnBase.bindCancelable.
 */
package io.openim.android.ouiconversation.ui.red

import apkmanager.stringen.v1.H9b2be54f

import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.ImageLoadContextHelper
import io.openim.android.ouicore.widget.AvatarImage
import io.openim.android.sdk.OpenIMClient

import java.lang.ref.WeakReference

object RedPacketAvatarUtil {

    //仅在视图仍可加载时设置头像
    private fun loadAvatarIfAlive(
        avatar: AvatarImage,
        faceUrl: String?,
        name: String?,
        uid: String?,
        isGf: Boolean,
    ) {
        // The SDK callbacks can arrive after the view's screen is gone, so both the direct path
        // and the async path go through this check.
        if (!ImageLoadContextHelper.canLoadIntoAfterAsync(avatar)) return
        avatar.load(faceUrl, false, name, isGf, uid)
    }

    /**
     * isGf defaults to Constants.isGfUser applied to the uid argument.
     */
    fun loadAvatar(
        avatar: AvatarImage,
        faceUrl: String?,
        name: String?,
        uid: String? = null,
        isGf: Boolean = Constants.isGfUser(uid),
    ) {
        loadAvatarIfAlive(avatar, faceUrl, name, uid, isGf)
    }

    //按 uid 拉取用户资料再加载头像，拉取失败时使用 nameFallback
    fun loadAvatarByUid(
        avatar: AvatarImage,
        uid: String?,
        nameFallback: String? = null,
        isGf: Boolean = Constants.isGfUser(uid),
        cancelToken: SafeOnBase.CancelToken,
    ) {
        // Surrounding whitespace is trimmed. For example, " u1 " is queried and tagged as "u1",
        // and a blank uid counts as none.
        val trimmedUid = uid?.trim().orEmpty()
        if (trimmedUid.isEmpty()) {
            // With no uid, no lookup is made and the fallback name is shown without a face URL.
            loadAvatar(avatar, faceUrl = null, name = nameFallback, isGf = isGf)
            return
        }
        // The weak reference keeps the pending request from holding the view alive. If the view
        // has been collected, either callback returns without loading.
        val avatarRef = WeakReference(avatar)
        OpenIMClient.getInstance().userInfoManager.getUsersInfo(
            SafeOnBase.bindCancelable(
                cancelToken,
                { list ->
                    val image = avatarRef.get() ?: return@bindCancelable
                    // Only the first returned profile is used. A null or empty list leaves the URL
                    // null and uses the fallback name.
                    val info = list?.firstOrNull()
                    // A blank nickname counts as missing, so nameFallback is used instead.
                    loadAvatarIfAlive(
                        image,
                        info?.faceURL,
                        info?.nickname?.takeIf { it.isNotBlank() } ?: nameFallback,
                        trimmedUid,
                        isGf,
                    )
                },
                { _, _ ->
                    val image = avatarRef.get() ?: return@bindCancelable
                    // On error, the avatar is still loaded, using the fallback name and no URL.
                    loadAvatarIfAlive(image, null, nameFallback, trimmedUid, isGf)
                },
            ),
            listOf(trimmedUid),
        )
    }
}
