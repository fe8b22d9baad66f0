package tags

import com.obnevio.microservice.tag.ItemTag

/** The tag's full path, its levels joined by "/". */
fun resolveTagName(tag: ItemTag): String =
    tag.tagsList.fold("") { path, userTag ->
        path + (if (userTag.level == 1) "" else "/") + userTag.tagName
    }
