/*
 * Hosts a DailySignFragment, created with false, in dailySignContainer. It is added only when the
 * container holds no fragment, so a recreated activity keeps the restored fragment instead of
 * stacking a second one.
 */
package com.telrotro.app.ui.sign

import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityDailySignHostBinding
import com.telrotro.shybase.base.ShyBaseBindingActivity

/**
 * 日签
 */
class DailySignActivity : ShyBaseBindingActivity<ActivityDailySignHostBinding>() {

    override fun ActivityDailySignHostBinding.initView() {
        if (supportFragmentManager.findFragmentById(R.id.dailySignContainer) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.dailySignContainer, DailySignFragment.newInstance(false))
                .commit()
        }
    }
}
