/*
 * Read access shared by UserPermissionsMessage and its Builder, so callers can read the five
 * fields from either one.
 */
package com.obnevio.microservice.verse.meta;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface UserPermissionsMessageOrBuilder extends MessageOrBuilder {
    ContentType getContentType();

    int getContentTypeValue();

    int getPermission();

    String getSpace();

    ByteString getSpaceBytes();

    String getTarget();

    ByteString getTargetBytes();

    long getUserId();
}
