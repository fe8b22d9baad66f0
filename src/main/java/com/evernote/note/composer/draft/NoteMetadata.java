/*
 * Plain mutable holder for one note's row values: every field starts null (linked false), each
 * setter stores its argument unchecked, and nothing here copies, validates or persists the values.
 */
package com.evernote.note.composer.draft;

/**
 * The row facts of a note an editor shows and saves with it: title, notebook, editor and source.
 */
public class NoteMetadata {
    private String title;
    private String notebookGuid;
    /**
     * Has no setter of its own, so it only changes together with the notebook guid.
     */
    private boolean linked;
    private String editorGuid;
    private String source;
    private String sourceUrl;
    private String contentClass;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotebookGuid() {
        return notebookGuid;
    }

    public boolean isLinked() {
        return linked;
    }

    /**
     * Replaces guid and flag in one call, so a new notebook is never stored beside the previous
     * notebook's linked flag.
     */
    public void setNotebookGuid(String notebookGuid, boolean linked) {
        this.notebookGuid = notebookGuid;
        this.linked = linked;
    }

    public String getEditorGuid() {
        return editorGuid;
    }

    public void setEditorGuid(String editorGuid) {
        this.editorGuid = editorGuid;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getContentClass() {
        return contentClass;
    }

    public void setContentClass(String contentClass) {
        this.contentClass = contentClass;
    }
}
