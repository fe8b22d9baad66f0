/*
 * Sealed interface whose single object, EmptyState, marks a state with no content.
 */
package com.obnevio.verse.main.model

/**
 * @Description  为空状态
 */
sealed interface Empty {

    object EmptyState : Empty

}
