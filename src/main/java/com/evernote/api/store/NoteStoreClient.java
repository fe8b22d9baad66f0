package com.evernote.api.store;

import com.evernote.thrift.protocol.TProtocol;

/** Blocking client for an account's note store; one call at a time per instance. */
public class NoteStoreClient {

    protected final TProtocol inputProtocol;
    protected final TProtocol outputProtocol;

    public NoteStoreClient(TProtocol inputProtocol, TProtocol outputProtocol) {
        this.inputProtocol = inputProtocol;
        this.outputProtocol = outputProtocol;
    }
}
