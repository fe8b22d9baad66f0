/*
 * Read-only view of the tag ids, session key and business type, shared by DeleteTagsRequest and
 * its Builder so callers can read either.
 */
package com.obnevio.microservice.tag;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface DeleteTagsRequestOrBuilder extends
   MessageOrBuilder {

    List<Integer> getTagIdsList();

    int getTagIdsCount();

    int getTagIds(int index);

    String getSessionKey();

    ByteString getSessionKeyBytes();

    int getBusinessTypeValue();

    BusinessType getBusinessType();
}
