package com.mitanex.notificationforwarder.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.checkbox.MaterialCheckBox
import com.mitanex.notificationforwarder.R

/**
 * selectedPackages is shared with the caller and changed in place by every row, so toggles are
 * visible without copying. The alias and footer maps are only read.
 */
class AppPickerAdapter(
    private val selectedPackages: MutableSet<String>,
    private val appAliases: Map<String, String>,
    private val appFooters: Map<String, String>,
    private val onSelectionChanged: (AppInfo, Boolean) -> Unit,
    private val onAliasEdit: (AppInfo) -> Unit
) : RecyclerView.Adapter<AppPickerAdapter.AppViewHolder>() {
    private val items = mutableListOf<AppInfo>()

    /**
     * Replaces the whole list and rebinds every row, because no diff is computed.
     */
    fun submitList(apps: List<AppInfo>) {
        items.clear()
        items.addAll(apps)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_app, parent, false)
        return AppViewHolder(view, selectedPackages, appAliases, appFooters, onSelectionChanged, onAliasEdit)
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * Rebinds only that row so it picks up the current appAliases value. A package not in the list
     * is ignored.
     */
    fun updateAlias(packageName: String) {
        val index = items.indexOfFirst { it.packageName == packageName }
        if (index >= 0) {
            notifyItemChanged(index)
        }
    }

    class AppViewHolder(
        itemView: View,
        private val selectedPackages: MutableSet<String>,
        private val appAliases: Map<String, String>,
        private val appFooters: Map<String, String>,
        private val onSelectionChanged: (AppInfo, Boolean) -> Unit,
        private val onAliasEdit: (AppInfo) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        private val iconView: ImageView = itemView.findViewById(R.id.appIcon)
        private val labelView: TextView = itemView.findViewById(R.id.appLabel)
        private val packageView: TextView = itemView.findViewById(R.id.appPackage)
        private val aliasView: TextView = itemView.findViewById(R.id.appAlias)
        private val footerView: TextView = itemView.findViewById(R.id.appFooter)
        private val checkView: MaterialCheckBox = itemView.findViewById(R.id.appCheck)

        fun bind(app: AppInfo) {
            iconView.setImageDrawable(app.icon)
            labelView.text = app.label
            packageView.text = app.packageName
            // A missing, blank or whitespace-only alias hides the line, so clearing an alias
            // removes it from the row.
            val alias = appAliases[app.packageName]?.trim().orEmpty()
            if (alias.isNotBlank()) {
                aliasView.text = itemView.context.getString(R.string.label_app_alias, alias)
                aliasView.visibility = View.VISIBLE
            } else {
                aliasView.visibility = View.GONE
            }
            val footer = appFooters[app.packageName]?.trim().orEmpty()
            if (footer.isNotBlank()) {
                // Show only the first line of a multi-line footer, falling back to the whole text
                val firstLine = footer.lineSequence().firstOrNull()?.trim().orEmpty()
                val shown = if (firstLine.isNotBlank()) firstLine else footer
                footerView.text = itemView.context.getString(R.string.label_app_footer, shown)
                footerView.visibility = View.VISIBLE
            } else {
                footerView.visibility = View.GONE
            }
            // Checked state and listeners are reset on every bind because holders are recycled
            // across apps.
            checkView.isChecked = selectedPackages.contains(app.packageName)
            itemView.setOnClickListener { toggle(app) }
            checkView.setOnClickListener { toggle(app) }
            // Returning true consumes the long press, so it does not also toggle the selection.
            itemView.setOnLongClickListener {
                onAliasEdit(app)
                true
            }
        }

        /**
         * The set, not the checkbox, decides the new state. Checkbox clicks also come here, so the
         * box is set from the flipped set value.
         */
        private fun toggle(app: AppInfo) {
            val isChecked = !selectedPackages.contains(app.packageName)
            if (isChecked) {
                selectedPackages.add(app.packageName)
            } else {
                selectedPackages.remove(app.packageName)
            }
            checkView.isChecked = isChecked
            onSelectionChanged(app, isChecked)
        }
    }
}
