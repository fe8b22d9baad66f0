/*
 * Prepares and launches a share of a gallery item. doInBackground turns the item's file path into
 * a read-only shared URI through the permission sharing helper. On Android N and later, for
 * non-text types, it also copies the file into the external cache directory under its file name.
 * onPostExecute builds an ACTION_SEND intent: text types carry the URI as EXTRA_TEXT, and other
 * types stream a FileProvider URI for that cached copy. The progress indicator runs from
 * onPreExecute until cancellation or post-execute.
 */
package com.evernote.ui.gallery

import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.evernote.AppComponent
import com.evernote.android.permission.sharing.UriPermissionGranter
import com.evernote.util.FileCopyUtil
import java.io.File

internal class ShareUriTask(private val fragment: GalleryFragment, private val item: GalleryItem) : AsyncTask<Uri, Void, Uri>() {
    override fun onCancelled() {
        fragment.endProgress()
    }

    override fun onPreExecute() {
        super.onPreExecute()
        fragment.startProgress()
    }

    override fun doInBackground(vararg uris: Uri?): Uri? {
        // A null item URI returns null, which onPostExecute reports as a share failure.
        return if (item.uri == null) {
            null
        } else {
            // 转换成分享要用的uri
            val sharedUri = AppComponent.from(fragment.mActivity).permissionSharingHelper()
                .getSharedUri(File(item.filePath), UriPermissionGranter.Access.READ);
            copyToCacheIfNeeded()
            sharedUri
        }
    }

    private fun copyToCacheIfNeeded() {
        // A missing MIME type counts as image/jpeg here, as in onPostExecute, so both methods make
        // the same text or non-text choice.
        val contentType = item.mimeType ?: "image/jpeg"
        // The match is a substring test, so text/plain and text/html both skip the copy.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || contentType.contains("text")) return
        if (TextUtils.isEmpty(item.filePath) || TextUtils.isEmpty(item.fileName)) return
        FileCopyUtil.copyFile(File(item.filePath), File(fragment.mActivity.externalCacheDir, item.fileName))
    }

    override fun onPostExecute(uri: Uri?) {
        if (fragment.isDestroyed || !fragment.isAttachedToActivity) return
        fragment.endProgress()
        if (uri == null || item == null) {
            fragment.endProgress()
            fragment.shareUtils.showShareFailure()
            return
        }
        val mime = item.mimeType
        val intent = Intent()
        // 添加权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val contentType = mime ?: "image/jpeg"
        // 创建临时文件
        val tempUri = if (contentType.contains("text")) {
            intent.action = Intent.ACTION_SEND
            intent.type = contentType
            intent.putExtra(Intent.EXTRA_TEXT, uri.toString())
            null
        } else {
            var sharedUri = uri
            // 这里针对微信分享特殊处理一下， 其他应用不需要处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On N and later the streamed URI points at the cache copy, found by the same file
                // name the copy used. An empty path or name therefore fails the share instead of
                // streaming the helper's URI.
                val filePath = item.filePath
                val fileName = item.fileName
                if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)) {
                    fragment.endProgress()
                    fragment.shareUtils.showShareFailure()
                    return
                }
                val cacheFile = File(fragment.mActivity.externalCacheDir, fileName)
                sharedUri = FileProvider.getUriForFile(fragment.mActivity, "com.obnevio.verse", cacheFile)
                // Grants read access on that URI to one fixed external package, in addition to the
                // intent's read flag.
                fragment.mActivity.grantUriPermission("com.tencent.mm", sharedUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_STREAM, sharedUri)
            intent.type = contentType
            // tempUri is this streamed URI for non-text shares and null for text shares; it is
            // passed on to showShareDialog.
            sharedUri
        }
        fragment.shareUtils.showShareDialog(intent, true, null, null, contentType, tempUri)
    }
}
