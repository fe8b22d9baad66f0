/*
 * Keeps an extracted copy of the common editor in step with the URL in the editor settings and
 * gives the caller a file URI to its client-android.html. loadEditor compares the URL stored in
 * CurrentCommonEditorURL.txt with the current one, then either reports the existing page or starts
 * a download. startDownload runs downloadAndUnzip on the RxJava io scheduler and answers on the
 * main thread. downloadAndUnzip fetches the zip with OkHttp and extracts it through unzipEditor,
 * which uses isInsideFolder to skip stray entries, before it records the URL.
 */
package app.privinix

import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import com.evernote.util.ToastUtils
import com.obnevio.verse.editor.ce.EditorLoadCallback
import com.obnevio.verse.editor.utils.FileUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

import okio.buffer
import okio.sink

import logging.Logger

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

import io.reactivex.SingleEmitter
import io.reactivex.Single

/**
 * 编辑器管理类，管理编辑器文件下载，解压，加载
 */

class PriviNixManager(private val priviNixData: EditorSettings) {
    companion object {
        private const val logTag = "PriviNixManager"
    }

    /**
     * Picks one of three cases from the record file. If it is missing, the folder is created and a
     * full download writes the record. If it matches the current URL, the existing page is reused,
     * or the folder is wiped and fetched again when client-android.html is gone. If it differs,
     * the old extraction is deleted and a new one is fetched and recorded. Any exception,
     * including a failed cast to CommonEditorWrapper, ends in onLoadFailed.
     */
    fun loadEditor(editorWrapper: EditorWrapper, callback: EditorLoadCallback) {
        try {
            val externalEditorDir = editorWrapper.getExternalEditorDir()
            val ceEditorFolder = "$externalEditorDir/commonEditor"
            val currentCommonEditorUrlFile = File(externalEditorDir, "CurrentCommonEditorURL.txt")
            when {
                !currentCommonEditorUrlFile.exists() -> {
                    val parentFile = currentCommonEditorUrlFile.parentFile
                    if (!parentFile.exists()) {
                        parentFile.mkdirs()
                    }
                    startDownload(editorWrapper, callback, true, currentCommonEditorUrlFile)
                }
                readFileText(currentCommonEditorUrlFile) == (editorWrapper as CommonEditorWrapper).getEditorData().getUrl() -> {
                    editorWrapper.onDone()
                    val ceFile = File(ceEditorFolder, "client-android.html")
                    if (ceFile.exists()) {
                        val fileUri = Uri.fromFile(ceFile).toString()
                        // This path answers synchronously on the calling thread, unlike the
                        // download paths, which answer later on the main thread.
                        callback.onLoadSucceeded(fileUri)
                    } else {
                        if (!TextUtils.isEmpty(ceEditorFolder)) {
                            val ceFolderFile = File(ceEditorFolder)
                            FileUtils.deleteRecursively(ceFolderFile)
                        }
                        // The record already holds this URL, so isWriteUrl is false.
                        startDownload(editorWrapper, callback, false, currentCommonEditorUrlFile)
                    }
                }
                else -> {
                    if (!TextUtils.isEmpty(ceEditorFolder)) {
                        val ceFolderFile = File(ceEditorFolder)
                        FileUtils.deleteRecursively(ceFolderFile)
                    }
                    startDownload(editorWrapper, callback, true, currentCommonEditorUrlFile)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            callback.onLoadFailed()
        }
    }

    private fun startDownload(editorWrapper: EditorWrapper, callback: EditorLoadCallback, isWriteUrl: Boolean, currentCommonEditorUrlFile: File) {
        if (Logger.isLoggable(Log.INFO, null)) {
            Logger.log(Log.INFO, "downloadCommonEditor for ${editorWrapper.editor}, url = ${(editorWrapper as CommonEditorWrapper).getEditorData().getUrl()}", null)
        }
        // The Single emits the page URI or an empty string, and both an empty string and an error
        // become onLoadFailed on the main thread.
        Single.create<String> { emitter -> downloadAndUnzip(editorWrapper, isWriteUrl, currentCommonEditorUrlFile, emitter) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({path ->  onPathReady(callback, path)
                }, { e -> onDownloadError(callback, e) })
    }

    /**
     * 编辑器下载调用方法
     * 首先进行网络请求，判断请求结果是否是zip包，如果不是zip包则下载失败
     * 若是zip包则创建文件并对创建的空文件进行写入数据的操作
     * 解压文件获取返回文件路径
     * 将下载地址写入记录文件
     */
    private fun downloadAndUnzip(editorWrapper: EditorWrapper, isWriteUrl: Boolean, currentCommonEditorUrlFile: File, emitter: SingleEmitter<String>) {
        var responseBody: ResponseBody? = null
        var fileOutputStream: FileOutputStream? = null
        // Stays empty unless the archive holds a root-level client-android.html, so a non-zip
        // response, a caught exception or a package without the page all end as onLoadFailed.
        var ceFileUrl = ""
        try {
            val commonEditorWrapper = editorWrapper as CommonEditorWrapper
            val request: Request.Builder = Request.Builder()
            val url = commonEditorWrapper.getEditorData().getUrl()
            if (!TextUtils.isEmpty(url)) {
                request.url(url!!)
            }
            ToastUtils.show(Toast.LENGTH_LONG, "开始下载编辑器  ${commonEditorWrapper.getEditorData().getUrl()}")
            priviNixData.onDownloadStart()
            request.header("X-Feature-Version", "2")

            val okHttpClient = OkHttpClient()
            val response = okHttpClient.newCall(request.build()).execute()
            responseBody = response.body
            // A non-success status or a missing body emits onError and returns, so the final
            // onSuccess is skipped, while finally still closes the body.
            if (!response.isSuccessful || responseBody == null) {
                Log.e(logTag, "HTTP Response code: ${response.code}")
                emitter.onError(Throwable())
                return
            }
            responseBody.contentLength()

            val contentType = responseBody.contentType()
            if (contentType != null) {
                Log.e(logTag, contentType.type + "/" + contentType.subtype)
                // Only a content subtype containing zip, such as application/zip, is written to
                // disk; any other type falls through with an empty result.
                if (contentType.subtype.contains("zip")) {
                    val file = File(editorWrapper.getExternalEditorDir(), "commonEditor.zip")
                    fileOutputStream = FileOutputStream(file)
                    val bufferedSink = fileOutputStream.sink().buffer()
                    bufferedSink.writeAll(responseBody.source())
                    bufferedSink.flush()
                    // Forces the written bytes to storage before unzipEditor reopens the file by
                    // path.
                    fileOutputStream.fd.sync()
                    bufferedSink.close()

                    val prefixFolder = editorWrapper.getExternalEditorDir() + "/commonEditor/"
                    // onDone runs before extraction starts, so it is reached even if unzipping
                    // later throws.
                    editorWrapper.onDone()
                    ceFileUrl = unzipEditor(file, prefixFolder, "client-android.html")

                    // An exception in unzipEditor skips this step and leaves commonEditor.zip in
                    // place until the next download overwrites it.
                    if (file.exists()) {
                        file.delete()
                    }
                    // The record is written only after extraction returns, so a matching URL in
                    // loadEditor means this package was unpacked; a failed write is only printed.
                    if (isWriteUrl) {
                        val editorVersionUrl = commonEditorWrapper.getEditorData().getUrl()
                        if (editorVersionUrl != null) {
                            try {
                                FileUtils.writeStringToFile(currentCommonEditorUrlFile.absolutePath, editorVersionUrl)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    ToastUtils.show(Toast.LENGTH_LONG, "编辑器解压成功")
                    if (Logger.isLoggable(Log.DEBUG, null)) {
                        Logger.log(Log.DEBUG, "editor unzip done", null)
                    }
                    if (!TextUtils.isEmpty(ceFileUrl)) {
                        Log.e(logTag, "ceFileUrl=$ceFileUrl")
                    }
                }
            }
        } catch (ex: Exception) {
            // Caught errors, including those rethrown by unzipEditor, never reach emitter.onError;
            // the empty ceFileUrl goes to onSuccess instead.
            ToastUtils.show(Toast.LENGTH_LONG, "编辑器下载失败")
            if (Logger.isLoggable(Log.ERROR, null)) {
                Logger.log(Log.ERROR, "editor download failed!!!", ex)
            }
        } finally {
            responseBody?.close()
            try {
                fileOutputStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Reached after a normal finish or a caught exception, but never after the early return
        // above.
        emitter.onSuccess(ceFileUrl)
    }

    private fun onPathReady(callback: EditorLoadCallback, path: String) {
        if (!TextUtils.isEmpty(path)) {
            Log.e(logTag, "path=$path")
            callback.onLoadSucceeded(path)
        } else {
            callback.onLoadFailed()
        }
    }

    private fun onDownloadError(callback: EditorLoadCallback, e: Throwable) {
        Log.e(logTag, "error=$e")
        callback.onLoadFailed()
    }


    /**
     * Read failures are printed and yield empty text instead of throwing, so loadEditor compares
     * the current URL against that.
     */
    private fun readFileText( file: File): String = try {
        file.readText()
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }

    /**
     * 解压编辑器包，返回目标文件的Uri字符串；解压出错时抛出异常
     */
    @Throws(IOException::class)
    private fun unzipEditor(zipFile: File, saveFolderPath: String, ceFileName: String): String {
        val buffer = ByteArray(8192)
        var ceFileUrl = ""
        ZipInputStream(BufferedInputStream(FileInputStream(zipFile))).use { zipInputStream ->
            try {
                var entry: ZipEntry?
                while (true) {
                    entry = zipInputStream.nextEntry
                    if (entry == null) {
                        break
                    }
                    // Entry names are resolved against the target folder, so a name such as
                    // ../x.html would land outside it unless the check below skips it.
                    val destinationFile = File(saveFolderPath, entry!!.name)
                    if (!isInsideFolder(destinationFile, saveFolderPath)) {
                        Log.e(logTag, "Skipping zip entry outside target folder: ${entry.name}")
                        continue
                    }
                    // Only an exact name matches, so client-android.html at the archive root
                    // counts but dist/client-android.html does not; when the name repeats, the
                    // last match wins.
                    if (entry.name == ceFileName) {
                        ceFileUrl = Uri.fromFile(destinationFile).toString()
                        Log.e(logTag, destinationFile.absolutePath)
                        Log.e(logTag, ceFileUrl)
                    }
                    // A directory entry creates itself, and a file entry creates its parent, since
                    // an archive may list a file without a separate directory entry.
                    val unzipFileFolder = if (entry.isDirectory) destinationFile else destinationFile.parentFile
                    // A failed mkdirs is only logged; the FileOutputStream below then throws and
                    // aborts the extraction.
                    if (!unzipFileFolder.isDirectory && !unzipFileFolder.mkdirs()) {
                        Log.e(logTag, "Failed to ensure directory: ${unzipFileFolder.absolutePath}")
                    }
                    if (!entry.isDirectory) {
                        FileOutputStream(destinationFile).use { fileOutputStream ->
                            while (true) {
                                // read returns -1 at the end of the current entry, not of the
                                // whole archive, so each file gets only its own bytes.
                                val len: Int = zipInputStream.read(buffer)
                                if (len != -1) {
                                    fileOutputStream.write(buffer, 0, len)
                                } else {
                                    break
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Rethrown so that downloadAndUnzip skips deleting the zip and writing the record.
                throw e
            }
        }
        return ceFileUrl
    }

    /**
     * Compares canonical paths, which resolve .. segments. For folder /x/commonEditor/, entry
     * a/b.js gives /x/commonEditor/a/b.js and passes, while ../y.html gives /x/y.html and fails.
     * Appending the separator keeps /x/commonEditorOld/z from passing by bare prefix.
     */
    @Throws(IOException::class)
    private fun isInsideFolder(file: File, folderPath: String): Boolean {
        val folderCanonicalPath = File(folderPath).canonicalPath
        val fileCanonicalPath = file.canonicalPath
        return fileCanonicalPath == folderCanonicalPath ||
                fileCanonicalPath.startsWith(folderCanonicalPath + File.separator)
    }
}
