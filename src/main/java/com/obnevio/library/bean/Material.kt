/*
 * Serializable record of one library item, holding identifiers, hashes, sizes, times, sync flags
 * and local file details alongside UI state. Fields marked @Transient are skipped by Java
 * serialization, so operation, selection, upload progress and Uri come back at their defaults
 * after a round trip. Three members are derived: videoLength shares audioLength's value, mime
 * rewrites two short forms on read, and fullName joins name and extension.
 */
package com.obnevio.library.bean

import android.net.Uri

import androidx.annotation.Keep

import java.io.Serializable
import java.util.ArrayList

@Keep
class Material : Serializable {
    var materialId: String? = null
    var name: String? = null
    var extension: String? = null
    var thumbnailHash: String? = null
    var thumbnailSize: String? = null
    var resourceHash: String? = null
    var resourceSize: Long = 0
    var audioLength: Long = 0

    /**
     * Has no backing field, so setting videoLength overwrites audioLength and reading it returns
     * audioLength.
     */
    var videoLength: Long
        get() = audioLength
        set(videoLength) {
            audioLength = videoLength
        }
    var transferType = 0;
    var mime: String? = null
        get() {
            if (field != null) {
                when (field) {
                    "mp3" -> return "audio/mpeg"
                    "wav" -> return "audio/wav"
                }
            }
            return field
        }
    var createTime: Long = 0
    var updateTime: Long = 0

    // 客户端的本地时间
    var clientUpdateTime: Long = 0
    var mark: ArrayList<Long>? = null
    // 云端同步的时间
    var syncTime: Long = 0
    var localType = 0;

    /**
     * 本地资源路径
     */
    var localFilePath: String? = null

    /**
     * 是否有本地文件
     */
    var hasLocalFile = false
    var dirty = false
    var hasDirtyFile = false
    var status: Int? = null
    var syncState: Int = -1
    var accountId: String? = null
    var active = false

    @Transient
    var operation: Operation? = null

    var translateState = 0;

    var source = 0

    // 是否被勾选
    @Transient
    var isSelected = false
    // 是否在选择模式
    @Transient
    var selectMode = false
    // 上传进度
    @Transient
    var progress = 0
    // 是否正在上传中
    @Transient
    var isUploading = false

    // 文件Uri
    @Transient
    var fileUri: Uri? = null
    var content: String? = null

    var localCoverImagePath: String? = null

    /**
     * Name "a" with extension "mp3" yields "a.mp3"; a null or empty extension yields the name
     * alone.
     */
    val fullName: String?
        get() = if (extension == null || extension!!.isEmpty()) name else "$name.$extension"

    override fun toString(): String {
        return "Material(materialId=$materialId, name=$name, thumbnailHash=$thumbnailHash, thumbnailSize=$thumbnailSize, resourceHash=$resourceHash, resourceSize=$resourceSize, audioLength=$audioLength, mime=$mime, extension=$extension, createTime=$createTime, updateTime=$updateTime, clientUpdateTime=$clientUpdateTime, syncTime=$syncTime, localFilePath=$localFilePath, hasLocalFile=$hasLocalFile, dirty=$dirty, hasDirtyFile=$hasDirtyFile, syncState=$syncState, active=$active,transferType=${transferType},localType=${localType},translateState:$translateState, accountId=$accountId,content=$content)"
    }
}
