// Stands in for the maker's thrift client library: TList (a list header: element type and size).
package com.evernote.thrift.protocol;

public class TList {

    public final byte elemType;
    public final int size;

    public TList(byte elemType, int size) {
        this.elemType = elemType;
        this.size = size;
    }
}
