/*
 * Reports an ad-install event. reportAdEvent runs an AdParamsSubscriber as an RxJava Observable
 * source on the IO scheduler and hands the emitted RequestADsParams to AdsParamsReporter on the
 * main thread. The reporter tags the params with an environment, encodes them as a form and posts
 * them with OkHttp's asynchronous enqueue, so the main thread does not wait on the network.
 * AdTrackingCallback receives the result.
 */
package com.obnevio.utils

import android.content.Context
import app.login.BootstrapManager
import com.obnevio.home.bean.RequestADsParams
import com.obnevio.privacy.FunctionConsumer
import network.HttpClientProvider
import okhttp3.FormBody
import okhttp3.Request

object AdTrackingUtil {

    fun reportAdEvent(context: Context?) {
        // A null context ends the call before any work is scheduled.
        if (context == null) return
        val params = AdParamsSubscriber(context)
        io.reactivex.Observable.create(params)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(FunctionConsumer({ AdsParamsReporter(it as RequestADsParams) }, 1))
    }

    object AdsParamsReporter : (RequestADsParams) -> Unit {
        override fun invoke(params: RequestADsParams) {
            try {
                // A service host containing "stage" gives env "stage"; a null host or any other
                // host gives "app".
                val env = if (BootstrapManager.getInstance().serviceHost != null && BootstrapManager.getInstance().serviceHost.contains("stage")) {
                    "stage"
                } else {
                    "app"
                }
                params.env = env
                val body = FormBody.Builder().apply {
                    add("bundleid", params.bundleid)
                    add("deviceid", params.deviceid)
                    // Missing timestamps are sent as "0" rather than left out of the form.
                    add("enter_ag_time", params.enter_ag_time ?: "0")
                    add("install_finish_time", params.install_finish_time ?: "0")
                    add("start_download_time", params.start_download_time ?: "0")
                    add("iad", params.iad)
                    add("env", params.env)
                }.build()
                val request = Request.Builder()
                    .url("https://tracking.example/api/v1/huawei/adservice")
                    .method("POST", body)
                    .build()
                HttpClientProvider.getClient(true)
                    .newCall(request)
                    .enqueue(AdTrackingCallback())
            } catch (e: Exception) {
            }
        }
    }

}
