/*
 * Shows the task profile screen: the toolbar title, the user's avatar and name, the app version
 * text, rows that open purchase, settings and about, and a switch that subscribes to the system
 * calendar. Avatar, name and version are loaded again in onResume, so they are current when the
 * user returns from another screen. The calendar switch, the permission result and the result for
 * code 8290 all write the subscription through SystemCalendarManager. Each then sets the switch
 * from SystemCalendarManager.isSubscribed, so the switch shows the stored state rather than the
 * tap. Companion functions are exposed as static methods for Java callers.
 */
package com.obnevio.task.mine

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import com.evernote.Evernote
import com.evernote.build.BuildInfo
import com.evernote.client.EvernoteService
import com.evernote.client.tracker.EventTracker2
import com.obnevio.permission.PermissionExplanationActivity
import com.evernote.ui.avatar.AvatarImageView
import com.evernote.ui.helper.DisplayUtils
import com.obnevio.login.AppGlobals
import com.evernote.util.UpdateChecker
import com.obnevio.base.BaseFragment
import com.obnevio.discoveryinxiang.userinfo.CommonUserInfoManager
import com.obnevio.task.calendar.systemcalendar.SystemCalendarManager
import com.obnevio.verse.R
import shared.core.ui.avatar.AvatarLoader as AvatarUtil

class TaskProfileFragment : BaseFragment() {
    /**
     * Request code that onActivityResult treats as a sign-out request.
     */
    private val logOutRequestCode = 4747
    /**
     * Lazy, so the dialog is built with the host context on first access in onActivityResult, when
     * the fragment is attached.
     */
    private val progressDialog by lazy { ProgressDialog(getHostContext()) }
    /**
     * Request code for the READ_CALENDAR permission prompt; also exposed through
     * getCalendarRequestCode.
     */
    private val calendarRequestCode: Int = 108

    companion object {
        /**
         * Lets static callers run loadVersionText, which is private.
         */
        @JvmStatic
        fun refreshVersionText(fragment: TaskProfileFragment) = fragment.loadVersionText()
        /**
         * Puts a checking message in the version field first. Offline, it replaces that with the
         * unreachable-network message, tracks the event and returns without a check. Online, it
         * starts UpdateChecker with a callback built for this fragment.
         */
        @JvmStatic
        fun checkForUpdates(fragment: TaskProfileFragment) {
            val tv = fragment.requireView().findViewById<TextView>(R.id.mine_current_version)
            tv.text = fragment.getString(R.string.checking_for_updates)
            if (DisplayUtils.isNetworkUnreachable(fragment.mActivity)) {
                val tv = fragment.requireView().findViewById<TextView>(R.id.mine_current_version)
                tv.text = fragment.getString(R.string.network_is_unreachable)
                EventTracker2.trackEvent("settings", "support", "check_update", 0)
                return
            }
            UpdateChecker.checkForUpdate(fragment.getHostContext(), UpdateCheckCallback(fragment), 2)
        }

        /**
         * Exposes the private request code to static callers.
         */
        @JvmStatic
        fun getCalendarRequestCode(mTaskProfileFragment: TaskProfileFragment) = mTaskProfileFragment.calendarRequestCode
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for the sign-out code, whatever its resultCode, queues the log-out intent
        // that carries the current account to EvernoteService.
        if (requestCode == logOutRequestCode) {
            val intent = Intent("com.obnevio.action.LOG_OUT")
            AppGlobals.accountManager().putAccountInIntent(intent, account)
            EvernoteService.enqueueWork(intent)

            // Indeterminate and not cancelable by back or an outside touch, so the dialog stays up
            // until something else dismisses it.
            progressDialog.setMessage(getString(R.string.signing_out))
            progressDialog.isIndeterminate = true
            progressDialog.setCancelable(false)
            progressDialog.setCanceledOnTouchOutside(false)
            progressDialog.show()
        } else if (requestCode == 8290) {
            val check = SystemCalendarManager.hasCalendarPermission(mActivity)
            SystemCalendarManager.setSubscribed(check)
            val switch = requireView().findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_subscribe_system_calednar)
            switch.isChecked = SystemCalendarManager.isSubscribed(mActivity)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_task_profile, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Only a READ_CALENDAR request with calendarRequestCode is handled. The first permission and
     * the first grant entry decide the outcome. Empty arrays, as in a cancelled request, change
     * nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            calendarRequestCode -> {
                if (permissions.isNotEmpty() && permissions[0] == Manifest.permission.READ_CALENDAR) {
                    // Granted: subscribe and set the switch, the same as the already-granted path
                    // in the switch listener.
                    if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        SystemCalendarManager.setSubscribed(true)
                        val switch = requireView().findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_subscribe_system_calednar)
                        switch.isChecked = SystemCalendarManager.isSubscribed(mActivity)
                        EventTracker2.trackEventWithExtras("my", "system_task", "open", null)
                    } else {
                        PermissionExplanationActivity.startDeniedPermissionExplanation(this, permissions[0])
                        shouldShowRequestPermissionRationale(permissions[0])
                    }
                }
            }
        }
    }

    /**
     * Reloads the values that other screens may have changed while this one was hidden.
     */
    override fun onResume() {
        super.onResume()
        loadVersionText()
        loadUserAvatar()
        loadUserName()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val finalVersion = requireView().findViewById<TextView>(R.id.mine_toolbar_title)
        finalVersion.text = resources.getString(R.string.tab_mine)

        loadUserAvatar()
        loadUserName()

        // Three separate entries open purchase with the same arguments.
        requireView().findViewById<TextView>(R.id.upgrade_premium_arrow).setOnClickListener {
            ServiceCenter.ROUTER.forPurchase(mActivity, 7024)
        }

        requireView().findViewById<TextView>(R.id.upgrade_premium_now).setOnClickListener {
            ServiceCenter.ROUTER.forPurchase(mActivity, 7024)
        }

        requireView().findViewById<TextView>(R.id.profile_detail_info).setOnClickListener {
            ServiceCenter.ROUTER.forUserMine(this)
        }

        requireView().findViewById<LinearLayout>(R.id.profile_setting).setOnClickListener {
            ServiceCenter.ROUTER.forInitSetting(mActivity, 108)
        }

        requireView().findViewById<LinearLayout>(R.id.profile_about).setOnClickListener {
            ServiceCenter.ROUTER.forOnlyAbout(mActivity)
        }

        requireView().findViewById<LinearLayout>(R.id.task_profile_upgrade).setOnClickListener {
            ServiceCenter.ROUTER.forPurchase(mActivity, 7024)
        }

        // The initial state comes from the stored flag. It is set before the listener is attached,
        // so this assignment triggers no callback.
        val switch = requireView().findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_subscribe_system_calednar)
        switch.isChecked = SystemCalendarManager.isSubscribed(mActivity)

        requireView().findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_subscribe_system_calednar).setOnCheckedChangeListener { buttonView, isChecked ->
            if(buttonView.isPressed) {
                val hasPermission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                if (isChecked) {
                    // Without permission, the system prompt is requested with calendarRequestCode,
                    // the code that onRequestPermissionsResult matches.
                    if (!hasPermission) {
                        EventTracker2.trackEvent("my", "system_task", "click_open", 1)
                        ActivityCompat.requestPermissions(mActivity, arrayOf(Manifest.permission.READ_CALENDAR), calendarRequestCode)
                    } else {
                        SystemCalendarManager.setSubscribed(true)
                        // The switch is reset from the stored flag rather than kept at the tapped
                        // value.
                        buttonView.isChecked = SystemCalendarManager.isSubscribed(mActivity)
                        EventTracker2.trackEventWithExtras("my", "system_task", "open", null)
                    }
                } else {
                    // Unchecking needs no permission: the flag is cleared and the switch is
                    // synced.
                    SystemCalendarManager.setSubscribed(false)
                    SystemCalendarManager.hasCalendarPermission(mActivity)
                    buttonView.isChecked = SystemCalendarManager.isSubscribed(mActivity)
                    EventTracker2.trackEventWithExtras("my", "system_task", "close", null)
                }
            }
        }
    }

    /**
     * Builds versionName plus one build-type suffix, checked in the order CI, Dev, Beta, so only
     * the first true flag adds text. CI and beta builds also get the revision and git hash. For
     * example, versionName 1.2 on a dev build gives "1.2 Dev", and on a CI build gives "1.2 CI
     * <…>" with the revision and git hash inside the brackets.
     */
    private fun loadVersionText() {
        // Stays empty if the package info cannot be read; keeps whatever was built before a later failure
        var finalVersion = ""
        try {
            finalVersion = mActivity.packageManager.getPackageInfo(mActivity.packageName,
                    0).versionName
            val features = AppGlobals.features()
            if (features.isCiBuild()) {
                finalVersion += " CI"
            } else if (features.isDevBuild()) {
                finalVersion += " Dev"
            } else if (features.isBetaBuild()) {
                finalVersion += " Beta"
            }

            if (features.isCiBuild() || features.isBetaBuild()) {
                // The inner try means a failed BuildInfo read drops only the bracketed part and
                // keeps the suffix already added.
                try {
                    val buildInfo = BuildInfo.getInstance(Evernote.getAppContext())
                    finalVersion += (" <"
                            + mActivity.resources.getString(R.string.build,
                            buildInfo.getValue(
                                    BuildInfo.BuildItem.BUILD,
                                    BuildInfo.BuildSection.REVISION))
                            + "/" + buildInfo.getValue(
                            BuildInfo.BuildItem.BUILD,
                            BuildInfo.BuildSection.GIT_HASH) + ">")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Written through version_number in every case, including when reading the package info
        // failed.
        val tv = requireView().findViewById<TextView>(R.id.mine_current_version)
        tv.text = mActivity.resources.getString(R.string.version_number, finalVersion)
    }

    private fun loadUserName() {
        // The name comes from the shared CommonUserInfoManager instance and is read again on each
        // resume.
        requireView().findViewById<TextView>(R.id.mine_user_name).text = CommonUserInfoManager.getInstance().getUserName()
    }

    private fun loadUserAvatar() {
        val avatarImage = requireView().findViewById<AvatarImageView>(R.id.mine_user_avatar)
        AvatarUtil.loadAvatar(avatarImage)
        val avatarBadge = requireView().findViewById<ImageView>(R.id.mine_user_avatar_badge)
        // The badge is shown only when the account has one and the badge is enabled.
        avatarBadge.visibility = if (account.info().hasAvatarBadge() && account.isAvatarBadgeEnabled()) View.VISIBLE else View.GONE
    }


}
