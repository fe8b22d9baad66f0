package com.evernote.client;

/**
 * A store client lent out for one job. Its HTTP transport keeps no connection open between
 * calls, so ending the loan only drops the client.
 */
public class SyncConnection<T> {

    private T client;

    public SyncConnection(T client) {
        this.client = client;
    }

    public T getClient() {
        return client;
    }

    public com.evernote.api.store.NoteStoreClient getNoteStoreClient() {
        return (com.evernote.api.store.NoteStoreClient) client;
    }

    public void close() {
        client = null;
    }

    public void release() {
        close();
    }
}
