package com.obnevio.library.search

import com.obnevio.library.bean.MatchType
import com.obnevio.library.bean.Material
import com.obnevio.library.bean.MaterialInfoBean
import com.obnevio.library.data.MaterialRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger

/**
 * Searches the library's materials for a keyword: a material matches by its title or by the text
 * read from its file; each hit names the fields that matched. The receiver gets the hits on the
 * main thread (an empty list when none match or the materials can't be read).
 */
class FileSharingAppAdapter(private val receiver: SearchResultReceiver) : SearchListener {

    override fun search(keyword: String) {
        MaterialRepository.loadAll()
            .map { materials -> ArrayList(materials.mapNotNull { match(it, keyword) }) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ receiver.onSearchResult(it) }, {
                Logger.e(it, "library search failed")
                receiver.onSearchResult(ArrayList())
            })
    }

    private fun match(material: Material, keyword: String): MaterialInfoBean? {
        if (keyword.isEmpty()) {
            return null
        }
        val fields = ArrayList<String>()
        if (material.name?.contains(keyword, true) == true) {
            fields.add(MatchType.TITLE.value)
        }
        if (material.content?.contains(keyword, true) == true) {
            fields.add(MatchType.CONTENT.value)
        }
        return if (fields.isEmpty()) null else MaterialInfoBean(material.materialId, fields.size.toFloat(), fields)
    }
}
