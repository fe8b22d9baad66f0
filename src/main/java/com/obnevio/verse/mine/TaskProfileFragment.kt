/*
 * Shows the profile screen: onCreateView inflates the layout, onViewCreated sets the title and
 * wires three rows, and onResume refreshes the version label each time the fragment comes back.
 * The settings and about rows each start their own activity, while the upgrade row only shows a
 * toast. No state is kept in the fragment between these callbacks.
 */
package com.obnevio.verse.mine

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.obnevio.verse.R
import com.obnevio.verse.base.VerseFragment
import com.obnevio.verse.mine.about.ProfileAboutActivity
import com.obnevio.verse.mine.setting.ProfileSettingsActivity

class TaskProfileFragment : VerseFragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_task_profile, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Reads versionName from this package's info on every resume; if the lookup throws, the
        // stack trace is printed and an empty string is used, so the label is still set.
        val version: String = try {
            val pInfo = mActivity.packageManager.getPackageInfo(mActivity.packageName, 0)
            pInfo.versionName
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        // R.string.version_number is used as a format string with the version as its argument;
        // requireView does not throw here because onResume runs after onCreateView has returned
        // the inflated view.
        requireView().findViewById<TextView>(R.id.mine_current_version)
                .text = mActivity.resources.getString(R.string.version_number, version)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.mine_toolbar_title)
                .text = resources.getString(R.string.tab_mine)
        requireView().findViewById<LinearLayout>(R.id.profile_setting).setOnClickListener {
            startActivity(Intent(mActivity, ProfileSettingsActivity::class.java))
        }
        requireView().findViewById<LinearLayout>(R.id.profile_about).setOnClickListener {
            startActivity(Intent(mActivity, ProfileAboutActivity::class.java))
        }
        requireView().findViewById<LinearLayout>(R.id.task_profile_upgrade)
                .setOnClickListener {
                    // No update check is made; every tap shows the same no-upgrade toast.
                    showNoUpgradeToast()
                }
    }

    private fun showNoUpgradeToast() {
        Toast.makeText(mActivity, R.string.toast_no_upgrade, Toast.LENGTH_SHORT).show()
    }
}
