/*
 * Shared read access for InternalItemTagIds and its Builder: item GUID as text or UTF-8 bytes,
 * plus tag ids.
 */
package com.obnevio.microservice.tag.internal;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface InternalItemTagIdsOrBuilder extends MessageOrBuilder {
    String getItemGuid();

    ByteString getItemGuidBytes();

    int getTagIdList(int i);

    int getTagIdListCount();

    List<Integer> getTagIdListList();
}
