package com.evernote.task.model

/** The task lists, tasks and repeat rules of one sync exchange. */
class SyncData {
    @JvmField
    var taskLists: MutableList<TaskList>? = null

    @JvmField
    var tasks: MutableList<Task>? = null

    @JvmField
    var rules: MutableList<TaskRule>? = null
}

/** What the app sends to the task server: who it is and its changes. */
class SyncRequest {
    @JvmField
    var userAgent: String? = null

    @JvmField
    var userId: Int = 0

    @JvmField
    var authorization: String? = null

    @JvmField
    var data: SyncData? = null
}

/** The task server's answer: its changes ([data]), whether more pages follow and its sync time. */
class SyncResult {
    @JvmField
    var code: Int = 0

    @JvmField
    var data: SyncData? = null

    @JvmField
    var hasMore: Boolean = false

    @JvmField
    var syncTime: Long = 0
}
