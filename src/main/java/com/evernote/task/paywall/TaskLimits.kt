package com.evernote.task.paywall

import com.evernote.Pref
import org.json.JSONException
import org.json.JSONObject

/**
 * The task paywall's limits, as the task server last gave them (kept by [PaywallSync]): task lists,
 * tasks and repeating tasks a Premium and a Pro account may have; 0 until the server said.
 */
class TaskLimits private constructor(json: JSONObject) {
    @JvmField val taskListPremium = Limit(json.optLong("taskListPremium"))
    @JvmField val taskPremium = Limit(json.optLong("taskPremium"))
    @JvmField val taskListPro = Limit(json.optLong("taskListPro"))
    @JvmField val taskPro = Limit(json.optLong("taskPro"))
    @JvmField val repeatTask = Limit(json.optLong("repeatTask"))

    class Limit(private val value: Long) {
        fun getValue(): Long = value
    }

    companion object {
        @JvmStatic
        fun stored(): TaskLimits = TaskLimits(
            try {
                JSONObject(Pref.TASK_PAYWALL.value())
            } catch (e: JSONException) {
                JSONObject()
            }
        )
    }
}
