/*
 * Update payload for a space: the space itself plus its notebooks, notes, members and tombstones.
 * Every field starts as a non-null, empty value but is declared nullable, so a parsed response may
 * leave any of them null.
 */
package com.obnevio.retrofit.bean.cospace

import com.obnevio.cospace.bean.SpaceProto

class UpdateDataBean: CommonResponseBean() {
    var space: SpaceProto? = SpaceProto()
    var notebooks: ArrayList<NoteBookBean>? = arrayListOf<NoteBookBean>()
    var notes: ArrayList<NoteProto>? = arrayListOf<NoteProto>()
    var members: ArrayList<MemberBean>? = arrayListOf<MemberBean>()
    var tombstones: ArrayList<TombstoneProto>? = arrayListOf<TombstoneProto>()
}
