/*
 * Read-only accessors shared by the save-stick-tags request and its builder, including a repeated
 * list of int tag ids that can be read whole, by index or counted.
 */
package com.obnevio.microservice.tag;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface SaveStickTagsRequestOrBuilder extends MessageOrBuilder {
    BusinessType getBusinessType();

    int getBusinessTypeValue();

    boolean getIsStick();

    String getSessionKey();

    ByteString getSessionKeyBytes();

    String getSpace();

    ByteString getSpaceBytes();

    int getStickMaxNum();

    int getTagIds(int index);

    int getTagIdsCount();

    List<Integer> getTagIdsList();
}
