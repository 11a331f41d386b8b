/*
 * Posts a notification with a caller-supplied title and text that clears itself when tapped. On
 * Android O and later it first registers a channel, whose id must match the one given to the
 * builder or the notification is not displayed.
 */
package com.ralroren.audioApp.BackgroundService

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.ralroren.audioApp.R

object NotificationUtils {

    /**
     * The notification id is always 0, so each call replaces the previous notification rather than
     * adding another.
     */
    fun showNotification(context: Context, title: String, message: String) {
        val notificationManager = ContextCompat.getSystemService(
            context,
            NotificationManager::class.java
        ) as NotificationManager

        // Create notification channel for Android Oreo and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering an id that already exists is allowed, so calling this on every
            // notification adds no duplicate channel.
            val channel = NotificationChannel(
                "default_channel",
                "Default Channel",
                NotificationManager.IMPORTANCE_DEFAULT // Normal importance for regular priority
            )
            notificationManager.createNotificationChannel(channel)
        }

        // Build the notification
        val builder = NotificationCompat.Builder(context, "default_channel")
            .setContentTitle(title)
            .setContentText(message)
            .setSmallIcon(R.drawable.google_icon)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT) // Normal priority
            .setAutoCancel(true)

        // Notify the notification
        notificationManager.notify(0, builder.build())
    }
}
