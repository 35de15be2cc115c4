/*
 * Keeps update state in one private SharedPreferences file: a download ID, the fields of a pending
 * update and four version-code markers. Every accessor opens that same file. Writes go through
 * apply(), so later reads in the process see them while the disk write finishes in the background.
 * The three pending fields are saved and removed together and read back as one UpdateInfo. Nothing
 * here compares the markers; their meaning comes from the callers.
 */
package com.mitanex.notificationforwarder.update

import android.content.Context

object UpdateStore {
    private const val PREFS_NAME = "update_prefs"

    private const val KEY_DOWNLOAD_ID = "download_id"

    private const val KEY_PENDING_VERSION_CODE = "pending_version_code"
    private const val KEY_PENDING_VERSION_NAME = "pending_version_name"
    private const val KEY_PENDING_CHANGELOG = "pending_changelog"
    private const val KEY_LAST_SEEN_VERSION_CODE = "last_seen_version_code"
    private const val KEY_LAST_NOTIFIED_VERSION_CODE = "last_notified_version_code"
    private const val KEY_LAST_ACCEPTED_VERSION_CODE = "last_accepted_version_code"
    private const val KEY_LAST_KNOWN_APP_VERSION_CODE = "last_known_app_version_code"

    fun saveDownloadId(context: Context, downloadId: Long) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putLong(KEY_DOWNLOAD_ID, downloadId)
            .apply()
    }

    fun getDownloadId(context: Context): Long? {
        val value = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getLong(KEY_DOWNLOAD_ID, -1L)
        // Any value not above zero, including the -1 default, reads as absent. A saved ID of 0
        // therefore comes back as null.
        return if (value > 0) value else null
    }

    fun clearDownloadId(context: Context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .remove(KEY_DOWNLOAD_ID)
            .apply()
    }

    fun savePendingUpdate(context: Context, update: UpdateManager.UpdateInfo) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putLong(KEY_PENDING_VERSION_CODE, update.versionCode)
            .putString(KEY_PENDING_VERSION_NAME, update.versionName)
            .putString(KEY_PENDING_CHANGELOG, update.changelog.orEmpty())
            .apply()
    }

    fun getPendingUpdate(context: Context): UpdateManager.UpdateInfo? {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val versionCode = prefs.getLong(KEY_PENDING_VERSION_CODE, -1L)
        // The version code alone decides whether a pending update exists. Unset (-1) or
        // non-positive means none, whatever the name and changelog hold.
        if (versionCode <= 0) return null
        val versionName = prefs.getString(KEY_PENDING_VERSION_NAME, "").orEmpty()
        val changelog = prefs.getString(KEY_PENDING_CHANGELOG, "").orEmpty().ifBlank { null }
        return UpdateManager.UpdateInfo(
            versionCode,
            if (versionName.isNotBlank()) versionName else versionCode.toString(),
            "",
            changelog
        )
    }

    /**
     * All three keys go in one edit, so no half-cleared pending update is left for
     * getPendingUpdate to read.
     */
    fun clearPendingUpdate(context: Context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .remove(KEY_PENDING_VERSION_CODE)
            .remove(KEY_PENDING_VERSION_NAME)
            .remove(KEY_PENDING_CHANGELOG)
            .apply()
    }

    /**
     * These markers default to 0 rather than -1, so on a fresh install they read as 0 and any
     * positive version code is larger.
     */
    fun getLastSeenVersionCode(context: Context): Long {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getLong(KEY_LAST_SEEN_VERSION_CODE, 0L)
    }

    fun setLastSeenVersionCode(context: Context, versionCode: Long) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putLong(KEY_LAST_SEEN_VERSION_CODE, versionCode)
            .apply()
    }

    fun getLastNotifiedVersionCode(context: Context): Long {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getLong(KEY_LAST_NOTIFIED_VERSION_CODE, 0L)
    }

    fun setLastNotifiedVersionCode(context: Context, versionCode: Long) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putLong(KEY_LAST_NOTIFIED_VERSION_CODE, versionCode)
            .apply()
    }

    fun getLastAcceptedVersionCode(context: Context): Long {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getLong(KEY_LAST_ACCEPTED_VERSION_CODE, 0L)
    }

    fun setLastAcceptedVersionCode(context: Context, versionCode: Long) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putLong(KEY_LAST_ACCEPTED_VERSION_CODE, versionCode)
            .apply()
    }

    fun getLastKnownAppVersionCode(context: Context): Long {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getLong(KEY_LAST_KNOWN_APP_VERSION_CODE, 0L)
    }

    /**
     * Overwrites without comparing, so a lower code replaces a higher one if passed.
     */
    fun setLastKnownAppVersionCode(context: Context, versionCode: Long) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putLong(KEY_LAST_KNOWN_APP_VERSION_CODE, versionCode)
            .apply()
    }
}
