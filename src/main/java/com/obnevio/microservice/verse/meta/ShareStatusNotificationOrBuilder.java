package com.obnevio.microservice.verse.meta;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface ShareStatusNotificationOrBuilder extends
    // @@protoc_insertion_point(interface_extends:verse.meta.ShareStatusNotification)
    MessageOrBuilder {

  /**
   * @return The enum numeric value on the wire for type.
   */
  int getTypeValue();
  /**
   * @return The type.
   */
  ContentType getType();

  /**
   * @return The guid.
   */
  String getGuid();
  /**
   * @return The bytes for guid.
   */
  ByteString
      getGuidBytes();

  /**
   * @return Whether the noteShareStatus field is set.
   */
  boolean hasNoteShareStatus();
  /**
   * @return The noteShareStatus.
   */
  ShareStatusNoteMessage getNoteShareStatus();
  /**
   * Lets a caller read the nested noteShareStatus without building it first.
   */
  ShareStatusNoteMessageOrBuilder getNoteShareStatusOrBuilder();

  /**
   * @return Whether the spaceShareStatus field is set.
   */
  boolean hasSpaceShareStatus();
  /**
   * @return The spaceShareStatus.
   */
  ShareStatusSpaceMessage getSpaceShareStatus();
  /**
   * Lets a caller read the nested spaceShareStatus without building it first.
   */
  ShareStatusSpaceMessageOrBuilder getSpaceShareStatusOrBuilder();

  /**
   * @return The space.
   */
  String getSpace();
  /**
   * @return The bytes for space.
   */
  ByteString
      getSpaceBytes();
}
