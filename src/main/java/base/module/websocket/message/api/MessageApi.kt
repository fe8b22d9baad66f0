package base.module.websocket.message.api

import app.modules.websocket.store.NotificationStore
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Read state of the notices kept on the device (the notice socket's store): the work is done off
 * the main thread and the callback hears the outcome on it.
 */
object MessageApi {
    interface Callback {
        fun onSuccess()
        fun onFailure(error: Throwable)
    }

    @JvmStatic
    fun markRead(id: String, callback: Callback) =
        run(callback) { check(NotificationStore.markRead(id)) { "no notice $id" } }

    @JvmStatic
    fun markAllRead(callback: Callback) = run(callback) { NotificationStore.markAllRead() }

    private fun run(callback: Callback, work: () -> Unit) {
        Single.fromCallable(work).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onSuccess() }, { callback.onFailure(it) })
    }
}
