/*
 * Read access to the optional status, implemented by both CancelCollectionResponse and its
 * Builder.
 */
package com.obnevio.microservice.verse.meta;

import com.google.protobuf.MessageOrBuilder;

public interface CancelCollectionResponseOrBuilder extends MessageOrBuilder {
    Status getStatus();

    StatusOrBuilder getStatusOrBuilder();

    boolean hasStatus();
}
