/*
 * Defines a protobuf message with two enum fields, `before` (field 1) and `current` (field 2),
 * each stored as the raw int wire number. Bytes enter through the static `parseFrom` overloads,
 * which go through `PARSER` into the stream constructor that decodes tags. The nested `Builder`
 * collects values, and `buildPartial` copies them into a new message. Serialization skips any
 * field whose number equals `ShareStatusEnum.PRIVATE`'s number. Hash code and serialized size are
 * cached after the first computation, and unrecognized fields are kept and written back out.
 */
package com.obnevio.microservice.verse.meta;

import com.google.protobuf.AbstractMessage;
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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Message fields are only assigned by the constructors and by `Builder.buildPartial`, so callers
 * change values by going through `toBuilder` and building a new instance.
 */
public final class ShareStatus extends GeneratedMessageV3 implements ShareStatusOrBuilder {
  public static final int BEFORE_FIELD_NUMBER = 1;
  public static final int CURRENT_FIELD_NUMBER = 2;
  private static final long serialVersionUID = 0L;
  /**
   * Holds the raw enum number even when no `ShareStatusEnum` constant matches it; `getBefore` maps
   * such numbers to `UNRECOGNIZED`, while `getBeforeValue` returns them as-is.
   */
  private int before_;
  private int current_;
  /**
   * Cache for `isInitialized`: -1 means not yet computed, 1 means true and 0 means false.
   */
  private byte memoizedIsInitialized;

  /**
   * Field values are not taken here; `buildPartial` assigns `before_` and `current_` right after
   * this constructor returns.
   */
  private ShareStatus(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
    this.memoizedIsInitialized = -1;
  }

  /**
   * Used for `DEFAULT_INSTANCE` and as the starting state of the stream constructor, so both
   * fields begin at 0.
   */
  private ShareStatus() {
    this.memoizedIsInitialized = -1;
    this.before_ = 0;
    this.current_ = 0;
  }

  /**
   * Reads tags until the end of input (tag 0) or until `parseUnknownField` reports an end-group
   * tag.
   */
  private ShareStatus(
      CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    com.google.protobuf.UnknownFieldSet.Builder unknownFields =
        com.google.protobuf.UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        if (tag != 0) {
          // A tag is the field number shifted left by 3, OR'd with the wire type: (1<<3)|0 = 8 is
          // field 1 as a varint and (2<<3)|0 = 16 is field 2 as a varint. A field that appears
          // twice keeps its last value.
          if (tag == 8) {
            this.before_ = input.readEnum();
          } else if (tag == 16) {
            this.current_ = input.readEnum();
          } else {
            // Tags this message does not know are stored in `unknownFields` so they survive a
            // re-serialization.
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
          }
        } else {
          done = true;
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly filled message so callers such as `Builder.mergeFrom` can still use
      // what was read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
    } finally {
      // Runs on failure as well, so the unfinished message handed out with the exception has its
      // unknown fields set.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }

  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return com.obnevio.microservice.verse.meta.VerseMetaTypes.internal_static_verse_meta_ShareStatus_descriptor;
  }

  public static ShareStatus parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static ShareStatus parseFrom(
      ByteString data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static ShareStatus parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static ShareStatus parseFrom(
      byte[] data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  /**
   * The `InputStream` and `CodedInputStream` overloads declare plain `IOException`, while the
   * byte-based overloads throw only `InvalidProtocolBufferException`.
   */
  public static ShareStatus parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }

  public static ShareStatus parseFrom(
      InputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  /**
   * Reads a varint length prefix first, then parses exactly that many bytes, which allows several
   * messages to be read from one stream.
   */
  public static ShareStatus parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }

  public static ShareStatus parseDelimitedFrom(
      InputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }

  public static ShareStatus parseFrom(CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }

  public static ShareStatus parseFrom(
      CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  /**
   * Goes through `toBuilder` on the default instance, which yields a fresh empty `Builder` without
   * a merge.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static Builder newBuilder(ShareStatus prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  public static ShareStatus parseFrom(ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static ShareStatus parseFrom(
      ByteBuffer data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static ShareStatus getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Parser<ShareStatus> parser() {
    return PARSER;
  }

  public Parser<ShareStatus> getParserForType() {
    return PARSER;
  }

  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }

  /**
   * Objects that are not `ShareStatus` are handed to the superclass comparison. Two `ShareStatus`
   * messages are equal only when both raw ints and the unknown fields match.
   */
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof ShareStatus)) {
      return super.equals(obj);
    }
    ShareStatus other = (ShareStatus) obj;

    if (before_ != other.before_) {
      return false;
    }
    if (current_ != other.current_) {
      return false;
    }
    if (!unknownFields.equals(other.unknownFields)) {
      return false;
    }
    return true;
  }

  /**
   * A cached value of 0 counts as not computed, so a hash that really is 0 is recomputed on each
   * call. Each field number and value is folded in with its own multiplier, so swapping the values
   * of `before` and `current` changes the result.
   */
  public int hashCode() {
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + BEFORE_FIELD_NUMBER;
    hash = (53 * hash) + before_;
    hash = (37 * hash) + CURRENT_FIELD_NUMBER;
    hash = (53 * hash) + current_;
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  protected GeneratedMessageV3.FieldAccessorTable
      internalGetFieldAccessorTable() {
    return com.obnevio.microservice.verse.meta.VerseMetaTypes.internal_static_verse_meta_ShareStatus_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            ShareStatus.class, Builder.class);
  }

  /**
   * No field is required, so after the first call the cache holds 1 and the result is true.
   */
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) {
      return true;
    }
    if (isInitialized == 0) {
      return false;
    }

    memoizedIsInitialized = 1;
    return true;
  }

  /**
   * A field equal to `PRIVATE`'s number is left out of the output. A reader that meets a missing
   * field keeps its starting value of 0. Unknown fields are written last.
   */
  public void writeTo(CodedOutputStream output)
      throws IOException {
    if (before_ != ShareStatusEnum.PRIVATE.getNumber()) {
      output.writeEnum(1, before_);
    }
    if (current_ != ShareStatusEnum.PRIVATE.getNumber()) {
      output.writeEnum(2, current_);
    }
    unknownFields.writeTo(output);
  }

  /**
   * Uses the same skip conditions as `writeTo` so the cached size matches the bytes actually
   * written. A cached value of -1 means not yet computed.
   */
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    if (before_ != ShareStatusEnum.PRIVATE.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(1, before_);
    }
    if (current_ != ShareStatusEnum.PRIVATE.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(2, current_);
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  public Builder newBuilderForType() {
    return newBuilder();
  }

  protected Builder newBuilderForType(
      GeneratedMessageV3.BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }

  public ShareStatus getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  /**
   * The default instance has nothing to copy, so it gets an empty `Builder` directly.
   */
  public Builder toBuilder() {
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  public int getBeforeValue() {
    return this.before_;
  }

  /**
   * `valueOf` returns null for a number with no constant; that case is reported as `UNRECOGNIZED`
   * rather than null.
   */
  public ShareStatusEnum getBefore() {
    ShareStatusEnum result = ShareStatusEnum.valueOf(this.before_);
    return result == null ? ShareStatusEnum.UNRECOGNIZED : result;
  }

  public int getCurrentValue() {
    return this.current_;
  }

  public ShareStatusEnum getCurrent() {
    ShareStatusEnum result = ShareStatusEnum.valueOf(this.current_);
    return result == null ? ShareStatusEnum.UNRECOGNIZED : result;
  }

  /**
   * A mutable holder for the two raw ints. Setters change the values and notify through
   * `onChanged`, and `build` or `buildPartial` produce a message that is separate from the
   * builder.
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements ShareStatusOrBuilder {
    private int before_;
    private int current_;

    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.obnevio.microservice.verse.meta.VerseMetaTypes.internal_static_verse_meta_ShareStatus_descriptor;
    }

    protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.obnevio.microservice.verse.meta.VerseMetaTypes.internal_static_verse_meta_ShareStatus_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ShareStatus.class, Builder.class);
    }

    public Builder clear() {
      super.clear();
      before_ = 0;
      current_ = 0;
      return this;
    }

    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return com.obnevio.microservice.verse.meta.VerseMetaTypes.internal_static_verse_meta_ShareStatus_descriptor;
    }

    public ShareStatus getDefaultInstanceForType() {
      return ShareStatus.getDefaultInstance();
    }

    public Builder addRepeatedField(Descriptors.FieldDescriptor field,
         Object value) {
      return super.addRepeatedField(field, value);
    }

    /**
     * `isInitialized` on a freshly built message always returns true here, so the exception branch
     * is not reached with this message type.
     */
    public ShareStatus build() {
      ShareStatus result = buildPartial();
      if (!result.isInitialized()) {
        throw AbstractMessage.Builder.newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * Copies only the two ints into the new message; the builder stays usable and can build again.
     */
    public ShareStatus buildPartial() {
      ShareStatus result = new ShareStatus(this);
      result.before_ = before_;
      result.current_ = current_;
      onBuilt();
      return result;
    }

    public Builder clearField(
        Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }

    public Builder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }

    public Builder setField(Descriptors.FieldDescriptor field,
         Object value) {
      return super.setField(field, value);
    }

    public Builder clone() {
      return super.clone();
    }

    /**
     * A `ShareStatus` goes to the typed merge below; any other message type is merged field by
     * field through the superclass using descriptors.
     */
    public Builder mergeFrom(Message other) {
      if (other instanceof ShareStatus) {
        return mergeFrom((ShareStatus)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder setRepeatedField(Descriptors.FieldDescriptor field,
         int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }

    /**
     * Only nonzero fields of `other` overwrite this builder. For example, if this builder has
     * `before` = 2 and `other` has `before` = 0, `before` stays 2. Unknown fields are merged, not
     * replaced.
     */
    public Builder mergeFrom(ShareStatus other) {
      if (other == ShareStatus.getDefaultInstance()) {
        return this;
      }
      if (other.before_ != 0) {
        setBeforeValue(other.getBeforeValue());
      }
      if (other.current_ != 0) {
        setCurrentValue(other.getCurrentValue());
      }
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    public final boolean isInitialized() {
      return true;
    }

    /**
     * If parsing fails, the `finally` block still merges whatever was decoded before the exception
     * propagates, so the builder can be left holding a partial result.
     */
    public Builder mergeFrom(CodedInputStream input,
         ExtensionRegistryLite extensionRegistry)
        throws IOException {
      ShareStatus parsedMessage = null;
      try {
        parsedMessage = PARSER
            .parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (ShareStatus) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    public final Builder mergeUnknownFields(
        final com.google.protobuf.UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }

    public final Builder setUnknownFields(
        final com.google.protobuf.UnknownFieldSet unknownFields) {
      return super.setUnknownFields(unknownFields);
    }

    public int getBeforeValue() {
      return this.before_;
    }

    /**
     * Accepts any int, including numbers with no matching constant; these are serialized
     * unchanged.
     */
    public Builder setBeforeValue(int value) {
      this.before_ = value;
      onChanged();
      return this;
    }

    public ShareStatusEnum getBefore() {
      ShareStatusEnum result = ShareStatusEnum.valueOf(this.before_);
      return result == null ? ShareStatusEnum.UNRECOGNIZED : result;
    }

    /**
     * Stores the constant's number; passing null throws before any state changes.
     */
    public Builder setBefore(ShareStatusEnum value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.before_ = value.getNumber();
      onChanged();
      return this;
    }

    /**
     * Resets the field to 0, the same value a fresh builder starts with.
     */
    public Builder clearBefore() {
      this.before_ = 0;
      onChanged();
      return this;
    }

    public int getCurrentValue() {
      return this.current_;
    }

    public Builder setCurrentValue(int value) {
      this.current_ = value;
      onChanged();
      return this;
    }

    public ShareStatusEnum getCurrent() {
      ShareStatusEnum result = ShareStatusEnum.valueOf(this.current_);
      return result == null ? ShareStatusEnum.UNRECOGNIZED : result;
    }

    public Builder setCurrent(ShareStatusEnum value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.current_ = value.getNumber();
      onChanged();
      return this;
    }

    public Builder clearCurrent() {
      this.current_ = 0;
      onChanged();
      return this;
    }
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        GeneratedMessageV3.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }

    /**
     * This message has no message-typed fields, so there are no nested field builders to create
     * even when the flag is set.
     */
    private void maybeForceBuilderInitialization() {
      if (com.google.protobuf.GeneratedMessageV3
              .alwaysUseFieldBuilders) {
      }
    }
  }

  /**
   * The shared empty instance with both fields at 0. `newBuilder`, `getDefaultInstance` and the
   * identity check in `mergeFrom` all rely on it.
   */
  private static final ShareStatus DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new ShareStatus();
  }

  /**
   * Every parse path ends here. The parse methods inherited from `AbstractParser` call
   * `parsePartialFrom`, which delegates to the stream-reading constructor.
   */
  private static final Parser<ShareStatus> PARSER = new AbstractParser<ShareStatus>() {

    @Override
    public ShareStatus parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new ShareStatus(input, extensionRegistry);
    }
  };

}
