/*
 * Lets the user pick light, dark or follow-system night mode and stores the choice. onViewCreated
 * checks the radio button that matches the saved USE_DARK_THEME and USE_FOLLOW_SYSTEM flags,
 * hiding follow-system below Android 10. The change listener then takes one of two paths: below
 * Android 10 it may ask for a restart through showRestartDialog, otherwise it writes both
 * preferences and calls ThemeManager.applyNightMode at once. selectedMode carries the picked mode
 * from the listener to the dialog's apply button.
 */
package com.obnevio.verse.mine.setting

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar

import com.obnevio.verse.R
import com.obnevio.verse.base.VerseFragment
import app.shared.prefs.PreferenceHelper
import app.prefs.Preferences
import com.obnevio.utils.ThemeManager

class DarkModelFragment : VerseFragment() {

    /**
     * Mode code set by the listener: 1 light, 2 dark, 3 follow system, 0 for any other id;
     * showRestartDialog reads it when apply is pressed.
     */
    private var selectedMode = 0
    /**
     * Computed once on first use; true when SDK_INT is below Q, which is API 29.
     */
    private val belowAndroid10 by lazy { Build.VERSION.SDK_INT < Build.VERSION_CODES.Q }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_dark, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.dark_model_toolbar)?.title = ""
        requireView().findViewById<TextView>(R.id.toolbar_title)?.text =
                resources.getString(R.string.profile_dark_model)


        // Below Android 10 only light and dark are offered, so the follow button is hidden and the
        // dark flag alone picks the checked button.
        if (belowAndroid10) {
            requireView().findViewById<RadioButton>(R.id.rb_follow_model).visibility =
                    View.GONE
            requireView().findViewById<RadioGroup>(R.id.rg_dark).check(
                    when (PreferenceHelper.getBoolean("USE_DARK_THEME", false)) {
                        true -> R.id.rb_dark_model
                        false -> R.id.rb_light_model
                    }
            )
        } else {
            requireView().findViewById<RadioButton>(R.id.rb_follow_model).visibility =
                    View.VISIBLE
            requireView().findViewById<RadioGroup>(R.id.rg_dark).check(
                    if (PreferenceHelper.getBoolean("USE_FOLLOW_SYSTEM", false)) {
                        R.id.rb_follow_model
                    } else {
                        when (PreferenceHelper.getBoolean("USE_DARK_THEME", false)) {
                            true -> R.id.rb_dark_model
                            false -> R.id.rb_light_model
                        }
                    }
            )
        }

        // Attached only after the initial check calls, so restoring the saved selection neither
        // saves preferences nor opens the dialog.
        requireView().findViewById<RadioGroup>(R.id.rg_dark).setOnCheckedChangeListener { _, checkId
            ->
            if (checkId != R.id.rb_follow_model && belowAndroid10) {

                // Below Android 10 the pick is only held in selectedMode, not saved yet; tapping
                // dark gives 2, tapping light gives 1.
                selectedMode = when (checkId) {
                    R.id.rb_dark_model -> 2
                    R.id.rb_light_model -> 1
                    else -> 0
                }
                val darkMode = checkId == R.id.rb_dark_model

                // The dialog appears only when the pick differs from the saved dark flag, so
                // re-picking the current mode does nothing.
                if (darkMode != PreferenceHelper.getBoolean("USE_DARK_THEME", false)) {
                    showRestartDialog()
                }
            } else {
                // From Android 10 on, the mode is saved and applied at once; no dialog is shown.
                selectedMode = when (checkId) {
                    R.id.rb_dark_model -> 2
                    R.id.rb_light_model -> 1
                    R.id.rb_follow_model -> 3
                    else -> 0
                }
                // Both flags come from one code: 3 gives follow true and dark false, 2 gives
                // follow false and dark true, 1 gives both false.
                Preferences.useFollowSystemPref.setValue(selectedMode == 3)
                Preferences.useDarkThemePref.setValue(selectedMode == 2)
                ThemeManager.applyNightMode()
            }
        }
    }

    private fun showRestartDialog() {
        val activity = mActivity
        // When mActivity is null no dialog is shown and nothing is saved.
        if (activity != null) {
            AlertDialog.Builder(activity)
                    .setMessage(R.string.dark_mode_restart_app_tip)
                    .setPositiveButton(R.string.apply) { _, _ ->
                        val newDarkMode = when (selectedMode) {
                            // Codes 0 and 1 both map to MODE_NIGHT_NO; only 2 gives
                            // MODE_NIGHT_YES.
                            0 -> AppCompatDelegate.MODE_NIGHT_NO
                            2 -> AppCompatDelegate.MODE_NIGHT_YES
                            else -> AppCompatDelegate.MODE_NIGHT_NO
                        }
                        // Only the dark flag is written on this path; the follow-system flag keeps
                        // its stored value.
                        Preferences.useDarkThemePref.setValue(selectedMode == 2)
                        (activity as Activity).runOnUiThread {
                            // The default night mode is set before recreate so the rebuilt
                            // activity comes up in the new mode.
                            AppCompatDelegate.setDefaultNightMode(newDarkMode)
                            activity.recreate()
                        }
                    }
                    .setNegativeButton(R.string.cancel) { dialogInterface, _ -> dialogInterface.dismiss() }
                    .create()
                    .show()
        }
    }
}
