package com.evernote.publicinterface.content

import android.content.Context
import android.content.Intent
import com.obnevio.login.AppGlobals

/** Told when a background operation on a note of a content class failed. */
interface ContentListener {
    fun onError(context: Context?, contentClass: ContentClass, noteAppData: String?, requestType: Int, errorCode: Int)

    /** Tells the app [appPackage] by a broadcast naming the request (1 create, 2 update, 3 delete) and the error. */
    class ForApp(private val appPackage: String) : ContentListener {
        override fun onError(context: Context?, contentClass: ContentClass, noteAppData: String?, requestType: Int, errorCode: Int) {
            (context ?: AppGlobals.appContext).sendBroadcast(Intent("com.obnevio.action.NOTE_OPERATION_FAILED").setPackage(appPackage)
                .putExtra(ContentClass.EXTRA_CONTENT_CLASS, contentClass.value())
                .putExtra("NOTEAPPDATA_VALUE", noteAppData)
                .putExtra("request_type", requestType)
                .putExtra("error_code", errorCode))
        }
    }
}
