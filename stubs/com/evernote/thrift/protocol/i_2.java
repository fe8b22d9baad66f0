// Stands in for the maker's thrift client library: TSet under the shortened name (i_2) the code uses: b is the size.
package com.evernote.thrift.protocol;

public class i_2 extends TSet {

    public final int b;

    public i_2(byte elemType, int size) {
        super(elemType, size);
        this.b = size;
    }
}
