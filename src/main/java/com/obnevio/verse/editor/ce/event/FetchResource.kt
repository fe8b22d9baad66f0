package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

/**
 *
 * 资源下载事件
 *
 * @property filename 文件名
 * @property filesize 文件大小
 * @property hash 资源ID
 * @property mime 文件MIME类型
 * @property url 下载资源地址
 *
 */
@JsonClass(generateAdapter = true)
data class FetchResource(
    val filename: String?,
    val filesize: Int?,
    val hash: String,
    val mime: String,
    val url: String?
) {
    /**
     * Returns true for every resource regardless of size or type.
     */
    fun shouldAutoDownload(): Boolean = true
}
