package com.mitanex.notificationforwarder.update

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import com.mitanex.notificationforwarder.R
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

object UpdateManager {
    data class UpdateInfo(
        val versionCode: Long,
        val versionName: String,
        val apkUrl: String,
        val changelog: String?
    )

    /**
     * update is the newer release, or null when there is none or the check failed.
     */
    data class CheckResult(val update: UpdateInfo?)

    /**
     * Fetches the release JSON at update_url on the calling thread, so it must not run on the main
     * thread. A failed request or bad JSON gives no update.
     */
    fun checkForUpdateBlocking(context: Context): CheckResult {
        val latest = try {
            val connection = URL(context.getString(R.string.update_url)).openConnection() as HttpURLConnection
            val json = try {
                JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
            } finally {
                connection.disconnect()
            }
            UpdateInfo(
                json.getLong("versionCode"),
                json.getString("versionName"),
                json.getString("apkUrl"),
                if (json.isNull("changelog")) null else json.getString("changelog")
            )
        } catch (e: Exception) {
            null
        }
        val installed = PackageInfoCompat.getLongVersionCode(
            context.packageManager.getPackageInfo(context.packageName, 0)
        )
        return CheckResult(latest?.takeIf { it.versionCode > installed })
    }
}
