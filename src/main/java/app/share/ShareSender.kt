package app.share

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import com.obnevio.verse.share.model.ShareInfo
import java.io.ByteArrayOutputStream

/**
 * Sends one share to another app's SDK (WeChat, Weibo ...): the sender readies the app's API,
 * checks that the app is installed, builds the app's message from the share and sends it.
 */
abstract class ShareSender {

    /** The screen the share starts from; set by [share]. */
    protected var activity: Activity? = null

    protected abstract fun initApi()

    protected abstract fun isAppInstalled(): Boolean

    protected abstract fun buildMessage(shareInfo: ShareInfo)

    protected abstract fun sendRequest()

    /** Runs after each share attempt, sent or not. */
    protected abstract fun onFinish()

    /** Shares [shareInfo] from [activity]; false (nothing sent) when the target app is not installed. */
    fun share(activity: Activity, shareInfo: ShareInfo): Boolean {
        this.activity = activity
        try {
            initApi()
            if (!isAppInstalled()) {
                return false
            }
            buildMessage(shareInfo)
            sendRequest()
            return true
        } finally {
            onFinish()
        }
    }

    /** A thumbnail for shares that bring none: the app's icon, as PNG bytes. */
    protected fun createDefaultThumbData(): ByteArray {
        val context = activity ?: return ByteArray(0)
        val icon: Drawable = context.packageManager.getApplicationIcon(context.applicationInfo)
        val bitmap = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        icon.setBounds(0, 0, THUMB_SIZE, THUMB_SIZE)
        icon.draw(canvas)
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        bitmap.recycle()
        return out.toByteArray()
    }

    companion object {
        /** The thumbnail's side in pixels (the share SDKs take thumbnails of up to 32 KB). */
        private const val THUMB_SIZE = 120
    }
}
