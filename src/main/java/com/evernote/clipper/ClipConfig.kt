package com.evernote.clipper

/** How a page is clipped into a note. */
class ClipConfig {

    enum class Mode {
        /** The whole page, not just its article. */
        FULL_PAGE
    }
}
