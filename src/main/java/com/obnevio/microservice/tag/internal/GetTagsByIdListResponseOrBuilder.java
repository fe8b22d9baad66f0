/*
 * Read access to a response's Data payload and CommonStatus, each as a message or builder view,
 * with has-methods telling whether each is present.
 */
package com.obnevio.microservice.tag.internal;

import com.google.protobuf.MessageOrBuilder;
import com.obnevio.microservice.tag.CommonStatus;
import com.obnevio.microservice.tag.CommonStatusOrBuilder;

public interface GetTagsByIdListResponseOrBuilder extends MessageOrBuilder {
    GetTagsByIdListResponse.Data getData();

    GetTagsByIdListResponse.DataOrBuilder getDataOrBuilder();

    CommonStatus getStatus();

    CommonStatusOrBuilder getStatusOrBuilder();

    boolean hasData();

    boolean hasStatus();
}
