/*
 * FragmentActivity counterpart that wraps the base context and reports configuration changes to
 * LanguageUtil, with no override-configuration step.
 */
package io.openim.android.ouicore.base

import android.content.Context
import android.content.res.Configuration

import androidx.fragment.app.FragmentActivity

import io.openim.android.ouicore.utils.LanguageUtil

abstract class FixedFontScaleFragmentActivity : FragmentActivity() {

  override fun attachBaseContext(newBase: Context) {
    super.attachBaseContext(LanguageUtil.wrapComponentContext(newBase))
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    // Runs after super, so LanguageUtil acts once the framework has handled newConfig.
    super.onConfigurationChanged(newConfig)
    LanguageUtil.onComponentConfigurationChanged(this)
  }
}
