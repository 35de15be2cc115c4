package com.mitanex.notificationforwarder.update

import android.app.DownloadManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    private val context = RuntimeEnvironment.getApplication()
    private val notificationManager = context.getSystemService(NotificationManager::class.java)

    private fun runCheck(): ListenableWorker.Result =
        TestListenableWorkerBuilder<UpdateCheckWorker>(context).build().doWork()

    private fun notificationText(index: Int = 0, key: String = Notification.EXTRA_TEXT): String? =
        shadowOf(notificationManager).allNotifications[index].extras.getCharSequence(key)?.toString()

    @Test
    fun newerVersionIsSavedAsPendingAndNotifiedOnce() {
        serveUpdate("""{"versionCode":2,"versionName":"2.0","apkUrl":"http://127.0.0.1:18080/app.apk","changelog":"Faster"}""").use {
            assertEquals(ListenableWorker.Result.success(), runCheck())
            assertEquals(UpdateManager.UpdateInfo(2, "2.0", "", "Faster"), UpdateStore.getPendingUpdate(context))
            assertEquals("Update 2.0 available", notificationText(key = Notification.EXTRA_TITLE))
            assertEquals("Faster", notificationText())

            notificationManager.cancelAll()
            runCheck()
            assertTrue(shadowOf(notificationManager).allNotifications.isEmpty())
        }
    }

    @Test
    fun sameVersionBadJsonOrNoServerGiveNoUpdate() {
        serveUpdate("""{"versionCode":1,"versionName":"1.0","apkUrl":"http://127.0.0.1:18080/app.apk"}""").use {
            assertEquals(ListenableWorker.Result.success(), runCheck())
        }
        serveUpdate("<html>not json</html>").use { runCheck() }
        assertEquals(ListenableWorker.Result.success(), runCheck())
        assertTrue(shadowOf(notificationManager).allNotifications.isEmpty())
        assertNull(UpdateStore.getPendingUpdate(context))
    }

    @Test
    fun pendingUpdateFallsBackToVersionCodeAndDropsBlankChangelog() {
        UpdateStore.savePendingUpdate(context, UpdateManager.UpdateInfo(42, " ", "http://x/app.apk", null))
        assertEquals(UpdateManager.UpdateInfo(42, "42", "", null), UpdateStore.getPendingUpdate(context))
        UpdateStore.clearPendingUpdate(context)
        assertNull(UpdateStore.getPendingUpdate(context))
    }

    @Test
    fun changelogIsCutTo120CharactersOrReplacedWhenBlank() {
        UpdateNotifier.showUpdateAvailable(context, UpdateManager.UpdateInfo(2, "2.0", "", "a".repeat(119) + " b" + "c".repeat(179)))
        assertEquals("a".repeat(119), notificationText())
        UpdateNotifier.showUpdateAvailable(context, UpdateManager.UpdateInfo(2, "2.0", "", "   "))
        assertEquals("A new version of the app is available", notificationText())
    }

    @Test
    fun finishedUpdateDownloadAnnouncesInstallReady() {
        val finished = { id: Long ->
            context.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
            shadowOf(Looper.getMainLooper()).idle()
        }
        UpdateStore.saveDownloadId(context, 7)
        finished(8)
        assertTrue(shadowOf(notificationManager).allNotifications.isEmpty())
        finished(7)
        assertEquals("Update new version ready to install", notificationText(key = Notification.EXTRA_TITLE))
        UpdateStore.savePendingUpdate(context, UpdateManager.UpdateInfo(3, "3.0", "", null))
        finished(7)
        assertEquals("Update 3.0 ready to install", notificationText(key = Notification.EXTRA_TITLE))
    }
}
