/*
 * Runs as a started, unbound service that moves itself to the foreground with a low-importance
 * chat notification. On Android O and later, each start command first registers the notification
 * channel, because a notification posted to an unregistered channel is not shown there. It then
 * builds the notification against a channel id and calls startForeground.
 */
package io.openim.android.ouicore.services

import com.telrotro.shybase.utils.systemServiceOf
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import apkmanager.stringen.v1.H9b2be54f

class ForegroundService : Service() {
    companion object {
        const val DEFAULT_CHANNEL_ID = ""
        const val DEFAULT_NOTIFICATION_ID = 3456
    }

    /**
     * Called on every start; registering a channel id that already exists does not create a
     * duplicate channel.
     */
    private fun createNotificationChannel() {
        val channel =
            NotificationChannel(H9b2be54f._se_v1("").intern(),
                H9b2be54f._se_v1("").intern(),
                NotificationManager.IMPORTANCE_LOW
            )

        val notificationManager =
            systemServiceOf(H9b2be54f._se_v1("").intern(), NotificationManager::class.java) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Returns null, so clients cannot bind and the service works only through start commands.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
        val notification: Notification = NotificationCompat.Builder(this, H9b2be54f._se_v1("").intern())
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .build()
        // Uses the same id on every start, so repeated starts replace one notification instead of
        // stacking new ones.
        startForeground(DEFAULT_NOTIFICATION_ID, notification)
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // start intents are still pending.
        return START_NOT_STICKY
    }
}
