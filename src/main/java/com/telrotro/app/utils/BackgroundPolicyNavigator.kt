/*
 * Opens system settings screens about how the app behaves in the background: app details,
 * notifications, vendor autostart, background data and battery. Each public method builds one or
 * more intents from decoded action names, component names or URI prefixes and passes them to
 * tryStart, which turns a launch failure into false instead of an exception. Most public methods
 * chain to openAppDetails when their preferred screen cannot be launched, so true means some
 * screen in the chain opened. The object keeps no state, so its methods can be called in any
 * order.
 */
package com.telrotro.app.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import apkmanager.stringen.v1.StringDecoder
import io.openim.android.ouicore.utils.XLog
import java.util.Locale

object BackgroundPolicyNavigator {
    // Heuristic match of build properties against emulator markers
    private fun isProbablyEmulator(): Boolean {
        val fp = Build.FINGERPRINT
        val model = Build.MODEL
        // Short-circuits on the first fingerprint prefix or lowercased substring hit across model,
        // product, hardware and manufacturer; lowercasing uses the device's default locale.
        return fp.startsWith(StringDecoder._se_v1("").intern()) ||
                fp.startsWith(StringDecoder._se_v1("").intern()) ||
                model.lowercase(Locale.getDefault()).contains(StringDecoder._se_v1("").intern()) ||
                model.lowercase(Locale.getDefault()).contains(StringDecoder._se_v1("").intern()) ||
                model.lowercase(Locale.getDefault()).contains(StringDecoder._se_v1("").intern()) ||
                Build.PRODUCT.lowercase(Locale.getDefault()).contains(StringDecoder._se_v1("").intern()) ||
                Build.PRODUCT.lowercase(Locale.getDefault()).contains(StringDecoder._se_v1("").intern()) ||
                Build.PRODUCT.lowercase(Locale.getDefault()).contains(StringDecoder._se_v1("").intern()) ||
                Build.PRODUCT.lowercase(Locale.getDefault()).contains(StringDecoder._se_v1("").intern()) ||
                Build.PRODUCT.lowercase(Locale.getDefault()).contains(StringDecoder._se_v1("").intern()) ||
                Build.PRODUCT.lowercase(Locale.getDefault()).contains(StringDecoder._se_v1("").intern()) ||
                Build.HARDWARE.lowercase(Locale.getDefault()).contains(StringDecoder._se_v1("").intern()) ||
                Build.HARDWARE.lowercase(Locale.getDefault()).contains(StringDecoder._se_v1("").intern()) ||
                Build.HARDWARE.lowercase(Locale.getDefault()).contains(StringDecoder._se_v1("").intern()) ||
                Build.MANUFACTURER.lowercase(Locale.getDefault()).contains(StringDecoder._se_v1("").intern())
    }

    private fun tryStart(context: Context, intent: Intent): Boolean {
        // Works on a copy so the flag added below never alters the caller's intent.
        val i = Intent(intent)
        // A non-Activity context, such as an application context, has no task to launch into, so
        // the platform requires a new-task flag for the start to succeed.
        if (context !is Activity) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Any exception is logged and reported as false, for example when nothing resolves the
        // intent or the component is not exported, so callers can move on to their next candidate.
        return try {
            context.startActivity(i)
            XLog.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + i.action + StringDecoder._se_v1("").intern() + i.data)
            true
        } catch (e: Exception) {
            XLog.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + i.action + StringDecoder._se_v1("").intern() + i.data + StringDecoder._se_v1("").intern() + e.message)
            false
        }
    }

    fun openAppDetails(context: Context): Boolean {
        val i = Intent(StringDecoder._se_v1("").intern())
        // With a null fragment this builds an opaque URI whose scheme-specific part is this app's
        // package name, pointing the screen at this app.
        i.data = Uri.fromParts(StringDecoder._se_v1("").intern(), context.packageName, null)
        return tryStart(context, i)
    }

    fun openAppNotificationSettings(context: Context): Boolean {
        // Below API 26 the notification screen is not attempted at all; the app details screen is
        // opened instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return openAppDetails(context)
        val i = Intent(StringDecoder._se_v1("").intern())
        val packageExtra = StringDecoder._se_v1("").intern()
        i.putExtra(packageExtra, context.packageName)
        i.putExtra(StringDecoder._se_v1("").intern(), context.packageName)
        i.putExtra(packageExtra, context.packageName)
        // The || short-circuits, so the app details screen is opened only when the notification
        // intent fails to start.
        return tryStart(context, i) || openAppDetails(context)
    }

    // Vendor-specific autostart screens, tried in order before falling back to app details
    fun openAutostartOrRelated(context: Context): Boolean {
        // A single lowercased manufacturer string is matched against every branch below.
        val brand = Build.MANUFACTURER.lowercase(Locale.getDefault())
        val intents = mutableListOf<Intent>()

        // The first matching branch wins and later branches are not checked; when none matches,
        // the list stays empty and the method goes straight to app details.
        when {
            brand.contains(StringDecoder._se_v1("").intern()) || brand.contains(StringDecoder._se_v1("").intern()) || brand.contains(StringDecoder._se_v1("").intern()) -> {
                intents.add(Intent().setComponent(ComponentName(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())))
            }
            brand.contains(StringDecoder._se_v1("").intern()) || brand.contains(StringDecoder._se_v1("").intern()) -> {
                val firstClass = StringDecoder._se_v1("").intern()
                val pkg = StringDecoder._se_v1("").intern()
                intents.add(Intent().setComponent(ComponentName(pkg, firstClass)))
                intents.add(Intent().setComponent(ComponentName(pkg, StringDecoder._se_v1("").intern())))
            }
            brand.contains(StringDecoder._se_v1("").intern()) || brand.contains(StringDecoder._se_v1("").intern()) || brand.contains(StringDecoder._se_v1("").intern()) -> {
                intents.add(Intent().setComponent(ComponentName(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())))
                intents.add(Intent().setComponent(ComponentName(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())))
            }
            brand.contains(StringDecoder._se_v1("").intern()) || brand.contains(StringDecoder._se_v1("").intern()) -> {
                intents.add(Intent().setComponent(ComponentName(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())))
                intents.add(Intent().setComponent(ComponentName(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())))
            }
            brand.contains(StringDecoder._se_v1("").intern()) -> {
                intents.add(Intent().setComponent(ComponentName(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())))
            }
            brand.contains(StringDecoder._se_v1("").intern()) -> {
                intents.add(Intent().setComponent(ComponentName(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())))
            }
        }

        // forEach is inline, so this return leaves openAutostartOrRelated itself; with two
        // candidates where the first throws, the second is tried, and app details opens only if
        // both fail.
        intents.forEach { if (tryStart(context, it)) return true }
        return openAppDetails(context)
    }

    fun openBackgroundDataSettings(context: Context): Boolean {
        val i = Intent(StringDecoder._se_v1("").intern())
        // The decoded prefix is joined directly to the package name before parsing, so the prefix
        // must already end with whatever separator the URI needs.
        i.data = Uri.parse(StringDecoder._se_v1("").intern() + context.packageName)
        return tryStart(context, i) || openAppDetails(context)
    }

    fun openBatteryOptimization(context: Context): Boolean {
        val probablyEmulator = isProbablyEmulator()
        val fallbackAction = StringDecoder._se_v1("").intern()
        // On a probable emulator the package-specific intents below are skipped; app details is
        // tried first, then the fallback action with no data.
        if (probablyEmulator) {
            if (openAppDetails(context)) return true
            return tryStart(context, Intent(fallbackAction))
        }

        val i = Intent(StringDecoder._se_v1("").intern())
        i.data = Uri.parse(StringDecoder._se_v1("").intern() + context.packageName)
        // Four screens are tried in order: the package-specific intent, a second action without
        // data, the fallback action, then app details; each step runs only if every earlier one
        // returned false.
        if (tryStart(context, i)) return true
        if (tryStart(context, Intent(StringDecoder._se_v1("").intern()))) return true
        if (tryStart(context, Intent(fallbackAction))) return true
        return openAppDetails(context)
    }
}
