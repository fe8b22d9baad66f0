package menu

/**
 * The AI menus, by the key that names each in the AI directory data.
 */
enum class AiMenuType(val type: String) {
    AI_NO_CONTENT_MENU("aiNoContentMenu"),
    AI_HAS_CONTENT_MENU("aiHasContentMenu"),
    AI_SELECTED_CONTENT_MENU("aiSelectedContentMenu"),
    AI_PLACEHOLDER_MORE_MENU("placeholderMore"),
    UNKNOWN("")
}
