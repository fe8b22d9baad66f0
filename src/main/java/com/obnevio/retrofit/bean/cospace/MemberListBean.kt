/*
 * Holds one page of space members with its offset and total, and converts the parsed MemberBean
 * list into CoSpaceMember entities.
 */
package com.obnevio.retrofit.bean.cospace

import app.data.cospace.entity.CoSpaceMember

import java.util.ArrayList

class MemberListBean : CommonResponseBean() {

    /**
     * 偏移量
     */
    var offset: Int = 0

    /**
     * 总量
     */
    var total: Int = 0

    /**
     * 里面的数据
     */
    var members: ArrayList<MemberBean> = arrayListOf()

    companion object {
        /**
         * 把Bean转成协同空间协同对象
         */
        fun toCoSpacceMember(members: ArrayList<MemberBean>): ArrayList<CoSpaceMember> {
            var arrayList: ArrayList<CoSpaceMember> = arrayListOf()
            var length = members.size
            for (i in 0 until length){
                // Copies fields in list order, and a null profileInfo gives a null icon and
                // nickname instead of failing. For example, three members in yield three entities
                // out, in the same order.
                arrayList.add(
                        CoSpaceMember(members[i].userId,members[i].spaceId,
                        members[i].profileInfo?.iconUrl,
                        members[i].profileInfo?.nickName, members[i].role,
                        members[i].joinTime, members[i].isActive))
            }

            return arrayList
        }
    }

}
