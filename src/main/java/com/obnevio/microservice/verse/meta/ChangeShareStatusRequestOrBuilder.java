/*
 * Read access to a request's guid, session key, share status, content type and optional config,
 * shared by the message and its builder. Each string field also comes as ByteString.
 */
package com.obnevio.microservice.verse.meta;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public abstract interface ChangeShareStatusRequestOrBuilder extends MessageOrBuilder {
  public abstract String getGuid();

  public abstract ByteString getGuidBytes();

  public abstract String getSessionKey();

  public abstract ByteString getSessionKeyBytes();

  /**
   * Returns the raw wire number of the enum field, while getShareStatus returns the typed enum
   * constant.
   */
  public abstract int getShareStatusValue();

  public abstract ShareStatusEnum getShareStatus();

  public abstract int getContentTypeValue();

  public abstract ContentType getContentType();

  public abstract boolean hasConfig();

  public abstract ShareStatusConfig getConfig();

  public abstract ShareStatusConfigOrBuilder getConfigOrBuilder();
}
