/*
 * Serializable space record for Gson. Each property's @SerializedName fixes the JSON key it reads
 * and writes. Most fields are nullable and stay null when their key is absent. The five update
 * counters are non-null Ints that start at 0.
 */
package com.obnevio.cospace.bean

import com.google.gson.annotations.SerializedName
import com.obnevio.retrofit.bean.cospace.CreateUserBean
import com.obnevio.retrofit.bean.cospace.UpdateUserBean
import java.io.Serializable

class SpaceProto : Serializable {

    /**
     * space id
     */
    @SerializedName("uuid")
    var guid: String = ""

    /**
     * 创建时间
     */
    @SerializedName("createTs")
    var createTs: Long? = null

    /**
     * 创建人
     */
    @SerializedName("createUser")
    var createUser: CreateUserBean? = null

    /**
     * 是否已经激活
     */
    @SerializedName("isActive")
    var isActive: Boolean? = null

    /**
     * 是否协作中
     */
    @SerializedName("isSharing")
    var isSharing: Boolean? = null

    /**
     * 是否已被删除
     */
    @SerializedName("isTombstone")
    var isTombstone: Boolean? = null

    /**
     * 加入空间是否需要认证
     */
    @SerializedName("joinPermission")
    var joinPermission: Int? = null

    /**
     * This is the first of five non-null update counters, along with notebooks, notes, space and
     * tombstone. Each one starts at 0, unlike the nullable fields around them.
     */
    @SerializedName("membersUpdateCount")
    var membersUpdateCount: Int = 0

    /**
     * 空间名称
     */
    @SerializedName("name")
    var name: String? = null

    /**
     * 空间总笔记数
     */
    @SerializedName("noteCount")
    var noteCount: Int? = null

    @SerializedName("notebooksUpdateCount")
    var notebooksUpdateCount: Int = 0

    @SerializedName("notesUpdateCount")
    var notesUpdateCount: Int = 0

    /**
     * 空间拥有者
     */
    @SerializedName("ownerId")
    var ownerId: String? = null

    /**
     * 空间所属shardId
     */
    @SerializedName("shardId")
    var shardId: String? = null

    @SerializedName("spaceUpdateCount")
    var spaceUpdateCount: Int = 0

    @SerializedName("tombstoneUpdateCount")
    var tombstoneUpdateCount: Int = 0

    /**
     * A nullable Long, like createTs, so it stays null when the key is missing.
     */
    @SerializedName("updateTs")
    var updateTs: Long? = null

    @SerializedName("updateUser")
    var updateUser: UpdateUserBean? = null

    /**
     * This numeric id is separate from the updateUser object above; the two are read from
     * different keys and are not kept in step here.
     */
    @SerializedName("updateUserId")
    var updateUserId: Int? = null
}
