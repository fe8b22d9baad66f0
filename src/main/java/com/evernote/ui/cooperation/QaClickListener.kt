/*
 * Opens the spaces help page in a web screen when a help URL is stored.
 */
package com.evernote.ui.cooperation

import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.evernote.config.AppPreferenceStore
import com.evernote.ui.WebActivity

/**
 * Opens the spaces help page configured for beta users, when one is configured.
 */
internal class QaClickListener(private val fragment: CooperationSpaceListFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // The URL is read on each click, so a URL stored later is used without a new listener. A
        // null or empty value, or no host activity, makes the click do nothing.
        val url = AppPreferenceStore.getInstance().getString("space_qa_url", null)
        val activity = fragment.getHostActivity()
        if (activity != null && !TextUtils.isEmpty(url)) {
            activity.startActivity(WebActivity.newIntent(activity, Uri.parse(url)))
        }
    }
}
