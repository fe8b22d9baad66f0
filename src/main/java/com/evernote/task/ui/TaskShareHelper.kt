package com.evernote.task.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream

/** Shares a task list to a WeChat chat as a card of the task mini program. */
object TaskShareHelper {

    /** The task mini program's original id (a placeholder, like the app's other WeChat ids). */
    private const val MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID"

    /** The drawable drawn into a [size] x [size] pixel square, as PNG bytes for the card's thumbnail. */
    suspend fun loadThumbnail(context: Context, @DrawableRes resId: Int, size: Int): ByteArray =
        withContext(Dispatchers.IO) {
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            ContextCompat.getDrawable(context, resId)?.let { drawable ->
                drawable.setBounds(0, 0, size, size)
                drawable.draw(Canvas(bitmap))
            }
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            bitmap.recycle()
            out.toByteArray()
        }

    /** Sends the card for the shared list's [url] to a WeChat chat. */
    suspend fun shareToMiniProgram(context: Context, url: String, title: String?, thumbData: ByteArray) {
        withContext(Dispatchers.Main) {
            val miniProgram = WXMiniProgramObject().apply {
                webpageUrl = url
                miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
                userName = MINI_PROGRAM_ID
                path = url
            }
            val message = WXMediaMessage(miniProgram).apply {
                this.title = title
                this.thumbData = thumbData
            }
            val request = SendMessageToWX.Req().apply {
                transaction = "task_mini_program_share_transaction"
                this.message = message
                scene = SendMessageToWX.Req.WXSceneSession
            }
            account.getWxApi().sendReq(request)
        }
    }
}
