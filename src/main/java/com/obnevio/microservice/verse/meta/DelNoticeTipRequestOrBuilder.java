/*
 * Read access to position, shared by the message and its Builder.
 */
package com.obnevio.microservice.verse.meta;

import com.google.protobuf.MessageOrBuilder;

public abstract interface DelNoticeTipRequestOrBuilder extends MessageOrBuilder
{
  public abstract int getPosition();
}
