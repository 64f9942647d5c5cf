package io.openim.android.ouicore.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle

/**
 * 固定字体缩放：界面字号只跟随 App 内设置（[FontScalePreference]），不随系统字体大小变化。
 */
object LanguageUtil {

    private fun withFixedScale(context: Context, config: Configuration): Configuration {
        config.fontScale = FontScalePreference.scale(context)
        return config
    }

    @Suppress("DEPRECATION")
    private fun apply(res: Resources, context: Context) {
        val target = FontScalePreference.scale(context)
        if (FontScalePreference.matches(res.configuration.fontScale, target)) return
        val config = Configuration(res.configuration)
        config.fontScale = target
        res.updateConfiguration(config, res.displayMetrics)
    }

    fun attachBaseContext(base: Context): Context = wrapComponentContext(base)

    fun wrapComponentContext(newBase: Context): Context {
        val config = withFixedScale(newBase, Configuration(newBase.resources.configuration))
        return newBase.createConfigurationContext(config)
    }

    fun ensureFixedFontScaleResources(res: Resources, context: Context): Resources {
        apply(res, context)
        return res
    }

    fun applyAppCompatOverrideConfiguration(overrideConfiguration: Configuration?, baseContext: Context?) {
        if (overrideConfiguration == null || baseContext == null) return
        withFixedScale(baseContext, overrideConfiguration)
    }

    fun onApplicationConfigurationChanged(app: Application) {
        apply(app.resources, app)
    }

    fun onComponentConfigurationChanged(context: Context) {
        apply(context.resources, context)
    }

    fun applyFixedFontScaleToApplication(app: Application) {
        apply(app.resources, app)
    }

    fun applyFixedFontScaleToResources(context: Context) {
        apply(context.resources, context)
    }

    /** 第三方页面在创建时套用固定字号 */
    fun installOnApplication(app: Application) {
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                ThirdPartyFontScaleHelper.applyIfNeeded(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /** 保存新档位并重启到首页使其生效 */
    fun switchFontScale(level: FontScaleLevel, activity: Activity, mainActivity: Class<*>) {
        FontScalePreference.persist(activity, level)
        applyFixedFontScaleToApplication(activity.application)
        activity.startActivity(
            Intent(activity, mainActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        activity.finish()
    }
}
