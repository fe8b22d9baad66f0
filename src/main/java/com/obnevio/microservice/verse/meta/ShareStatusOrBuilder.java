package com.obnevio.microservice.verse.meta;

import com.google.protobuf.MessageOrBuilder;

/**
 * Read-only view that holds the before and current ShareStatusEnum values, each also available as
 * its raw wire number.
 */
public interface ShareStatusOrBuilder extends
    // @@protoc_insertion_point(interface_extends:verse.meta.ShareStatus)
    MessageOrBuilder {

  /**
   * @return The enum numeric value on the wire for before.
   */
  int getBeforeValue();
  /**
   * @return The before.
   */
  ShareStatusEnum getBefore();

  /**
   * @return The enum numeric value on the wire for current.
   */
  int getCurrentValue();
  /**
   * @return The current.
   */
  ShareStatusEnum getCurrent();
}
