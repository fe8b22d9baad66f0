/*
 * Fetches one task's focus statistics from the task server with a JSON POST and hands the answer
 * to a PomodoroCallback through a main-looper Handler. A missing guid, a failed request and an
 * unusable body all end in hideTomatoSection, not onSuccess.
 */
package com.obnevio.task.tomato.loader

import android.os.Handler
import android.os.Looper
import com.evernote.config.TaskServerConfig
import com.evernote.task.sync.TaskSyncService
import com.evernote.util.network.UserAgent
import com.google.gson.Gson
import com.obnevio.task.tomato.bean.TaskPomodoro
import com.obnevio.task.tomato.bean.TaskPomodoroRequest
import lib.core.http.HttpManager
import lib.core.http.callback.HttpCallback

/** Receives a task's focus statistics (a TaskPomodoro) or why there are none. */
interface PomodoroCallback {
    fun onSuccess(obj: Any?)

    fun hideTomatoSection(loadFailedMsg: String?)
}

/** Asks the task server for a task's focus count and time; the answer arrives on the main thread. */
object PomodoroLoader {
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun load(taskGuid: String?, callback: PomodoroCallback) {
        // A null guid sends no request and reports at once, on the caller's thread, with a null
        // message.
        if (taskGuid == null) {
            callback.hideTomatoSection(null)
            return
        }
        val request = HttpManager.getInstance().post()
        request.url(TaskServerConfig.getServerUrl() + "/third/tasks/pomodoro/task")
        request.addHeader("userAgent", UserAgent.get())
        request.addHeader("authorization", TaskSyncService.getAuthorization())
        request.setJson(true).body(Gson().toJson(TaskPomodoroRequest(taskGuid)))
        request.execute(object : HttpCallback {
            override fun onFailure(code: Int, response: String?) {
                // Posting through the main-looper Handler makes the callback run on the main
                // thread, whatever thread the HTTP layer answers on.
                main.post { callback.hideTomatoSection(response) }
            }

            override fun onSuccess(code: Int, response: String?) {
                // A body that fails to parse, or whose duration can't be turned into an Int, is
                // treated like a failure. The raw response is then passed on as the message.
                val pomodoro = runCatching { Gson().fromJson(response, TaskPomodoro::class.java) }.getOrNull()
                    ?.takeIf { runCatching { it.duration.toInt() }.isSuccess }
                main.post { if (pomodoro != null) callback.onSuccess(pomodoro) else callback.hideTomatoSection(response) }
            }
        })
    }
}
