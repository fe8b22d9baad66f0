/*
 * Holds an optional user profile: ids, nickname, avatar and background URLs, registration time and
 * introduction, all nullable except the numeric user id.
 */
package com.evernote.ui.note.bean

import androidx.annotation.Keep

@Keep
class PortraitDataBean {
    var userProfile :UserProfile ?= null
    @Keep
    class UserProfile{
        var backgroundImageUrl:String?=null
        var registerTime:String? = null
        var encryptedUserId :String? = null
        var nickname:String? = null
        var userId:Long =0L
        var avatarUrl:String?=null
        var introduction:String? =null
    }
}
