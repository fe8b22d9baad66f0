/*
 * An immutable protobuf message with two fields: an optional StatusMessage as field 1 and a
 * repeated list of ScoredContent as field 2. It also carries a nested builder. Instances come from
 * one of two places: PARSER, which runs the stream constructor on wire data, or
 * AutoTagsResponseBuilder.buildPartial, which hands the builder's current values to the builder
 * constructor. writeTo and getSerializedSize emit field 1, then each list element, then any
 * unknown fields, and both the size and the hash are memoized. The builder stores each field as a
 * plain value until a nested field builder is requested; after that the plain field is nulled and
 * every accessor routes through the field builder.
 */
package com.obnevio.microservice.generic.ast;

import app.compose.ProtoHashCombiner;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.nio.ByteBuffer;
import java.util.List;

public  final class AutoTagsResponse extends
        GeneratedMessageV3 implements
        AutoTagsResultOrBuilder {
private static final long serialVersionUID = 0L;
  // Use AutoTagsResponse.newBuilder() to construct.
  private AutoTagsResponse(GeneratedMessageV3.Builder<?> builder) {
    // Copies no field values; buildPartial assigns commonResponse_ and autoTags_ directly after
    // this returns.
    super(builder);
  }
  /**
   * Used for DEFAULT_INSTANCE and as the first step of stream parsing, so the list starts as a
   * shared empty immutable list and is never null.
   */
  private AutoTagsResponse() {
    autoTags_ = java.util.Collections.emptyList();
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  /**
   * Reads tags until tag 0 or until parseUnknownFieldProto3 returns false. Each tag is the field
   * number shifted left by 3 plus the wire type 2 (length-delimited): field 1 gives 1<<3|2 = 10
   * and field 2 gives 2<<3|2 = 18.
   */
  private AutoTagsResponse(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
    this();
    // A null registry is rejected before any input is consumed.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    // Bit 0x2 records that autoTags_ has been replaced by a fresh ArrayList owned by this parse,
    // so it must be frozen in the finally block.
    int mutable_bitField0_ = 0;
    UnknownFieldSet.Builder unknownFields =
            UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // Unrecognized tags are kept in unknownFields, so they are written back out by writeTo
            // and take part in equals and hashCode.
            if (!parseUnknownFieldProto3(
                    input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            // If field 1 occurs more than once, the later occurrence is merged into the earlier
            // one field by field, not swapped in whole.
            com.obnevio.microservice.ast.StatusMessage.Builder subBuilder = null;
            if (commonResponse_ != null) {
              subBuilder = commonResponse_.toBuilder();
            }
            commonResponse_ = input.readMessage(com.obnevio.microservice.ast.StatusMessage.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(commonResponse_);
              commonResponse_ = subBuilder.buildPartial();
            }

            break;
          }
          case 18: {
            // The first field-2 record swaps the shared empty list for a new ArrayList, and later
            // records append to it, so wire order is kept.
            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
              autoTags_ = new java.util.ArrayList<com.obnevio.microservice.ast.ScoredContent>();
              mutable_bitField0_ |= 0x00000002;
            }
            autoTags_.add(
                    input.readMessage(com.obnevio.microservice.ast.ScoredContent.parser(), extensionRegistry));
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaching the partly built message lets callers such as the builder's stream mergeFrom
      // keep what was read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      throw new InvalidProtocolBufferException(
              e).setUnfinishedMessage(this);
    } finally {
      // Runs on failure too, so even an unfinished message escapes with a frozen list and its
      // unknown fields set.
      if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
        autoTags_ = java.util.Collections.unmodifiableList(autoTags_);
      }
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
  getDescriptor() {
    // Returns the descriptor held by GenericAstProto; the builder's descriptor methods return the
    // same object.
    return GenericAstProto.replyDescriptor;
  }

  @Override
  protected FieldAccessorTable
  internalGetFieldAccessorTable() {
    return GenericAstProto.replyFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                    AutoTagsResponse.class, AutoTagsResponseBuilder.class);
  }

  /**
   * Assigned only in buildPartial, and always to 0, because neither field here uses a presence
   * bit.
   */
  private int bitField0_;
  public static final int COMMONRESPONSE_FIELD_NUMBER = 1;
  private com.obnevio.microservice.ast.StatusMessage commonResponse_;
  public boolean hasCommonResponse() {
    // Presence is tracked by null, so an absent status differs from one explicitly set to its
    // default value.
    return commonResponse_ != null;
  }
  public com.obnevio.microservice.ast.StatusMessage getCommonResponse() {
    // Never returns null: an absent field reads as the StatusMessage default instance.
    return commonResponse_ == null ? com.obnevio.microservice.ast.StatusMessage.getDefaultInstance() : commonResponse_;
  }
  public com.obnevio.microservice.ast.StatusMessageOrBuilder getCommonResponseOrBuilder() {
    return getCommonResponse();
  }

  public static final int AUTOTAGS_FIELD_NUMBER = 2;
  /**
   * Both list getters return this field as is, without a copy. Parsing and buildPartial store
   * either an empty or an unmodifiable list here.
   */
  private List<com.obnevio.microservice.ast.ScoredContent> autoTags_;
  public List<com.obnevio.microservice.ast.ScoredContent> getAutoTagsList() {
    return autoTags_;
  }
  public List<? extends com.obnevio.microservice.ast.ScoredContentOrBuilder>
  getAutoTagsOrBuilderList() {
    return autoTags_;
  }
  public int getAutoTagsCount() {
    return autoTags_.size();
  }
  public com.obnevio.microservice.ast.ScoredContent getAutoTags(int index) {
    return autoTags_.get(index);
  }
  public com.obnevio.microservice.ast.ScoredContentOrBuilder getAutoTagsOrBuilder(
          int index) {
    return autoTags_.get(index);
  }

  /**
   * Holds -1 until first checked, then 1. No field here can make the message uninitialized, so 0
   * is never stored.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
          throws java.io.IOException {
    if (commonResponse_ != null) {
      output.writeMessage(1, getCommonResponse());
    }
    for (int i = 0; i < autoTags_.size(); i++) {
      output.writeMessage(2, autoTags_.get(i));
    }
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // -1 means the size is not yet computed. Caching is sound because the message never changes
    // after construction.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (commonResponse_ != null) {
      size += CodedOutputStream
              .computeMessageSize(1, getCommonResponse());
    }
    for (int i = 0; i < autoTags_.size(); i++) {
      size += CodedOutputStream
              .computeMessageSize(2, autoTags_.get(i));
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof AutoTagsResponse)) {
      return super.equals(obj);
    }
    AutoTagsResponse other = (AutoTagsResponse) obj;

    boolean result = true;
    result = result && (hasCommonResponse() == other.hasCommonResponse());
    if (hasCommonResponse()) {
      result = result && getCommonResponse()
              .equals(other.getCommonResponse());
    }
    result = result && getAutoTagsList()
            .equals(other.getAutoTagsList());
    result = result && unknownFields.equals(other.unknownFields);
    return result;
  }

  @Override
  public int hashCode() {
    // 0 means not yet computed, so a hash that happens to be 0 is recomputed on every call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    // Each field contributes only when present or non-empty, which mirrors equals: messages that
    // compare equal get equal hashes.
    if (hasCommonResponse()) {
      hash = ProtoHashCombiner.combine(hash, 37, COMMONRESPONSE_FIELD_NUMBER, 53) + getCommonResponse().hashCode();
    }
    if (getAutoTagsCount() > 0) {
      hash = ProtoHashCombiner.combine(hash, 37, AUTOTAGS_FIELD_NUMBER, 53) + getAutoTagsList().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Every byte-based overload delegates to PARSER, which ends in the stream constructor.
   */
  public static AutoTagsResponse parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static AutoTagsResponse parseFrom(
          ByteBuffer data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static AutoTagsResponse parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static AutoTagsResponse parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static AutoTagsResponse parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static AutoTagsResponse parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static AutoTagsResponse parseFrom(java.io.InputStream input)
          throws java.io.IOException {
    // The InputStream and CodedInputStream overloads go through parseWithIOException, so plain I/O
    // failures surface as IOException rather than the protobuf parse exception.
    return GeneratedMessageV3
            .parseWithIOException(PARSER, input);
  }
  public static AutoTagsResponse parseFrom(
          java.io.InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
    return GeneratedMessageV3
            .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static AutoTagsResponse parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
    // The delimited forms first read a varint length, then parse exactly that many bytes. This
    // allows several messages to share one stream.
    return GeneratedMessageV3
            .parseDelimitedWithIOException(PARSER, input);
  }
  public static AutoTagsResponse parseDelimitedFrom(
          java.io.InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
    return GeneratedMessageV3
            .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static AutoTagsResponse parseFrom(
          CodedInputStream input)
          throws java.io.IOException {
    return GeneratedMessageV3
            .parseWithIOException(PARSER, input);
  }
  public static AutoTagsResponse parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
    return GeneratedMessageV3
            .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public AutoTagsResponseBuilder newBuilderForType() { return newBuilder(); }
  public static AutoTagsResponseBuilder newBuilder() {
    // Starts from the default instance, which toBuilder turns into a bare builder with nothing
    // merged in.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static AutoTagsResponseBuilder newBuilder(AutoTagsResponse prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public AutoTagsResponseBuilder toBuilder() {
    // Merging the default instance would change nothing, so that case skips mergeFrom.
    return this == DEFAULT_INSTANCE
            ? new AutoTagsResponseBuilder() : new AutoTagsResponseBuilder().mergeFrom(this);
  }

  @Override
  protected AutoTagsResponseBuilder newBuilderForType(
          BuilderParent parent) {
    AutoTagsResponseBuilder builder = new AutoTagsResponseBuilder(parent);
    return builder;
  }
  /**
   * A mutable counterpart of the message. Each field lives either in a plain value or list, or in
   * a lazily created field builder that supports editing nested builders in place.
   */
  public static final class AutoTagsResponseBuilder extends
          Builder<AutoTagsResponseBuilder> implements
          AutoTagsResultOrBuilder {
    public static final Descriptors.Descriptor
    getDescriptor() {
      return GenericAstProto.replyDescriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return GenericAstProto.replyFieldAccessorTable
              .ensureFieldAccessorsInitialized(
                      AutoTagsResponse.class, AutoTagsResponseBuilder.class);
    }

    // Construct using com.obnevio.microservice.generic.ast.AutoTagsResponse.newBuilder()
    private AutoTagsResponseBuilder() {
      maybeForceBuilderInitialization();
    }

    private AutoTagsResponseBuilder(
            BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      // When the library-wide flag is set, the list field builder is created at once instead of on
      // first request.
      if (com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders) {
        getAutoTagsFieldBuilder();
      }
    }
    @Override
    public AutoTagsResponseBuilder clear() {
      super.clear();
      // Both branches null the status. With a field builder the builder is also dropped, so the
      // next read falls back to the plain null path.
      if (commonResponseBuilder_ == null) {
        commonResponse_ = null;
      } else {
        commonResponse_ = null;
        commonResponseBuilder_ = null;
      }
      // The plain list is replaced, not cleared, because it may be shared with a message already
      // built.
      if (autoTagsBuilder_ == null) {
        autoTags_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
      } else {
        autoTagsBuilder_.clear();
      }
      return this;
    }

    @Override
    public Descriptors.Descriptor
    getDescriptorForType() {
      return GenericAstProto.replyDescriptor;
    }

    @Override
    public AutoTagsResponse getDefaultInstanceForType() {
      return AutoTagsResponse.getDefaultInstance();
    }

    @Override
    public AutoTagsResponse build() {
      AutoTagsResponse result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public AutoTagsResponse buildPartial() {
      // The new message takes the builder's current values directly. For a field builder, its
      // build() result is used instead.
      AutoTagsResponse result = new AutoTagsResponse(this);
      int to_bitField0_ = 0;
      if (commonResponseBuilder_ == null) {
        result.commonResponse_ = commonResponse_;
      } else {
        result.commonResponse_ = commonResponseBuilder_.build();
      }
      if (autoTagsBuilder_ == null) {
        // Freezing the list and clearing the ownership bit lets builder and message share it. For
        // example, after addAutoTags(a) and buildPartial the message holds [a]. A following
        // addAutoTags(b) copies the list first, so the builder sees [a, b] while the message still
        // sees [a].
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          autoTags_ = java.util.Collections.unmodifiableList(autoTags_);
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.autoTags_ = autoTags_;
      } else {
        result.autoTags_ = autoTagsBuilder_.build();
      }
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    @Override
    public AutoTagsResponseBuilder clone() {
      return super.clone();
    }
    @Override
    public AutoTagsResponseBuilder setField(
            Descriptors.FieldDescriptor field,
            Object value) {
      return super.setField(field, value);
    }
    @Override
    public AutoTagsResponseBuilder clearField(
            Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    @Override
    public AutoTagsResponseBuilder clearOneof(
            Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    @Override
    public AutoTagsResponseBuilder setRepeatedField(
            Descriptors.FieldDescriptor field,
            int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @Override
    public AutoTagsResponseBuilder addRepeatedField(
            Descriptors.FieldDescriptor field,
            Object value) {
      return super.addRepeatedField(field, value);
    }
    @Override
    public AutoTagsResponseBuilder mergeFrom(Message other) {
      if (other instanceof AutoTagsResponse) {
        return mergeFrom((AutoTagsResponse)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public AutoTagsResponseBuilder mergeFrom(AutoTagsResponse other) {
      // Merging the default instance is a no-op, so it returns early.
      if (other == AutoTagsResponse.getDefaultInstance()) return this;
      // The status is merged field by field with any existing one. List elements from other are
      // appended after this builder's elements.
      if (other.hasCommonResponse()) {
        mergeCommonResponse(other.getCommonResponse());
      }
      if (autoTagsBuilder_ == null) {
        if (!other.autoTags_.isEmpty()) {
          // When this builder's list is empty, it adopts other's immutable list without copying.
          // It clears the ownership bit so the next write copies first.
          if (autoTags_.isEmpty()) {
            autoTags_ = other.autoTags_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            ensureAutoTagsIsMutable();
            autoTags_.addAll(other.autoTags_);
          }
          onChanged();
        }
      } else {
        if (!other.autoTags_.isEmpty()) {
          // An empty field builder is disposed and replaced by other's list. It is recreated
          // straight away only when the library-wide flag demands it.
          if (autoTagsBuilder_.isEmpty()) {
            autoTagsBuilder_.dispose();
            autoTagsBuilder_ = null;
            autoTags_ = other.autoTags_;
            bitField0_ = (bitField0_ & ~0x00000002);
            autoTagsBuilder_ =
                    com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                            getAutoTagsFieldBuilder() : null;
          } else {
            autoTagsBuilder_.addAllMessages(other.autoTags_);
          }
        }
      }
      // Unknown fields from other are merged in as well, so they survive a round trip through the
      // builder.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public AutoTagsResponseBuilder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      AutoTagsResponse parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (AutoTagsResponse) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Bit 0x2 means autoTags_ is an ArrayList owned by this builder that may be modified in place.
     * When the bit is clear, the list must be copied before any write.
     */
    private int bitField0_;

    private com.obnevio.microservice.ast.StatusMessage commonResponse_ = null;
    /**
     * Created lazily by getCommonResponseFieldBuilder. From then on commonResponse_ stays null and
     * reads go through it.
     */
    private SingleFieldBuilderV3<
            com.obnevio.microservice.ast.StatusMessage, com.obnevio.microservice.ast.StatusMessage.Builder, com.obnevio.microservice.ast.StatusMessageOrBuilder> commonResponseBuilder_;
    public boolean hasCommonResponse() {
      // Counts as present once a field builder exists, even if nothing was set through it.
      return commonResponseBuilder_ != null || commonResponse_ != null;
    }
    public com.obnevio.microservice.ast.StatusMessage getCommonResponse() {
      if (commonResponseBuilder_ == null) {
        return commonResponse_ == null ? com.obnevio.microservice.ast.StatusMessage.getDefaultInstance() : commonResponse_;
      } else {
        return commonResponseBuilder_.getMessage();
      }
    }
    public AutoTagsResponseBuilder setCommonResponse(com.obnevio.microservice.ast.StatusMessage value) {
      // The plain path rejects null itself. The field-builder path hands the value straight to
      // setMessage.
      if (commonResponseBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        commonResponse_ = value;
        onChanged();
      } else {
        commonResponseBuilder_.setMessage(value);
      }

      return this;
    }
    public AutoTagsResponseBuilder setCommonResponse(
            com.obnevio.microservice.ast.StatusMessage.Builder builderForValue) {
      if (commonResponseBuilder_ == null) {
        // The given builder is built right away, so later changes to it do not reach this field.
        commonResponse_ = builderForValue.build();
        onChanged();
      } else {
        commonResponseBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    public AutoTagsResponseBuilder mergeCommonResponse(com.obnevio.microservice.ast.StatusMessage value) {
      // An existing status is merged with value into a new StatusMessage. Without one, value is
      // stored as is.
      if (commonResponseBuilder_ == null) {
        if (commonResponse_ != null) {
          commonResponse_ =
                  com.obnevio.microservice.ast.StatusMessage.newBuilder(commonResponse_).mergeFrom(value).buildPartial();
        } else {
          commonResponse_ = value;
        }
        onChanged();
      } else {
        commonResponseBuilder_.mergeFrom(value);
      }

      return this;
    }
    public AutoTagsResponseBuilder clearCommonResponse() {
      // With a field builder, both storage forms are dropped, so the field reads as absent again.
      if (commonResponseBuilder_ == null) {
        commonResponse_ = null;
        onChanged();
      } else {
        commonResponse_ = null;
        commonResponseBuilder_ = null;
      }

      return this;
    }
    public com.obnevio.microservice.ast.StatusMessage.Builder getCommonResponseBuilder() {

      // Switches storage to the field builder for good. Edits made through the returned builder
      // then show up in this builder's getters and in buildPartial.
      onChanged();
      return getCommonResponseFieldBuilder().getBuilder();
    }
    public com.obnevio.microservice.ast.StatusMessageOrBuilder getCommonResponseOrBuilder() {
      // Returns the live nested builder view when one exists; otherwise the stored or default
      // message.
      if (commonResponseBuilder_ != null) {
        return commonResponseBuilder_.getMessageOrBuilder();
      } else {
        return commonResponse_ == null ?
                com.obnevio.microservice.ast.StatusMessage.getDefaultInstance() : commonResponse_;
      }
    }
    private SingleFieldBuilderV3<
            com.obnevio.microservice.ast.StatusMessage, com.obnevio.microservice.ast.StatusMessage.Builder, com.obnevio.microservice.ast.StatusMessageOrBuilder>
    getCommonResponseFieldBuilder() {
      if (commonResponseBuilder_ == null) {
        // The field builder is seeded with the current value, or the default instance when absent.
        // The plain field is then nulled so only one source of truth remains.
        commonResponseBuilder_ = new SingleFieldBuilderV3<
                com.obnevio.microservice.ast.StatusMessage, com.obnevio.microservice.ast.StatusMessage.Builder, com.obnevio.microservice.ast.StatusMessageOrBuilder>(
                getCommonResponse(),
                getParentForChildren(),
                isClean());
        commonResponse_ = null;
      }
      return commonResponseBuilder_;
    }

    /**
     * Starts as the shared empty list with the ownership bit clear, so the first write allocates a
     * private copy.
     */
    private List<com.obnevio.microservice.ast.ScoredContent> autoTags_ =
            java.util.Collections.emptyList();
    private void ensureAutoTagsIsMutable() {
      // Copy-on-write: the list is copied once per ownership period, then written in place until
      // buildPartial or clear gives it up.
      if (!((bitField0_ & 0x00000002) == 0x00000002)) {
        autoTags_ = new java.util.ArrayList<com.obnevio.microservice.ast.ScoredContent>(autoTags_);
        bitField0_ |= 0x00000002;
      }
    }

    private RepeatedFieldBuilderV3<
            com.obnevio.microservice.ast.ScoredContent, com.obnevio.microservice.ast.ScoredContent.ScoredContentBuilder, com.obnevio.microservice.ast.ScoredContentOrBuilder> autoTagsBuilder_;

    public List<com.obnevio.microservice.ast.ScoredContent> getAutoTagsList() {
      if (autoTagsBuilder_ == null) {
        // Wrapped so callers cannot change the builder's list behind its back.
        return java.util.Collections.unmodifiableList(autoTags_);
      } else {
        return autoTagsBuilder_.getMessageList();
      }
    }
    public int getAutoTagsCount() {
      if (autoTagsBuilder_ == null) {
        return autoTags_.size();
      } else {
        return autoTagsBuilder_.getCount();
      }
    }
    public com.obnevio.microservice.ast.ScoredContent getAutoTags(int index) {
      if (autoTagsBuilder_ == null) {
        return autoTags_.get(index);
      } else {
        return autoTagsBuilder_.getMessage(index);
      }
    }
    public AutoTagsResponseBuilder setAutoTags(
            int index, com.obnevio.microservice.ast.ScoredContent value) {
      // An index outside the list makes the underlying list throw.
      if (autoTagsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureAutoTagsIsMutable();
        autoTags_.set(index, value);
        onChanged();
      } else {
        autoTagsBuilder_.setMessage(index, value);
      }
      return this;
    }
    public AutoTagsResponseBuilder setAutoTags(
            int index, com.obnevio.microservice.ast.ScoredContent.ScoredContentBuilder builderForValue) {
      if (autoTagsBuilder_ == null) {
        ensureAutoTagsIsMutable();
        autoTags_.set(index, builderForValue.build());
        onChanged();
      } else {
        autoTagsBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    public AutoTagsResponseBuilder addAutoTags(com.obnevio.microservice.ast.ScoredContent value) {
      // The plain path rejects null before touching the list.
      if (autoTagsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureAutoTagsIsMutable();
        autoTags_.add(value);
        onChanged();
      } else {
        autoTagsBuilder_.addMessage(value);
      }
      return this;
    }
    public AutoTagsResponseBuilder addAutoTags(
            int index, com.obnevio.microservice.ast.ScoredContent value) {
      // Inserts at index and shifts later elements right, so index may equal the current count.
      if (autoTagsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureAutoTagsIsMutable();
        autoTags_.add(index, value);
        onChanged();
      } else {
        autoTagsBuilder_.addMessage(index, value);
      }
      return this;
    }
    public AutoTagsResponseBuilder addAutoTags(
            com.obnevio.microservice.ast.ScoredContent.ScoredContentBuilder builderForValue) {
      if (autoTagsBuilder_ == null) {
        ensureAutoTagsIsMutable();
        // The given builder is built at once, so the list holds a snapshot.
        autoTags_.add(builderForValue.build());
        onChanged();
      } else {
        autoTagsBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    public AutoTagsResponseBuilder addAutoTags(
            int index, com.obnevio.microservice.ast.ScoredContent.ScoredContentBuilder builderForValue) {
      if (autoTagsBuilder_ == null) {
        ensureAutoTagsIsMutable();
        autoTags_.add(index, builderForValue.build());
        onChanged();
      } else {
        autoTagsBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    public AutoTagsResponseBuilder addAllAutoTags(
            Iterable<? extends com.obnevio.microservice.ast.ScoredContent> values) {
      if (autoTagsBuilder_ == null) {
        // Values are appended in iteration order after copying the list if it is not owned.
        ensureAutoTagsIsMutable();
        com.google.protobuf.AbstractMessageLite.Builder.addAll(
                values, autoTags_);
        onChanged();
      } else {
        autoTagsBuilder_.addAllMessages(values);
      }
      return this;
    }
    public AutoTagsResponseBuilder clearAutoTags() {
      // The list is replaced rather than cleared because a built message may still reference it.
      if (autoTagsBuilder_ == null) {
        autoTags_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        onChanged();
      } else {
        autoTagsBuilder_.clear();
      }
      return this;
    }
    public AutoTagsResponseBuilder removeAutoTags(int index) {
      if (autoTagsBuilder_ == null) {
        // The list is copied first if not owned, so a message built earlier keeps its element.
        ensureAutoTagsIsMutable();
        autoTags_.remove(index);
        onChanged();
      } else {
        autoTagsBuilder_.remove(index);
      }
      return this;
    }
    public com.obnevio.microservice.ast.ScoredContent.ScoredContentBuilder getAutoTagsBuilder(
            int index) {
      // Calling this moves list storage to the field builder for good.
      return getAutoTagsFieldBuilder().getBuilder(index);
    }
    public com.obnevio.microservice.ast.ScoredContentOrBuilder getAutoTagsOrBuilder(
            int index) {
      if (autoTagsBuilder_ == null) {
        return autoTags_.get(index);  } else {
        return autoTagsBuilder_.getMessageOrBuilder(index);
      }
    }
    public List<? extends com.obnevio.microservice.ast.ScoredContentOrBuilder>
    getAutoTagsOrBuilderList() {
      // With a field builder, elements may be live builders rather than built messages.
      if (autoTagsBuilder_ != null) {
        return autoTagsBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(autoTags_);
      }
    }
    public com.obnevio.microservice.ast.ScoredContent.ScoredContentBuilder addAutoTagsBuilder() {
      // Appends an element that starts as the default ScoredContent and returns its builder for
      // editing in place.
      return getAutoTagsFieldBuilder().addBuilder(
              com.obnevio.microservice.ast.ScoredContent.getDefaultInstance());
    }
    public com.obnevio.microservice.ast.ScoredContent.ScoredContentBuilder addAutoTagsBuilder(
            int index) {
      return getAutoTagsFieldBuilder().addBuilder(
              index, com.obnevio.microservice.ast.ScoredContent.getDefaultInstance());
    }
    public List<com.obnevio.microservice.ast.ScoredContent.ScoredContentBuilder>
    getAutoTagsBuilderList() {
      return getAutoTagsFieldBuilder().getBuilderList();
    }
    private RepeatedFieldBuilderV3<
            com.obnevio.microservice.ast.ScoredContent, com.obnevio.microservice.ast.ScoredContent.ScoredContentBuilder, com.obnevio.microservice.ast.ScoredContentOrBuilder>
    getAutoTagsFieldBuilder() {
      if (autoTagsBuilder_ == null) {
        // The list is passed along with its ownership bit, so the field builder knows whether it
        // must copy before writing. autoTags_ is then nulled so later reads route through the
        // field builder.
        autoTagsBuilder_ = new RepeatedFieldBuilderV3<
                com.obnevio.microservice.ast.ScoredContent, com.obnevio.microservice.ast.ScoredContent.ScoredContentBuilder, com.obnevio.microservice.ast.ScoredContentOrBuilder>(
                autoTags_,
                ((bitField0_ & 0x00000002) == 0x00000002),
                getParentForChildren(),
                isClean());
        autoTags_ = null;
      }
      return autoTagsBuilder_;
    }
    @Override
    public final AutoTagsResponseBuilder setUnknownFields(
            final UnknownFieldSet unknownFields) {
      // Uses the proto3 form of setting unknown fields from the superclass.
      return super.setUnknownFieldsProto3(unknownFields);
    }

    @Override
    public final AutoTagsResponseBuilder mergeUnknownFields(
            final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }

  }

  /**
   * The shared empty message returned by getDefaultInstance. newBuilder and the getters fall back
   * to it.
   */
  private static final AutoTagsResponse DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new AutoTagsResponse();
  }

  public static AutoTagsResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<AutoTagsResponse>
          PARSER = new AbstractParser<AutoTagsResponse>() {
    @Override
    public AutoTagsResponse parsePartialFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return new AutoTagsResponse(input, extensionRegistry);
    }
  };

  public static Parser<AutoTagsResponse> parser() {
    return PARSER;
  }

  @Override
  public Parser<AutoTagsResponse> getParserForType() {
    return PARSER;
  }

  @Override
  public AutoTagsResponse getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
