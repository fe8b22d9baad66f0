package com.obnevio.verse.main.model

/**
 * 树操作状态
 */
sealed interface TreeActionState {
    /**
     * 默认状态
     */
    object Idle : TreeActionState

    /**
     * 不可操作状态
     */
    object None : TreeActionState

}
