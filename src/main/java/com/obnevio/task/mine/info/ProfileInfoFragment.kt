/*
 * Shows the signed-in account's profile: name, account type, avatar and badge, phone, registration
 * date and email, plus rows for settings and sign-out. Each bind method reads from
 * getAccount().info() or CommonUserInfoManager and writes straight into views. The binds run in
 * onViewCreated and again on every onResume, so changes made in screens opened from here appear on
 * return. Sign-out passes through a confirmation dialog whose Yes button queues a log-out intent
 * to EvernoteService and shows a lazily built, non-cancelable progress dialog. onDestroyView
 * dismisses that dialog if it is still showing.
 */
package com.obnevio.task.mine.info

import android.app.ProgressDialog
import billing2.ServiceLevel
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.evernote.client.EvernoteService
import app.config.ConfigManager
import com.evernote.ui.avatar.AvatarImageView
import com.obnevio.login.AppGlobals
import com.obnevio.base.BaseFragment
import com.obnevio.discoveryinxiang.userinfo.CommonUserInfoManager
import com.obnevio.login.LoginHelper
import com.obnevio.verse.R
import shared.core.ui.avatar.AvatarLoader
import com.obnevio.verse.mine.setting.ProfileSettingsActivity
import java.text.SimpleDateFormat

class ProfileInfoFragment : BaseFragment() {
    companion object {
        /**
         * The plain confirmation is shown only when the unsynced note count is zero or less and
         * the account info has no pending changes. Otherwise the unsynced warning appears; for
         * example, 2 unsynced notes select sign_out_conf_unsync_notes.
         */
        private fun showSignOutConfirm(profileInfoFragment: ProfileInfoFragment) {
            // Warn about unsynced content before signing out
            val text =
                if (profileInfoFragment.getAccount().notes().countUnsyncedNotes() <= 0 &&
                    !profileInfoFragment.getAccount().info().hasPendingChanges()
                ) R.string.sign_out_conf else R.string.sign_out_conf_unsync_notes

            AlertDialog.Builder(
                ContextThemeWrapper(
                    profileInfoFragment.getHostActivity(),
                    R.style.StandardDialogTheme
                )
            )
                .setMessage(text)
                .setTitle(R.string.sign_out)
                .setPositiveButton(
                    R.string.yes
                ) { dialog, _ ->
                    signOut(profileInfoFragment)
                    // Yes starts sign-out before closing this dialog; No only closes it.
                    dialog.cancel()
                }
                .setNegativeButton(
                    R.string.no
                ) { dialog, _ ->
                    dialog.cancel()
                }
                .create().show()
        }

        private fun signOut(profileInfoFragment: ProfileInfoFragment) {
            // The intent carries this fragment's account so the queued work applies to that
            // account. enqueueWork returns without waiting, so the progress dialog is shown
            // afterwards.
            val intent = Intent("com.obnevio.action.LOG_OUT")
            AppGlobals.accountManager().putAccountInfo(intent, profileInfoFragment.getAccount())
            EvernoteService.enqueueWork(intent)
            // Neither back nor an outside touch can close the progress dialog; in this class only
            // onDestroyView dismisses it.
            profileInfoFragment.progressDialog.setMessage(profileInfoFragment.getString(R.string.signing_out))
            profileInfoFragment.progressDialog.isIndeterminate = true
            profileInfoFragment.progressDialog.setCancelable(false)
            profileInfoFragment.progressDialog.setCanceledOnTouchOutside(false)
            profileInfoFragment.progressDialog.show()
        }
    }

    /**
     * Request code passed when ProfileSettingsActivity is started for a result.
     */
    private val signOutRequestCode = 4747

    /**
     * The dialog is built on first access using the host activity at that moment. onDestroyView's
     * isShowing check also counts as access, so the dialog is created even if sign-out never ran.
     */
    private val progressDialog by lazy {
        ProgressDialog(getHostActivity())
    }

    private fun bindRegistrationDate() {
        // Formats the creation date as a four-digit year, two-digit month and two-digit day joined
        // by dashes, using the default locale.
        requireView().findViewById<TextView>(R.id.task_profile_rt).text =
            SimpleDateFormat("yyyy-MM-dd").format(getAccount().info().getAccountCreatedDate())
    }


    private fun bindEmail() {
        val email = getAccount().info().getEmail()

        // The email shown below is the value read before this call, so any refreshed value appears
        // on a later bind, such as the next onResume.
        if (getAccount().info().needsRefresh() && getAccount().isLoggedIn()) {
            getAccount().refresh()
        }

        requireView().findViewById<TextView>(R.id.task_profile_email).text =
            when {
                // The field is blank when the email is null or empty, or when the info reports the
                // email as unavailable.
                email.isNullOrEmpty() -> ""
                else -> {
                    if (getAccount().info().isEmailAvailable()) {
                        email
                    } else {
                        ""
                    }
                }
            }
    }

    private fun bindMobile() {
        requireView().findViewById<TextView>(R.id.task_profile_mobile).setText(R.string.mobile_bind_item_title)

        val phone = getAccount().info().phoneNumber()

        // With no phone number the row shows the "add" prompt; otherwise it shows the number
        // itself.
        if(phone.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.task_profile_mobile).setText(R.string.mobile_bind_add)
        } else {
            requireView().findViewById<TextView>(R.id.task_profile_mobile).text = phone
        }

        requireView().findViewById<LinearLayout>(R.id.task_profile_mobile_ll).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Tapping the row always starts the mobile-binding flow with the
                    // "account_preference_page" tag, even when a phone is already bound.
                    LoginHelper.startBindMobile(getHostActivity(), "account_preference_page")
                }
            }
        )
    }

    private fun bindAccountInfo() {
        requireView().findViewById<TextView>(R.id.mine_user_name).text =
            CommonUserInfoManager.getInstance().getUserName()
        requireView().findViewById<TextView>(R.id.task_profile_account_type).text =
            when (getAccount().info().serviceLevel) {
                ServiceLevel.BASIC -> getString(R.string.redesign_account_basic)
                ServiceLevel.PLUS -> getString(R.string.redesign_account_plus)
                ServiceLevel.PREMIUM -> {
                    if (getAccount().info().hasCustomLevel() && getAccount().isCustomLevelEnabled()) {
                        getAccount().info().getCustomLevelName()
                    } else {
                        getString(R.string.redesign_account_premium)
                    }
                }

                ServiceLevel.BUSINESS -> getString(R.string.redesign_account_business)
                ServiceLevel.PRO -> getString(R.string.redesign_account_pro)
                // Super VIP is shown with the same label as basic.
                ServiceLevel.SUPER_VIP -> getString(R.string.redesign_account_basic)
                else -> throw NoWhenBranchMatchedException()
            }
        // The username row repeats the name shown in the header.
        requireView().findViewById<TextView>(R.id.task_profile_username).text =
            CommonUserInfoManager.getInstance().getUserName()
    }

    private fun bindAvatar() {
        requireView().findViewById<AvatarImageView>(R.id.mine_user_avatar).let {
            AvatarLoader.loadAvatar(it)
        }
        // The badge follows the same custom-level condition that picks the custom name for PREMIUM
        // accounts.
        requireView().findViewById<ImageView>(R.id.mine_user_avatar_badge).visibility =
            if (getAccount().info().hasCustomLevel() && getAccount().isCustomLevelEnabled()) View.VISIBLE else View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_profile_info, container, false)
    }

    override fun onDestroyView() {
        // Dismissing the dialog here keeps it from outliving the view.
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        super<BaseFragment>.onDestroyView()
    }

    override fun onResume() {
        super<BaseFragment>.onResume()
        // On first display both onViewCreated and onResume bind, so each bind method runs twice.
        bindAccountInfo()
        bindAvatar()
        bindMobile()
        bindRegistrationDate()
        bindEmail()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The framework title is blanked so that only the custom title TextView inside the toolbar
        // shows text.
        var toolbar = requireView().findViewById<Toolbar>(R.id.mine_toolbar)
        setToolbar(toolbar)
        this.getToolbar().setTitle("")
        getToolbar().findViewById<TextView>(R.id.mine_toolbar_title)
            .setText(resources.getString(R.string.title_profile_info))

        bindAccountInfo()
        bindAvatar()
        bindMobile()
        bindRegistrationDate()
        bindEmail()

        // The settings screen is started for a result using signOutRequestCode.
        requireView().findViewById<LinearLayout>(R.id.task_profile_setting).setOnClickListener { v ->
            startActivityForResult(
                Intent(requireContext(), ProfileSettingsActivity::class.java),
                signOutRequestCode
            )
        }

        requireView().findViewById<LinearLayout>(R.id.task_logout).setOnClickListener { v ->
            showSignOutConfirm(this)
        }

        // The settings row is hidden unless ConfigManager returns true for "show_personalized"
        // (false is passed alongside the key). Its click listener is attached either way.
        requireView().findViewById<LinearLayout>(R.id.task_profile_setting).visibility =
            if (ConfigManager.getInstance().getValue(
                    false,
                    "show_personalized"
                )
            ) View.VISIBLE else View.GONE
    }
}
