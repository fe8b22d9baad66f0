/*
 * Shows a consent dialog that cannot be cancelled. Its body text gets coloured, tappable links on
 * the service-terms and privacy-policy phrases, in Chinese or English, all pointing at one URL
 * chosen in onCreate. Agreeing saves an agreement flag chosen by account type, broadcasts the
 * agreement, queues bootstrap work, resets the tracker device id and notifies the PrivacyListener.
 * It also saves the current policy version code, which PrivacyUtils.isPrivacyAgreed compares
 * against later. Refusals are counted in PrefsStore, so they add up across dialog instances until
 * the third ends the process.
 */
package com.obnevio.privacy

import account.PrefsStore
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.login.BootstrapManager
import com.evernote.client.EvernoteService
import com.evernote.client.tracker.EvernoteTracker
import com.obnevio.login.AppGlobals
import com.obnevio.utils.AdTrackingUtil
import com.obnevio.verse.R
import kotlin.system.exitProcess

class PrivacyDialog(context: Context, private val callback: PrivacyListener) : Dialog(context, R.style.Base_Theme_Evernote_Light_Dialog), View.OnClickListener {

    private lateinit var mContent: TextView
    private lateinit var mAgree: TextView
    private lateinit var mRefuse: TextView

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.privacy_dialog_agree -> {
                // Logged-in users with isEvernoteChina set write the plain flag and other
                // logged-in users write the _en flag; a logged-out user writes the plain flag, the
                // key isPrivacyAgreed reads.
                if (AppGlobals.accountManager.isLoggedIn()) {
                    if (AppGlobals.accountManager.account.user.isEvernoteChina) {
                        PrefsStore.setFlag(context, "sp_privacy_policy_is_agree")
                    } else {
                        PrefsStore.setFlag(context, "sp_privacy_policy_is_agree_en")
                    }
                } else {
                    PrefsStore.setFlag(context, "sp_privacy_policy_is_agree")
                }
                AppGlobals.application.sendBroadcast(Intent("com.obnevio.action.USER_AGREE_PRIVACY"))
                EvernoteService.submitWork(Intent("com.obnevio.action.ACTION_GET_BOOTSTRAP_INFO"))
                EvernoteTracker.resetDeviceId()
                callback.onAgree()
                // Saving this lets isPrivacyAgreed's stored >= current check pass until the
                // apolloManager value rises, which shows the dialog again; the cast throws if that
                // value is not a Number.
                PrefsStore.setInt("latest_privacy_changed_version_code", (AppGlobals.apolloManager.getValue(1, "latest_privacy_changed_version_code") as Number).toInt())
                AdTrackingUtil.reportAdEvent(context)
                dismiss()
            }
            R.id.privacy_dialog_refuse -> {
                // The count lives in PrefsStore, not in the dialog, so it survives dismissal: the
                // first refusal stores 1 and calls onDecline, while the third stores 3 and ends
                // the process without calling onDecline or dismissing.
                val refuseCount = PrefsStore.getInt2(context, 0, "sp_privacy_policy_click_refuse_count") + 1
                PrefsStore.setInt("sp_privacy_policy_click_refuse_count", refuseCount)
                // Quit the app after the third refusal
                if (refuseCount >= 3) {
                    exitProcess(0)
                } else {
                    callback.onDecline()
                    dismiss()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy)
        window?.setGravity(Gravity.CENTER)
        // With both cancel paths off, back presses and outside taps do nothing, so every exit goes
        // through onClick.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        mContent = findViewById(R.id.privacy_dialog_content)
        mAgree = findViewById(R.id.privacy_dialog_agree)
        mRefuse = findViewById(R.id.privacy_dialog_refuse)
        mAgree.setOnClickListener(this)
        mRefuse.setOnClickListener(this)

        // A logged-in user with a selected bootstrap profile gets its marketing URL; otherwise the
        // apolloManager value for landing_disclaimer_url is used, and the cast throws if that
        // value is not a String.
        val termsUrl =
            if (AppGlobals.accountManager.isLoggedIn() && BootstrapManager.getInstance().selectedBootstrapProfile != null) {
                BootstrapManager.getInstance().selectedBootstrapProfile!!.settings.marketingUrl
            } else {
                AppGlobals.apolloManager.getValue("https://www.obnevio.com", "landing_disclaimer_url") as String
            }
        val spannable = SpannableStringBuilder()
        spannable.append(context.resources.getString(R.string.privacy_dialog_content))
        val termsSpan = TermsLinkSpan(this, termsUrl)
        val termsColor = ForegroundColorSpan(context.resources.getColor(R.color.color_privacy_service_term))
        val privacySpan = PrivacyLinkSpan(this, termsUrl)
        val privacyColor = ForegroundColorSpan(context.resources.getColor(R.color.color_privacy_service_term))

        // Each phrase is searched in the built text, and a missing phrase gives -1 and gets no
        // spans, so the same code serves whichever language the string resource is in.
        val termsStart = spannable.indexOf("《用户服务协议》")
        val privacyStart = spannable.indexOf("《隐私政策》")
        val termsStartEn = spannable.indexOf("User Service Terms")
        val privacyStartEn = spannable.indexOf("Privacy Policy")
        if (termsStart > 0) {
            val termsEnd = termsStart + "《用户服务协议》".length
            // The end is exclusive: an 8-character phrase found at 10 covers 10 up to 18, and
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
            spannable.setSpan(termsSpan, termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(termsColor, termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (privacyStart > 0) {
            val privacyEnd = privacyStart + "《隐私政策》".length
            spannable.setSpan(privacySpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(privacyColor, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (termsStartEn > 0) {
            val termsEnd = termsStartEn + "User Service Terms".length
            spannable.setSpan(termsSpan, termsStartEn, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(termsColor, termsStartEn, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (privacyStartEn > 0) {
            val privacyEnd = privacyStartEn + "Privacy Policy".length
            spannable.setSpan(privacySpan, privacyStartEn, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(privacyColor, privacyStartEn, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        mContent.text = spannable
        // Without this movement method the TextView does not pass taps to the link spans, so the
        // phrases would be coloured but inert.
        mContent.movementMethod = LinkMovementMethod.getInstance()
    }
}
