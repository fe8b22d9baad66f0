package com.obnevio.task.mine.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.evernote.AppSettings
import com.evernote.ui.helper.ENAlertDialogBuilder
import com.obnevio.base.BaseFragment
import com.obnevio.verse.R

/**
 * Lets the user pick light, dark or follow-system theme; changes go through
 * DarkModelCheckedListener.
 */
class DarkModelFragment : BaseFragment() {
    private var selectedId: Int = 0
    /**
     * Computed once per fragment, so the version check is not repeated on each view creation.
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
        attachToolbar(toolbar)
        getToolbar().setTitle("")
        getToolbar().findViewById<TextView>(R.id.toolbar_title).text = resources.getString(R.string.dark_model_title)
        // The "follow system" option is only offered from Android 10 on
        if (isBelowQ) {
            requireView().findViewById<RadioButton>(R.id.rb_follow_model).visibility = View.GONE
            requireView().findViewById<RadioGroup>(R.id.rg_dark).check(if (!AppSettings.darkModeChecker.value) R.id.rb_light_model else R.id.rb_dark_model)
        } else {
            requireView().findViewById<RadioButton>(R.id.rb_follow_model).visibility = View.VISIBLE
            // Follow-system wins over the dark flag: with both set, rb_follow_model is the one
            // checked.
            requireView().findViewById<RadioGroup>(R.id.rg_dark).check(if (AppSettings.followSystemDarkModeChecker.value) R.id.rb_follow_model else if (!AppSettings.darkModeChecker.value) R.id.rb_light_model else R.id.rb_dark_model)
        }
        // Attached after the initial check so restoring the saved choice does not fire the
        // listener and prompt a restart.
        requireView().findViewById<RadioGroup>(R.id.rg_dark).setOnCheckedChangeListener(
            DarkModelCheckedListener(this)
        )
    }

    override fun onViewDestroyed() {}

    companion object {
        /**
         * Does nothing if the fragment is no longer attached to an activity.
         */
        fun showRestartDialog(fragment: DarkModelFragment) {
            fragment.activity?.let {
                ENAlertDialogBuilder(it)
                    .setMessage(R.string.dark_mode_restart_app_tip)
                    .setPositiveButton(R.string.apply, RestartConfirmListener(fragment, it))
                    .setNegativeButton(R.string.cancel, cancelListener)
                    .create().show()
            }
        }
    }
}
