// Stands in for the maker's thrift client library: a note or notebook shared in a thread.
package com.evernote.thrift.messages;

public class SharedItem {

    private String guid;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public boolean isSetGuid() {
        return guid != null;
    }

}
