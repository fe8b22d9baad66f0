package com.obnevio.c2t.bean

/**
 * A one-line remote-configured banner: its text, its link, and whether it is on.
 */
class C2tSingleTextBean {
    var isEnable = false
    var text: String? = null
    private var url: String? = null

    fun getUrl(): String? = url
}
