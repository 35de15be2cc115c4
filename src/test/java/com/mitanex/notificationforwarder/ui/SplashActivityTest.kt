package com.mitanex.notificationforwarder.ui

import android.os.Looper
import android.os.SystemClock
import android.view.ViewGroup
import com.mitanex.notificationforwarder.databinding.ActivitySplashBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Test
    fun showsWatermarkThenOpensMainScreenAfter700ms() {
        val createdAt = SystemClock.uptimeMillis()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Showing the screen already moves the clock on, so the wait is measured from onCreate.
        val idleUntil = { ms: Long -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(createdAt + ms - SystemClock.uptimeMillis())) }
        val content = splash.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        assertEquals("Notification Forwarder", ActivitySplashBinding.bind(content).splashWatermark.text)

        idleUntil(699)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(splash.isFinishing)
        idleUntil(700)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun leavingEarlyCancelsTheLaunch() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }
}
