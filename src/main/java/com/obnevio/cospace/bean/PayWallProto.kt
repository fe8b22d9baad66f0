/*
 * Serializable set of four numeric limits, with defaults used when an instance is built directly.
 */
package com.obnevio.cospace.bean

import java.io.Serializable

class PayWallProto : Serializable {
    var countLimit: Int = 20 //空间数量限制
    var sharableCountLimit: Int = 1 //空间支持分享数量限制
    var memberCountLimit: Int = 3 //空间支持成员数量限制
    /**
     * Unlike the other three limits, this one is nullable, though the factory always assigns a
     * non-null value.
     */
    var notebookLimit: Int? = 250 //空间笔记本数量限制

    companion object {

        /**
         * Creates a default instance and then overwrites all four limits, so none of the defaults
         * survive.
         */
        fun createPayWallProto(countLimit:Int,sharableCountLimit:Int,memberCountLimit:Int,notebookLimit:Int): PayWallProto {
            val paywallProto = PayWallProto()
            paywallProto.countLimit = countLimit
            paywallProto.sharableCountLimit = sharableCountLimit
            paywallProto.memberCountLimit = memberCountLimit
            paywallProto.notebookLimit = notebookLimit
            return paywallProto
        }
    }
}
