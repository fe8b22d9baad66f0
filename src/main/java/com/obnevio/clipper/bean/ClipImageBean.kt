package com.obnevio.clipper.bean

/**
 * @param url 图片url
 * @param filePath 下载到本地的路径
 * @param mimeType 获取的图片对应的类型，例如：“image/png”
 */
data class ClipImageBean constructor(
    val url: String,
    val filePath: String,
    val mimeType: String?
)
