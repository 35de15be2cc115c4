package com.mitanex.notificationforwarder.update

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Announces the update download started from MainActivity once it has finished; other downloads
 * are ignored.
 */
class DownloadCompleteReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
        if (downloadId == UpdateStore.getDownloadId(context)) {
            UpdateNotifier.showInstallReady(context, UpdateStore.getPendingUpdate(context))
        }
    }
}
