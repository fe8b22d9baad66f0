/*
 * Downloads attachments into files and uploads local files as multipart requests through
 * AttachmentApi. Two concurrent maps track running jobs: downloads are keyed by target file path
 * and uploads by Uri path. putIfAbsent refuses a second job with the same key, and an admitted job
 * removes its key in finally. A download streams the response body through saveResponseBody into a
 * path built by buildFilePath. An upload hashes the file, sends it with the session key and
 * resource type, and returns the server content or null.
 */
package com.obnevio.verse.editor.attachment

import android.net.Uri
import app.verse.meta.AttachmentApi
import codec.HexUtils
import com.evernote.util.ToastUtils
import com.google.gson.Gson
import com.obnevio.login.AppGlobals
import com.obnevio.verse.editor.attachment.http.bean.MetaUploadContent
import com.obnevio.verse.editor.attachment.http.bean.UploadMessage
import account.FileUtils
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ConcurrentHashMap
import logging.Logger
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody

class AttachmentTransfer(
        val metaService: AttachmentApi,
        private val gson: Gson
) {

    /**
     * Maps each admitted download's target path to its start time in milliseconds; the time is
     * only ever logged.
     */
    private val downloadJobs = ConcurrentHashMap<String, Long>()
    /**
     * Maps each running upload's Uri path to its start time, used the same way as downloadJobs.
     */
    private val uploadJobs = ConcurrentHashMap<String, Long>()

    /**
     * Streams the body into targetDir/hash, replacing any file already there. A null body gives
     * null and creates no file; a failed write deletes the partial file and gives null.
     */
    private fun saveResponseBody(body: ResponseBody?, targetDir: String, hash: String): String? {
        if (body == null) {
            return null
        }
        val `is` = body.byteStream()
        val file = File(buildFilePath(targetDir, hash))
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()
        val output = FileOutputStream(file)
        try {
            output.use { out ->
                val buffer = ByteArray(1024 * 4)
                var length: Int
                // Copies the body in 4096-byte chunks until read returns -1. use closes the output
                // stream before the catch deletes the partial file.
                while (`is`.read(buffer).also { length = it } != -1) {
                    out.write(buffer, 0, length)
                }
                out.flush()
            }
        } catch (e: Exception) {
            if (Logger.isLoggable(6, null)) {
                Logger.log(6, "AttachmentTransfer download failed! :  hash : $hash", e)
            }
            try {
                file.delete()
            } catch (ex: Exception) {
                if (Logger.isLoggable(6, null)) {
                    Logger.log(6, "AttachmentTransfer download failed  remove $file error!", ex)
                }
            }
            return null
        }
        return file.absolutePath
    }

    /**
     * Returns the saved path, or null when the same target is already downloading, 50 downloads
     * are running, the request throws, or the body cannot be saved.
     */
    suspend fun downloadAttachment(noteGuid: String, sessionKey: String, targetDir: String, resourceType: ResourceType): String? {
        if (Logger.isLoggable(3, null)) {
            Logger.log(3, "AttachmentTransfer download noteGuid:  hash : $noteGuid", null)
        }
        // The key is targetDir/noteGuid, which is also the saved file path. Two calls with the
        // same directory and guid collide; the same guid in another directory does not.
        val job = buildFilePath(targetDir, noteGuid)
        val currentTime = System.currentTimeMillis()
        if (downloadJobs.putIfAbsent(job, currentTime) != null) {
            if (Logger.isLoggable(6, null)) {
                Logger.log(6, "AttachmentTransfer download canceled:  hash : $noteGuid  jobs: $downloadJobs", null)
            }
            return null
        }
        // The size check runs after this job was added. With 50 keys already present, adding one
        // makes 51 > 50, so the job is removed again and refused.
        if (downloadJobs.size > 50) {
            downloadJobs.remove(job)
            if (Logger.isLoggable(6, null)) {
                Logger.log(6, "AttachmentTransfer download reached max job count jobs: $downloadJobs", null)
            }
            return null
        }
        try {
            val response = metaService.downloadMeta(noteGuid, sessionKey, resourceType.type)
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "AttachmentTransfer download  hash : $noteGuid  response: $response", null)
            }
            val body = response.body()
            // noteGuid is passed as the hash, so the saved file is named after it.
            val saved = saveResponseBody(body, targetDir, noteGuid)
            System.out.println("AttachmentTransfer save path $saved")
            return saved
        } catch (e: Exception) {
            if (Logger.isLoggable(6, null)) {
                Logger.log(6, "downloadAttachment error!", e)
            }
            return null
        } finally {
            // Runs on every exit from the try, including the null-body and exception paths, so the
            // same target can be downloaded again later.
            downloadJobs.remove(job)
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "AttachmentManager ongoingJobs $downloadJobs", null)
            }
        }
    }

    /**
     * Returns null if the Uri has no path, the path is already uploading, the response is
     * unsuccessful, or any step throws. A null body or nonzero code shows a toast; a nonzero code
     * still returns the body's content.
     */
    suspend fun uploadFile(uri: Uri, sessionKey: String, resourceType: ResourceType, mimeType: String?): MetaUploadContent? {
        val path = uri.path ?: return null
        val currentTime = System.currentTimeMillis()
        if (uploadJobs.putIfAbsent(path, currentTime) != null) {
            if (Logger.isLoggable(6, null)) {
                Logger.log(6, "AttachmentTransfer uploadFile canceled:  path : ${uri.path}  jobs: $uploadJobs", null)
            }
            return null
        }

        try {
            // An explicit mimeType wins; otherwise the type is looked up from the Uri.
            val inputMimType = mimeType ?: AttachmentFiles.getMimeType(uri)
            val file = File(path)
            val fileBody = file.asRequestBody(inputMimType.toMediaTypeOrNull())
            val part = MultipartBody.Part.createFormData("file", file.name, fileBody)
            // MD5 of the file content, sent as a hex string
            val md5 = FileUtils.getFileMd5(file).blockingGet()
            val hash = HexUtils.bytesToHex(md5)
            val data = mapOf(
                    "sessionKey" to sessionKey,
                    "hash" to hash,
                    "resourceType" to resourceType.type
            )
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "AttachmentTransfer map $data", null)
            }
            // The current account's auth token is sent as the first uploadMeta argument, or an
            // empty string when the token is null.
            val version =
                    AppGlobals.accountManager.getCurrentAccount().getInfo().authToken ?: ""
            val response = metaService.uploadMeta(version, data, part)
            if (!response.isSuccessful) {
                if (Logger.isLoggable(6, null)) {
                    Logger.log(6, "AttachmentTransfer upload failed $response", null)
                }
                return null
            }
            val metaResponse = response.body()
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "AttachmentTransfer upload finished uri:${uri.path} response: $response responseBody :$metaResponse", null)
            }
            // The body's message is parsed as an UploadMessage JSON object and its msg is toasted.
            // A null body or message gives null, so the fixed fallback text is shown.
            if (metaResponse == null || metaResponse.code != 0) {
                if (Logger.isLoggable(6, null)) {
                    Logger.log(6, "AttachmentTransfer upload failed msg :${response.body()}", null)
                }
                val message = gson.fromJson(response.body()?.message, UploadMessage::class.java)
                ToastUtils.show(1, message?.msg ?: "上传失败")
            }
            return metaResponse?.content
        } catch (e: Exception) {
            if (Logger.isLoggable(6, null)) {
                Logger.log(6, "AttachmentTransfer upload failed $e", null)
            }
            return null
        } finally {
            // uri.path is the same value stored as path above, so the key added by putIfAbsent is
            // released on every exit from the try.
            uploadJobs.remove(uri.path)
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "AttachmentManager ongoingJobs $uploadJobs", null)
            }
        }
    }

    companion object {

        /**
         * Used both as the download job key and as the saved file path. A targetDir ending in /
         * gives a double slash, e.g. dir//hash.
         */
        fun buildFilePath(targetDir: String, hash: String): String {
            return "$targetDir/$hash"
        }

    }
}
