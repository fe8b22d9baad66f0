/*
 * Read-only accessors shared by StatusReply and its builder, so callers can read either one the
 * same way.
 */
package com.obnevio.microservice.search;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface StatusReplyOrBuilder extends MessageOrBuilder {
    int getCodeValue();

    codes.ErrorCode getCode();

    String getMessage();

    ByteString getMessageBytes();
}
