package com.obnevio.clipper.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * website 的json对象
 *
 * @param title 剪藏文章的标题
 * @param content 文章html
 * @param baseURL 剪藏的网页URL
 * @param imageSources 图片来源列表
 */
@Keep
data class ClipBean constructor(

    @SerializedName("title")
    val title: String = "",
    @SerializedName("content")
    val content: String = "",
    @SerializedName("baseURL")
    val baseURL: String = "",
    @SerializedName("imageSources")
    val imageSources: List<String>? = null

)
