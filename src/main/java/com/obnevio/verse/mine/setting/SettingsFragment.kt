/*
 * Shows a settings screen with a toolbar title and one checkbox whose initial state comes from the
 * key_personal_plus_setting preference. The toolbar's built-in title is blanked and the custom
 * title view gets the settings string.
 */
package com.obnevio.verse.mine.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar

import com.obnevio.verse.R
import com.obnevio.verse.base.VerseFragment
import app.shared.prefs.PreferenceHelper

class SettingsFragment : VerseFragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.settings_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ?. calls skip these two title steps if the layout has no such views.
        requireView().findViewById<Toolbar>(R.id.setting_toolbar)?.title = ""
        requireView().findViewById<TextView>(R.id.setting_toolbar_title)?.text =
                getString(R.string.settings)

        // Reads the stored flag, falling back to false when it was never saved.
        val isPlus = PreferenceHelper.getBoolean("key_personal_plus_setting", false)
        // isChecked is set before the listener below is attached, so restoring the stored state
        // does not trigger it.
        requireView().findViewById<CheckBox>(R.id.personal_plus_setting).isChecked = isPlus

        requireView().findViewById<AppCompatCheckBox>(R.id.personal_plus_setting)
                .setOnCheckedChangeListener { _, isChecked ->
                }
    }
}
