// Stands in for the maker's thrift client library: TList under the shortened name (c) the code uses: b is the size.
package com.evernote.thrift.protocol;

public class c extends TList {

    public final int b;

    public c(byte elemType, int size) {
        super(elemType, size);
        this.b = size;
    }
}
