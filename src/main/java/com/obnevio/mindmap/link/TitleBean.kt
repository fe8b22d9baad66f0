package com.obnevio.mindmap.link

/**
 * A section header row of the insert-note search list: a title, with an optional sub title under it.
 */
class TitleBean(val title: String?, val subTitle: String?)
