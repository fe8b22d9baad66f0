/*
 * Shows the signed-in account's name and avatar, plus rows that open the account, dark-mode,
 * about, feedback and test screens or log the user out. onCreate wires every click listener. It
 * builds the Compose AI switch and the tappable agreement text only when the channel is not under
 * review and AI is enabled; otherwise it hides the AI block. The name is written twice. onCreate
 * falls back to the username. onResume then calls fillAccountInfo, which falls back to the unset
 * string. So the onResume value is what shows, and it is re-read each time the screen returns.
 */
package com.obnevio.verse.settings.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import com.obnevio.verse.base.VerseActivity
import com.obnevio.verse.databinding.LayoutActivityUserBinding
import com.obnevio.verse.extentions.applyInsetsPadding
import com.obnevio.verse.main.ai.AiEntryHelper
import com.obnevio.verse.settings.viewmodel.AccountViewModel
import com.obnevio.verse.test.DevTestActivity
import app.config.ConfigManager
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel

class AccountActivity : VerseActivity() {

    override fun isMainActivity() = true

    internal val viewModel: AccountViewModel by viewModel()

    private lateinit var binding: LayoutActivityUserBinding

    /**
     * Reads the nickname and avatar URL fresh on every call, so edits made in
     * AccountSettingActivity appear when onResume runs it again. A missing nickname shows the
     * unset string, not the username.
     */
    private fun fillAccountInfo() {
        binding.tvUserName.text =
            if (account.info().hasNickname()) {
                account.info().nickname()
            } else {
                getString(R.string.account_setting_unset)
            }
        binding.userLogo.loadImage(AppGlobals.accountManager.currentAccount.info().avatarUrl())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutActivityUserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Sets the toolbar's top margin to the initialMargin top plus the status-bar inset, for
        // example 8 + 24 = 32 px. Because it starts from the initial value each time, the margin
        // does not grow on repeated inset dispatches.
        binding.toolbar.applyInsetsPadding { v, windowInsets, _, initialMargin ->
            val systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = initialMargin.top + systemBarInsets.top
            }
        }
        binding.toolbar.setNavigationOnClickListener { finish() }
        // This is only a first value. onResume replaces it through fillAccountInfo, which uses a
        // different fallback.
        binding.tvUserName.text =
            if (account.info().hasNickname()) account.info().nickname() else account.info().username()
        binding.userLogo.setOnClickListener {
            startActivity(
                Intent(
                    this@AccountActivity,
                    AccountSettingActivity::class.java
                )
            )
        }
        binding.tvUserName.setOnClickListener {
            startActivity(
                Intent(
                    this@AccountActivity,
                    AccountSettingActivity::class.java
                )
            )
        }
        // The edit label and the logout row call logOut with identical arguments, so both end the
        // session the same way.
        binding.tvUserEdit.setOnClickListener {
            AppGlobals.accountManager.logOut(
                this@AccountActivity,
                false,
                true,
                false
            )
        }
        binding.accountInfo.setOnClickListener {
            startActivity(
                Intent(
                    this@AccountActivity,
                    AccountSettingActivity::class.java
                )
            )
        }
        binding.accountDarkMode.setOnClickListener {
            gotoAppSettings()
        }
        binding.accountAbout.setOnClickListener {
            startActivity(
                Intent(
                    this@AccountActivity,
                    AboutVerseActivity::class.java
                )
            )
        }
        binding.accountLog.setOnClickListener {
            startActivity(Intent(
                this@AccountActivity,
                DevTestActivity::class.java
            ))
        }
        binding.accountLoginOut.setOnClickListener {
            AppGlobals.accountManager.logOut(
                this@AccountActivity,
                false,
                true,
                false
            )
        }
        binding.accountSupport.setOnClickListener {
            // setUin runs before startSecondaryPages so the feedback pages get the user id. The
            // cast assumes the clicked view's context is an Activity.
            FeedbackManager.setUin(it.context, account.userId.toString())
            FeedbackManager.startSecondaryPages(it.context as Activity, "")
        }

        // AI个性化开关
        if (!ConfigManager.getInstance()
                .isUnderChannelReview && AiEntryHelper.isAiEnabled()
        ) {
            // Starts fetching the current AI switch state before the switch content is composed.
            viewModel.fetchAiSwitchStatus()
            binding.composeAiSwitch.consumeWindowInsets = false
            binding.composeAiSwitch.setContent {
                AccountSettingsContent(this@AccountActivity).Content()
            }

            // AI用户协议点击
            val builder = SpannableStringBuilder()
            builder.append(getString(R.string.ai_privacy_in_settings))
            // indexOf returns -1 when the phrase is absent. The spans are attached only for a
            // positive index; otherwise the view keeps its layout text. Both spans cover start to
            // start plus the phrase length, for example 10..18 for the eight-character phrase
            // found at index 10.
            val start = builder.indexOf("印象AI用户协议")
            if (start > 0) {
                val span = TermsClickableSpan(this)
                builder.setSpan(span, start, start + "印象AI用户协议".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(this, R.color.ai_4b4c4b)),
                    start,
                    start + "印象AI用户协议".length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.tvAiPrivacyInSettings.text = builder
                // LinkMovementMethod lets TermsClickableSpan receive taps; without it the span is
                // only drawn.
                binding.tvAiPrivacyInSettings.movementMethod = LinkMovementMethod.getInstance()
            }

            // 个性化设置引导
            binding.tvAiPreferenceGuide.setOnClickListener {
                startActivity(
                    Intent(
                        this@AccountActivity,
                        AboutVerseActivity::class.java
                    )
                )
            }
        } else {
            // When the review or enablement check fails, none of the AI setup above runs and the
            // container is hidden.
            binding.aiSwitch.visibility = View.GONE
        }
    }
    
    private fun gotoAppSettings() {
        startActivity(Intent(this, DarkModeSettingActivity::class.java))
    }

    override fun onResume() {
        super.onResume()
        // Any exception while reading account info is logged instead of crashing the screen on
        // resume.
        try {
            fillAccountInfo()
        } catch (error: Exception) {
            Logger.e("fillAccountInfo error:$error")
        }
    }
}
