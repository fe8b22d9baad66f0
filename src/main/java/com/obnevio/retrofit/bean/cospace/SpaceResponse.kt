/*
 * Wraps one SpaceProto from a response and converts it in two ways: into a CoSpace entity or into
 * a SpaceBean that holds a one-element list. Both converters read only bean.space and do not
 * change it.
 */
package com.obnevio.retrofit.bean.cospace

import app.data.cospace.entity.CoSpace
import com.obnevio.cospace.bean.SpaceProto

class SpaceResponse: CommonResponseBean() {
    var space = SpaceProto()
    companion object {
        // Fields are passed to CoSpace by position. The owner and update-user ids become strings,
        // and a missing create or update user gives an empty nickname.
        fun toCoSpace(bean: SpaceResponse): CoSpace {
            return CoSpace(
                bean.space.guid,
                bean.space.name,
                bean.space.joinPermission,
                bean.space.ownerId.toString() ,
                bean.space.createUser?.nickName ?: "",
                bean.space.updateUserId.toString(),
                bean.space.updateUser?.nickName ?: "",
                bean.space.createTs,
                bean.space.updateTs,
                bean.space.isSharing,
                bean.space.noteCount,
                bean.space.isActive,
                bean.space.isTombstone,
                bean.space.shardId
            )
        }
        fun toSpaceBean(bean: SpaceResponse): SpaceBean {
            val spaceBean = SpaceBean()
            // A fresh SpaceProto is built instead of reusing bean.space. Only the fields assigned
            // below are copied; every other field keeps its SpaceProto default.
            val spaceProto = SpaceProto()
            spaceProto.run {
                guid = bean.space.guid
                name = bean.space.name
                // These !! assertions throw NullPointerException if joinPermission, createTs,
                // updateTs or shardId is null, so the response must carry all four.
                joinPermission = bean.space.joinPermission!!
                ownerId = bean.space.ownerId.toString()
                updateUserId = bean.space.updateUserId
                createTs = bean.space.createTs!!
                updateTs = bean.space.updateTs!!
                isSharing = bean.space.isSharing
                isActive = bean.space.isActive
                isTombstone = bean.space.isTombstone
                spaceUpdateCount = bean.space.spaceUpdateCount
                notebooksUpdateCount = bean.space.notebooksUpdateCount
                notesUpdateCount = bean.space.notesUpdateCount
                membersUpdateCount = bean.space.membersUpdateCount
                shardId = bean.space.shardId!!
            }
            // The list is replaced, so the result holds exactly the one converted space.
            spaceBean.space = arrayListOf()
            spaceBean.space.add(spaceProto)
            return spaceBean
        }
    }
}
