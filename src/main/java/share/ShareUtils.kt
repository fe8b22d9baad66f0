/*
 * Shares a link from an activity, either by copying it to the clipboard or through the system
 * share chooser. shareSimpleUrl routes into share with the link included and the title as the clip
 * label.
 */
package share

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import com.evernote.share.channel.ShareChannel
import com.evernote.util.ToastUtils
import com.obnevio.verse.R

object ShareUtils {

    /** Copies the link for [ShareChannel.CopyLink]; every other channel gets a plain text share of title and link. */
    @JvmStatic
    fun share(activity: Activity, channel: ShareChannel, url: String, title: String, withLink: Boolean, noteName: String) {
        // If the link is included and url is non-empty, title "Doc" and url "u" give "Doc\nu";
        // otherwise only the title is sent.
        val text = if (withLink && url.isNotEmpty()) "$title\n$url" else title
        if (channel == ShareChannel.CopyLink) {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip holds only the url, labelled with noteName; the built text is not used on
            // this path.
            clipboard.setPrimaryClip(ClipData.newPlainText(noteName, url))
            ToastUtils.show(R.string.copy_link, 0)
            return
        }
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(intent, title))
    }

    @JvmStatic
    fun shareSimpleUrl(activity: Activity, channel: ShareChannel, url: String, title: String) {
        share(activity, channel, url, title, true, title)
    }
}
