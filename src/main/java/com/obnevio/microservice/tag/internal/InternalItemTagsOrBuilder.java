/*
 * Read-only view shared by InternalItemTags and its Builder: the item id as text or UTF-8 bytes,
 * and lookups into the int-to-string tag map.
 */
package com.obnevio.microservice.tag.internal;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.Map;

public interface InternalItemTagsOrBuilder extends MessageOrBuilder {
    boolean containsTags(int i);

    String getItemGuid();

    ByteString getItemGuidBytes();

    @Deprecated
    Map<Integer, String> getTags();

    int getTagsCount();

    Map<Integer, String> getTagsMap();

    String getTagsOrDefault(int i, String str);

    String getTagsOrThrow(int i);
}
