/*
 * Background WorkManager job that checks for an app update and, only for a version newer than the
 * last one announced, saves it and shows a notification.
 */
package com.mitanex.notificationforwarder.update

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

class UpdateCheckWorker(
    appContext: Context,
    params: WorkerParameters,
) : Worker(appContext, params) {

    override fun doWork(): Result {
        // When no update is found, the run ends as a success with nothing stored.
        val update = UpdateManager.checkForUpdateBlocking(applicationContext).update ?: return Result.success()
        val last = UpdateStore.getLastNotifiedVersionCode(applicationContext)
        // Notify only once per newer version
        if (update.versionCode > last) {
            UpdateStore.setLastNotifiedVersionCode(applicationContext, update.versionCode)
            UpdateStore.savePendingUpdate(applicationContext, update)
            UpdateNotifier.showUpdateAvailable(applicationContext, update)
        }
        // Every return reports success, so WorkManager schedules no retry.
        return Result.success()
    }
}
