/*
 * Read-only view of an incremental response with status and data parts, each offering a presence
 * check, value and OrBuilder view.
 */
package com.obnevio.microservice.tag;

import com.google.protobuf.MessageOrBuilder;

public interface GetIncrementalTagListResponseOrBuilder extends MessageOrBuilder {
    GetIncrementalTagListResponse.Data getData();

    GetIncrementalTagListResponse.DataOrBuilder getDataOrBuilder();

    CommonStatus getStatus();

    CommonStatusOrBuilder getStatusOrBuilder();

    boolean hasData();

    boolean hasStatus();
}
