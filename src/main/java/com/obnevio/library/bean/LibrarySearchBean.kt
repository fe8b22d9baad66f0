/*
 * Gson maps the JSON keys hasMore and materials onto a flag and a nullable list.
 */
package com.obnevio.library.bean

import com.google.gson.annotations.SerializedName

data class LibrarySearchBean(
    @SerializedName("hasMore")
    val hasMore: Boolean,
    @SerializedName("materials")
    val materials: List<MaterialInfoBean>?
)
