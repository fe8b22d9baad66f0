package com.obnevio.verse.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import com.obnevio.verse.base.VerseFragment
import com.obnevio.verse.databinding.LayoutFragmentUserBinding
import com.obnevio.verse.extentions.applyInsetsPadding
import logging.Logger

class AccountFragment : VerseFragment() {

    private lateinit var binding: LayoutFragmentUserBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so the root gets no layout params from the container.
        binding = LayoutFragmentUserBinding.inflate(inflater)
        binding.userLogo.applyInsetsPadding(AvatarConfigurer)
        // Logged-out text here is displayName; fillAccountInfo later replaces it with the unset
        // string when the fragment resumes.
        binding.tvUserName.text = if (getAccount().info.loggedIn) {
            getAccount().info.name
        } else {
            getAccount().info.displayName
        }

        binding.userLogo.setOnClickListener {
            if (!getAccount().info.loggedIn) LoginUtil.toLogin()
        }

        binding.tvUserName.setOnClickListener { NavUtil.toUserInfo() }

        binding.tvUserEdit.setOnClickListener {
        }

        binding.accountInfo.setOnClickListener {
            if (!getAccount().info.loggedIn) LoginUtil.toLogin() else NavUtil.toUserInfo()
        }

        binding.accountDarkMode.setOnClickListener {
            XToast.normal("当前版本暂无设置内容")
        }

        binding.accountAbout.setOnClickListener {
            NavUtil.toAbout()
        }

        binding.accountLog.setOnClickListener {
            RouterPath.SHARE_LOG.route()
        }

        binding.accountLoginOut.setOnClickListener {
            // Logged in: log out, then leave this screen. Logged out: the same button opens the
            // guide route instead.
            if (getAccount().info.loggedIn) {
                AccountMgr.logout()
                findNavControllerIml()?.navigateUp()
            } else {
                RouterPath.GUIDE.route()
            }
        }

        binding.accountSupport.setOnClickListener {
            XToast.normal("当前版本暂无设置内容")
        }
        return binding.root
    }


    override fun onResume() {
        super.onResume()
        // Any exception while filling the account info is only logged, so a failure here leaves
        // the previous text and image showing instead of crashing the screen.
        try {
            fillAccountInfo()
        } catch (e: Exception) {
            Logger.e("fillAccountInfo error:$e")
        }
    }


    /**
     * Runs on every resume, so the name and avatar follow a login or logout made on another screen
     * after the view was first built.
     */
    private fun fillAccountInfo() {
        val info = getAccount().info
        binding.tvUserName.text = if (info.loggedIn) {
            info.name
        } else {
            getString(R.string.account_setting_unset)
        }
        binding.userLogo.loadImage(AppGlobals.accountManager.getAccount().info.avatarUrl)
    }
}
