// Stands in for the maker's thrift client library: TField under the shortened name (b) the code uses: b_4 is the type, c the id.
package com.evernote.thrift.protocol;

public class b extends TField {

    public final byte b_4;
    public final short c;

    public b(String name, byte type, short id) {
        super(name, type, id);
        this.b_4 = type;
        this.c = id;
    }
}
