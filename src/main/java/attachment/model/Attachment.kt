/*
 * Room entity for a note attachment, kept separately per user, with derived upload and download
 * views and two serializations of the same fields. The download state drives both the progress
 * value and the state string. toJsonObject and toRequestParams write the same keys with the same
 * values, one into a Gson JsonObject and one through a JsonBuilder.
 */
package attachment.model

import account.JsonBuilder
import androidx.room.Entity
import com.google.gson.JsonObject
import download.DownloadState

/**
 * The composite key allows one row per attachment hash per note, space and user.
 */
@Entity(primaryKeys = ["hash", "noteGuid", "spaceGuid", "userId"])
data class Attachment(
    val noteGuid: String,
    val spaceGuid: String,
    val hash: String,
    val mime: String,
    val fileName: String?,
    val fileSize: Long?,
    val downloadState: DownloadState,
    var uploadStatus: UploadStatus,
    val userId: Int
) {
    val isUploading: Boolean
        get() = uploadStatus == UploadStatus.UPLOAD_STATUS_UPLOADING
    /**
     * Only three states give a number: unloaded and loading report 0, loaded reports 1, and error
     * or any other state yields null.
     */
    val progress: Float?
        get() = when (downloadState) {
            DownloadState.unloaded, DownloadState.loading -> 0f
            DownloadState.loaded -> 1f
            else -> null
        }
    /**
     * Gives the toString text of the four listed states and null for any other.
     */
    val downloadStateName: String?
        get() = when (downloadState) {
            DownloadState.unloaded -> DownloadState.unloaded.toString()
            DownloadState.loading -> DownloadState.loading.toString()
            DownloadState.loaded -> DownloadState.loaded.toString()
            DownloadState.error -> DownloadState.error.toString()
            else -> null
        }

    /**
     * The "state" key is first written from the enum name, then overwritten with toString for the
     * four listed states. "progress" is only added for unloaded, loading and loaded, so an error
     * state has no progress key. A null fileSize is written as the text "null".
     */
    fun toJsonObject(attachmentId: String): JsonObject {
        val jsonObject = JsonObject()
        // Both "id" and "hash" carry the given attachment id.
        jsonObject.addProperty("id", attachmentId)
        jsonObject.addProperty("filename", fileName)
        jsonObject.addProperty("hash", attachmentId)
        jsonObject.addProperty("mime", mime)
        jsonObject.addProperty("filesize", fileSize.toString())
        jsonObject.addProperty("metaexist", true)
        jsonObject.addProperty("uploadstate", uploadStatus.status)
        jsonObject.addProperty("state", downloadState.name)
        when (downloadState) {
            DownloadState.unloaded -> {
                jsonObject.addProperty("state", DownloadState.unloaded.toString())
                jsonObject.addProperty("progress", 0f)
            }
            DownloadState.loading -> {
                jsonObject.addProperty("state", DownloadState.loading.toString())
                jsonObject.addProperty("progress", 0f)
            }
            DownloadState.loaded -> {
                jsonObject.addProperty("state", DownloadState.loaded.toString())
                jsonObject.addProperty("progress", 1f)
            }
            DownloadState.error -> {
                jsonObject.addProperty("state", DownloadState.error.toString())
            }
            else -> {}
        }
        return jsonObject
    }

    /**
     * Writes the same keys and values as toJsonObject, including the state overwrite and the
     * missing progress on error. Each put call here passes the value first and the key name
     * second.
     */
    fun toRequestParams(attachmentId: String): JsonBuilder {
        val builder = JsonBuilder.create()
        // Both "id" and "hash" carry the given attachment id.
        builder.put(attachmentId, "id")
        builder.put(fileName, "filename")
        builder.put(attachmentId, "hash")
        builder.put(mime, "mime")
        builder.put(fileSize.toString(), "filesize")
        builder.put(true, "metaexist")
        builder.put(uploadStatus.status, "uploadstate")
        builder.put(downloadState.name, "state")
        when (downloadState) {
            DownloadState.unloaded -> {
                builder.put(DownloadState.unloaded.toString(), "state")
                builder.put(0f, "progress")
            }
            DownloadState.loading -> {
                builder.put(DownloadState.loading.toString(), "state")
                builder.put(0f, "progress")
            }
            DownloadState.loaded -> {
                builder.put(DownloadState.loaded.toString(), "state")
                builder.put(1f, "progress")
            }
            DownloadState.error -> {
                builder.put(DownloadState.error.toString(), "state")
            }
            else -> {}
        }
        return builder
    }
}
