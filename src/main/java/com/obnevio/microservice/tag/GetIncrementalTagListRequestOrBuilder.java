/*
 * Read-only view of an incremental request: business type, space, session key, an updated long and
 * a paging part with presence check.
 */
package com.obnevio.microservice.tag;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface GetIncrementalTagListRequestOrBuilder extends MessageOrBuilder {
    BusinessType getBusinessType();

    int getBusinessTypeValue();

    Paging getPaging();

    PagingOrBuilder getPagingOrBuilder();

    String getSessionKey();

    ByteString getSessionKeyBytes();

    String getSpace();

    ByteString getSpaceBytes();

    long getUpdated();

    boolean hasPaging();
}
