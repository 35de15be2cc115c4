package com.mitanex.notificationforwarder.ui

import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.mitanex.notificationforwarder.R
import com.mitanex.notificationforwarder.data.DecisionLog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LogsActivityTest {
    @Test
    fun showsCountAndEntriesAndClearEmptiesTheLog() {
        val context = RuntimeEnvironment.getApplication()
        // Written as the forwarding service stores it; absent fields read as null.
        context.getSharedPreferences("decision_log", Context.MODE_PRIVATE).edit().putString(
            "entries",
            """[{"timestamp":1700000000000,"event":"telegram_sent","packageName":"com.bank","title":"Card",
                 "body":"Paid 5","reasonCode":null,"detail":"unused","message":"Sent: Paid 5"},
                {"timestamp":1700000001000,"event":"notification_skipped","reasonCode":"filter_debit","detail":" "},
                {"timestamp":1700000002000,"event":"custom_event","reasonCode":"custom_reason","detail":"why"}]"""
        ).apply()
        val activity = Robolectric.buildActivity(LogsActivity::class.java).setup().get()
        val count = activity.findViewById<TextView>(R.id.logsCount)
        val text = activity.findViewById<TextView>(R.id.logText)

        assertEquals("Entries: 3", count.text.toString())
        assertEquals(
            """
            [t] Sent to Telegram
            App: com.bank
            Title: Card
            Text: Paid 5
            Message: Sent: Paid 5

            [t] Skipped
            Reason: debit filtered out

            [t] custom_event
            Reason: custom_reason (why)
            """.trimIndent(),
            text.text.toString().replace(Regex("""\[\d\d\.\d\d\.\d{4} \d\d:\d\d:\d\d]"""), "[t]")
        )

        activity.findViewById<Button>(R.id.clearLogsButton).performClick()
        assertEquals("Entries: 0", count.text.toString())
        assertEquals("The log is empty", text.text.toString())
        assertEquals(emptyList<DecisionLog.LogEntry>(), DecisionLog.load(context))
    }
}
