/*
 * Shows the settings screen with a toolbar title and a single personal plus checkbox. The box
 * starts from a stored boolean, read through PreferenceHelper (imported as BalanceCallback) under
 * "key_personal_plus_setting". PersonalPlusCheckedListener takes over handling further changes.
 */
package com.obnevio.task.mine.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import com.evernote.Evernote
import com.obnevio.base.BaseFragment
import com.obnevio.verse.R
import app.shared.prefs.PreferenceHelper as BalanceCallback

class SettingsFragment : BaseFragment() {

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
        val toolbar: Toolbar = requireView().findViewById(R.id.setting_toolbar)
        setToolbar(toolbar)
        getToolbar().setTitle("")
        getToolbar().findViewById<TextView>(R.id.setting_toolbar_title).text = getString(R.string.settings)
        // Read with the app context, not the fragment's; it defaults to false when the key has
        // never been stored, so the box starts unchecked.
        val isPersonalPlus = BalanceCallback.getBoolean(Evernote.getAppContext(), "key_personal_plus_setting", false)
        requireView().findViewById<AppCompatCheckBox>(R.id.personal_plus_setting).isChecked = isPersonalPlus
        // Attached after isChecked is set, so loading the stored value does not fire the listener.
        requireView().findViewById<AppCompatCheckBox>(R.id.personal_plus_setting).setOnCheckedChangeListener(PersonalPlusCheckedListener(this))
    }

    override fun onViewDestroyed() {
    }
}
