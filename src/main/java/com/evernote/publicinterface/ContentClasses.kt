package com.evernote.publicinterface

/** Families of content classes, told apart by the start of the class name. */
object ContentClasses {
    enum class Type(private val prefix: String) {
        /** Notes made by a viewer app; this app shows them but does not edit them. */
        READ_ONLY("viewer");

        fun getPrefix(): String = prefix
    }
}
