/*
 * Hosts a TeamFragment in teamContainer. It is added only when the container holds no fragment, so
 * a recreated activity keeps the restored fragment rather than adding another.
 */
package com.telrotro.app.ui.team

import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityTeamBinding
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.vm.BaseViewModel

class TeamActivity : ShyBaseActivity<BaseViewModel, ActivityTeamBinding>() {

    override fun ActivityTeamBinding.initView() {
        if (supportFragmentManager.findFragmentById(R.id.teamContainer) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.teamContainer, TeamFragment.newInstance())
                .commit()
        }
    }
}
