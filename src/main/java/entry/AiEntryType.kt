package entry

/** Where an AI feature was entered from. */
enum class AiEntryType {
    VERSE_AI_WRITING
}
