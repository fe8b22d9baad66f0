package com.evernote.taskservice.data

import android.content.ContentValues
import com.evernote.task.model.Task
import com.evernote.task.model.TaskRule
import io.reactivex.Observable

/** Reads and writes the repeat rules of tasks (the task_rule table). */
class TaskRuleManager {

    fun getRule(guid: String?): Observable<TaskRule> = TaskDatabase.io { read(guid) }

    private fun read(guid: String?): TaskRule? =
        guid?.let {
            TaskDatabase.query("SELECT * FROM task_rule WHERE rule_guide=?", arrayOf(it)) { c ->
                TaskRule().apply {
                    ruleGuid = c.str("rule_guide")
                    refTaskGuid = c.str("ref_task_guid")
                    refTaskGroupGuid = c.str("ref_task_group_guid")
                    isActive = c.int("is_active") == 1
                    createdTime = c.long("created_time")
                    repeatStyle = c.int("repeat_style")
                    repeatValue = c.str("repeat_value")
                    repeatEndStyle = c.int("repeat_end_style")
                    repeatEndValue = c.str("repeat_end_value")
                    repeatCount = c.int("repeat_count")
                    syncTime = c.long("sync_time", 0)
                    syncState = c.int("sync_state", -1)
                    dirty = c.int("dirty", 1)
                    clientUpdateTime = c.long("client_update_time", 0)
                    copiedDate = c.long("copied_date")
                }
            }.firstOrNull()
        }

    /** The rules changed since the last sync; never sent ones are to be added (operation 0). */
    fun loadRules(): Observable<List<TaskRule>> = TaskDatabase.now {
        TaskDatabase.query("SELECT rule_guide FROM task_rule WHERE dirty=1", arrayOf()) { it.str("rule_guide") }
            .mapNotNull { guid -> read(guid)?.also { it.operation = if (it.syncState == -1) 0 else 1 } }
    }

    /** The rules still to be sent. */
    fun loadPendingRules(): Observable<List<TaskRule>> = loadRules()

    /** Whether every rule has been sent. */
    fun finishSync(): Observable<Boolean> = TaskDatabase.now {
        TaskDatabase.query("SELECT COUNT(*) AS n FROM task_rule WHERE dirty=1", arrayOf()) { it.int("n") }.first() == 0
    }

    fun markSynced(rules: List<TaskRule>): Observable<Boolean> =
        TaskDatabase.now { TaskDatabase.markSynced("task_rule", "rule_guide", rules.map { it.ruleGuid }) }

    /** Stores the rules the task server sent, as synced. */
    fun saveSynced(rules: List<TaskRule>): Boolean = rules.all { write(it) } &&
        TaskDatabase.markSynced("task_rule", "rule_guide", rules.map { it.ruleGuid })

    fun addRule(rule: TaskRule): Observable<Boolean> = TaskDatabase.io { write(rule) }

    /** Stores the rule as it is now (the caller has marked it inactive) ; emits whether it was. */
    fun deleteRule(rule: TaskRule): Observable<Boolean> = TaskDatabase.io { write(rule) }

    /**
     * Replaces [original] by [rule] for [task]: the old rule is deactivated and the new one stored.
     * Emits whether the new rule was written.
     */
    fun updateRule(original: TaskRule, rule: TaskRule, task: Task): Observable<Boolean> = TaskDatabase.io {
        if (original.ruleGuid != null && original.ruleGuid != rule.ruleGuid) {
            original.isActive = false
            original.dirty = 1
            original.clientUpdateTime = System.currentTimeMillis()
            write(original)
        }
        rule.refTaskGuid = rule.refTaskGuid ?: task.guid
        rule.refTaskGroupGuid = rule.refTaskGroupGuid ?: task.parentId ?: task.guid
        rule.isActive = true
        rule.dirty = 1
        rule.clientUpdateTime = System.currentTimeMillis()
        write(rule)
    }

    private fun write(rule: TaskRule): Boolean = TaskDatabase.save("task_rule", ContentValues().apply {
        put("rule_guide", rule.ruleGuid)
        put("ref_task_guid", rule.refTaskGuid ?: "")
        put("ref_task_group_guid", rule.refTaskGroupGuid ?: "")
        put("is_active", if (rule.isActive) 1 else 0)
        put("created_time", rule.createdTime)
        put("repeat_style", rule.repeatStyle)
        put("repeat_value", rule.repeatValue)
        put("repeat_end_style", rule.repeatEndStyle)
        put("repeat_end_value", rule.repeatEndValue)
        put("repeat_count", rule.repeatCount)
        put("sync_time", rule.syncTime)
        put("sync_state", rule.syncState)
        put("dirty", rule.dirty)
        put("client_update_time", rule.clientUpdateTime)
        put("copied_date", rule.copiedDate)
    })
}
