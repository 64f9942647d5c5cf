package com.telrotro.app.vm

import android.os.Looper
import io.openim.android.sdk.LocalStore
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.InitConfig
import io.openim.android.sdk.models.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 50 (person detail): remark and delete-friend through the detail page's view model against the IM stand-in. */
@RunWith(RobolectricTestRunner::class)
class FriendVMTest {

    @Before
    fun login() {
        LocalStore.reset()
        LocalStore.addUser("me", "我", null)
        LocalStore.addUser("bob", "Bob", null)
        LocalStore.makeFriends("me", "bob")
        OpenIMClient.getInstance().initSDK(RuntimeEnvironment.getApplication(), InitConfig("", "", ""), null)
        OpenIMClient.getInstance().login(null, "me", "token")
        idle()
    }

    @Test
    fun remarkIsSavedAndDeletingEndsTheFriendship() {
        val vm = FriendVM().apply { uid = "bob" }
        vm.getUserInfo("bob")
        idle()
        assertEquals("Bob", vm.userInfo.value?.nickname)

        var saved = false
        vm.setRemark("老同学") { saved = true }
        idle()
        assertTrue(saved)
        assertEquals(listOf("老同学"), friendsOfMe().map { it.remark })

        val events = mutableListOf<FriendUiEvent>()
        vm.friendUiEvent.observeForever { events += it }
        vm.deleteFriend()
        idle()
        assertEquals(listOf(FriendUiEvent.DeleteFriendResult(FriendVM.RESULT_DELETED)), events)
        assertTrue(friendsOfMe().isEmpty())
    }

    private fun friendsOfMe(): List<UserInfo> {
        var out: List<UserInfo> = emptyList()
        OpenIMClient.getInstance().friendshipManager.getFriendsInfo(object : OnBase<List<UserInfo>> {
            override fun onSuccess(data: List<UserInfo>) { out = data }
            override fun onError(code: Int, error: String?) = Unit
        }, listOf("bob"), false)
        idle()
        return out
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
