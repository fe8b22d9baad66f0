/*
 * Read accessors shared by TagOperationMessage and its Builder, so callers can read tag operation
 * fields from a built message or one still being built.
 */
package com.obnevio.microservice.tag;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface TagOperationMessageOrBuilder extends
    MessageOrBuilder {

  BusinessType getBusinessType();

  int getBusinessTypeValue();

  String getItemGuids(int index);

  ByteString getItemGuidsBytes(int index);

  int getItemGuidsCount();

  List<String>
  getItemGuidsList();

  int getNewTagId();

  TagOperationType getOperation();

  int getOperationValue();

  int getTagId();

  int getUserId();
}
