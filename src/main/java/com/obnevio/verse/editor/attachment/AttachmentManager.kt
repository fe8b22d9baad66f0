package com.obnevio.verse.editor.attachment

import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import apiclient.ApiClientUtils
import com.evernote.util.ToastUtils
import com.obnevio.login.Global
import com.obnevio.verse.R
import attachment.AttachmentDao
import download.DownloadState
import entity.Attachment
import attachment.model.UploadStatus
import account.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import java.io.File

/**
 * Attachment manager
 */
class AttachmentManager(
    private val dao: AttachmentDao,
    private val transfer: AttachmentTransfer
) {
    /**
     * Identity mapping from a hash string to CharSequence.
     */
    private object HashToCharSequence: (String) -> CharSequence {
        override fun invoke(hash: String): CharSequence {
            return hash
        }
    }

    /**
     * Copies the content at uri into the note's attachment directory, keyed by its content hash.
     * Returns the hash when the file is present afterwards, otherwise null. Runs on the IO
     * dispatcher.
     */
    suspend fun copyOrNot(uri: Uri, noteGuid: String, spaceGuid: String): String? = withContext(Dispatchers.IO) {

        if (Logger.isLoggable(3, null)) {
            Logger.log(
                3,
                "AttachmentManager copyOrNot  uri: $uri",
                null
            )
        }
        val digest = FileUtils.getDigest(Global.application(), uri)
        val hash = ApiClientUtils.bytesToHex(digest)
        if (Logger.isLoggable(3, null)) {
            Logger.log(
                3,
                "AttachmentManager copyOrNot  hash: $hash",
                null
            )
        }
        // No digest means no file name to store under, so nothing is copied.
        if (TextUtils.isEmpty(hash)) {
            return@withContext null
        }
        // The file name is the content hash, so the same content in the same note maps to one path
        // and is copied only once.
        val path = transfer.buildFilePath(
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
        val file = File(path)
        // An existing file is treated as already imported: no copy and no new database row.
        if (!file.exists()) {
            if (Logger.isLoggable(3, null)) {
                Logger.log(
                    3,
                    "AttachmentManager copyOrNot  start Copy",
                    null
                )
            }

            val input = Global.application().contentResolver.openInputStream(uri)
            // A null stream, when the resolver cannot open the uri, skips the copy; the later
            // existence check then decides the result.
            input?.use {
                val size = FileUtils.copy(file, input)
                // A size of zero or less shows a toast and inserts no row. The file may still
                // exist, and the hash is still returned.
                if (size <= 0) {
                    ToastUtils.show(R.string.file_not_exist, Toast.LENGTH_LONG)
                } else {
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
                    dao.insertAll(attachment)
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
        // Checked again because the copy above can fail or be skipped.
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
