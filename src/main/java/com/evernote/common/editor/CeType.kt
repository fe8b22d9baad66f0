package com.evernote.common.editor

/** Which common editor page is loaded: the configured one, or the latest download (internal builds). */
enum class CeType {
    CE_UNO,
    CE_UNO_DOWNLOAD_LATEST
}
