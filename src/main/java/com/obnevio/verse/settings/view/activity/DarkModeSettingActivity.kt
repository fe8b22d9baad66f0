/*
 * Lets the user pick a theme from a list, then saves it in two boolean preferences and restarts
 * the app. onCreate works out the current theme from the preferences (0 follow system, 1 dark, 2
 * light), checks the matching item and publishes it in currentMode. A tap only records
 * pendingTheme. The toolbar's done item opens a confirmation dialog, and its positive button
 * writes the preferences, calls ThemeManager.applyNightMode and relaunches the package's launch
 * intent. Below Android Q a different item list is shown, and follow system is never read back
 * from preferences.
 */
package com.obnevio.verse.settings.view.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.evernote.ui.helper.ENAlertDialogBuilder
import com.obnevio.utils.ThemeManager
import com.obnevio.verse.R
import com.obnevio.verse.databinding.LayoutDarkModeSettingBinding
import com.obnevio.verse.extentions.InsetsSpec.InitialMargin as Margin
import com.obnevio.verse.extentions.InsetsSpec.InitialPadding as Padding
import com.obnevio.verse.extentions.applyInsetsPadding
import com.obnevio.verse.settings.view.adapter.DarkModeBinder
import com.obnevio.verse.settings.view.adapter.DarkModeItemInfo
import com.obnevio.verse.settings.view.adapter.DarkModeStyle
import com.obnevio.verse.settings.view.adapter.RecyclerViewAdapter
import app.prefs.Preferences

class DarkModeSettingActivity : BaseVerseSettingActivity() {

    private lateinit var binding: LayoutDarkModeSettingBinding
    /**
     * Theme at screen open, compared against pendingTheme on confirm.
     */
    private var selectedTheme = 0
    /**
     * -1 means nothing was tapped, and confirming then does nothing.
     */
    private var pendingTheme = -1
    /**
     * Built on first use in onCreate, and its binder routes every item tap to selectThemeItem.
     */
    private val adapter: RecyclerViewAdapter by lazy {
        RecyclerViewAdapter().apply {
            registerBinder(DarkModeBinder {
                selectThemeItem(it)
            })
        }
    }

    override fun setupToolbar(toolbar: Toolbar) {
        super.setupToolbar(toolbar)
        toolbar.inflateMenu(R.menu.account_menu)
        toolbar.setOnMenuItemClickListener { item: MenuItem? ->
            if (item != null && item.itemId == R.id.done) {
                ENAlertDialogBuilder(this)
                    .setMessage(R.string.dark_mode_restart_app_tip)
                    .setPositiveButton(
                        R.string.confirm,
                        DialogInterface.OnClickListener { _: DialogInterface?, _: Int ->
                            if (pendingTheme != -1 && selectedTheme != pendingTheme) {
                                when (pendingTheme) {
                                    // follow system
                                    0 -> {
                                        // Follow system also clears the dark flag, so a pre-Q read
                                        // of these preferences would later derive 2.
                                        Preferences.useFollowSystemPref.setValue(true)
                                        Preferences.useDarkThemePref.setValue(false)
                                    }
                                    // light
                                    2 -> {
                                        Preferences.useDarkThemePref.setValue(false)
                                        Preferences.useFollowSystemPref.setValue(false)
                                    }
                                    // dark
                                    1 -> {
                                        Preferences.useDarkThemePref.setValue(true)
                                        Preferences.useFollowSystemPref.setValue(false)
                                    }
                                }
                                ThemeManager.applyNightMode()
                                val intent =
                                    packageManager.getLaunchIntentForPackage(packageName)
                                intent?.apply {
                                    // These flags clear the existing task, so the app starts over
                                    // from its launcher activity under the new night mode.
                                    addFlags(
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    )
                                };
                                startActivity(intent)
                            }
                        }
                    )
                    .setNegativeButton(R.string.cancel, DarkModeSettingClickListener())
                    .create().show()

            }
            // Returning false for every item, including done.
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutDarkModeSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The toolbar's top margin becomes its initial margin plus the status bar inset, for
        // example 0 + 24 = 24 px.
        binding.toolbar.applyInsetsPadding { view: View, insets: WindowInsetsCompat, _: Padding, margin: Margin ->
            val mInset = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            with(view.layoutParams as ViewGroup.MarginLayoutParams) {
                topMargin = margin.top + mInset.top
                view.layoutParams = this
            }
        }
        setupToolbar(binding.toolbar)
        binding.rlDarkModeSetting.adapter = adapter
        binding.rlDarkModeSetting.layoutManager = LinearLayoutManager(this)
        var style: DarkModeStyle
        // This local shadows the field and is copied into it after the branches.
        var selectedTheme: Int
        // 0: follow system, 1: dark, 2: light
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Before Q the dark flag alone decides: true gives 1, false gives 2.
            style = DarkModeStyle.SELECT_THEME_BELOW_VERSION_Q_STYLE
            selectedTheme =
                if (Preferences.useDarkThemePref.getValue()) 1 else 2
        } else {
            style = DarkModeStyle.SELECT_THEME_ABOVE_VERSION_Q_STYLE
            selectedTheme =
                if (Preferences.useFollowSystemPref.getValue()) 0 else {
                    if (Preferences.useDarkThemePref.getValue()) 1 else 2
                }
        }

        this.selectedTheme = selectedTheme
        // The companion field is static, so this value outlives the activity instance.
        currentMode = selectedTheme
        val items = style.textResIdList
        // If no item carries this type, nothing starts checked.
        items.firstOrNull { it.type == selectedTheme }?.checked = true
        adapter.items = items
    }


    /**
     * Keeps a single selection by unchecking every item, checking the tapped one and redrawing the
     * whole list, and it saves nothing. The cast assumes every adapter item is a DarkModeItemInfo.
     */
    private fun selectThemeItem(itemInfo: DarkModeItemInfo) {
        adapter.items.forEach {
            (it as DarkModeItemInfo).checked = false
        }
        itemInfo.checked = true
        pendingTheme = itemInfo.type
        adapter.notifyDataSetChanged()
    }

    override fun isMainActivity(): Boolean {
        return true
    }

    companion object {
        /** The theme the screen last showed as chosen: 0 follow system, 1 dark, 2 light. */
        @JvmField
        var currentMode = 0
    }
}
