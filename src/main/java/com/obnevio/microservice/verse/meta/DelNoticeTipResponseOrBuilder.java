/*
 * Read view of status shared by the message and its Builder, so callers can accept either.
 */
package com.obnevio.microservice.verse.meta;

import com.google.protobuf.MessageOrBuilder;

public abstract interface DelNoticeTipResponseOrBuilder
        extends MessageOrBuilder {
    public abstract Status getStatus();

    public abstract StatusOrBuilder getStatusOrBuilder();

    public abstract boolean hasStatus();
}
