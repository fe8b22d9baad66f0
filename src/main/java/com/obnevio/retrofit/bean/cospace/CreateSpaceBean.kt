/*
 * Holds the reply to creating a collaboration space, made of the inherited status and one
 * SpaceProto. The companion flattens that SpaceProto into a CoSpace entity, field by field.
 */
package com.obnevio.retrofit.bean.cospace

import com.obnevio.cospace.bean.SpaceProto

import app.data.cospace.entity.CoSpace

import java.io.Serializable

/**
 *    创建协作空间的返回数据
 */
class CreateSpaceBean : CommonResponseBean(), Serializable {

    /**
     * 空间通用属性字段
     */
    var space: SpaceProto = SpaceProto()

    companion object {
        /**
         * 把Bean转成协同空间协同对象
         */
        fun toCoSpace(bean: CreateSpaceBean): CoSpace {
            // A missing creator or updater user yields an empty nickname, and updateUserId is
            // passed on in its string form.
            return CoSpace(
                bean.space.guid, bean.space.name,
                bean.space.joinPermission, bean.space.ownerId,
                bean.space.createUser?.nickName?: "", bean.space.updateUserId.toString(),
                bean.space.updateUser?.nickName?: "",
                bean.space.createTs, bean.space.updateTs, bean.space.isSharing,
                bean.space.noteCount, bean.space.isActive, bean.space.isTombstone,
                bean.space.shardId
            )
        }
    }

}
