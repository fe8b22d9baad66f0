/*
 * Builds the account screen from an inflated binding, shows the user name according to login
 * state, and wires each row to login, account settings, about, logout or a short toast.
 * onCreateView sets the first name text; onResume calls fillAccountInfo, which rewrites the name
 * and loads the avatar each time the fragment resumes, so its values win. Logging out runs
 * LogoutAction and then presses back on the host activity.
 */
package com.obnevio.verse.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.evernote.util.ToastUtils
import com.obnevio.login.LoginHelper
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import com.obnevio.verse.base.VerseFragment
import com.obnevio.verse.databinding.LayoutFragmentUserBinding
import com.obnevio.verse.extentions.applyInsetsPadding
import com.obnevio.verse.settings.view.activity.AboutVerseActivity
import com.obnevio.verse.settings.view.activity.AccountSettingActivity
import logging.Logger

class AccountFragment : VerseFragment() {

    /**
     * Assigned in onCreateView; fillAccountInfo in onResume depends on it already being set.
     */
    private lateinit var binding: LayoutFragmentUserBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutFragmentUserBinding.inflate(inflater)
        binding.userLogo.applyInsetsPadding(AvatarConfigurer)
        // Logged-in users see getName(), others getDisplayName(); fillAccountInfo replaces this
        // text on resume.
        binding.tvUserName.text = if (getAccount().info().isLoggedIn()) {
            getAccount().info().getName()
        } else {
            getAccount().info().getDisplayName()
        }

        binding.userLogo.setOnClickListener {
            if (!getAccount().info().isLoggedIn()) LoginHelper.startLogin(activity)
        }

        binding.tvUserName.setOnClickListener { startActivity(Intent(activity, AccountSettingActivity::class.java)) }

        binding.tvUserEdit.setOnClickListener {
        }

        binding.accountInfo.setOnClickListener {
            // The row routes by state: logged out opens login, logged in opens account settings.
            if (!getAccount().info().isLoggedIn()) LoginHelper.startLogin(activity) else startActivity(Intent(activity, AccountSettingActivity::class.java))
        }

        binding.accountDarkMode.setOnClickListener {
            ToastUtils.show("当前版本暂无设置内容", Toast.LENGTH_SHORT)
        }

        binding.accountAbout.setOnClickListener {
            startActivity(Intent(activity, AboutVerseActivity::class.java))
        }

        binding.accountLog.setOnClickListener {
            NameClickListener(this, 1).onClick(it)
        }

        binding.accountLoginOut.setOnClickListener {
            if (getAccount().info().isLoggedIn()) {
                LogoutAction(this).invoke()
                // Runs after LogoutAction; if activity is null, no back press is dispatched.
                activity?.onBackPressedDispatcher?.onBackPressed()
            } else {
                LoginHelper.startLogin(activity)
            }
        }

        binding.accountSupport.setOnClickListener {
            ToastUtils.show("当前版本暂无设置内容", Toast.LENGTH_SHORT)
        }
        return binding.root
    }


    override fun onResume() {
        super.onResume()
        // Any exception while filling is logged instead of thrown, so resuming continues.
        try {
            fillAccountInfo()
        } catch (e: Exception) {
            Logger.e("fillAccountInfo error:$e")
        }
    }


    private fun fillAccountInfo() {
        val info = getAccount().info()
        binding.tvUserName.text = if (info.isLoggedIn()) {
            info.getName()
        } else {
            // When logged out, the unset string resource is shown rather than a display name.
            getString(R.string.account_setting_unset)
        }
        binding.userLogo.loadImage(AppGlobals.accountManager.getAccount().info().avatarUrl())
    }
}
