package com.mitanex.notificationforwarder.ui

import android.Manifest
import android.app.DownloadManager
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.mitanex.notificationforwarder.R
import com.mitanex.notificationforwarder.update.UpdateManager
import com.mitanex.notificationforwarder.update.UpdateNotifier
import com.mitanex.notificationforwarder.update.UpdateStore
import com.mitanex.notificationforwarder.update.serveUpdate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** A phone-sized screen, so the picker shows every test app without scrolling. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MainActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Enqueued work is only recorded, so the update check does not run in the background.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
    }

    @Test
    fun schedulesUpdateCheckAsksForNotificationsAndOpensLog() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val work = WorkManager.getInstance(context)
            .getWorkInfosForUniqueWork("notification_forwarder_update_check").get()
        assertEquals(WorkInfo.State.ENQUEUED, work.single().state)
        assertEquals(
            listOf(Manifest.permission.POST_NOTIFICATIONS),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList()
        )
        activity.findViewById<Button>(R.id.openLogsButton).performClick()
        assertEquals(LogsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    private fun install(packageName: String, label: String) {
        val app = ApplicationInfo().also { it.packageName = packageName; it.nonLocalizedLabel = label }
        shadowOf(context.packageManager).installPackage(PackageInfo().also { it.packageName = packageName; it.applicationInfo = app })
    }

    /** Waits for the newest dialog to show; the update dialog comes from a background check. */
    private fun latestDialog(): AlertDialog {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog?
            if (dialog?.isShowing == true) return dialog
            Thread.sleep(10)
        }
        throw AssertionError("No dialog shown")
    }

    private fun openPicker(): AlertDialog {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.chooseAppsButton).performClick()
        return latestDialog()
    }

    /** The shown rows, by label. */
    private fun rows(picker: AlertDialog): Map<String, View> {
        shadowOf(Looper.getMainLooper()).idle()
        val list = picker.findViewById<RecyclerView>(R.id.appList)!!
        return (0 until list.childCount).map { list.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(R.id.appLabel).text.toString() }
    }

    private fun search(picker: AlertDialog, query: String) = picker.findViewById<EditText>(R.id.searchInput)!!.setText(query)

    @Test
    fun choosingAppsSearchesTogglesAndKeepsTheSelection() {
        install("org.zeta.mail", "Zeta Mail")
        install("com.bank.app", "alpha Bank")
        install("net.chat", "Chat")
        var picker = openPicker()
        assertEquals("Long press an app to edit its alias and footer", picker.findViewById<TextView>(R.id.aliasHint)!!.text.toString())
        assertEquals(listOf("alpha Bank", "Chat", "Zeta Mail"), rows(picker).keys.toList())

        search(picker, "BANK")
        assertEquals(listOf("alpha Bank"), rows(picker).keys.toList())
        search(picker, "NET.ch")
        assertEquals(listOf("Chat"), rows(picker).keys.toList())
        search(picker, "nothing")
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.emptyText)!!.visibility)
        assertEquals(View.GONE, picker.findViewById<View>(R.id.appList)!!.visibility)
        search(picker, "")
        assertEquals(View.GONE, picker.findViewById<View>(R.id.emptyText)!!.visibility)

        rows(picker).getValue("Chat").performClick()
        rows(picker).getValue("alpha Bank").findViewById<CheckBox>(R.id.appCheck).performClick()
        rows(picker).getValue("Zeta Mail").performClick()
        rows(picker).getValue("Zeta Mail").performClick()
        picker.dismiss()

        picker = openPicker()
        val checked = rows(picker).filterValues { it.findViewById<CheckBox>(R.id.appCheck).isChecked }.keys
        assertEquals(setOf("alpha Bank", "Chat"), checked)
    }

    @Test
    fun longPressEditsAliasAndFooterAndBlankRemovesThem() {
        install("com.bank.app", "Bank")
        val picker = openPicker()
        rows(picker).getValue("Bank").performLongClick()
        var editor = latestDialog()
        editor.findViewById<EditText>(R.id.aliasInput)!!.setText("  My bank ")
        editor.findViewById<EditText>(R.id.footerInput)!!.setText(" #bank\nsecond line ")
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        var row = rows(picker).getValue("Bank")
        assertEquals("Alias: My bank", row.findViewById<TextView>(R.id.appAlias).text.toString())
        assertEquals("Footer: #bank", row.findViewById<TextView>(R.id.appFooter).text.toString())

        row.performLongClick()
        editor = latestDialog()
        assertEquals("My bank", editor.findViewById<EditText>(R.id.aliasInput)!!.text.toString())
        assertEquals("#bank\nsecond line", editor.findViewById<EditText>(R.id.footerInput)!!.text.toString())
        editor.findViewById<EditText>(R.id.aliasInput)!!.setText("   ")
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        row = rows(picker).getValue("Bank")
        assertEquals(View.GONE, row.findViewById<View>(R.id.appAlias).visibility)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.appFooter).visibility)
        val prefs = context.getSharedPreferences("app_settings", 0)
        assertEquals("{}", prefs.getString("app_aliases", null))
        assertEquals("{\"com.bank.app\":\"#bank\\nsecond line\"}", prefs.getString("app_footers", null))
    }

    @Test
    fun updateFromNotificationOffersDownloadThenStartsTheInstaller() {
        val downloads = context.getSystemService(DownloadManager::class.java)
        // The shadow's first id is 0, which reads as no download.
        downloads.enqueue(DownloadManager.Request(Uri.parse("http://127.0.0.1/other")))
        val notifications = context.getSystemService(NotificationManager::class.java)
        UpdateNotifier.showUpdateAvailable(context, UpdateManager.UpdateInfo(2, "2.0", "", null))
        val fromNotification = shadowOf(shadowOf(notifications).allNotifications[0].contentIntent).savedIntent

        serveUpdate("""{"versionCode":2,"versionName":"2.0","apkUrl":"http://127.0.0.1:18080/update.apk","changelog":"Faster"}""").use {
            Robolectric.buildActivity(MainActivity::class.java, fromNotification).setup()
            val offer = latestDialog()
            assertEquals("Update 2.0 available", offer.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
            assertEquals("Faster", offer.findViewById<TextView>(android.R.id.message)!!.text.toString())
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("http://127.0.0.1:18080/update.apk", shadowOf(shadowOf(downloads).getRequest(1)).uri.toString())
            assertEquals(1L, UpdateStore.getDownloadId(context))
            assertEquals(2L, UpdateStore.getLastAcceptedVersionCode(context))

            // Not finished yet: the update is offered again.
            Robolectric.buildActivity(MainActivity::class.java, fromNotification).setup()
            assertTrue(latestDialog() !== offer)
        }

        shadowOf(shadowOf(downloads).getRequest(1)).status = DownloadManager.STATUS_SUCCESSFUL
        val activity = Robolectric.buildActivity(MainActivity::class.java, fromNotification).setup().get()
        val installer = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, installer.action)
        assertEquals("application/vnd.android.package-archive", installer.type)
        assertEquals(downloads.getUriForDownloadedFile(1), installer.data)
        assertTrue(installer.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertNull(UpdateStore.getDownloadId(context))
    }
}
