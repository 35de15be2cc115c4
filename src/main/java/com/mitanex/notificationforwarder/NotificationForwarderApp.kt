package com.mitanex.notificationforwarder

import android.app.Application
import androidx.work.Configuration

/**
 * Provides WorkManager's configuration, so WorkManager.getInstance initialises it on first use.
 */
class NotificationForwarderApp : Application(), Configuration.Provider {
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
