/*
 * Loads terms of service for type 0, or the privacy text for any other type, from a raw resource.
 * It parses that HTML into a Spanned and is meant to run off the main thread.
 */
package com.obnevio.privacy

import android.text.Html
import android.text.Spanned
import com.obnevio.verse.R
import java.io.InputStreamReader
import java.util.concurrent.Callable

class LegalTextLoader(private val activity: PrivacyActivity, private val type: Int) :
        Callable<Spanned> {

    override fun call(): Spanned {
        val resId =
            if (type == 0) R.raw.legal_tos else R.raw.privacy
        val reader = InputStreamReader(activity.resources.openRawResource(resId))
        activity.resources.getResourceName(resId)
        val html = StringBuilder()
        try {
            val buf = CharArray(8192)
            var amount: Int
            // read returns -1 at end of stream; only the chars actually read are appended.
            while (reader.read(buf).also { amount = it } >= 0) {
                html.append(buf, 0, amount)
            }
        } finally {
            reader.close()
        }

        return Html.fromHtml(html.toString(), Html.FROM_HTML_MODE_LEGACY)
    }
}
