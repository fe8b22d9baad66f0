/*
 * Read access to the optional status field, shared by the message and its Builder.
 */
package com.obnevio.microservice.verse.meta;

import com.google.protobuf.MessageOrBuilder;

public interface CompleteGuideResponseOrBuilder extends MessageOrBuilder {

    Status getStatus();

    StatusOrBuilder getStatusOrBuilder();

    boolean hasStatus();
}
