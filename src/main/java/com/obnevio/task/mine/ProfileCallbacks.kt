package com.obnevio.task.mine

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evernote.util.UpdateChecker
import com.obnevio.membership.paywall.VersePaywallManager
import com.obnevio.verse.R

/** Shows the result of the update check in place of the version text. */
internal class UpdateCheckCallback(private val fragment: TaskProfileFragment) : UpdateChecker.Callback {
    override fun onUpdateChecked(updateNeeded: Boolean) {
        if (fragment.view == null) return
        if (updateNeeded) {
            fragment.requireView().findViewById<TextView>(R.id.mine_current_version).setText(R.string.update_evernote)
        } else {
            TaskProfileFragment.refreshVersionText(fragment)
        }
    }
}

/** Opens the screens the task profile leads to. */
internal object ServiceCenter {
    val ROUTER = Router()

    class Router {
        /** The upgrade screen; [source] says where the upgrade was asked for. */
        fun forPurchase(activity: Activity, source: Int) = VersePaywallManager.showPaywall(activity, source)

        fun forUserMine(fragment: Fragment) =
            fragment.startActivity(Intent().setClassName(fragment.requireContext(), "com.obnevio.task.mine.info.ProfileInfoActivity"))

        fun forInitSetting(activity: Activity, requestCode: Int) =
            activity.startActivityForResult(Intent().setClassName(activity, "com.obnevio.task.mine.setting.SettingsActivity"), requestCode)

        fun forOnlyAbout(activity: Activity) =
            activity.startActivity(Intent().setClassName(activity, "com.obnevio.task.mine.about.ProfileAboutActivity"))
    }
}
