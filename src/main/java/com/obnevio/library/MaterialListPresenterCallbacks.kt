package com.obnevio.library

import com.obnevio.library.bean.MaterialInfoBean

/** Told what a material search found, or why it found nothing. */
interface MaterialListPresenterCallbacks {
    fun onSearchResultsUpdated(results: List<MaterialInfoBean>)

    fun onError(type: Int)

    companion object {
        const val ERROR_EMPTY_LIST = 1
        const val ERROR_HTTP_ERROR = 2
        const val ERROR_TOO_MUCH_THREADS = 3
    }
}
