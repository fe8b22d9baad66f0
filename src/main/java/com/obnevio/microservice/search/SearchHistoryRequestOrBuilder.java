/*
 * Read accessors for scope, as text or UTF-8 bytes, shared by message and builder.
 */
package com.obnevio.microservice.search;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface SearchHistoryRequestOrBuilder extends MessageOrBuilder {
	String getScope();

	ByteString getScopeBytes();
}
