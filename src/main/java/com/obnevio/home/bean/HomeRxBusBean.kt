/*
 * RxBus event; type 0 marks a notebook click carrying notebookGuid and an optional intent.
 */
package com.obnevio.home.bean

import android.content.Intent

class HomeRxBusBean {
    companion object {
        const val TYPE_NOTEBOOK_ITEM_CLICK = 0
    }

    var notebookGuid: String = ""
    var type = 0
    var intent: Intent? = null
}
