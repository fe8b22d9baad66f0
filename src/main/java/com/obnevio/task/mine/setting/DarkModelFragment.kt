/*
 * Shows a radio group for picking a light, dark or follow-system theme, starting it on the choice
 * already stored. On each change, the checked listener records the picked id in selectedId. If the
 * pick differs from the stored settings, it opens a restart dialog. Pressing Apply in that dialog
 * runs RestartConfirmListener, which reads selectedId, writes both theme preferences, applies
 * night mode and relaunches the app. Cancelling only closes the dialog.
 */
package com.obnevio.task.mine.setting

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.prefs.Preferences
import com.evernote.AppSettings
import com.evernote.ui.helper.ENAlertDialogBuilder
import com.obnevio.base.BaseFragment
import com.obnevio.utils.ThemeManager
import com.obnevio.verse.R

class DarkModelFragment : BaseFragment() {
    /**
     * Last radio id the user checked, read by RestartConfirmListener when Apply is pressed; it
     * stays 0 until the first change.
     */
    private var selectedId: Int = 0
    /**
     * Worked out once, on first use: true when the device runs below API level 29.
     */
    private val isBelowQ by lazy {
        PreQCheck()
    }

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
        val toolbar: Toolbar = requireView().findViewById(R.id.toolBar)
        setToolbar(toolbar)
        getToolbar().setTitle("")
        getToolbar().findViewById<TextView>(R.id.toolbar_title).text = resources.getString(R.string.dark_model_title)
        // The "follow system" option is only offered from Android 10 on
        if (isBelowQ) {
            requireView().findViewById<RadioButton>(R.id.rb_follow_model).visibility = View.GONE
            // Below Q only the dark flag counts, so the follow-system preference is ignored even
            // if it is stored as true.
            requireView().findViewById<RadioGroup>(R.id.rg_dark).check(if (!AppSettings.USE_DARK_THEME.value) R.id.rb_light_model else R.id.rb_dark_model)
        } else {
            requireView().findViewById<RadioButton>(R.id.rb_follow_model).visibility = View.VISIBLE
            // Follow-system wins over the dark flag: with both stored as true, the follow option
            // is the one checked.
            requireView().findViewById<RadioGroup>(R.id.rg_dark).check(if (Preferences.useFollowSystemPref.value) R.id.rb_follow_model else if (!AppSettings.USE_DARK_THEME.value) R.id.rb_light_model else R.id.rb_dark_model)
        }
        // The listener is attached only after the initial check() above, so setting the stored
        // choice does not itself open the restart dialog.
        requireView().findViewById<RadioGroup>(R.id.rg_dark).setOnCheckedChangeListener(
            DarkModelCheckedListener(this)
        )
    }

    override fun onViewDestroyed() {}

    companion object {
        fun showRestartDialog(fragment: DarkModelFragment) {
            // If the fragment is no longer attached to an activity, no dialog is shown.
            fragment.activity?.let {
                ENAlertDialogBuilder(it)
                    .setMessage(R.string.dark_mode_restart_app_tip)
                    .setPositiveButton(R.string.apply, RestartConfirmListener(fragment, it))
                    .setNegativeButton(R.string.cancel, cancelListener)
                    .create().show()
            }
        }

        /** Nothing is stored: the dialog closes and the screen stays as it is. */
        private val cancelListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
    }

    /** Keeps the picked option; one other than the stored theme asks to restart with it. */
    private class DarkModelCheckedListener(private val fragment: DarkModelFragment) : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
            fragment.selectedId = checkedId
            val follow = checkedId == R.id.rb_follow_model
            // Example: stored follow=false and dark=true. Picking light gives false==false, then
            // true!=false, so the dialog opens. Picking dark matches and shows nothing. Picking
            // follow gives true!=false, so the dialog opens.
            if (follow != Preferences.useFollowSystemPref.value ||
                (!follow && (checkedId == R.id.rb_dark_model) != AppSettings.USE_DARK_THEME.value)) {
                showRestartDialog(fragment)
            }
        }
    }

    /**
     * Stores the picked theme, applies it and starts the app again from its launcher activity in
     * a fresh task, so every screen is rebuilt with it.
     */
    private class RestartConfirmListener(private val fragment: DarkModelFragment, private val activity: Activity) :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // The two stored values come from one id, so at most one is true. Follow gives
            // (true,false), dark gives (false,true) and light gives (false,false).
            val follow = fragment.selectedId == R.id.rb_follow_model
            Preferences.useFollowSystemPref.setValue(follow)
            Preferences.useDarkThemePref.setValue(!follow && fragment.selectedId == R.id.rb_dark_model)
            // Runs only after both preferences are written.
            ThemeManager.applyNightMode()
            // If the package has no launch intent, nothing is started, but the preferences above
            // are already stored.
            activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.let {
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity.startActivity(it)
            }
        }
    }
}
