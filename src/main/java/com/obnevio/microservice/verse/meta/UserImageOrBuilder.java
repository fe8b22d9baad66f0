/*
 * Read-only accessors shared by UserImage and its Builder, giving each string field as a String
 * and as UTF-8 bytes, plus the int64 size.
 */
package com.obnevio.microservice.verse.meta;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface UserImageOrBuilder extends MessageOrBuilder {
   String getFilename();

   ByteString getFilenameBytes();

   String getHash();

   ByteString getHashBytes();

   String getMime();

   ByteString getMimeBytes();

   long getSize();

   String getUrl();

   ByteString getUrlBytes();
}
