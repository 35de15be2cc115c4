package com.mitanex.notificationforwarder.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mitanex.notificationforwarder.R
import com.mitanex.notificationforwarder.data.DecisionLog
import com.mitanex.notificationforwarder.databinding.ActivityLogsBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LogsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLogsBinding
    /**
     * The pattern and locale are fixed, so output does not follow the device language. Time zone
     * is the device default.
     */
    private val dateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale("ru", "RU"))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLogsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Renders again at once, because onResume does not run while this screen stays in front.
        binding.clearLogsButton.setOnClickListener {
            DecisionLog.clear(this)
            renderLogs()
        }
    }

    /**
     * Reloads on every return, so entries logged while away appear.
     */
    override fun onResume() {
        super.onResume()
        renderLogs()
    }

    private fun renderLogs() {
        val logs = DecisionLog.load(this)
        binding.logsCount.text = getString(R.string.label_logs_count, logs.size)
        // An empty log shows a placeholder, but the count above it still shows zero.
        if (logs.isEmpty()) {
            binding.logText.text = getString(R.string.label_logs_empty)
            return
        }
        binding.logText.text = logs.joinToString(separator = "\n\n") { formatEntry(it) }
    }

    /**
     * One line per field that is present. Null fields are dropped, and the reason line appears
     * only for a non-null reason code.
     */
    private fun formatEntry(entry: DecisionLog.LogEntry): String {
        val timestamp = dateFormat.format(Date(entry.timestamp))
        val parts = mutableListOf<String>()
        parts.add("[$timestamp] ${formatEvent(entry.event)}")
        entry.packageName?.let { parts.add(getString(R.string.label_logs_field_app, it)) }
        entry.title?.let { parts.add(getString(R.string.label_logs_field_title, it)) }
        entry.body?.let { parts.add(getString(R.string.label_logs_field_body, it)) }
        // Detail is added to the reason only when it is not blank.
        formatReason(entry.reasonCode)?.let { reason ->
            val detail = entry.detail
            if (detail.isNullOrBlank()) {
                parts.add(getString(R.string.label_logs_field_reason, reason))
            } else {
                parts.add(getString(R.string.label_logs_field_reason_detail, reason, detail))
            }
        }
        entry.message?.let { parts.add(getString(R.string.label_logs_field_message, it)) }
        return parts.joinToString(separator = "\n")
    }

    /**
     * Unknown event codes are shown raw rather than hidden.
     */
    private fun formatEvent(event: String): String {
        return when (event) {
            "notification_queued" -> getString(R.string.label_logs_event_queued)
            "notification_skipped" -> getString(R.string.label_logs_event_skipped)
            "telegram_sent" -> getString(R.string.label_logs_event_sent)
            "telegram_failed" -> getString(R.string.label_logs_event_failed)
            "telegram_retry" -> getString(R.string.label_logs_event_retry)
            else -> event
        }
    }

    /**
     * Null means no reason line at all. Unrecognised codes pass through unchanged.
     */
    private fun formatReason(code: String?): String? {
        return when (code) {
            "not_target" -> getString(R.string.label_logs_reason_not_target)
            "duplicate" -> getString(R.string.label_logs_reason_duplicate)
            "missing_message" -> getString(R.string.label_logs_reason_missing_message)
            "filter_no_amount" -> getString(R.string.label_logs_reason_filter_no_amount)
            "filter_unknown" -> getString(R.string.label_logs_reason_filter_unknown)
            "filter_debit" -> getString(R.string.label_logs_reason_filter_debit)
            "missing_config" -> getString(R.string.label_logs_reason_missing_config)
            "telegram_error" -> getString(R.string.label_logs_reason_telegram_error)
            null -> null
            else -> code
        }
    }
}
