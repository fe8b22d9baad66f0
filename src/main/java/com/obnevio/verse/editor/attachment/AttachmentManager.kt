/*
 * Keeps note attachments in step between local files, a local table and the server. Files live in
 * a per-note directory and are named by content hash. Rows are looked up by space, note, hash,
 * download state and current user. Adding a file goes through copyOrNot, which stores it and
 * records it as uploading; uploadOrNot later sends it and marks it uploaded. Reads check local
 * rows first, and getOrDownloadAttachment fetches from the server when allowed, with every server
 * call first getting a read or alter session key from dataLayer.
 */
package com.obnevio.verse.editor.attachment

import android.net.Uri
import android.widget.Toast
import androidx.core.net.toUri
import attachment.AttachmentDao
import com.evernote.util.ToastUtils
import com.google.gson.Gson
import com.obnevio.login.AppGlobals
import com.obnevio.verse.datalayer.IDataLayerCommandInterface
import com.obnevio.verse.datalayer.model.req.SessionKeyParameterAsyncReq
import com.obnevio.verse.editor.attachment.http.bean.MetaBuildRelationShipResponse
import com.obnevio.verse.editor.ce.CopyResourceStore
import com.obnevio.verse.editor.ce.event.FetchResource
import com.obnevio.verse.editor.composer.richtext.CopyResource
import account.FileUtils
import attachment.model.Attachment
import attachment.model.UploadStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import retrofit2.Response
import java.io.File
import java.io.IOException
import android.text.TextUtils
import codec.HexUtils
import com.obnevio.login.application
import com.obnevio.verse.R
import download.DownloadState
import logging.Logger

class AttachmentManager(
    private val transfer: AttachmentTransfer,
    private val dao: AttachmentDao,
    private val dataLayer: IDataLayerCommandInterface,
) {

    /**
     * Builds a request from space, note and session type and asks dataLayer for a key; a null
     * anywhere in the response chain yields null rather than an exception.
     */
    private suspend fun getSessionKey(
        noteGuid: String,
        spaceGuid: String,
        type: SessionKeyParameterAsyncReq.SessionType,
    ): String? {
        val content = SessionKeyParameterAsyncReq.SessionKeyReq(spaceGuid, noteGuid, type)
        val req = SessionKeyParameterAsyncReq(content)
        return dataLayer.getSessionKeyRsp(req)?.result?.content?.sessionKey
    }

    /**
     * Passed to every dao query and stored on every new Attachment in this class, so lookups are
     * scoped to the signed-in account.
     */
    fun getCurrentUserId(): Int {
        return AppGlobals.accountManager.currentAccount.userId
    }

    /**
     * Links resources copied from another note to noteGuid on the server and returns them with
     * their local attachments filled in. Returns null when nothing is copied or no alter key is
     * obtained. Throws when the response body is missing or not successful.
     */
    suspend fun buildRelationShip(noteGuid: String, spaceGuid: String): List<CopyResource>? {
        val resources = CopyResourceStore.copyResources
        if (resources.isEmpty()) {
            return null
        }
        // Request session key
        val sessionKey: String = getSessionKey(
            noteGuid = noteGuid,
            spaceGuid = spaceGuid,
            type = SessionKeyParameterAsyncReq.SessionType.RESOURCE_ALTER,
        ) ?: return null
        // Hashes are joined with joinToString's default ", " separator, e.g. hashes a and b become
        // "a, b". Only the first resource's fromGuid is sent, so all copied resources are treated
        // as coming from one source note.
        val params = mapOf(
            "hashes" to resources.map { it.hash }.joinToString { it },
            "fromNoteGuid" to resources.first().fromGuid,
            "sessionKey" to sessionKey
        )
        Logger.d("buildRelationShip param $params")
        val result: Response<MetaBuildRelationShipResponse> = transfer.metaService.buildMetaRelation(
            params
        )
        Logger.d("buildRelationShip response :${result.body()}")
        if (true == result.body()?.isSuccess()) {
            for (resource in resources) {
                // Looks up a loaded local row under the target note; this stays null if no such
                // row is stored there yet.
                resource.localAttachment = querySingleAttachmentSuspend(
                    hash = resource.hash,
                    noteGuid = noteGuid,
                    spaceGuid = spaceGuid,
                )
            }
            return resources
        } else {
            throw Exception("buildRelationShip error ${Gson().toJson(result)}")
        }
    }

    /**
     * Runs copyOrNot on the IO dispatcher and returns the content hash, or null when the uri could
     * not be stored.
     */
    @Throws(IOException::class)
    suspend fun uploadFile(
        uri: Uri,
        noteGuid: String,
        spaceGuid: String
    ): String? = withContext(Dispatchers.IO) {
        copyOrNot(uri, noteGuid, spaceGuid)
    }

    suspend fun getOrDownloadAttachment(
        fetchResource: FetchResource,
        noteGuid: String,
        spaceGuid: String
    ): Attachment? = withContext(Dispatchers.IO) {
        // Only rows in the loaded state count as present, so a row in any other download state
        // does not skip the download.
        val local = dao.queryByResource(
            spaceId = spaceGuid,
            noteId = noteGuid,
            resId = fetchResource.hash,
            downloadStatus = DownloadState.loaded.name,
            userId = getCurrentUserId(),
        ).firstOrNull()
        Logger.d("AttachmentManager getOrDownloadAttachment $local")
        if (local != null) {
            return@withContext local
        }
        // Attachment file not exist in local storage
        // Only download when auto download is allowed
        if (!fetchResource.shouldAutoDownload()) {
            return@withContext null
        }
        // Download attachment file
        val sessionKey: String? = getSessionKey(
            noteGuid = noteGuid,
            spaceGuid = spaceGuid,
            type = SessionKeyParameterAsyncReq.SessionType.RESOURCE_READ,
        )
        // Here local is null, so a missing read key and a failed download both return null.
        val finalBody = sessionKey ?: return@withContext local
        // The resource hash goes in as the noteGuid argument. The file lands in this note's
        // directory, the same directory copyOrNot and uploadOrNot build paths in.
        val path = transfer.downloadAttachment(
            noteGuid = fetchResource.hash,
            sessionKey = finalBody,
            targetDir = AttachmentFiles.getNoteDirectory(
                noteGuid = noteGuid,
                spaceGuid = spaceGuid,
                true
            ),
            resourceType = ResourceType.NOTE_RESOURCE,
        ) ?: return@withContext local
        Logger.d("AttachmentManager downloadAttachment path: $path")
        // Create attachment
        val attachment = Attachment(
            noteGuid = noteGuid,
            spaceGuid = spaceGuid,
            hash = fetchResource.hash,
            mime = fetchResource.mime,
            fileName = fetchResource.filename,
            fileSize = FileUtils.getFileLength(path),
            downloadState = DownloadState.loaded,
            uploadStatus = UploadStatus.UPLOAD_STATUS_UPLOADED,
            userId = getCurrentUserId(),
        )
        // Store into database
        dao.insertAttachments(attachment)
        return@withContext attachment
    }

    /**
     * Local-only lookup with the same filter as getOrDownloadAttachment; it never touches the
     * network.
     */
    suspend fun loadAttachmentByHash(
        noteGuid: String,
        spaceGuid: String,
        hash: String,
    ): Attachment? {
        return dao.queryByResource(
            spaceId = spaceGuid,
            noteId = noteGuid,
            resId = hash,
            downloadStatus = DownloadState.loaded.name,
            userId = getCurrentUserId(),
        ).firstOrNull()
    }

    /**
     * Blocks the calling thread with runBlocking until the dao query finishes.
     */
    @Throws(InterruptedException::class)
    fun queryNoteAttachments(noteGuid: String, spaceGuid: String): Map<String, Attachment> {
        // Rows are keyed by hash in query order, and if two rows share a hash the later one wins;
        // a null result becomes an empty map.
        val map = runBlocking {
            dao.queryAttachments(
                spaceId = spaceGuid,
                noteId = noteGuid,
                userId = getCurrentUserId()
            )?.associateByTo(LinkedHashMap()) { it.hash }
        } ?: emptyMap()
        Logger.d("AttachmentManager queryNoteAttachments $map")
        return map
    }

    /**
     * Same query as loadAttachmentByHash, but logs the whole matching list before taking the first
     * entry.
     */
    suspend fun querySingleAttachmentSuspend(
        hash: String,
        noteGuid: String,
        spaceGuid: String,
    ): Attachment? {
        val local = dao.queryByResource(
            spaceId = spaceGuid,
            noteId = noteGuid,
            resId = hash,
            downloadStatus = DownloadState.loaded.name,
            userId = getCurrentUserId(),
        )
        Logger.d("AttachmentManager querySingleAttachmentSuspend $local")
        return local.firstOrNull()
    }

    /**
     * Sends a stored attachment that is still marked uploading; any other attachment comes back
     * untouched. The object passed in is always the one returned, with uploadStatus set to
     * uploaded only on success.
     */
    suspend fun uploadOrNot(attachment: Attachment): Attachment? {
        if (!attachment.isUploading) {
            return attachment
        }
        try {
            val noteDir = AttachmentFiles.getNoteDirectory(
                noteGuid = attachment.noteGuid,
                spaceGuid = attachment.spaceGuid,
                true
            )
            // The path is rebuilt from the note directory and hash, the same way copyOrNot builds
            // it when storing the file.
            val filePath = AttachmentTransfer.buildFilePath(noteDir, attachment.hash)
            val sessionKey: String? = getSessionKey(
                noteGuid = attachment.noteGuid,
                spaceGuid = attachment.spaceGuid,
                SessionKeyParameterAsyncReq.SessionType.RESOURCE_ALTER
            )
            // A missing alter key throws here and is caught below, so the attachment is returned
            // still marked uploading.
            sessionKey!!
            val result = transfer.uploadFile(
                uri = File(filePath).toUri(),
                sessionKey = sessionKey,
                resourceType = ResourceType.NOTE_RESOURCE,
                mimeType = attachment.mime
            )
            Logger.d("AttachmentManager uploadOrNot finished upload result $result")
            if (result?.isSuccessful() == true) {
                Logger.d("AttachmentManager uploadOrNot success")
                attachment.uploadStatus = UploadStatus.UPLOAD_STATUS_UPLOADED
                // Stores the attachment again so the table carries its new status.
                dao.insertAttachments(attachment)
            } else {
                Logger.e("AttachmentManager uploadOrNot failed")
                // On failure the status stays uploading and a long toast is shown.
                ToastUtils.showToast(Toast.LENGTH_LONG, "上传失败")
            }
            return attachment
        } catch (e: Exception) {
            Logger.e("uploadOrNot error", e)
            return attachment
        }
    }

    private object HashToCharSequence: (String) -> CharSequence {
        override fun invoke(hash: String): CharSequence {
            return hash
        }
    }

    /**
     * Stores the content of uri in the note directory under its hash and records it as an
     * attachment pending upload. Returns the hash when that file exists afterwards, else null.
     */
    suspend fun copyOrNot(uri: Uri, noteGuid: String, spaceGuid: String): String? = withContext(Dispatchers.IO) {

        if (Logger.isLoggable(3, null)) {
            Logger.log(
                3,
                "AttachmentManager copyOrNot  uri: $uri",
                null
            )
        }
        // The hex form of the bytes read for this uri becomes both the attachment hash and the
        // file name.
        val digest = FileUtils.readUriBytes(application(), uri)
        val hash = HexUtils.bytesToHex(digest)
        if (Logger.isLoggable(3, null)) {
            Logger.log(
                3,
                "AttachmentManager copyOrNot  hash: $hash",
                null
            )
        }
        // An empty hash ends here with null, before any path is built.
        if (TextUtils.isEmpty(hash)) {
            return@withContext null
        }
        val path = AttachmentTransfer.buildFilePath(
            AttachmentFiles.getNoteDirectory(
                noteGuid,
                spaceGuid,
                true
            ),
            hash
        )
        if (Logger.isLoggable(3, null)) {
            Logger.log(
                3,
                "AttachmentManager copyOrNot  internalPath: $path",
                null
            )
        }
        // A file that already exists for this hash is reused: nothing is copied and no row is
        // added, so the same content added twice to a note is stored once.
        val file = File(path)
        if (!file.exists()) {
            if (Logger.isLoggable(3, null)) {
                Logger.log(
                    3,
                    "AttachmentManager copyOrNot  start Copy",
                    null
                )
            }

            // If the resolver gives no stream, nothing is copied or inserted.
            val input = application().contentResolver.openInputStream(uri)
            input?.use {
                val size = FileUtils.copyStream(file, input)
                // A copy of zero or fewer bytes shows a not-found toast and records no row.
                if (size <= 0) {
                    ToastUtils.show(R.string.file_not_exist, Toast.LENGTH_LONG)
                } else {
                    // New rows are loaded locally with upload status uploading until an upload
                    // changes it.
                    val attachment =
                        Attachment(
                            noteGuid,
                            spaceGuid,
                            hash,
                            AttachmentFiles.getMimeType(uri),
                            AttachmentFiles.getFileName(uri),
                            size,
                            DownloadState.loaded,
                            UploadStatus.UPLOAD_STATUS_UPLOADING,
                            getCurrentUserId()
                        )
                    dao.insertAttachments(attachment)
                }
            }
            if (Logger.isLoggable(3, null)) {
                Logger.log(
                    3,
                    "AttachmentManager copyOrNot  end Copy",
                    null
                )
            }
        }
        // The result depends only on whether the file is now on disk, so a file that already
        // existed and one just copied both return the hash.
        if (file.exists()) {
            if (Logger.isLoggable(3, null)) {
                Logger.log(
                    3,
                    "AttachmentManager return hash $hash",
                    null
                )
            }
            return@withContext hash
        } else {
            if (Logger.isLoggable(3, null)) {
                Logger.log(
                    3,
                    "AttachmentManager return null",
                    null
                )
            }
            return@withContext null
        }

    }
}
