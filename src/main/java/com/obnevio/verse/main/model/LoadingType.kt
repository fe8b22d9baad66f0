package com.obnevio.verse.main.model

/**
 * @Description  加载状态类型
 * @see [LoadState]
 */
sealed interface LoadingType {
    /**
     * Used by default when no type is given.
     */
    object DefaultLoadingType : LoadingType            // 默认加载类型

    object CreateSpace : LoadingType
}
