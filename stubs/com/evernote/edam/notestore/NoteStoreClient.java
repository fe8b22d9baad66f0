// Stands in for the maker's thrift note store client (NoteStore.Client): the service that creates
// notes on the account's shard is not reachable in this build, so every call fails.
package com.evernote.edam.notestore;

import com.evernote.edam.type.Note;
import com.evernote.thrift.TException;

public class NoteStoreClient {

    public NoteStoreClient(String noteStoreUrl) {
    }

    public Note createNote(String authenticationToken, Note note) throws TException {
        throw new TException("note store not available");
    }
}
