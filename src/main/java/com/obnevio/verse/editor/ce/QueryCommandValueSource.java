/*
 * Runs when the Maybe in queryCommandValueSynchronous is subscribed. It builds a value-query
 * request for the command with args as its data, and it registers a CommandValueConsumer so that
 * the reply either succeeds or completes the Maybe.
 */
package com.obnevio.verse.editor.ce;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

import org.json.JSONObject;

final class QueryCommandValueSource implements MaybeOnSubscribe<String> {
    final EditorBridge dispatcher;
    final EditorCommand.CommandType command;
    final JSONObject args;

    QueryCommandValueSource(EditorBridge dispatcher, EditorCommand.CommandType command, JSONObject args) {
        this.dispatcher = dispatcher;
        this.command = command;
        this.args = args;
    }

    @Override
    public final void subscribe(final MaybeEmitter<String> emitter) throws Exception {
        EditorCommand.CommandRequest request = new EditorCommand.CommandRequest(command);
        request.setObjectData(args);
        // Passes false for isCommandVisibleToAndroid, unlike queryCommandState, which always
        // passes true.
        dispatcher.queryCommandValue(
                request,
                false,
                new CommandValueConsumer(emitter));
    }
}
