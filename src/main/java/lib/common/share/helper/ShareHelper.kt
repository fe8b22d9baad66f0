package lib.common.share.helper

import com.evernote.share.channel.ShareChannel

/** Shares a note from a share dialog to the apps it lists. */
interface ShareHelper {
    /** Whether WeChat is installed; when not, the user is told so. */
    fun isWechatInstalled(): Boolean

    /** Whether QQ is installed; when not, the user is told so. */
    fun isQQInstalled(): Boolean

    fun shareToWechat()

    /** Shares the note's link to [channel]'s app; a null channel copies the link. */
    fun shareTo(channel: ShareChannel?)

    /** Stops sharing the note's public link. */
    fun stopShare()
}
