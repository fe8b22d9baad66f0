/*
 * Serializable payload pairing a note guid and shard with a user id, description, snapshot text,
 * and a map of id lists.
 */
package com.evernote.ui.note.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class RecoveryNoteRequest :Serializable{
    var guid :String? = null
    var shard :String? = null
    var uid :Long =0L
    var desc :String?=null
    var snapshot:String =""
    var collaboraters:Map<String,List<Long>> = mutableMapOf()
}
