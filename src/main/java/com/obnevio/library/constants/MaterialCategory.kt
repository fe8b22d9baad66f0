package com.obnevio.library.constants

/** The library's tabs, in the order the list keys and filters rely on: all, pictures, documents, audio, video, other. */
enum class MaterialCategory {
    TAB_ALL,
    TAB_PICTURE,
    TAB_DOCUMENT,
    TAB_AUDIO,
    TAB_VIDEO,
    TAB_OTHER
}
