// Stands in for the maker's thrift client library: a note's attachment (guid, note, mime type; its data's hash and
// length and whether it has recognition data, as the resources table holds them).
package com.evernote.edam.type;

public class Resource {

    private String guid;
    private String noteGuid;
    private String mime;
    private String hash;
    private int length;
    private boolean hasRecognition;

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

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public boolean getHasRecognition() {
        return hasRecognition;
    }

    public void setHasRecognition(boolean hasRecognition) {
        this.hasRecognition = hasRecognition;
    }

}
