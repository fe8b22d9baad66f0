/*
 * Read access to a request's integer tag id list, its BusinessType as enum and raw number, and a
 * user id.
 */
package com.obnevio.microservice.tag.internal;

import com.google.protobuf.MessageOrBuilder;
import com.obnevio.microservice.tag.BusinessType;

import java.util.List;

public interface GetTagsByIdListRequestOrBuilder extends MessageOrBuilder {
    int getTagIdList(int i);

    int getTagIdListCount();

    List<Integer> getTagIdListList();

    BusinessType getType();

    int getTypeValue();

    int getUserId();
}
