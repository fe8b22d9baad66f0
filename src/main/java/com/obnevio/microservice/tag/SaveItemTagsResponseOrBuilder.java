/*
 * Read-only accessors shared by the save-item-tags response and its builder: a status and a nested
 * Data message, each with a presence test.
 */
package com.obnevio.microservice.tag;

import com.google.protobuf.MessageOrBuilder;

public interface SaveItemTagsResponseOrBuilder extends MessageOrBuilder {
    SaveItemTagsResponse.Data getData();

    SaveItemTagsResponse.DataOrBuilder getDataOrBuilder();

    CommonStatus getStatus();

    CommonStatusOrBuilder getStatusOrBuilder();

    boolean hasData();

    boolean hasStatus();
}
