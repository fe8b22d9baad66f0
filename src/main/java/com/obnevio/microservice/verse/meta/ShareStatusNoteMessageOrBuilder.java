package com.obnevio.microservice.verse.meta;

import com.google.protobuf.MessageOrBuilder;

public interface ShareStatusNoteMessageOrBuilder extends
    // @@protoc_insertion_point(interface_extends:verse.meta.ShareStatusNoteMessage)
    MessageOrBuilder {

  /**
   * @return Whether the shareStatus field is set.
   */
  boolean hasShareStatus();
  /**
   * @return The shareStatus.
   */
  ShareStatus getShareStatus();
  /**
   * Lets a caller read the nested shareStatus without building it first.
   */
  ShareStatusOrBuilder getShareStatusOrBuilder();

  /**
   * @return Whether the inviteStatus field is set.
   */
  boolean hasInviteStatus();
  /**
   * @return The inviteStatus.
   */
  InviteStatus getInviteStatus();
  /**
   * Lets a caller read the nested inviteStatus without building it first.
   */
  InviteStatusOrBuilder getInviteStatusOrBuilder();
}
