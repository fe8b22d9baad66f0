package com.obnevio.verse.editor.dialog


/**
 * One menu entry: a string resource for its label and the action run when it is chosen; the
 * fragment may be null.
 */
open class DialogOption(
    val labelRes: Int,
    val optionClick: Action
) {
    /** Set for entries whose label is text from the editor rather than a resource. */
    var title: String? = null
        private set

    constructor(
        title: String,
        optionHandler: Action
    ) : this(0, optionHandler) {
        this.title = title
    }
}
