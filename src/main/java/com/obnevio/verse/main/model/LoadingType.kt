package com.obnevio.verse.main.model

/**
 * @Description  加载状态类型
 * @see [LoadState2]
 */
sealed interface LoadingType {
    /**
     * The only loading type, used by default when none is given.
     */
    object DefaultLoadingType : LoadingType            // 默认加载类型
}
