/*
 * Lists three note subtype constants with no attached data or behavior.
 */
package notecontent

enum class NoteSubtype {
    SUPER_NOTE, SMART_TABLE, SMART_TABLE_BG
}
