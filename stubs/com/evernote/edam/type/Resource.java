// Stands in for the maker's thrift client library: a note's attachment (guid, note, mime type).
package com.evernote.edam.type;

public class Resource {

    private String guid;
    private String noteGuid;
    private String mime;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public boolean isSetGuid() {
        return guid != null;
    }

    public String getNoteGuid() {
        return noteGuid;
    }

    public void setNoteGuid(String noteGuid) {
        this.noteGuid = noteGuid;
    }

    public boolean isSetNoteGuid() {
        return noteGuid != null;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public boolean isSetMime() {
        return mime != null;
    }

}
