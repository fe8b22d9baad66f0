package com.obnevio.retrofit.bean.cospace

/**
 * 邀请链接返回的数据解析
 */
class GenerateLinkResponseBean : CommonResponseBean() {
    /**
     * 协同空间guid标识
     */
    var spaceId: String = ""

    /**
     * 邀请链接唯一标识
     */
    var key: String = ""

    /**
     * 创建时间戳
     */
    var timestamp: String = ""

    /**
     * 链接
     */
    var url: String = ""
}
