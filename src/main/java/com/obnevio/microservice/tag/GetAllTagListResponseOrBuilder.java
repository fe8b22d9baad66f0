/*
 * Read-only view of a tag-list response holding status and data parts, each with a presence check,
 * value and OrBuilder view.
 */
package com.obnevio.microservice.tag;

import com.google.protobuf.MessageOrBuilder;

public interface GetAllTagListResponseOrBuilder extends MessageOrBuilder {
    GetAllTagListResponse.Data getData();

    GetAllTagListResponse.DataOrBuilder getDataOrBuilder();

    CommonStatus getStatus();

    CommonStatusOrBuilder getStatusOrBuilder();

    boolean hasData();

    boolean hasStatus();
}
