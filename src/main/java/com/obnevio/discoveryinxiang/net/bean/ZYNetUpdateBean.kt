/*
 * Update response that carries only a code and a message beside the inherited HTTP status.
 */
package com.obnevio.discoveryinxiang.net.bean

class ZYNetUpdateBean : ZYNetBaseBean() {

    var code: Int = 0

    var msg: String? = null

}
