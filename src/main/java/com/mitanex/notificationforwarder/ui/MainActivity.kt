package com.mitanex.notificationforwarder.ui

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mitanex.notificationforwarder.R
import com.mitanex.notificationforwarder.databinding.DialogAppAliasBinding
import com.mitanex.notificationforwarder.databinding.DialogAppPickerBinding
import com.mitanex.notificationforwarder.update.UpdateManager
import com.mitanex.notificationforwarder.update.UpdateScheduler
import com.mitanex.notificationforwarder.update.UpdateStore
import org.json.JSONObject
import kotlin.concurrent.thread

class MainActivity : AppCompatActivity() {
    /**
     * The app selection, aliases and footers that the forwarding service reads.
     */
    private val prefs by lazy { getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<Button>(R.id.chooseAppsButton).setOnClickListener { showAppPicker() }
        findViewById<Button>(R.id.openLogsButton).setOnClickListener {
            startActivity(Intent(this, LogsActivity::class.java))
        }

        UpdateScheduler.schedule(this)
        // Update notifications need the runtime permission from API 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
        }
        if (intent.getBooleanExtra(EXTRA_SHOW_UPDATE, false)) showUpdate()
    }

    /**
     * Opened from an update notification: a finished download goes to the package installer,
     * otherwise a fresh check offers the update.
     */
    private fun showUpdate() {
        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Null unless that download has finished successfully.
        val apkUri = UpdateStore.getDownloadId(this)?.let { downloadManager.getUriForDownloadedFile(it) }
        if (apkUri != null) {
            startActivity(
                Intent(Intent.ACTION_VIEW)
                    .setDataAndType(apkUri, APK_MIME_TYPE)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            )
            UpdateStore.clearDownloadId(this)
            return
        }
        thread {
            val update = UpdateManager.checkForUpdateBlocking(applicationContext).update ?: return@thread
            runOnUiThread { if (!isFinishing) showUpdateDialog(update, downloadManager) }
        }
    }

    private fun showUpdateDialog(update: UpdateManager.UpdateInfo, downloadManager: DownloadManager) {
        MaterialAlertDialogBuilder(this)
            .setTitle(getString(R.string.update_notification_title, update.versionName))
            .setMessage(update.changelog?.ifBlank { null } ?: getString(R.string.update_notification_text))
            .setPositiveButton(R.string.action_download) { _, _ ->
                val request = DownloadManager.Request(Uri.parse(update.apkUrl)).setMimeType(APK_MIME_TYPE)
                UpdateStore.saveDownloadId(this, downloadManager.enqueue(request))
                UpdateStore.setLastAcceptedVersionCode(this, update.versionCode)
            }
            .setNegativeButton(R.string.action_later, null)
            .show()
    }

    private fun showAppPicker() {
        val binding = DialogAppPickerBinding.inflate(layoutInflater)
        val selected = prefs.getStringSet(KEY_SELECTED_PACKAGES, emptySet()).orEmpty().toMutableSet()
        val aliases = loadMap(KEY_APP_ALIASES)
        val footers = loadMap(KEY_APP_FOOTERS)
        lateinit var adapter: AppPickerAdapter
        adapter = AppPickerAdapter(
            selected,
            aliases,
            footers,
            onSelectionChanged = { _, _ -> prefs.edit().putStringSet(KEY_SELECTED_PACKAGES, selected.toSet()).apply() },
            onAliasEdit = { app -> showAliasDialog(app, aliases, footers, adapter) }
        )
        val apps = packageManager.getInstalledApplications(0)
            .filter { it.packageName != packageName }
            .map { AppInfo(it.loadLabel(packageManager).toString(), it.packageName, it.loadIcon(packageManager)) }
            .sortedBy { it.label.lowercase() }

        fun showMatching(query: String) {
            val matching = apps.filter {
                it.label.contains(query, ignoreCase = true) || it.packageName.contains(query, ignoreCase = true)
            }
            adapter.submitList(matching)
            binding.emptyText.visibility = if (matching.isEmpty()) View.VISIBLE else View.GONE
            binding.appList.visibility = if (matching.isEmpty()) View.GONE else View.VISIBLE
        }
        binding.appList.layoutManager = LinearLayoutManager(this)
        binding.appList.adapter = adapter
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = showMatching(s.toString().trim())
        })
        showMatching("")

        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.action_choose_apps)
            .setView(binding.root)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Save trims both values and removes a blank one, then refreshes the app's row.
     */
    private fun showAliasDialog(
        app: AppInfo,
        aliases: MutableMap<String, String>,
        footers: MutableMap<String, String>,
        adapter: AppPickerAdapter
    ) {
        val binding = DialogAppAliasBinding.inflate(layoutInflater)
        binding.aliasInput.setText(aliases[app.packageName])
        binding.footerInput.setText(footers[app.packageName])
        MaterialAlertDialogBuilder(this)
            .setTitle(app.label)
            .setView(binding.root)
            .setPositiveButton(R.string.action_save) { _, _ ->
                putOrRemove(aliases, app.packageName, binding.aliasInput.text.toString().trim())
                putOrRemove(footers, app.packageName, binding.footerInput.text.toString().trim())
                prefs.edit()
                    .putString(KEY_APP_ALIASES, JSONObject(aliases as Map<*, *>).toString())
                    .putString(KEY_APP_FOOTERS, JSONObject(footers as Map<*, *>).toString())
                    .apply()
                adapter.updateAlias(app.packageName)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun putOrRemove(map: MutableMap<String, String>, key: String, value: String) {
        if (value.isBlank()) map.remove(key) else map[key] = value
    }

    private fun loadMap(key: String): MutableMap<String, String> {
        val json = JSONObject(prefs.getString(key, null) ?: "{}")
        return json.keys().asSequence().associateWith { json.getString(it) }.toMutableMap()
    }

    companion object {
        const val EXTRA_SHOW_UPDATE = "extra_show_update"
        private const val APK_MIME_TYPE = "application/vnd.android.package-archive"
        private const val PREFS_NAME = "app_settings"
        private const val KEY_SELECTED_PACKAGES = "selected_packages"
        private const val KEY_APP_ALIASES = "app_aliases"
        private const val KEY_APP_FOOTERS = "app_footers"
    }
}
