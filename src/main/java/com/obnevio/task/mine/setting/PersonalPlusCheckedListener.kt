package com.obnevio.task.mine.setting

import android.preference.PreferenceManager
import android.widget.CompoundButton

/** Stores the personal plus box where SettingsFragment reads it back, in the app's default preferences. */
internal class PersonalPlusCheckedListener(private val fragment: SettingsFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(fragment.requireContext()).edit()
            .putBoolean("key_personal_plus_setting", isChecked).apply()
    }
}
