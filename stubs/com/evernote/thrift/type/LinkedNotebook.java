// Stands in for the maker's thrift client library: a notebook shared with the user and its flags.
package com.evernote.thrift.type;

/**
 * Compared by identity here; thrift-generated structs' equals compares field by field.
 */
public class LinkedNotebook {

    private String guid;
    private String shareName;
    private boolean noShareNotes;
    private boolean noShareNotesIsSet;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public boolean isSetGuid() {
        return guid != null;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public boolean isSetShareName() {
        return shareName != null;
    }

    public boolean isNoShareNotes() {
        return noShareNotes;
    }

    public void setNoShareNotes(boolean noShareNotes) {
        this.noShareNotes = noShareNotes;
        this.noShareNotesIsSet = true;
    }

    public boolean isSetNoShareNotes() {
        return noShareNotesIsSet;
    }

}
