/*
 * Read accessors for a request's business type, list of item guids, session key and space. The
 * business type is also available as an int, and each string also in ByteString form.
 */
package com.obnevio.microservice.tag;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface DeleteItemTagsByItemGuidsRequestOrBuilder extends MessageOrBuilder {
  BusinessType getBusinessType();

  int getBusinessTypeValue();

  String getItemGuids(int i);

  ByteString getItemGuidsBytes(int i);

  int getItemGuidsCount();

  List<String> getItemGuidsList();

  String getSessionKey();

  ByteString getSessionKeyBytes();

  String getSpace();

  ByteString getSpaceBytes();
}
