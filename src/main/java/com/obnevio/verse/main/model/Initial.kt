package com.obnevio.verse.main.model

/**
 * description: initial state
 */
sealed interface Initial {

    /**
     * The single starting value, before any load has begun.
     */
    object InitialState : Initial // 初始状态
}
