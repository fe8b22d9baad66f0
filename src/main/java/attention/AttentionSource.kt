package attention

/** Where a mentionable member was found. */
enum class AttentionSource {
    SOURCE_UNKNOWN
}
