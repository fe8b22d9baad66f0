/*
 * Builds the about screen. It pads the toolbar below the status bar and shows a version line; CI,
 * Dev and Beta builds get a channel tag, and CI and Beta builds also get a revision and git hash.
 * Three text views open legal pages in a web view through openWebPage.
 */
package com.obnevio.verse.settings.view.activity

import android.os.Bundle
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import app.props.AppConfig
import com.evernote.constants.EvernoteUrls
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import com.obnevio.verse.databinding.LayoutAboutVerseBinding
import com.obnevio.verse.extentions.applyInsetsPadding
import marketing.MarketingUrlProvider
import release.ReleaseChannel

class AboutVerseActivity : BaseVerseSettingActivity() {

    /**
     * Resolved once, on the first terms or privacy click, and shared by both URL builders.
     */
    private val markingUrl: String by lazy {
        MarketingUrlProvider.getMarketingUrl()
    }

    private lateinit var binding: LayoutAboutVerseBinding

    override fun isMainActivity() = true

    companion object {
        @JvmStatic
        fun handleClick(activity: AboutVerseActivity) {
            openPrivacyPolicy(activity)
        }

        private fun openTermsOfService(activity: AboutVerseActivity) {
            val url = EvernoteUrls.getTermsOfServiceUrl(activity.markingUrl)
            val title = activity.getString(R.string.terms_of_service)
            activity.openWebPage(url, title)
        }

        fun openPrivacyPolicy(activity: AboutVerseActivity) {
            val url = EvernoteUrls.getPrivacyPolicyUrl(activity.markingUrl)
            val title = activity.getString(R.string.privacy_policy)
            activity.openWebPage(url, title)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutAboutVerseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // 更新安全区域
        binding.toolbar.applyInsetsPadding { view, windowInsetsCompat, _, initialMargin ->
            val systemBars = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars())
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            // Sets the top margin to the initial top margin plus the status-bar height, so 8 + 24
            // gives 32 px; the other margins are left as they are.
            params.topMargin = initialMargin.top + systemBars.top
            view.layoutParams = params
        }
        setupToolbar(binding.toolbar)
        var versionName: String = packageManager.getPackageInfo(packageName, 0).versionName
        // 非正式包在版本号后附加渠道及构建信息
        try {
            // These branches are exclusive, so only the first matching channel adds its suffix.
            if (ReleaseChannel.CURRENT.isCi()) {
                versionName = "$versionName CI"
            } else if (ReleaseChannel.CURRENT.isDev()) {
                versionName = "$versionName Dev"
            } else if (ReleaseChannel.CURRENT.isBeta()) {
                versionName = "$versionName Beta"
            }
            // CI and Beta builds get a second line shaped like "\n <build/hash>", with the
            // revision formatted through R.string.build.
            if (ReleaseChannel.CURRENT.isCi() || ReleaseChannel.CURRENT.isBeta()) {
                val buildProperties = AppConfig.getInstance(AppGlobals.appContext)
                val build = AppGlobals.appContext.resources.getString(
                    R.string.build,
                    buildProperties.getPropertyFromFile(AppConfig.PropertiesFile.BUILD, AppConfig.BuildInfoKey.REVISION)
                )
                versionName = versionName + "\n <" + build + "/" +
                    buildProperties.getPropertyFromFile(AppConfig.PropertiesFile.BUILD, AppConfig.BuildInfoKey.GIT_HASH) + ">"
            }
        } catch (e: Exception) {
            // If reading the build properties throws, versionName keeps whatever suffix was
            // already added and the screen still loads.
            e.printStackTrace()
        }
        binding.versionNameText.text =
            getString(R.string.verse_version_name, versionName)
        binding.privacyPolicyText.setOnClickListener {
            openPrivacyPolicy(this)
        }

        binding.termsOfServiceText.setOnClickListener {
            openTermsOfService(this)
        }

        binding.noticeText.setOnClickListener {
            // Unlike the other two links, this URL is fixed and does not come from the marketing
            // URL.
            openWebPage("https://www.notes.example/legal/notice/", getString(R.string.legal_notice))
        }
    }
}
