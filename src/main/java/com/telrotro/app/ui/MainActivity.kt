package com.telrotro.app.ui

import android.app.AlertDialog
import android.view.Menu

import androidx.annotation.BoolRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import apkmanager.stringen.v1.StringDecoder
import com.alibaba.android.arouter.launcher.ARouter

import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityMainBinding
import com.telrotro.app.databinding.DialogLatestAnnouncementBinding
import com.telrotro.app.ui.chat.ChatFragment
import com.telrotro.app.ui.contact.ContactsFragment
import com.telrotro.app.ui.mine.MineFragment
import com.telrotro.app.vm.MainVM
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.LatestNotificationItem
import com.telrotro.shybase.user.SystemUserManager
import com.telrotro.shybase.utils.buildOr

import io.openim.android.ouicalling.CallingServiceImp
import io.openim.android.ouicore.utils.Constants

/**
 * 主页：BottomNavigationView + ViewPager2，页签按 `feature_main_tab_*` 开关组合（底部导航最多 5 个）。
 */
class MainActivity : ShyBaseActivity<MainVM, ActivityMainBinding>() {

    private class MainTab(
        @StringRes val title: Int,
        @DrawableRes val icon: Int,
        val isLive: Boolean = false,
        val create: () -> Fragment,
    )

    private val tabs = mutableListOf<MainTab>()

    override fun ActivityMainBinding.initView() {
        mainVM = viewModel
        tabs += buildTabs()
        vp.isUserInputEnabled = false
        vp.offscreenPageLimit = tabs.size
        vp.adapter = object : FragmentStateAdapter(this@MainActivity) {
            override fun getItemCount(): Int = tabs.size
            override fun createFragment(position: Int): Fragment = tabs[position].create()
        }
        tabs.forEachIndexed { i, tab -> bottomNavigation.menu.add(Menu.NONE, i, i, tab.title).setIcon(tab.icon) }
        bottomNavigation.setOnItemSelectedListener {
            vp.setCurrentItem(it.itemId, false)
            true
        }
        syncLiveTabNavTitle()
    }

    private fun buildTabs(): List<MainTab> = buildList {
        add(MainTab(R.string.nav_tab_chat, android.R.drawable.sym_action_chat) { ChatFragment() })
        add(MainTab(R.string.nav_tab_contacts, android.R.drawable.ic_menu_myplaces) { ContactsFragment() })
        if (enabled(R.bool.feature_main_tab_policy)) {
            add(MainTab(R.string.nav_tab_policy, android.R.drawable.ic_menu_info_details) { PolicyFragment() })
        }
        if (enabled(R.bool.feature_main_tab_live)) {
            add(MainTab(R.string.nav_tab_live, android.R.drawable.ic_media_play, isLive = true) { LiveFragment() })
        }
        if (enabled(R.bool.feature_main_tab_ai)) {
            add(MainTab(R.string.nav_tab_ai, android.R.drawable.ic_menu_help) { AiFragment() })
        }
        if (enabled(R.bool.feature_main_tab_exchange_mall)) {
            add(MainTab(R.string.nav_tab_exchange_mall, android.R.drawable.ic_menu_agenda) { ExchangeMallFragment.newInstance() })
        }
        add(MainTab(R.string.nav_tab_mine, android.R.drawable.ic_menu_manage) { MineFragment() })
    }

    private fun enabled(@BoolRes flag: Int): Boolean = resources.getBoolean(flag)

    override fun initObserve() {
        viewModel.latestAnnouncement.observe(this) { it?.let(::showLatestAnnouncement) }
    }

    override fun initData() {
        viewModel.loadLatestAnnouncement()
        SystemUserManager.refresh()
        ARouter.getInstance().buildOr(StringDecoder._se_v1("").intern(), CallingServiceImp::class.java).navigation()
    }

    /** 直播页签标题：配置的 h5_url_button，未配置时为默认文案。 */
    fun syncLiveTabNavTitle() {
        val index = tabs.indexOfFirst { it.isLive }
        if (index < 0) return
        binding.bottomNavigation.menu.findItem(index)?.title =
            Constants.h5_url_button.trim().ifEmpty { getString(R.string.nav_tab_live) }
    }

    private fun showLatestAnnouncement(item: LatestNotificationItem) {
        if (item.content.isBlank()) return
        val dialogBinding = DialogLatestAnnouncementBinding.inflate(layoutInflater)
        dialogBinding.tvAnnouncementContent.text = item.content
        val dialog = AlertDialog.Builder(this).setView(dialogBinding.root).create()
        dialogBinding.ivAnnouncementClose.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
