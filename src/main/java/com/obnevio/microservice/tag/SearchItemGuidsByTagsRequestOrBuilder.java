/*
 * Read-only accessors shared by the search-item-guids-by-tags request and its builder: filter
 * fields, a repeated list of int tag ids, and Paging and Sorting messages. Only those two messages
 * have presence tests.
 */
package com.obnevio.microservice.tag;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface SearchItemGuidsByTagsRequestOrBuilder extends MessageOrBuilder {
    BusinessType getBusinessType();

    int getBusinessTypeValue();

    int getIsArchive();

    ItemGuidType getItemGuidType();

    int getItemGuidTypeValue();

    Paging getPaging();

    PagingOrBuilder getPagingOrBuilder();

    String getSessionKey();

    ByteString getSessionKeyBytes();

    Sorting getSort();

    SortingOrBuilder getSortOrBuilder();

    String getSpace();

    ByteString getSpaceBytes();

    int getTagIds(int index);

    int getTagIdsCount();

    List<Integer> getTagIdsList();

    boolean hasPaging();

    boolean hasSort();
}
