package com.telrotro.app.ui.rewards

import android.content.Intent
import android.view.View
import backend.RewardsHandlers
import com.google.gson.JsonObject
import com.telrotro.app.AppHost
import com.telrotro.app.AppTestRunner
import com.telrotro.app.BackendFault
import com.telrotro.app.R
import com.telrotro.app.ui.mine.InviteFriendsActivity
import com.telrotro.app.ui.team.TeamActivity
import com.telrotro.app.ui.team.TeamFragment
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Jobs 76–77, from the Mine tab's invite entry: invite friends (code, download link, levels, team count); my team by invitation level. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi") // a phone screen, as the screens are looked at
class TeamInviteTest {
    companion object {
        @BeforeClass @JvmStatic
        fun serverConfig() = AppHost.backend.store().config.addProperty("im_android_download_url", "http://127.0.0.1/app.apk")
    }

    private val rewards = RewardsHandlers.of(AppHost.backend.store())
    private val store = AppHost.backend.store()

    @Test
    fun teamShowsMembersByLevel() {
        val me = AppHost.savedSession("13800000760")
        val b = store.register("13800000761", "", "小白")
        rewards.invite(me, b)
        rewards.invite(me, store.register("13800000762", "", "小红"))
        rewards.invite(b, store.register("13800000763", "", "小黑"))
        AppHost.tap(MineEntry.open(R.id.llMineInviteEntry).findViewById(R.id.btnViewAllTeam))
        lateinit var team: TeamActivity
        AppHost.waitUntil(what = "team page") { (AppHost.followNext() as? TeamActivity)?.also { team = it } != null }
        AppHost.waitUntil(what = "level one") {
            AppHost.shows(team, "一级（2）") && AppHost.shows(team, "二级（1）") && AppHost.shows(team, "1380761") && AppHost.shows(team, "1380762")
        }
        AppHost.tap(team.findViewById(R.id.tvTabLevelTwo))
        AppHost.waitUntil(what = "level two") { AppHost.shows(team, "1380763") && !AppHost.shows(team, "1380761") }
    }

    /** A first page of members that fails ends the loading state in the failure state. */
    @Test
    @BackendFault(fail = ["team/members"])
    fun teamMembersFailureIsNotLeftLoading() {
        AppHost.savedSession("13800000765")
        val team = AppHost.start(Intent(RuntimeEnvironment.getApplication(), TeamActivity::class.java)) as TeamActivity
        val fragment = team.supportFragmentManager.findFragmentById(R.id.teamContainer) as TeamFragment
        AppHost.waitUntil(what = "failure state") { fragment.viewModel.uiState.value.pageStatus == 3 }
    }

    @Test
    fun inviteShowsCodeLinkLevelsAndTeam() {
        val me = AppHost.savedSession("13800000770")
        rewards.invite(me, store.register("13800000771", "", "小绿"))
        rewards.levels.clear()
        rewards.levels.add(JsonObject().apply { addProperty("level", 1); addProperty("levelName", "VIP1"); addProperty("userNum", 3); addProperty("teamNum", 10) })
        val invite = MineEntry.open(R.id.llMineInviteEntry) as InviteFriendsActivity
        AppHost.waitUntil(what = "invite page") {
            AppHost.shows(invite, me.info.get("short_no").asString) && AppHost.shows(invite, "http://127.0.0.1/app.apk") &&
                AppHost.shows(invite, "团队人数：10") && AppHost.shows(invite, "团队人数：1")
        }
        AppHost.tap(invite.findViewById(R.id.btnViewAllTeam))
        AppHost.waitUntil(what = "team page") { AppHost.followNext() is TeamActivity }
    }
}
