/*
 * AppCompat base activity that sends context attachment, override configuration and configuration
 * changes through LanguageUtil; the optional layout id goes straight to AppCompatActivity, where 0
 * means no content layout is set.
 */
package io.openim.android.ouicore.base

import android.content.Context
import android.content.res.Configuration

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

import io.openim.android.ouicore.utils.LanguageUtil

abstract class FixedFontScaleAppCompatActivity(
  @LayoutRes
  contentLayoutId: Int = 0,
) : AppCompatActivity(contentLayoutId) {

  override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
    // LanguageUtil gets the override before super applies it, and reads the already attached
    // baseContext.
    LanguageUtil.applyAppCompatOverrideConfiguration(overrideConfiguration, baseContext)
    super.applyOverrideConfiguration(overrideConfiguration)
  }

  override fun attachBaseContext(newBase: Context) {
    super.attachBaseContext(LanguageUtil.wrapComponentContext(newBase))
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    LanguageUtil.onComponentConfigurationChanged(this)
  }
}
