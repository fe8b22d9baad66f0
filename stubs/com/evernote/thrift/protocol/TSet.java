// Stands in for the maker's thrift client library: TSet (a set header: element type and size).
package com.evernote.thrift.protocol;

public class TSet {

    public final byte elemType;
    public final int size;

    public TSet(byte elemType, int size) {
        this.elemType = elemType;
        this.size = size;
    }
}
