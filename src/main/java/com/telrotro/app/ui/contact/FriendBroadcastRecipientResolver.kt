/*
 * Turns a list of user ids into MultipleChoice entries labelled from friend profiles, suspending
 * until the SDK answers. One AtomicBoolean per call is shared by the success callback, the error
 * callback and the cancellation handler, so whichever fires first resumes the continuation. Errors
 * and cancellation give fallback entries named by uid.
 */
package com.telrotro.app.ui.contact

import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.UserInfo
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

object FriendBroadcastRecipientResolver {

    /**
     * compareAndSet lets only the first caller resume, since resuming the same continuation twice
     * would throw.
     */
    private fun resumeOnce(
        resumed: AtomicBoolean,
        continuation: CancellableContinuation<List<MultipleChoice>>,
        result: List<MultipleChoice>,
    ) {
        if (resumed.compareAndSet(false, true)) {
            continuation.resume(result)
        }
    }

    /**
     * 按 uid 拉取好友资料，补齐备注/昵称/头像作为展示名称；取消或失败时回退为以 uid 作为名称。
     */
    suspend fun resolve(
        uids: List<String>,
        cancelToken: SafeOnBase.CancelToken,
    ): List<MultipleChoice> {
        // Empty input returns at once, without calling the SDK.
        if (uids.isEmpty()) {
            return emptyList()
        }
        return suspendCancellableCoroutine { continuation ->
            val resumed = AtomicBoolean(false)
            val fallback =
                uids.map { uid ->
                    MultipleChoice(uid).apply { name = uid }
                }
            // Cancelling the coroutine also cancels the token, so the bound SDK callbacks see
            // isCancelled and take the fallback path.
            continuation.invokeOnCancellation {
                cancelToken.cancel()
                resumeOnce(resumed, continuation, fallback)
            }
            OpenIMClient.getInstance().friendshipManager.getFriendsInfo(
                SafeOnBase.bindCancelable(
                    cancelToken,
                    { list: List<UserInfo>? ->
                        if (cancelToken.isCancelled) {
                            resumeOnce(resumed, continuation, fallback)
                        } else {
                            // Output order follows uids, not the SDK list. An id missing from the
                            // result keeps its uid as name with a null icon. If the list repeats a
                            // userID, the last entry wins.
                            val byId = list?.associateBy { u -> u.userID } ?: emptyMap()
                            val mapped =
                                uids.map { uid ->
                                    val ui = byId[uid]
                                    // For example, remark "Mom" beats the nickname, while a blank
                                    // remark " " falls through to the nickname, and a null
                                    // nickname falls through to the uid.
                                    val label =
                                        ui?.remark?.takeIf { r -> r.isNotBlank() }
                                            ?: ui?.nickname
                                            ?: uid
                                    MultipleChoice(uid).apply {
                                        name = label
                                        icon = ui?.faceURL
                                    }
                                }
                            resumeOnce(resumed, continuation, mapped)
                        }
                    },
                    { _, _ ->
                        resumeOnce(resumed, continuation, fallback)
                    },
                ),
                uids,
                false,
            )
        }
    }
}
