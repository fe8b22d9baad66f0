/*
 * Read-only accessors for the optional status field, shared by message and builder.
 */
package com.obnevio.microservice.tag;

import com.google.protobuf.MessageOrBuilder;

public interface DeleteItemTagsByItemGuidResponseOrBuilder extends MessageOrBuilder {
  CommonStatus getStatus();

  CommonStatusOrBuilder getStatusOrBuilder();

  boolean hasStatus();
}
