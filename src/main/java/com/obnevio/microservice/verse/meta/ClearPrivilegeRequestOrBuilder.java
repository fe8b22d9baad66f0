/*
 * Read access shared by ClearPrivilegeRequest and its Builder: the user id, the space as a String
 * or UTF-8 bytes, and the guids by index, count or whole list.
 */
package com.obnevio.microservice.verse.meta;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface ClearPrivilegeRequestOrBuilder extends MessageOrBuilder {
    String getGuids(int i);

    ByteString getGuidsBytes(int i);

    int getGuidsCount();

    List<String> getGuidsList();

    String getSpace();

    ByteString getSpaceBytes();

    int getUserId();
}
