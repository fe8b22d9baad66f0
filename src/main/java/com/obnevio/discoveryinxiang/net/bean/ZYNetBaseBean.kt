/*
 * Base for network response beans, holding an HTTP status code that the caller fills in.
 */
package com.obnevio.discoveryinxiang.net.bean

open class ZYNetBaseBean {
    var httpCode: Int = 0// 外部设置 HTTP_STATUS_CODE
}
