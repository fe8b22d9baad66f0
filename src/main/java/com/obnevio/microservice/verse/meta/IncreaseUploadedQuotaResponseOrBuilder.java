/*
 * Read-only view of the optional Status, shared by the message and its Builder.
 */
package com.obnevio.microservice.verse.meta;

import com.google.protobuf.MessageOrBuilder;

public interface IncreaseUploadedQuotaResponseOrBuilder extends MessageOrBuilder {
    Status getStatus();

    StatusOrBuilder getStatusOrBuilder();

    boolean hasStatus();
}
