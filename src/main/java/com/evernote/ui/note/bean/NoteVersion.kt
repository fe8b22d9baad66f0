/*
 * Holds one saved note version: a timestamp, an optional description, snapshot text, lists of ids
 * keyed by string, and user info entries.
 */
package com.evernote.ui.note.bean

import androidx.annotation.Keep
import com.evernote.android.ce.event.UserInfo
import java.io.Serializable

@Keep
class NoteVersion : Serializable{
    var ts:Long = 0L
    var desc:String ?= null
    var snapshot:String = ""
    var uids:Map<String,List<Long>> = mutableMapOf()
    var userInfos:List<UserInfo> = mutableListOf()
    @Keep
    class Desc : Serializable{
        var ts:Long = 0L
        var type:String = ""
    }
}
