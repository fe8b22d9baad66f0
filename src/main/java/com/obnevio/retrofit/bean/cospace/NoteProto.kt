/*
 * Carries one note's metadata: ids, active and outer-user flags, outer user count and last update.
 * JSON keys are mapped by SerializedName, and every field is nullable.
 */
package com.obnevio.retrofit.bean.cospace

import com.google.gson.annotations.SerializedName

class NoteProto : CommonResponseBean() {

    /**
     * guid
     */
    @SerializedName("noteId")
    var guid: String? = null

    @SerializedName("hasOuterUser")
    var hasOuterUser: Boolean? = null

    @SerializedName("isActive")
    var isActive: Boolean? = null

    @SerializedName("notebookId")
    var notebookId: String? = null

    @SerializedName("outerUserCount")
    var outerUserCount: Int? = null

    @SerializedName("spaceId")
    var spaceId: String? = null

    @SerializedName("updateTs")
    var updateTs: Long? = null

    /**
     * Typed as Int here, unlike the String updateUserId in NoteBookBean.
     */
    @SerializedName("updateUserId")
    var updateUserId: Int? = null
}
