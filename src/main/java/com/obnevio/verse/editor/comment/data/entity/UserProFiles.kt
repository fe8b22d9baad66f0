/*
 * Holds a user-profile lookup response: a status code, a message and a list of per-user profile
 * records.
 */
package com.obnevio.verse.editor.comment.data.entity

import androidx.annotation.Keep

@Keep
class UserProFiles {
    var code = 0
    var message: String? = null
    var data: List<Data> = emptyList()
    /**
     * True only when the response code is exactly 200.
     */
    val success get() = code == 200

    @Keep
    class Data {
        var userId = 0
        var avatarUrl: String? = null
        var encryptedUserId: String? = null
        var nickname: String? = null
        var registerTime: String? = null
        var backgroundImageUrl: String? = null
        var introduction: String? = null
    }
}
