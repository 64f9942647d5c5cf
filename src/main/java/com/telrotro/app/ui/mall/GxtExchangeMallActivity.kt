/*
 * Shows the exchange mall by placing a GxtExchangeMallFragment into the activity's container view.
 */
package com.telrotro.app.ui.mall

import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityGxtExchangeMallBinding
import com.telrotro.app.ui.GxtExchangeMallFragment
import com.telrotro.shybase.base.ShyBaseBindingActivity

class GxtExchangeMallActivity : ShyBaseBindingActivity<ActivityGxtExchangeMallBinding>() {

    override fun ActivityGxtExchangeMallBinding.initView() {
        // The fragment is added only when the container is empty, so a recreated activity keeps
        // the fragment the manager restored instead of replacing it with a fresh instance.
        if (supportFragmentManager.findFragmentById(R.id.gxtExchangeMallContainer) == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.gxtExchangeMallContainer,
                    GxtExchangeMallFragment.newInstance(),
                ).commit()
        }
    }
}
