package com.evernote.ui.skittles

/** The kinds of note the create-note buttons start. */
enum class Skittle {
    TEXT,
    CAMERA,
    REMINDER,
    OCR,
    SUPER_NOTE,
    HANDWRITING,
    AUDIO,
    ATTACHMENT,
    MIND_MAP;

    companion object {
        /** The names, for keeping a list in a bundle. */
        @JvmStatic
        fun toStringArrayList(skittles: List<Skittle>): ArrayList<String> = skittles.mapTo(ArrayList()) { it.name }

        /** Back from names; a name that is no longer a skittle is dropped. */
        @JvmStatic
        fun fromStringList(names: List<String>?): MutableList<Skittle> =
            names.orEmpty().mapNotNullTo(ArrayList()) { name -> values().firstOrNull { it.name == name } }
    }
}
