// Stands in for the maker's thrift client library: TMessage (a call or reply header: method name, message type, sequence id).
package com.evernote.thrift.protocol;

public class TMessage {

    public final String name;
    public final byte type;
    public final int seqid;

    public TMessage(String name, byte type, int seqid) {
        this.name = name;
        this.type = type;
        this.seqid = seqid;
    }
}
