package com.obnevio.library.search

import com.obnevio.library.bean.MaterialInfoBean

/** Gets the materials a library search found. */
interface SearchResultReceiver {
    fun onSearchResult(searchResult: ArrayList<MaterialInfoBean>)
}
