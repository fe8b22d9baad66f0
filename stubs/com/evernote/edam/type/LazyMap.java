// Stands in for the maker's thrift client library: a note's application data map (keys and their values).
package com.evernote.edam.type;

public class LazyMap {

    private java.util.Map<String, String> fullMap;

    public java.util.Map<String, String> getFullMap() {
        return fullMap;
    }

    public void setFullMap(java.util.Map<String, String> fullMap) {
        this.fullMap = fullMap;
    }

    public boolean isSetFullMap() {
        return fullMap != null;
    }

}
