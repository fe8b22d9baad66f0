/*
 * Builds a RequestADsParams for this app's own package by querying a content provider, then emits
 * it once and completes. On subscription the context is cast, columns 1 to 4 of the first row are
 * read when more than four columns exist, and the cursor is closed in every case. Any query error
 * still yields the partly filled or empty result.
 */
package com.obnevio.utils

import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.obnevio.home.bean.RequestADsParams
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class AdParamsSubscriber : ObservableOnSubscribe<RequestADsParams> {

    @JvmField
    val context: Any

    /**
     * The context is kept as Any and only cast to Context in subscribe, so a wrong type fails only
     * when the Observable is subscribed.
     */
    constructor(contxt: Any) {
        context = contxt
    }

    override fun subscribe(emitter: ObservableEmitter<RequestADsParams>) {
        val context = this.context as Context
        val pkn = context.packageName
        val result = RequestADsParams()
        val provider_uri = Uri.parse("content://com.huawei.appmarket.commondata/item/5")
        val contentResolver = context.contentResolver
        var reaCursor: Cursor? = null
        try {
            reaCursor = contentResolver.query(provider_uri, null, null, arrayOf(pkn), null)
            if (reaCursor != null) {
                reaCursor.moveToFirst()
                // Index 4 is read, so more than four columns are needed. With fewer, the result
                // keeps its defaults.
                if (reaCursor.columnCount > 4) {
                    result.enter_ag_time = reaCursor.getString(1)
                    result.install_finish_time = reaCursor.getString(2)
                    result.start_download_time = reaCursor.getString(3)
                    val iaq = reaCursor.getString(4)

                    val iad = iaq
                    result.iad = iad
                }
            }
        } catch (e: Exception) {
            // Query failures still emit whatever was read
        } finally {
            if (reaCursor != null) {
                reaCursor.close()
            }
        }
        emitter.onNext(result)
        emitter.onComplete()
    }



}
