package com.obnevio.microservice.verse.meta;

import com.google.protobuf.MessageOrBuilder;

/**
 * Read-only view shared by the message and its Builder; the Value getters return the raw wire
 * number, which may have no matching enum constant.
 */
public interface ShareStatusConfigOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.obnevio.microservice.verse.meta.ShareStatusConfig)
    MessageOrBuilder {

  /**
   * <code>.verse.meta.ShareStatusToggleEnum canSave = 1;</code>
   * @return The enum numeric value on the wire for canSave.
   */
  int getCanSaveValue();
  /**
   * <code>.verse.meta.ShareStatusToggleEnum canSave = 1;</code>
   * @return The canSave.
   */
  ShareStatusToggleEnum getCanSave();

  /**
   * <code>.verse.meta.ShareStatusToggleEnum showTreeView = 2;</code>
   * @return The enum numeric value on the wire for showTreeView.
   */
  int getShowTreeViewValue();
  /**
   * <code>.verse.meta.ShareStatusToggleEnum showTreeView = 2;</code>
   * @return The showTreeView.
   */
  ShareStatusToggleEnum getShowTreeView();

  /**
   * <code>.verse.meta.ShareStatusToggleEnum showContentDirectory = 3;</code>
   * @return The enum numeric value on the wire for showContentDirectory.
   */
  int getShowContentDirectoryValue();
  /**
   * <code>.verse.meta.ShareStatusToggleEnum showContentDirectory = 3;</code>
   * @return The showContentDirectory.
   */
  ShareStatusToggleEnum getShowContentDirectory();
}
