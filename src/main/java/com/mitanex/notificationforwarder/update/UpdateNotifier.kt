/*
 * Posts two kinds of update notification on one shared channel: one announcing an available
 * version with a changelog excerpt, and one saying an update is ready to install. Both methods
 * register the channel on API 26+ before posting, and both open MainActivity with
 * EXTRA_SHOW_UPDATE set. They use different notification IDs and PendingIntent request codes, so
 * both can be on screen at once without replacing each other. Neither method reads or writes
 * stored state; callers decide when each is shown.
 */
package com.mitanex.notificationforwarder.update

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.mitanex.notificationforwarder.R
import com.mitanex.notificationforwarder.ui.MainActivity

object UpdateNotifier {
    private const val CHANNEL_ID = "update_channel"
    /**
     * Kept apart from NOTIFICATION_ID so that the ready notice does not overwrite the available
     * notice.
     */
    private const val NOTIFICATION_ID = 101
    private const val READY_NOTIFICATION_ID = 102

    fun showUpdateAvailable(context: Context, update: UpdateManager.UpdateInfo) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26. Re-creating an existing channel ID does not add a
        // second channel, so calling this on every post is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                context.getString(R.string.update_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = context.getString(R.string.update_channel_description)
            }
            manager.createNotificationChannel(channel)
        }

        val intent = Intent(context, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra(MainActivity.EXTRA_SHOW_UPDATE, true)
        }
        // Request code 0 differs from the 1 in showInstallReady. Their intents are otherwise equal
        // and would resolve to the same PendingIntent. FLAG_IMMUTABLE is required on API 31+.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Cuts first, then trims, so leading spaces count toward the 120 characters. A
        // 300-character changelog shows its first 120; a null or whitespace-only changelog falls
        // through to the stock text.
        val notificationText = update.changelog?.take(120)?.trim().orEmpty()
        val resolvedText = if (notificationText.isNotBlank()) {
            notificationText
        } else {
            context.getString(R.string.update_notification_text)
        }

        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentTitle(context.getString(R.string.update_notification_title, update.versionName))
            .setContentText(resolvedText)
            .setStyle(NotificationCompat.BigTextStyle().bigText(resolvedText))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()

        manager.notify(NOTIFICATION_ID, notification)
    }

    fun showInstallReady(context: Context, update: UpdateManager.UpdateInfo?) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                context.getString(R.string.update_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = context.getString(R.string.update_channel_description)
            }
            manager.createNotificationChannel(channel)
        }

        val intent = Intent(context, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra(MainActivity.EXTRA_SHOW_UPDATE, true)
        }
        val pendingIntent = PendingIntent.getActivity(
            context,
            1,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // A null update, for example when nothing is stored, still gets a title by using a generic
        // version label.
        val versionLabel = update?.versionName ?: context.getString(R.string.update_install_ready_version)

        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentTitle(context.getString(R.string.update_install_ready_title, versionLabel))
            .setContentText(context.getString(R.string.update_install_ready_text))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()

        manager.notify(READY_NOTIFICATION_ID, notification)
    }
}
