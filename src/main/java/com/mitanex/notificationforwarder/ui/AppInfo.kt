package com.mitanex.notificationforwarder.ui

import android.graphics.drawable.Drawable

/**
 * Row data for the app picker; packageName is the key for selection, aliases and footers.
 */
data class AppInfo(
    val label: String,
    val packageName: String,
    val icon: Drawable
)
