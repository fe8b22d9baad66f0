/*
 * Notebook query response: a code and message, plus optional data that lists notebooks by guid and
 * type, on top of the inherited HTTP status.
 */
package com.obnevio.discoveryinxiang.net.bean

class ZYNetQueryBean : ZYNetBaseBean() {

    var code: Int = 0

    var msg: String? = null

    var data: DataBean? = null

    class DataBean {
        var notebookList: List<ZYNotebookBean>? = null

    }

    class ZYNotebookBean {
        var guid: String? = null
        var type: Int = 0
    }
}
