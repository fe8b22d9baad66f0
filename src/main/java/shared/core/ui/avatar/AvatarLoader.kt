/*
 * Loads the image at the shared user info manager's avatar url into the given view.
 */
package shared.core.ui.avatar

import com.evernote.ui.avatar.AvatarImageView
import com.obnevio.discoveryinxiang.userinfo.CommonUserInfoManager

/** Shows the signed-in user's avatar. */
object AvatarLoader {
    @JvmStatic
    fun loadAvatar(view: AvatarImageView) {
        view.loadImage(CommonUserInfoManager.getInstance().avatarUrl)
    }
}
