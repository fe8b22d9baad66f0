package com.evernote.messages;

import android.util.SparseArray;

import com.evernote.client.SyncService;

/**
 * The push connection of one account where GCM is missing. Push stand-in: there is no socket
 * server here, so start() opens nothing and no push arrives; a sync trigger asks for a sync.
 */
final class WebSocketConnection {
    private static final SparseArray<WebSocketConnection> CONNECTIONS = new SparseArray<>();

    private final int userId;
    private EvernoteWebSocketService service;
    private boolean started;

    private WebSocketConnection(int userId) {
        this.userId = userId;
    }

    /** The account's connection, made on first use. */
    static synchronized WebSocketConnection forAccount(int userId) {
        WebSocketConnection connection = CONNECTIONS.get(userId);
        if (connection == null) {
            connection = new WebSocketConnection(userId);
            CONNECTIONS.put(userId, connection);
        }
        return connection;
    }

    /** The running service, or null once it is destroyed (the connection then stops). */
    synchronized void setService(EvernoteWebSocketService service) {
        this.service = service;
        if (service == null) {
            started = false;
        }
    }

    synchronized void start() {
        started = true;
    }

    void triggerSync() {
        SyncService.requestSync(userId);
    }
}
