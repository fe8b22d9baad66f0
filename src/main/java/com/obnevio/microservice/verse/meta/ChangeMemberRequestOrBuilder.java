/*
 * Read access to a change-member request: identifier, role GUID and session key each come as
 * String and ByteString, alongside a user id and an optional RoleItem that hasItem reports.
 */
package com.obnevio.microservice.verse.meta;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface ChangeMemberRequestOrBuilder extends MessageOrBuilder {
    String getIdentifier();

    ByteString getIdentifierBytes();

    RoleItem getItem();

    RoleItemOrBuilder getItemOrBuilder();

    String getRoleGuid();

    ByteString getRoleGuidBytes();

    String getSessionKey();

    ByteString getSessionKeyBytes();

    long getUserId();

    boolean hasItem();
}
