package com.evernote.android.collect.tracking

/**
 * One analytics event of the collect feature: category, action, an optional label and a value.
 */
class CollectEvent(
    val category: String,
    val action: String,
    val label: String?,
    val value: Long
) {
    /**
     * An event of the "collect" category with no value.
     */
    constructor(action: String, label: String?) : this("collect", action, label, 0L)

    constructor(category: String, action: String, label: String?, value: Int) : this(category, action, label, value.toLong())

    constructor(category: String, action: String, source: Source, count: Int) : this(category, action, source.label, count.toLong())

    override fun toString(): String = "CollectEvent(category=$category, action=$action, label=$label, value=$value)"

    /**
     * Where the user came to the collect screens from, as its tracking label.
     */
    class Source private constructor(val label: String) {
        companion object {
            @JvmStatic
            fun of(entrySource: String?): Source = Source(entrySource ?: "unknown")

            @JvmStatic
            fun fromEntrySource(entrySource: String?): Source = of(entrySource)
        }
    }
}
