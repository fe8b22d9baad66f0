package com.evernote.android.pagecam

/**
 * Kinds of page the camera tells apart, with the engine mode and the output encoding each uses.
 */
enum class PageCamDocType(val pageCamMode: CameraMode, val outputFormat: ImageType) {
    PHOTO(CameraMode.AUTO, ImageType.JPEG),
    DOCUMENT(CameraMode.AUTO, ImageType.PNG),
    COLOR_DOCUMENT(CameraMode.AUTO, ImageType.JPEG),
    POST_IT(CameraMode.AUTO, ImageType.JPEG),
    BUSINESS_CARD(CameraMode.AUTO, ImageType.JPEG),
    SCANNER(CameraMode.TRANSFORM, ImageType.JPEG),
    PHOTO_TRANSFORMED(CameraMode.TRANSFORM, ImageType.JPEG)
}
