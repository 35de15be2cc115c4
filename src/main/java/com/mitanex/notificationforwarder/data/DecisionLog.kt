package com.mitanex.notificationforwarder.data

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/**
 * The forwarding decisions, kept as one JSON array string in a private prefs file.
 */
object DecisionLog {
    private const val PREFS_NAME = "decision_log"
    private const val KEY_ENTRIES = "entries"

    data class LogEntry(
        val timestamp: Long,
        val event: String,
        val packageName: String?,
        val title: String?,
        val body: String?,
        val reasonCode: String?,
        val detail: String?,
        val message: String?
    )

    fun load(context: Context): List<LogEntry> {
        val json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_ENTRIES, null) ?: return emptyList()
        val array = JSONArray(json)
        return (0 until array.length()).map { index ->
            val item = array.getJSONObject(index)
            LogEntry(
                item.getLong("timestamp"),
                item.getString("event"),
                item.stringOrNull("packageName"),
                item.stringOrNull("title"),
                item.stringOrNull("body"),
                item.stringOrNull("reasonCode"),
                item.stringOrNull("detail"),
                item.stringOrNull("message")
            )
        }
    }

    fun clear(context: Context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .remove(KEY_ENTRIES)
            .apply()
    }

    /**
     * A missing field and a JSON null both read as null.
     */
    private fun JSONObject.stringOrNull(name: String): String? = if (isNull(name)) null else getString(name)
}
