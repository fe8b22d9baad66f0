package com.obnevio.verse.editor.ce.beans

import e3.b

/**
 * Each field maps to the serialized name given in its annotation, and any absent key keeps the
 * default zero.
 */
class PayWallInfo {
    @b("taskPayWallBasic")
    var taskPayWallBasic: Long = 0

    @b("taskPayWallPlus")
    var taskPayWallPlus: Long = 0

    @b("taskPayWallPremium")
    var taskPayWallPremium: Long = 0

    @b("taskPayWallProfessional")
    var taskPayWallProfessional: Long = 0

    @b("repeatTaskPayWallPlus")
    var repeatTaskPayWallPlus: Long = 0

    @b("repeatTaskPayWallBasic")
    var repeatTaskPayWallBasic: Long = 0

    @b("repeatTaskPayWallPremium")
    var repeatTaskPayWallPremium: Long = 0

    @b("repeatTaskPayWallProfessional")
    var repeatTaskPayWallProfessional: Long = 0

    @b("currentTaskAvailable")
    var currentTaskAvailable: Long = 0

    @b("currentTaskListAvailable")
    var currentTaskListAvailable: Long = 0

    @b("code")
    var code: Int = 0

    /**
     * The serialized names of the TaskList fields start with an uppercase letter, unlike the
     * Kotlin properties, so the annotation names must stay exactly as written.
     */
    @b("TaskListPayWallProfessional")
    var taskListPayWallProfessional: Long = 0

    @b("TaskListPayWallPremium")
    var taskListPayWallPremium: Long = 0

    @b("TaskListPayWallBasic")
    var taskListPayWallBasic: Long = 0

    @b("TaskListPayWallPlus")
    var taskListPayWallPlus: Long = 0
}
