package com.obnevio.microservice.ast;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read access shared by ScoredContent and its builder, so code can take either one.
 */
public interface ScoredContentOrBuilder extends
        MessageOrBuilder {

    /**
     * <code>string content = 1;</code>
     */
    String getContent();

    /**
     * <code>string content = 1;</code>
     */
    ByteString
    getContentBytes();

    /**
     * <code>double score = 3;</code>
     */
    double getScore();

    /**
     * <code>TagType type = 2;</code>
     */
    TagType getType();

    /**
     * <code>TagType type = 2;</code>
     */
    int getTypeValue();
}
