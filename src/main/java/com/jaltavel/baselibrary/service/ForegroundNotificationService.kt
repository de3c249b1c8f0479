/*
 * Keeps an ongoing, low-importance notification pinned while this service runs in the foreground,
 * and tapping it reopens an activity chosen by the caller. Callers go through the companion's
 * start and stop: start stores the activity class in a shared companion field, then starts the
 * service. When the service starts, onStartCommand sets the shared running flag, caches the
 * NotificationManager, and builds the channel and notification before calling startForeground. The
 * running flag makes repeated start or stop calls do nothing. onDestroy clears the flag and
 * removes the notification.
 */
package com.jaltavel.baselibrary.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder

import com.jaltavel.baselibrary.R

import androidx.core.app.NotificationCompat

class ForegroundNotificationService : Service() {
    /**
     * Cached in onStartCommand so that onDestroy can cancel the same notification id; it stays
     * null if the lookup fails.
     */
    private var notificationManager: NotificationManager? = null

    companion object {
        /**
         * Lives in the companion, so it is shared by every caller. It is true from the first
         * onStartCommand until onDestroy, so a stop call issued before the service has handled its
         * start does nothing.
         */
        private var running = false

        fun start(context: Context, cls: Class<*>) {
            if (!running) {
                // Set before startService because showForegroundNotification reads it later to
                // build the tap intent. A second start while the service is running leaves the
                // first class in place.
                activityClass = cls
                val serviceIntent = Intent(context, ForegroundNotificationService::class.java)
                serviceIntent.setAction("com.jaltavel.baselibrary.service.FOREGROUND_NOTIFICATION_SERVICE")
                context.startService(serviceIntent)
            }
        }

        fun stop(context: Context) {
            if (running) {
                val serviceIntent = Intent(context, ForegroundNotificationService::class.java)
                serviceIntent.setAction("com.jaltavel.baselibrary.service.FOREGROUND_NOTIFICATION_SERVICE")
                context.stopService(serviceIntent)
            }
        }

        private var activityClass: Class<*> ?= null
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    private fun createNotificationChannel() {
        // Notification channels exist only from API 26. Older versions rely on the builder's low
        // priority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(NotificationManager::class.java)
            // Looked up by id, so later starts reuse the existing channel rather than creating it
            // again.
            if (notificationManager.getNotificationChannel("foreground_channel_id") == null) {
                val channel = NotificationChannel(
                    "foreground_channel_id",
                    "前台服务通知",
                    NotificationManager.IMPORTANCE_LOW
                ).apply {
                    description = "房间语音前台服务通知"
                    setShowBadge(false)
                    enableVibration(false)
                    enableLights(false)
                }
                notificationManager.createNotificationChannel(channel)
            }
        }
    }

    private fun showForegroundNotification() {
        createNotificationChannel()
        val intent = Intent(this, activityClass)
        // With both flags, an existing instance of the activity is brought back and everything
        // above it is cleared, instead of a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // A fixed request code together with FLAG_UPDATE_CURRENT makes each start reuse one
        // PendingIntent and refresh its intent. FLAG_IMMUTABLE satisfies the mutability flag that
        // API 31 and later require.
        val pendingIntent: PendingIntent =
            PendingIntent.getActivity(
                this, 16, intent,
                PendingIntent.FLAG_IMMUTABLE or
                        PendingIntent.FLAG_UPDATE_CURRENT
            )

        val notification = NotificationCompat.Builder(this, "foreground_channel_id")
            .setContentTitle("家族语音房聊天中")
            .setContentText("点击返回房间")
            .setSmallIcon(R.mipmap.tccl_app_ic_family_icon)
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
        // The id must be nonzero; onDestroy cancels this same id.
        startForeground(0xC001, notification)
    }

    override fun onDestroy() {
        super.onDestroy()
        running = false
        stopForeground(true)
        notificationManager?.cancel(0xC001)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // onStartCommand runs for every startService call, so only the first call builds the
        // notification. Any exception in the try is caught and ignored, and running stays true.
        if (!running) {
            running = true
            try {
                notificationManager = getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
                showForegroundNotification()
            } catch (e: Exception) {
            }
        }
        // The system will not recreate the service after killing it.
        return Service.START_NOT_STICKY
    }
}
