/*
 * Hosts the Compose welcome flow, which shows the startup pages with the status-bar height passed
 * down as a top inset. When the pages report completion, goNextActivity asks for privacy agreement
 * through a dialog or skips straight ahead. Both paths end in StartupPrivacyCallback, which
 * records that startup is done and moves to the main screen.
 */
package com.obnevio.verse.startup

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import com.obnevio.privacy.PrivacyDialog
import com.obnevio.privacy.PrivacyUtils
import com.obnevio.verse.compose.theme.VerseComposeTheme
import com.obnevio.verse.startup.compose.WelComeScreenEntry
import com.obnevio.verse.startup.utils.StartUpPageList
import com.obnevio.verse.base.VerseActivity

class WelComeActivity : VerseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            VerseComposeTheme {
                // Takes only the status bar's top inset in pixels and converts it to dp with the
                // current density, so the screen can lay its content out below the bar.
                val statusBarHeight = with(LocalDensity.current) {
                    WindowInsets.statusBars
                        .only(WindowInsetsSides.Vertical + WindowInsetsSides.Top)
                        .getTop(this)
                        .toDp()
                }
                Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
                    // The completion lambda is the only route from the pages into goNextActivity
                    // and so into the privacy check.
                    WelComeScreenEntry(
                        statusBarHeight = statusBarHeight,
                        pages = StartUpPageList.pages,
                        onStartUpCompleted = {
                            goNextActivity()
                        }
                    )
                }
            }
        }
    }

    // Shows the privacy dialog only while the privacy terms are not yet agreed
    private fun goNextActivity() {
        // The callback keeps a reference to this activity so it can start the main screen and
        // finish this activity on either answer.
        val privacyListener = StartupPrivacyCallback(this)
        // Terms agreed earlier go on as an agree in the dialog does.
        if (!getPrivacyAgree()) {
            PrivacyDialog(this, privacyListener).show()
        } else {
            privacyListener.onAgree()
        }
    }

    override fun needLogin(): Boolean {
        return false
    }

    override fun isMainActivity(): Boolean {
        return true
    }

    /**
     * Reads PrivacyUtils afresh on each call, so an agreement stored earlier is seen here.
     */
    private fun getPrivacyAgree(): Boolean {
        return PrivacyUtils.isPrivacyAgreed()
    }
}
