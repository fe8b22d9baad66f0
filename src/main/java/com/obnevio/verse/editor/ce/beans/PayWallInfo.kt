/*
 * Holds per-tier paywall values for tasks, repeat tasks and task lists, plus current available
 * counts and a code, read from JSON by Gson through the SerializedName keys.
 */
package com.obnevio.verse.editor.ce.beans

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to 0, so a key missing from the JSON leaves that field at 0.
 */
class PayWallInfo {
    @SerializedName("taskPayWallBasic")
    var taskPayWallBasic: Long = 0

    @SerializedName("taskPayWallPlus")
    var taskPayWallPlus: Long = 0

    @SerializedName("taskPayWallPremium")
    var taskPayWallPremium: Long = 0

    @SerializedName("taskPayWallProfessional")
    var taskPayWallProfessional: Long = 0

    @SerializedName("repeatTaskPayWallPlus")
    var repeatTaskPayWallPlus: Long = 0

    @SerializedName("repeatTaskPayWallBasic")
    var repeatTaskPayWallBasic: Long = 0

    @SerializedName("repeatTaskPayWallPremium")
    var repeatTaskPayWallPremium: Long = 0

    @SerializedName("repeatTaskPayWallProfessional")
    var repeatTaskPayWallProfessional: Long = 0

    @SerializedName("currentTaskAvailable")
    var currentTaskAvailable: Long = 0

    @SerializedName("currentTaskListAvailable")
    var currentTaskListAvailable: Long = 0

    @SerializedName("code")
    var code: Int = 0

    /**
     * These four JSON keys start with a capital T, unlike the field names, so the SerializedName
     * values must match the JSON and not the fields.
     */
    @SerializedName("TaskListPayWallProfessional")
    var taskListPayWallProfessional: Long = 0

    @SerializedName("TaskListPayWallPremium")
    var taskListPayWallPremium: Long = 0

    @SerializedName("TaskListPayWallBasic")
    var taskListPayWallBasic: Long = 0

    @SerializedName("TaskListPayWallPlus")
    var taskListPayWallPlus: Long = 0
}
