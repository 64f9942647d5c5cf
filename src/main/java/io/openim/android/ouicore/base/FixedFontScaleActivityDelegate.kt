/*
 * Hands an activity's configuration hooks to LanguageUtil, for activities that cannot extend the
 * base activity classes here.
 */
package io.openim.android.ouicore.base

import android.content.Context
import android.content.res.Configuration

import io.openim.android.ouicore.utils.LanguageUtil

object FixedFontScaleActivityDelegate {
  fun onConfigurationChanged(context: Context) {
    LanguageUtil.onComponentConfigurationChanged(context)
  }

  fun applyOverrideConfiguration(
    overrideConfiguration: Configuration?,
    baseContext: Context,
  ) {
    LanguageUtil.applyAppCompatOverrideConfiguration(overrideConfiguration, baseContext)
  }

  /**
   * Returns LanguageUtil's wrapped form of newBase, the same context the base classes here attach
   * in attachBaseContext.
   */
  fun wrapAttachBaseContext(newBase: Context): Context {
    return LanguageUtil.wrapComponentContext(newBase)
  }
}
