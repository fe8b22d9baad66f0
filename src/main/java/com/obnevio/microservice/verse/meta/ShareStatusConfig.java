/*
 * Holds three share settings, canSave, showTreeView and showContentDirectory, each stored as the
 * raw int number of a ShareStatusToggleEnum constant, as an immutable protocol buffer message with
 * a mutable Builder. Bytes come in through PARSER, which runs the private stream constructor: it
 * reads tag by tag, fills the three ints and keeps any other fields in unknownFields. writeTo and
 * getSerializedSize emit only the fields whose number differs from UNKNOWN's, followed by the kept
 * unknown fields. The Builder gathers values through setters or merges, and buildPartial copies
 * its ints into a new message. Because the raw ints are kept, numbers with no matching constant
 * survive a round trip, while the typed getters report them as UNRECOGNIZED.
 */
package com.obnevio.microservice.verse.meta;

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

/**
 * Protobuf type {@code com.obnevio.microservice.verse.meta.ShareStatusConfig}
 */
public final class ShareStatusConfig extends
    GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:com.obnevio.microservice.verse.meta.ShareStatusConfig)
    ShareStatusConfigOrBuilder {
private static final long serialVersionUID = 0L;
  // Use ShareStatusConfig.newBuilder() to construct.
  private ShareStatusConfig(GeneratedMessageV3.Builder<?> builder) {
    // Only the base state is set here; buildPartial assigns the three field values right after
    // this constructor returns.
    super(builder);
  }
  /**
   * Used by DEFAULT_INSTANCE and as the first step of the parsing constructor, so any field
   * missing from the input stays at 0.
   */
  private ShareStatusConfig() {
    canSave_ = 0;
    showTreeView_ = 0;
    showContentDirectory_ = 0;
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  private ShareStatusConfig(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // A null registry is rejected before any byte is read.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
    boolean done = false;
    while (!done) {
      // readTag returns 0 at end of input; any other tag is the field number shifted left by 3 and
      // ORed with the wire type.
      int tag = input.readTag();
      switch (tag) {
        case 0:
          done = true;
          break;
        default: {
          // parseUnknownField stores the field in unknownFields so writeTo can emit it again; a
          // false return (an end-group tag) stops the loop.
          if (!parseUnknownField(input, unknownFields,
                                 extensionRegistry, tag)) {
            done = true;
          }
          break;
        }
        // 8 = field 1 << 3 | wire type 0 (varint); 16 and 24 are fields 2 and 3 the same way. The
        // same field number sent with another wire type gives a different tag and falls to the
        // default branch.
        case 8: {
          int rawValue = input.readEnum();

          // Stored without checking it against the enum's constants; if the field appears more
          // than once, the last value wins.
          canSave_ = rawValue;
          break;
        }
        case 16: {
          int rawValue = input.readEnum();

          showTreeView_ = rawValue;
          break;
        }
        case 24: {
          int rawValue = input.readEnum();

          showContentDirectory_ = rawValue;
          break;
        }
      }
    }
    } catch (InvalidProtocolBufferException e) {
      // The partly filled message travels with the exception, so Builder.mergeFrom can still merge
      // what was read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure, so a partial message attached to an exception also has its
      // unknown fields set.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return VerseMetaTypes.internal_static_verse_meta_ShareStatusConfig_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // The accessor table backs the descriptor-driven methods such as setField and clearField; its
    // accessors are set up lazily on first use.
    return VerseMetaTypes.internal_static_verse_meta_ShareStatusConfig_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            ShareStatusConfig.class, Builder.class);
  }

  /**
   * Field numbers match the tags the parser reads and are mixed into hashCode.
   */
  public static final int CANSAVE_FIELD_NUMBER = 1;
  private int canSave_;
  /**
   * <code>.verse.meta.ShareStatusToggleEnum canSave = 1;</code>
   * @return The enum numeric value on the wire for canSave.
   */
  @Override public int getCanSaveValue() {
    // Returns the stored int even when no enum constant has that number.
    return canSave_;
  }
  /**
   * <code>.verse.meta.ShareStatusToggleEnum canSave = 1;</code>
   * @return The canSave.
   */
  @Override public ShareStatusToggleEnum getCanSave() {
    @SuppressWarnings("deprecation")
    ShareStatusToggleEnum result = ShareStatusToggleEnum.valueOf(canSave_);
    return result == null ? ShareStatusToggleEnum.UNRECOGNIZED : result;
  }

  public static final int SHOWTREEVIEW_FIELD_NUMBER = 2;
  private int showTreeView_;
  /**
   * <code>.verse.meta.ShareStatusToggleEnum showTreeView = 2;</code>
   * @return The enum numeric value on the wire for showTreeView.
   */
  @Override public int getShowTreeViewValue() {
    return showTreeView_;
  }
  /**
   * <code>.verse.meta.ShareStatusToggleEnum showTreeView = 2;</code>
   * @return The showTreeView.
   */
  @Override public ShareStatusToggleEnum getShowTreeView() {
    @SuppressWarnings("deprecation")
    ShareStatusToggleEnum result = ShareStatusToggleEnum.valueOf(showTreeView_);
    return result == null ? ShareStatusToggleEnum.UNRECOGNIZED : result;
  }

  public static final int SHOWCONTENTDIRECTORY_FIELD_NUMBER = 3;
  private int showContentDirectory_;
  /**
   * <code>.verse.meta.ShareStatusToggleEnum showContentDirectory = 3;</code>
   * @return The enum numeric value on the wire for showContentDirectory.
   */
  @Override public int getShowContentDirectoryValue() {
    return showContentDirectory_;
  }
  /**
   * <code>.verse.meta.ShareStatusToggleEnum showContentDirectory = 3;</code>
   * @return The showContentDirectory.
   */
  @Override public ShareStatusToggleEnum getShowContentDirectory() {
    @SuppressWarnings("deprecation")
    ShareStatusToggleEnum result = ShareStatusToggleEnum.valueOf(showContentDirectory_);
    return result == null ? ShareStatusToggleEnum.UNRECOGNIZED : result;
  }

  /**
   * Cache with -1 meaning not yet computed, 1 true and 0 false.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // This message has no required fields, so the check always ends as true and 0 is never stored.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // A field whose number equals UNKNOWN's is left out of the output, so a reader sees that field
    // as absent.
    if (canSave_ != ShareStatusToggleEnum.UNKNOWN.getNumber()) {
      output.writeEnum(1, canSave_);
    }
    if (showTreeView_ != ShareStatusToggleEnum.UNKNOWN.getNumber()) {
      output.writeEnum(2, showTreeView_);
    }
    if (showContentDirectory_ != ShareStatusToggleEnum.UNKNOWN.getNumber()) {
      output.writeEnum(3, showContentDirectory_);
    }
    // Unknown fields kept from parsing are written after the known ones, so data this type does
    // not model is not lost.
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize of -1 means not yet computed; the fields never change after construction, so
    // the cached size stays valid.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (canSave_ != ShareStatusToggleEnum.UNKNOWN.getNumber()) {
      // computeEnumSize counts the tag plus the varint value; canSave_ = 2 costs 1 tag byte + 1
      // value byte = 2, while a negative value takes a 10-byte varint.
      size += CodedOutputStream
        .computeEnumSize(1, canSave_);
    }
    if (showTreeView_ != ShareStatusToggleEnum.UNKNOWN.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(2, showTreeView_);
    }
    if (showContentDirectory_ != ShareStatusToggleEnum.UNKNOWN.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(3, showContentDirectory_);
    }
    // Must match what writeTo emits, including the unknown fields.
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof ShareStatusConfig)) {
      // Other types go to the base comparison, which compares the descriptor and field values.
      return super.equals(obj);
    }
    ShareStatusConfig other = (ShareStatusConfig) obj;

    // Raw ints are compared, so two messages holding different unrecognized numbers are not equal
    // even though both getters return UNRECOGNIZED.
    if (canSave_ != other.canSave_) return false;
    if (showTreeView_ != other.showTreeView_) return false;
    if (showContentDirectory_ != other.showContentDirectory_) return false;
    // Unknown fields count toward equality, so the same known values with different extra fields
    // compare unequal.
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 0 means not yet computed; a hash that really works out to 0 is recomputed on each call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // Mixing in the descriptor keeps another message type with the same numbers from hashing
    // alike; each field adds its number and then its raw value.
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + CANSAVE_FIELD_NUMBER;
    hash = (53 * hash) + canSave_;
    hash = (37 * hash) + SHOWTREEVIEW_FIELD_NUMBER;
    hash = (53 * hash) + showTreeView_;
    hash = (37 * hash) + SHOWCONTENTDIRECTORY_FIELD_NUMBER;
    hash = (53 * hash) + showContentDirectory_;
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static ShareStatusConfig parseFrom(
      java.nio.ByteBuffer data)
      throws InvalidProtocolBufferException {
    // The ByteBuffer, ByteString and byte[] overloads report malformed data as
    // InvalidProtocolBufferException.
    return PARSER.parseFrom(data);
  }
  public static ShareStatusConfig parseFrom(
      java.nio.ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static ShareStatusConfig parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static ShareStatusConfig parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static ShareStatusConfig parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static ShareStatusConfig parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static ShareStatusConfig parseFrom(java.io.InputStream input)
      throws IOException {
    // The stream overloads let the underlying IOException through instead of wrapping it.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static ShareStatusConfig parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static ShareStatusConfig parseDelimitedFrom(java.io.InputStream input)
      throws IOException {
    // Reads a varint length first, then parses only that many bytes, so several messages can
    // follow one another on one stream.
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static ShareStatusConfig parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static ShareStatusConfig parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static ShareStatusConfig parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // toBuilder on DEFAULT_INSTANCE returns a fresh Builder with every field at 0.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(ShareStatusConfig prototype) {
    // Only the nonzero fields of prototype are copied, as in mergeFrom.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // Merging the default instance would copy nothing, so that case skips the merge.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // The parent receives change notifications when this builder is nested in another builder.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.obnevio.microservice.verse.meta.ShareStatusConfig}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:com.obnevio.microservice.verse.meta.ShareStatusConfig)
      ShareStatusConfigOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return VerseMetaTypes.internal_static_verse_meta_ShareStatusConfig_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return VerseMetaTypes.internal_static_verse_meta_ShareStatusConfig_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ShareStatusConfig.class, Builder.class);
    }

    // Construct using com.obnevio.microservice.verse.meta.ShareStatusConfig.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (com.google.protobuf.GeneratedMessageV3
              .alwaysUseFieldBuilders) {
      }
    }
    @Override
    public Builder clear() {
      // super.clear resets the base state such as unknown fields before the three ints return to
      // 0.
      super.clear();
      canSave_ = 0;

      showTreeView_ = 0;

      showContentDirectory_ = 0;

      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return VerseMetaTypes.internal_static_verse_meta_ShareStatusConfig_descriptor;
    }

    @Override
    public ShareStatusConfig getDefaultInstanceForType() {
      return ShareStatusConfig.getDefaultInstance();
    }

    @Override
    public ShareStatusConfig build() {
      // isInitialized on this type always returns true, so the exception branch is never taken
      // here.
      ShareStatusConfig result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public ShareStatusConfig buildPartial() {
      // The ints are copied, so later setter calls on this builder do not change the built
      // message.
      ShareStatusConfig result = new ShareStatusConfig(this);
      result.canSave_ = canSave_;
      result.showTreeView_ = showTreeView_;
      result.showContentDirectory_ = showContentDirectory_;
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      return super.clone();
    }
    @Override
    public Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    @Override
    public Builder clearField(
        Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    @Override
    public Builder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    @Override
    public Builder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @Override
    public Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    @Override
    public Builder mergeFrom(Message other) {
      // A ShareStatusConfig takes the typed path; any other message goes through the
      // descriptor-based base merge.
      if (other instanceof ShareStatusConfig) {
        return mergeFrom((ShareStatusConfig)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(ShareStatusConfig other) {
      // Identity check only: the default instance has nothing to merge.
      if (other == ShareStatusConfig.getDefaultInstance()) return this;
      // Only nonzero values overwrite, so a 0 in other never clears a value already set; this
      // builder with canSave_ = 2 merged with other at 0 keeps 2.
      if (other.canSave_ != 0) {
        setCanSaveValue(other.getCanSaveValue());
      }
      if (other.showTreeView_ != 0) {
        setShowTreeViewValue(other.getShowTreeViewValue());
      }
      if (other.showContentDirectory_ != 0) {
        setShowContentDirectoryValue(other.getShowContentDirectoryValue());
      }
      // Unknown fields are merged, not replaced.
      this.mergeUnknownFields(other.unknownFields);
      // Tells a parent builder, if any, that this one changed.
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      ShareStatusConfig parsedMessage = null;
      try {
        // parsePartialFrom skips the isInitialized check, so the result is merged as read.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On failure the partly parsed message is taken from the exception, merged in the finally
        // block, and the error is then rethrown, unwrapped to its IOException cause when it wraps
        // one.
        parsedMessage = (ShareStatusConfig) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * Builder copy of the field, starting at 0 like the default instance.
     */
    private int canSave_ = 0;
    /**
     * <code>.verse.meta.ShareStatusToggleEnum canSave = 1;</code>
     * @return The enum numeric value on the wire for canSave.
     */
    @Override public int getCanSaveValue() {
      return canSave_;
    }
    /**
     * <code>.verse.meta.ShareStatusToggleEnum canSave = 1;</code>
     * @param value The enum numeric value on the wire for canSave to set.
     * @return This builder for chaining.
     */
    public Builder setCanSaveValue(int value) {
      // Any int is accepted, including numbers with no constant; getCanSave then returns
      // UNRECOGNIZED.
      canSave_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>.verse.meta.ShareStatusToggleEnum canSave = 1;</code>
     * @return The canSave.
     */
    @Override
    public ShareStatusToggleEnum getCanSave() {
      @SuppressWarnings("deprecation")
      ShareStatusToggleEnum result = ShareStatusToggleEnum.valueOf(canSave_);
      return result == null ? ShareStatusToggleEnum.UNRECOGNIZED : result;
    }
    /**
     * <code>.verse.meta.ShareStatusToggleEnum canSave = 1;</code>
     * @param value The canSave to set.
     * @return This builder for chaining.
     */
    public Builder setCanSave(ShareStatusToggleEnum value) {
      // Null is rejected instead of stored as some number.
      if (value == null) {
        throw new NullPointerException();
      }
      
      canSave_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>.verse.meta.ShareStatusToggleEnum canSave = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearCanSave() {
      
      // Resets to 0, the value a fresh builder starts with.
      canSave_ = 0;
      onChanged();
      return this;
    }

    private int showTreeView_ = 0;
    /**
     * <code>.verse.meta.ShareStatusToggleEnum showTreeView = 2;</code>
     * @return The enum numeric value on the wire for showTreeView.
     */
    @Override public int getShowTreeViewValue() {
      return showTreeView_;
    }
    /**
     * <code>.verse.meta.ShareStatusToggleEnum showTreeView = 2;</code>
     * @param value The enum numeric value on the wire for showTreeView to set.
     * @return This builder for chaining.
     */
    public Builder setShowTreeViewValue(int value) {
      // No range check; the int is kept exactly as given.
      showTreeView_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>.verse.meta.ShareStatusToggleEnum showTreeView = 2;</code>
     * @return The showTreeView.
     */
    @Override
    public ShareStatusToggleEnum getShowTreeView() {
      @SuppressWarnings("deprecation")
      ShareStatusToggleEnum result = ShareStatusToggleEnum.valueOf(showTreeView_);
      // A number with no matching constant yields UNRECOGNIZED.
      return result == null ? ShareStatusToggleEnum.UNRECOGNIZED : result;
    }
    /**
     * <code>.verse.meta.ShareStatusToggleEnum showTreeView = 2;</code>
     * @param value The showTreeView to set.
     * @return This builder for chaining.
     */
    public Builder setShowTreeView(ShareStatusToggleEnum value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      // Stores the constant's wire number, not its ordinal.
      showTreeView_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>.verse.meta.ShareStatusToggleEnum showTreeView = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearShowTreeView() {
      
      // Resets to 0, the value a fresh builder starts with.
      showTreeView_ = 0;
      onChanged();
      return this;
    }

    private int showContentDirectory_ = 0;
    /**
     * <code>.verse.meta.ShareStatusToggleEnum showContentDirectory = 3;</code>
     * @return The enum numeric value on the wire for showContentDirectory.
     */
    @Override public int getShowContentDirectoryValue() {
      return showContentDirectory_;
    }
    /**
     * <code>.verse.meta.ShareStatusToggleEnum showContentDirectory = 3;</code>
     * @param value The enum numeric value on the wire for showContentDirectory to set.
     * @return This builder for chaining.
     */
    public Builder setShowContentDirectoryValue(int value) {
      // No range check; the int is kept exactly as given.
      showContentDirectory_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>.verse.meta.ShareStatusToggleEnum showContentDirectory = 3;</code>
     * @return The showContentDirectory.
     */
    @Override
    public ShareStatusToggleEnum getShowContentDirectory() {
      @SuppressWarnings("deprecation")
      ShareStatusToggleEnum result = ShareStatusToggleEnum.valueOf(showContentDirectory_);
      // A number with no matching constant yields UNRECOGNIZED.
      return result == null ? ShareStatusToggleEnum.UNRECOGNIZED : result;
    }
    /**
     * <code>.verse.meta.ShareStatusToggleEnum showContentDirectory = 3;</code>
     * @param value The showContentDirectory to set.
     * @return This builder for chaining.
     */
    public Builder setShowContentDirectory(ShareStatusToggleEnum value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      // Stores the constant's wire number, not its ordinal.
      showContentDirectory_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>.verse.meta.ShareStatusToggleEnum showContentDirectory = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearShowContentDirectory() {
      
      // Resets to 0, the value a fresh builder starts with.
      showContentDirectory_ = 0;
      onChanged();
      return this;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Replaces the whole unknown field set, whereas mergeUnknownFields combines it with what is
      // already held.
      return super.setUnknownFields(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:com.obnevio.microservice.verse.meta.ShareStatusConfig)
  }

  // @@protoc_insertion_point(class_scope:com.obnevio.microservice.verse.meta.ShareStatusConfig)
  private static final ShareStatusConfig DEFAULT_INSTANCE;
  static {
    // Built with the no-arg constructor, so all three fields are 0; newBuilder and the merge
    // identity check both rely on this single instance.
    DEFAULT_INSTANCE = new ShareStatusConfig();
  }

  public static ShareStatusConfig getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<ShareStatusConfig>
      PARSER = new AbstractParser<ShareStatusConfig>() {
    @Override
    public ShareStatusConfig parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Each parse builds a new message through the stream constructor; the parseFrom methods
      // inherited from AbstractParser then check isInitialized on the result.
      return new ShareStatusConfig(input, extensionRegistry);
    }
  };

  public static Parser<ShareStatusConfig> parser() {
    return PARSER;
  }

  @Override
  public Parser<ShareStatusConfig> getParserForType() {
    // Returns the same shared parser that parser() returns.
    return PARSER;
  }

  @Override
  public ShareStatusConfig getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
