/*
 * Read accessors shared by the message and its builder for content type and guid.
 */
package com.obnevio.microservice.verse.meta;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface CollectRequestOrBuilder extends MessageOrBuilder {
   ContentType getContentType();

   int getContentTypeValue();

   String getGuid();

   ByteString getGuidBytes();
}
