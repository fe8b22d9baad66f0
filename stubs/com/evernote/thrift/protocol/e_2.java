// Stands in for the maker's thrift client library: TMessage under the shortened name (e_2) the code uses: b_4 is the type, c the sequence id.
package com.evernote.thrift.protocol;

public class e_2 extends TMessage {

    public final byte b_4;
    public final int c;

    public e_2(String name, byte type, int seqid) {
        super(name, type, seqid);
        this.b_4 = type;
        this.c = seqid;
    }
}
