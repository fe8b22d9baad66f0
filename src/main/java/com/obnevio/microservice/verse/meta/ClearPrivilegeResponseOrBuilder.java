/*
 * Read access for a response holding a repeated list of ClearPrivilegeResponse.FailedEntity
 * entries, by index, count or whole list, either as entries or as their FailedEntityOrBuilder
 * views.
 */
package com.obnevio.microservice.verse.meta;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface ClearPrivilegeResponseOrBuilder extends MessageOrBuilder {
    ClearPrivilegeResponse.FailedEntity getFailedEntities(int i);

    int getFailedEntitiesCount();

    List<ClearPrivilegeResponse.FailedEntity> getFailedEntitiesList();

    ClearPrivilegeResponse.FailedEntityOrBuilder getFailedEntitiesOrBuilder(int i);

    List<? extends ClearPrivilegeResponse.FailedEntityOrBuilder> getFailedEntitiesOrBuilderList();
}
