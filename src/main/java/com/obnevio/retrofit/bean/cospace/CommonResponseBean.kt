/*
 * Shared base for the response beans: each subclass inherits commonResponse, which holds the
 * server's status code and message.
 */
package com.obnevio.retrofit.bean.cospace

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 网络通用的数据返回
 */
open class CommonResponseBean : Serializable {

    /**
     * 服务器返回的通用响应
     */
    var commonResponse: CommonResponseChildBean = CommonResponseChildBean()

    class CommonResponseChildBean {
        /**
         * 服务器返回的status
         */
        @SerializedName("status")
        var status: Int = 0

        // Message text paired with status, empty until the server supplies one.
        @SerializedName("msg")
        var msg: String = ""
    }
}
