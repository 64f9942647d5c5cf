package com.telrotro.app.ui.rewards

import android.app.Activity
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telrotro.app.AppHost
import com.telrotro.app.R
import com.telrotro.app.ui.MainActivity

/** The rewards pages as a person opens them: the app from its start (a saved session), the Mine tab, a quick entry. */
object MineEntry {
    fun open(entry: Int): Activity {
        val main = AppHost.launchUntil<MainActivity>()
        AppHost.tap(main.findViewById<BottomNavigationView>(R.id.bottomNavigation).findViewById(4))
        AppHost.waitUntil(what = "mine tab") {
            main.findViewById<View>(entry)?.let { it.isShown && IntArray(2).also(it::getLocationInWindow)[0] in 0 until it.rootView.width } == true
        }
        AppHost.tap(main.findViewById(entry))
        var page: Activity? = null
        AppHost.waitUntil(what = "page") { AppHost.followNext()?.also { page = it } != null }
        return page!!
    }
}
