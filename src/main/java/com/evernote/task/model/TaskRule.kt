package com.evernote.task.model

import java.io.Serializable

/**
 * How a task repeats: [repeatStyle] 0 is no repeat, 1 daily, 2 workdays, 3 weekly, 4 monthly,
 * 5 yearly and 6 custom (then [repeatValue] holds the custom value as JSON). [repeatEndStyle] 0
 * never ends; otherwise [repeatEndValue] holds the end time in milliseconds as text.
 */
class TaskRule : Serializable {
    var ruleGuid: String? = null
    var refTaskGuid: String? = null
    var refTaskGroupGuid: String? = null
    var isActive: Boolean = false
    var createdTime: Long = 0
    var repeatStyle: Int = 0
    var repeatValue: String? = null
    var repeatEndStyle: Int = 0
    var repeatEndValue: String? = null
    var repeatCount: Int = 0
    var syncTime: Long = 0
    var syncState: Int = -1
    var dirty: Int = 1
    var clientUpdateTime: Long = 0
    var copiedDate: Long = -1

    /** What the next sync does with the rule: 0 add, 1 update, 2 delete. */
    var operation: Int = 1

    /** A copy of every field; the caller gives it its own guid. */
    fun copyNewRule(): TaskRule = TaskRule().also {
        it.ruleGuid = ruleGuid
        it.refTaskGuid = refTaskGuid
        it.refTaskGroupGuid = refTaskGroupGuid
        it.isActive = isActive
        it.createdTime = createdTime
        it.repeatStyle = repeatStyle
        it.repeatValue = repeatValue
        it.repeatEndStyle = repeatEndStyle
        it.repeatEndValue = repeatEndValue
        it.repeatCount = repeatCount
        it.syncTime = syncTime
        it.syncState = syncState
        it.dirty = dirty
        it.clientUpdateTime = clientUpdateTime
        it.copiedDate = copiedDate
    }

    /** Whether the repeat itself differs from [other]'s. */
    fun hasChange(other: TaskRule): Boolean =
        repeatStyle != other.repeatStyle || repeatValue != other.repeatValue ||
            repeatEndStyle != other.repeatEndStyle || repeatEndValue != other.repeatEndValue
}
