/*
 * Read-only accessors shared by the save-stick-tags response and its builder: a status and a
 * nested Data message, each with a presence test.
 */
package com.obnevio.microservice.tag;

import com.google.protobuf.MessageOrBuilder;

public interface SaveStickTagsResponseOrBuilder extends MessageOrBuilder {
    SaveStickTagsResponse.Data getData();

    SaveStickTagsResponse.DataOrBuilder getDataOrBuilder();

    CommonStatus getStatus();

    CommonStatusOrBuilder getStatusOrBuilder();

    boolean hasData();

    boolean hasStatus();
}
