/*
 * Maps one notebook record from JSON, using SerializedName to rename server keys such as createTs,
 * notebookId and notebookName to local property names.
 */
package com.obnevio.retrofit.bean.cospace

import com.google.gson.annotations.SerializedName

class NoteBookBean : CommonResponseBean() {

    @SerializedName("createTs")
    var createTime: Long? = null

    @SerializedName("createUserId")
    var createUserId: String? = null

    /**
     * The JSON key notebookId fills guid, which becomes the first CoSpaceNotebook argument.
     */
    @SerializedName("notebookId")
    var guid: String? = null

    @SerializedName("hasOuter")
    var hasOuter: Boolean? = null

    @SerializedName("isActive")
    var isActive: Boolean? = null

    @SerializedName("notebookName")
    var name: String? = null

    @SerializedName("noteCount")
    var noteCount: Int? = null

    @SerializedName("spaceId")
    var spaceId: String? = null

    @SerializedName("updateTs")
    var updateTime: Long? = null

    @SerializedName("updateUserId")
    var updateUserId: String? = null
}
