/*
 * Upload states, each carrying the lowercase text written under "uploadstate".
 */
package attachment.model

enum class UploadStatus(val status: String) {
    UPLOAD_STATUS_UPLOADING("uploading"),
    UPLOAD_STATUS_UPLOADED("uploaded")
}
