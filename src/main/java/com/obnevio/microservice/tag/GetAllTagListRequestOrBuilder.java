/*
 * Read-only view shared by GetAllTagListRequest and its Builder: business type as enum or number,
 * two strings as text or bytes.
 */
package com.obnevio.microservice.tag;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface GetAllTagListRequestOrBuilder extends MessageOrBuilder {
    BusinessType getBusinessType();

    int getBusinessTypeValue();

    String getSessionKey();

    ByteString getSessionKeyBytes();

    String getSpace();

    ByteString getSpaceBytes();
}
