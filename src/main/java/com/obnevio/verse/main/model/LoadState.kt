/*
 * Models a load as Loading, Success or Error, each carrying a LoadingType (default
 * DefaultLoadingType) naming which operation the state belongs to.
 */
package com.obnevio.verse.main.model

/**
 * @Description  加载状态
 * @see [LoadingType]
 */
sealed interface LoadState {

    val loadingType: LoadingType

    data class Loading(override val loadingType: LoadingType = LoadingType.DefaultLoadingType) : LoadState

    data class Success(override val loadingType: LoadingType = LoadingType.DefaultLoadingType) : LoadState

    /**
     * Because loadingType comes first with a default, callers that skip it must pass errorCode and
     * errorMsg by name; both may be null.
     */
    data class Error(
        override val loadingType: LoadingType = LoadingType.DefaultLoadingType,
        val errorCode: Int?,
        val errorMsg: String?,
    ) : LoadState

}
