// Stands in for the maker's thrift client library: TField (a struct field's name, wire type and id).
package com.evernote.thrift.protocol;

public class TField {

    public final String name;
    public final byte type;
    public final short id;

    public TField() {
        this("", (byte) 0, (short) 0);
    }

    public TField(String name, byte type, short id) {
        this.name = name;
        this.type = type;
        this.id = id;
    }
}
