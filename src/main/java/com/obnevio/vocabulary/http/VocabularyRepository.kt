package com.obnevio.vocabulary.http

import com.obnevio.everscan.bean.VocabularyPro
import com.obnevio.vocabulary.bean.ServerVocabularyPro

/** Turns the local words into the server's form. */
class VocabularyRepository {

    /** The words as the server takes them; a word without an id gets an empty guid. */
    fun generateUpdateList(vocabularies: List<VocabularyPro>): List<ServerVocabularyPro> =
        vocabularies.map { local ->
            ServerVocabularyPro().apply {
                guid = local.id.orEmpty()
                name = local.key
                content = local.value
                createTime = local.create_time
                updateTime = local.update_time
                hash = local.resource_hash
                isActive = local.active
                language = local.language
            }
        }
}
