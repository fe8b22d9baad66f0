/*
 * Holds the reply that lists spaces: paywall data, a notebook limit, a monolithUsn value and a
 * list of SpaceProto records. The companion converts either one SpaceProto or the whole list into
 * CoSpace entities. Both paths map the same fields in the same order, as CreateSpaceBean also
 * does, so a change to the CoSpace constructor has to be made in all three places.
 */
package com.obnevio.retrofit.bean.cospace

import com.obnevio.cospace.bean.PayWalls
import com.obnevio.cospace.bean.SpaceProto

import app.data.cospace.entity.CoSpace

import java.io.Serializable
import java.util.ArrayList

class SpaceBean : CommonResponseBean(), Serializable {


    var payWalls: PayWalls? = null


    /**
     * Fallback of 250 for notebookLimit. It is declared above notebookLimit so that it is
     * initialised first, since Kotlin runs property initialisers in declaration order.
     */
    private val NOTEBOOK_LIMIT_DEFAULT = 250

    /**
     * 笔记本数量上限
     */
    var notebookLimit: Int = NOTEBOOK_LIMIT_DEFAULT

    /**
     * 空间通用属性字段
     */
    var space: ArrayList<SpaceProto> = arrayListOf()

    /**
     * Starts at -1 when the reply omits it, and being nullable, it can also hold null.
     */
    var monolithUsn: Int? = -1

    companion object {
        /**
         * 把Bean转成协同空间协同对象
         */
        fun toCoSpace(bean: SpaceProto): CoSpace {
            return CoSpace(
                bean.guid, bean.name,
                bean.joinPermission, bean.ownerId,
                bean.createUser?.nickName ?: "",
                bean.updateUserId.toString(),
                bean.updateUser?.nickName ?: "",
                bean.createTs, bean.updateTs, bean.isSharing,
                bean.noteCount, bean.isActive, bean.isTombstone,
                bean.shardId
            )
        }

        /**
         * 把Bean转成协同空间集合
         */
        fun toCoSpaceList(bean: SpaceBean): ArrayList<CoSpace> {
            val arrayList: ArrayList<CoSpace> = arrayListOf()

            val size = bean.space.size

            for (i in 0 until size) {

                // Produces one CoSpace per SpaceProto in list order, and an empty list yields an
                // empty result.
                arrayList.add(
                    CoSpace(
                        bean.space[i].guid,
                        bean.space[i].name,
                        bean.space[i].joinPermission,
                        bean.space[i].ownerId,
                        bean.space[i].createUser?.nickName ?: "",
                        bean.space[i].updateUserId.toString(),
                        bean.space[i].updateUser?.nickName ?: "",
                        bean.space[i].createTs,
                        bean.space[i].updateTs,
                        bean.space[i].isSharing,
                        bean.space[i].noteCount,
                        bean.space[i].isActive,
                        bean.space[i].isTombstone,
                        bean.space[i].shardId
                    )
                )
            }
            return arrayList
        }
    }
}
