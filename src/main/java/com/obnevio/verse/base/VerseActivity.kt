/*
 * Base activity for the app's screens. It sets up system-bar appearance by screen type, reports
 * start and stop to EvernoteTracker, and builds a dialog whose message links to the privacy policy
 * page and whose OK button sends logs. Subclass checks (MainActivity, SplashActivity,
 * WelComeActivity) decide edge-to-edge layout, status-bar icon tint, navigation-bar hiding and
 * whether login is needed.
 */
package com.obnevio.verse.base

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.evernote.client.tracker.EvernoteTracker
import com.evernote.constants.EvernoteUrls
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.WebActivity
import com.obnevio.verse.R
import com.obnevio.verse.main.MainActivity
import com.obnevio.verse.splash.SplashActivity
import com.obnevio.verse.startup.WelComeActivity
import marketing.MarketingUrlProvider

open class VerseActivity : EvernoteFragmentActivity() {
    /**
     * Fetched on first use, which is the first tap on the policy link, then reused.
     */
    private val cachedValue by lazy {
        MarketingUrlProvider.getMarketingUrl()
    }

    fun openWebPage(url: String, title: String) {
        val webIntent = WebActivity.newTitledIntent(this, Uri.parse(url), title)
        startActivity(webIntent)
    }

    fun showPrivacyPolicyDialog() {
        val privacyPolicyTxt = getString(R.string.privacy_policy)
        val msg = getString(R.string.verse_privacy_policy_msg)
        val msgContent = msg.format(privacyPolicyTxt)
        // The spans cover where the policy title appears in the formatted message; e.g. with
        // message "Read %s" and title "Privacy Policy", start is 5 and end is 19.
        val textStartIndex = msgContent.indexOf(privacyPolicyTxt)
        val textEndIndex = textStartIndex + privacyPolicyTxt.length
        // 自定义点击和颜色
        val spanMsg = SpannableStringBuilder(msgContent)
        // Tapping the span opens, in WebActivity, the legal privacy URL built from the cached
        // marketing URL.
        spanMsg.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                val url = EvernoteUrls.getLegalPrivacyPolicyUrl(cachedValue)
                val title = getString(R.string.privacy_policy)
                openWebPage(url, title)
            }
        }, textStartIndex, textEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanMsg.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.yxcommon_day_00abff)),
            textStartIndex,
            textEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val dialogBuilder = AlertDialog.Builder(this)
        val alertDialog = dialogBuilder.setTitle(R.string.activity_log)
            .setMessage(spanMsg)
            .setPositiveButton(
                R.string.ok, SendLogClickListener(
                    this@VerseActivity
                )
            )
            .create()
        // 显示之后 设置链接点击和按钮颜色
        alertDialog.setOnShowListener(PrivacyDialogShowListener(this@VerseActivity, alertDialog))
        // The show listener is attached before show() so the link and button styling apply on
        // first display.
        alertDialog.show()
    }

    /**
     * Window and system-bar settings run before super.onCreate; night mode is forced off
     * afterwards for every subclass.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        // 主页面内容延伸到系统栏下方
        WindowCompat.setDecorFitsSystemWindows(window, !isMainActivity())
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT

        // Dark status-bar icons everywhere except the welcome screen.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
            this !is WelComeActivity

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On API 29+ the navigation-bar contrast scrim is off only for the main screen.
            window.isNavigationBarContrastEnforced = !isMainActivity()
        }

        // Splash hides the navigation bar; a swipe brings it back temporarily.
        if (this is SplashActivity) {
            WindowInsetsControllerCompat(window, window.decorView).run {
                hide(WindowInsetsCompat.Type.navigationBars())
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }

        super.onCreate(savedInstanceState)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    /**
     * Declared final so subclasses cannot override these lifecycle hooks; onNewIntent only
     * delegates.
     */
    final override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    final override fun onStart() {
        super.onStart()
        EvernoteTracker.trackActivityStart()
    }

    final override fun onStop() {
        super.onStop()
        EvernoteTracker.trackActivityStop()
    }

    open fun isMainActivity(): Boolean = this is MainActivity

    /**
     * Every screen except the splash requires login.
     */
    override fun needLogin(): Boolean {
        return this !is SplashActivity
    }
}
