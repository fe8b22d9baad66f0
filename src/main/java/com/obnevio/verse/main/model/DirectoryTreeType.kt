/*
 * The six directory tree section kinds; DirectoryTreePage maps each one to a title string.
 */
package com.obnevio.verse.main.model

enum class DirectoryTreeType {
    DEFAULT_ME,
    DEFAULT_SHARE,
    PERSONAL_ME,
    TEAM_SHARE,
    TEAM_PRIVATE,
    FAVORITE,
}
