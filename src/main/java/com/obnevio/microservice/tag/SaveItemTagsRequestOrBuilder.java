/*
 * Read-only accessors shared by the save-item-tags request and its builder, covering string, enum
 * and numeric item fields and a repeated ItemTag list. Each enum also has a raw int getter, and
 * each string a byte form.
 */
package com.obnevio.microservice.tag;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface SaveItemTagsRequestOrBuilder extends MessageOrBuilder {
    BusinessType getBusinessType();

    int getBusinessTypeValue();

    int getIsArchive();

    long getItemCreated();

    String getItemGuid();

    ByteString getItemGuidBytes();

    ItemGuidType getItemGuidType();

    int getItemGuidTypeValue();

    /**
     * The index must be below getItemTagsCount.
     */
    ItemTag getItemTags(int index);

    int getItemTagsCount();

    List<ItemTag> getItemTagsList();

    ItemTagOrBuilder getItemTagsOrBuilder(int index);

    List<? extends ItemTagOrBuilder> getItemTagsOrBuilderList();

    String getSessionKey();

    ByteString getSessionKeyBytes();

    String getSpace();

    ByteString getSpaceBytes();
}
