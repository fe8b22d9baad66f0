/*
 * Read-only view shared by StatusMessage and its Builder, so either can be read the same way.
 */
package com.obnevio.microservice.ast;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface StatusMessageOrBuilder extends MessageOrBuilder {
    int getCode();

    StatusCode getCommonCode();

    int getCommonCodeValue();

    String getMsg();

    ByteString getMsgBytes();
}
