/*
 * Read-only status accessors shared by the message and its Builder, so callers can accept either.
 */
package com.obnevio.microservice.tag;

import com.google.protobuf.MessageOrBuilder;

public interface SaveItemCopyTagsResponseOrBuilder extends MessageOrBuilder {
    CommonStatus getStatus();

    CommonStatusOrBuilder getStatusOrBuilder();

    boolean hasStatus();
}
