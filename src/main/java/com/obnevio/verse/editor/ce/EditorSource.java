/*
 * Parses an editor source name case-insensitively into its enum constant.
 */
package com.obnevio.verse.editor.ce;

enum EditorSource {
    EVERNOTE;

    private String name = "evernote";

    public static EditorSource fromString(String source) {
        // A null source throws NullPointerException here.
        String lowercaseSource = source.toLowerCase();
        for (EditorSource editorSource : EditorSource.values()) {
            if (lowercaseSource.equals(editorSource.name)) {
                return editorSource;
            }
        }
        // An unrecognised name returns null, not an exception.
        return null;
    }

    /**
     * Returns the lowercase name field, not the constant's name.
     */
    @Override public String toString() { return name; }
}
