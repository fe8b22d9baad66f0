/*
 * Read-only accessors shared by a tag-tree message and its builder, each exposing optional root,
 * parent and current user tags.
 */
package com.obnevio.microservice.tag;

import com.google.protobuf.MessageOrBuilder;

public interface TagTreeOrBuilder extends MessageOrBuilder {
  /**
   * Each has method reports whether its tag field is set.
   */
  boolean hasRoot();
  UserTag getRoot();
  UserTagOrBuilder getRootOrBuilder();

  boolean hasParent();
  UserTag getParent();
  UserTagOrBuilder getParentOrBuilder();

  boolean hasCurrent();
  UserTag getCurrent();
  UserTagOrBuilder getCurrentOrBuilder();
}
