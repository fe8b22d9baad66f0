/*
 * Read accessors for a request that carries a user id, a business type and a repeated list of
 * InternalItemTagIds. The type is available both as its raw int and as the BusinessType enum.
 */
package com.obnevio.microservice.tag.internal;

import com.google.protobuf.MessageOrBuilder;
import com.obnevio.microservice.tag.BusinessType;

import java.util.List;

/**
 * Read-only view shared by GetItemsTagsRequest and its builder.
 */
public interface GetItemsTagsRequestOrBuilder extends MessageOrBuilder {
    int getUserId();

    int getTypeValue();

    BusinessType getType();

    List<InternalItemTagIds> getItemTagIdsList();

    InternalItemTagIds getItemTagIds(int index);

    int getItemTagIdsCount();

    List<? extends InternalItemTagIdsOrBuilder> getItemTagIdsOrBuilderList();

    InternalItemTagIdsOrBuilder getItemTagIdsOrBuilder(int index);
}
