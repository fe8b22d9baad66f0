/*
 * Read-only view of the status field, shared by the message and its builder.
 */
package com.obnevio.microservice.verse.meta;

import com.google.protobuf.MessageOrBuilder;

public abstract interface ChangeNotePublicStatusResponseOrBuilder extends MessageOrBuilder {
  public abstract boolean hasStatus();

  public abstract Status getStatus();

  public abstract StatusOrBuilder getStatusOrBuilder();
}
