package com.obnevio.verse.main.ai

/**
 * 打点要素
 * @param category 事件类别
 * @param action 事件行为
 * @param label 事件标签
 */
data class AITrackParam(
    val category: String,
    val action: String,
    val label: String?
) {
    /**
     * Fields left unset in the builder block stay as an empty category and action and a null
     * label.
     */
    class Builder {
        var category: String = ""
        var action: String = ""
        var label: String? = null

        fun build(): AITrackParam = AITrackParam(category, action, label)
    }
}
