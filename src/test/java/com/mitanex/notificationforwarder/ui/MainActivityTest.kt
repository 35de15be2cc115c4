package com.mitanex.notificationforwarder.ui

import android.Manifest
import android.widget.Button
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.mitanex.notificationforwarder.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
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
}
