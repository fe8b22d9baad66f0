package tagging

import com.obnevio.microservice.tag.ItemTag
import com.obnevio.microservice.tag.UserTag

/**
 * The tag's name as a path from the root tag, for example "a/b/c".
 */
fun List<UserTag>.tagNameOf(): String = joinToString("/") { it.tagName }

val ItemTag.fullTagPath: String
    get() = tagsList.tagNameOf()
