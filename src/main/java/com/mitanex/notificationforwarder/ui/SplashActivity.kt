package com.mitanex.notificationforwarder.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.mitanex.notificationforwarder.R

class SplashActivity : AppCompatActivity() {
    /**
     * Bound to the main looper, so the launch runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val launchRunnable = Runnable {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        handler.postDelayed(launchRunnable, SPLASH_DELAY_MS)
    }

    /**
     * Cancels the pending launch, so leaving the splash early does not open MainActivity
     * afterwards.
     */
    override fun onDestroy() {
        handler.removeCallbacks(launchRunnable)
        super.onDestroy()
    }

    companion object {
        /**
         * Milliseconds before MainActivity is started.
         */
        private const val SPLASH_DELAY_MS = 700L
    }
}
