package com.telrotro.app.ui.rewards

import android.content.Intent
import android.view.View
import backend.RewardsHandlers
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.telrotro.app.AppHost
import com.telrotro.app.AppTestRunner
import com.telrotro.app.R
import com.telrotro.app.ui.MainActivity
import com.telrotro.app.ui.mine.InviteFriendsActivity
import com.telrotro.app.ui.team.TeamActivity
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** Jobs 76–77: my team by invitation level; invite friends (code, download link, levels, team count). */
@RunWith(AppTestRunner::class)
class TeamInviteTest {
    companion object {
        @BeforeClass @JvmStatic
        fun serverConfig() = AppHost.backend.store().config.addProperty("im_android_download_url", "http://127.0.0.1/app.apk")
    }

    private val rewards = RewardsHandlers.of(AppHost.backend.store())
    private val store = AppHost.backend.store()

    @Test
    fun teamFromMineShowsMembersByLevel() {
        val me = AppHost.savedSession("13800000760")
        val b = store.register("13800000761", "", "小白")
        rewards.invite(me, b)
        rewards.invite(me, store.register("13800000762", "", "小红"))
        rewards.invite(b, store.register("13800000763", "", "小黑"))
        val main = AppHost.launchUntil<MainActivity>()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = 4
        AppHost.waitUntil(what = "mine tab") { main.findViewById<View>(R.id.llMineTeamEntry)?.isShown == true }
        main.findViewById<View>(R.id.llMineTeamEntry).performClick()
        lateinit var team: TeamActivity
        AppHost.waitUntil(what = "team page") { (AppHost.followNext() as? TeamActivity)?.also { team = it } != null }
        AppHost.waitUntil(what = "level one") {
            AppHost.shows(team, "一级（2）") && AppHost.shows(team, "二级（1）") && AppHost.shows(team, "1380761") && AppHost.shows(team, "1380762")
        }
        team.findViewById<View>(R.id.tvTabLevelTwo).performClick()
        AppHost.waitUntil(what = "level two") { AppHost.shows(team, "1380763") && !AppHost.shows(team, "1380761") }
    }

    @Test
    fun inviteShowsCodeLinkLevelsAndTeam() {
        val me = AppHost.savedSession("13800000770")
        rewards.invite(me, store.register("13800000771", "", "小绿"))
        rewards.levels.clear()
        rewards.levels.add(JsonObject().apply { addProperty("level", 1); addProperty("levelName", "VIP1"); addProperty("userNum", 3); addProperty("teamNum", 10) })
        val invite = AppHost.start(Intent(RuntimeEnvironment.getApplication(), InviteFriendsActivity::class.java))
        AppHost.waitUntil(what = "invite page") {
            AppHost.shows(invite, me.info.get("short_no").asString) && AppHost.shows(invite, "http://127.0.0.1/app.apk") &&
                AppHost.shows(invite, "团队人数：10") && AppHost.shows(invite, "团队人数：1")
        }
        invite.findViewById<View>(R.id.btnViewAllTeam).performClick()
        AppHost.waitUntil(what = "team page") { AppHost.followNext() is TeamActivity }
    }
}
