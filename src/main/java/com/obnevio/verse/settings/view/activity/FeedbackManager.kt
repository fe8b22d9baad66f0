package com.obnevio.verse.settings.view.activity

import android.app.Activity
import android.content.Context
import com.obnevio.verse.R
import com.obnevio.verse.base.VerseActivity

/** The support pages of the account screen, opened for the signed-in user. */
object FeedbackManager {

    private const val SUPPORT_URL =
        "https://help.example/verse/share/m_ePg952QsOvSml86ODuzQ/L7lfd0vdRNaWUupUYj68pw/?fromNote=L7lfd0vdRNaWUupUYj68pw&flatten=false"

    /** The user the pages are opened for. */
    var uin: String? = null
        private set

    fun setUin(context: Context, uin: String) {
        this.uin = uin
    }

    /** Opens the support page in the app's web screen; page names a page below it, empty for the start. */
    fun startSecondaryPages(activity: Activity, page: String) {
        val url = SUPPORT_URL.substringBefore('?') + page + "?" + SUPPORT_URL.substringAfter('?')
        (activity as? VerseActivity)?.openWebPage(url, activity.getString(R.string.account_support))
    }
}
