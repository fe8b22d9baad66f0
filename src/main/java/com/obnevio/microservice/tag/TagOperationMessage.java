/*
 * Holds one tag operation as a protobuf message: two enum values (business type and operation),
 * three int ids (user, tag and new tag), a repeated list of item GUID strings, and any unknown
 * fields read from the wire. Incoming bytes go through the static parseFrom and parseDelimitedFrom
 * methods, all of which pass PARSER, and PARSER calls the stream constructor. The nested Builder
 * collects values, and buildPartial copies them into a new instance. writeTo and getSerializedSize
 * test the same fields in the same order, so the reported size matches the bytes written. Hash
 * code and serialized size are cached on first use, which relies on an instance's fields not
 * changing after construction or build.
 */
package com.obnevio.microservice.tag;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code com.obnevio.microservice.tag.TagOperationMessage}
 */
public final class TagOperationMessage extends
    GeneratedMessageV3 implements
    TagOperationMessageOrBuilder {

  /**
   * Wire field numbers. hashCode mixes them in, so the same value in different fields gives
   * different hashes.
   */
  public static final int BUSINESSTYPE_FIELD_NUMBER = 1;
  public static final int ITEMGUIDS_FIELD_NUMBER = 6;
  public static final int NEWTAGID_FIELD_NUMBER = 4;
  public static final int OPERATION_FIELD_NUMBER = 5;
  public static final int TAGID_FIELD_NUMBER = 3;
  public static final int USERID_FIELD_NUMBER = 2;
  private static final long serialVersionUID = 0L;
  /**
   * Shared instance with every field at its initial value. toBuilder and Builder.mergeFrom compare
   * against it by reference to skip work.
   */
  private static final TagOperationMessage DEFAULT_INSTANCE;
  private static final Parser<TagOperationMessage> PARSER;

  static {
    DEFAULT_INSTANCE = new TagOperationMessage();
    // Reads a message without checking required fields. Each static parse method ends up in the
    // stream constructor through this parser.
    PARSER = new AbstractParser<TagOperationMessage>() {

      @Override
      public TagOperationMessage parsePartialFrom(CodedInputStream input,
          ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new TagOperationMessage(input, extensionRegistry);
      }
    };
  }

  /**
   * The enum fields hold the raw wire number, so a number with no matching constant survives
   * parsing and re-serialization.
   */
  private int businessType_;
  private int operation_;
  /**
   * Starts as the shared LazyStringArrayList.EMPTY, which must not be mutated. The parse
   * constructor and the Builder swap in their own list before adding.
   */
  private LazyStringList itemGuids_;
  /**
   * Cache for isInitialized: -1 means not yet computed, 0 means false and 1 means true.
   */
  private byte memoizedIsInitialized = -1;
  private int userId_;
  private int tagId_;
  private int newTagId_;

  // Use TagOperationMessage.newBuilder() to construct.
  private TagOperationMessage(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }

  private TagOperationMessage() {
    businessType_ = 0;
    operation_ = 0;
    itemGuids_ = LazyStringArrayList.EMPTY;
  }

  private TagOperationMessage(CodedInputStream input,
      ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    this();
    // Rejects a null registry before any bytes are read.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    // Bit 0 records that itemGuids_ has been replaced by a private mutable list during this parse.
    int mutable_bitField0_ = 0;
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // Each tag is the field number times 8 plus the wire type, and 0 signals end of input.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // Tags matching no case are stored in unknownFields so they are written out again. A
            // false return stops the loop.
            if (!parseUnknownField(input, unknownFields,
                extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // 8 is field 1 with wire type 0 (varint); cases 16, 24, 32 and 40 are fields 2 to 5 in
          // the same way.
          case 8: {
            int rawValue = input.readEnum();

            businessType_ = rawValue;
            break;
          }
          case 16: {

            userId_ = input.readInt32();
            break;
          }
          case 24: {

            tagId_ = input.readInt32();
            break;
          }
          case 32: {

            newTagId_ = input.readInt32();
            break;
          }
          case 40: {
            int rawValue = input.readEnum();

            operation_ = rawValue;
            break;
          }
          // 50 is field 6 with wire type 2 (length-delimited), since 6*8+2 = 50. Each occurrence
          // appends one string, so entries keep wire order. readStringRequireUtf8 rejects invalid
          // UTF-8.
          case 50: {
            String s = input.readStringRequireUtf8();
            // The first string replaces the shared EMPTY list with a private one, and later
            // strings reuse that list.
            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
              itemGuids_ = new LazyStringArrayList();
              mutable_bitField0_ |= 0x00000001;
            }
            itemGuids_.add(s);
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaching the partly filled message lets a caller recover the fields read before the
      // error.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs even after an error, so the list seen through any returned or attached message is
      // read-only.
      if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
        itemGuids_ = itemGuids_.getUnmodifiableView();
      }
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }

  public static TagOperationMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static final Descriptors.Descriptor
  getDescriptor() {
    // The descriptor from Common also feeds hashCode and reflective field access.
    return Common.internal_static_tag_TagOperationMessage_descriptor;
  }

  public static Builder newBuilder() {
    // Yields an empty Builder, because toBuilder returns a plain new Builder for the default
    // instance.
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static Builder newBuilder(TagOperationMessage prototype) {
    // Copies the prototype's non-zero scalars and appends its GUIDs through Builder.mergeFrom.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  public static TagOperationMessage parseDelimitedFrom(InputStream input) throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }

  public static TagOperationMessage parseDelimitedFrom(InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }

  public static TagOperationMessage parseFrom(ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static TagOperationMessage parseFrom(ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static TagOperationMessage parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static TagOperationMessage parseFrom(ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static TagOperationMessage parseFrom(CodedInputStream input) throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }

  public static TagOperationMessage parseFrom(CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  public static TagOperationMessage parseFrom(InputStream input) throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }

  public static TagOperationMessage parseFrom(InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  public static TagOperationMessage parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static TagOperationMessage parseFrom(byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static Parser<TagOperationMessage> parser() {
    return PARSER;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof TagOperationMessage)) {
      // Objects of other types are left to the superclass comparison.
      return super.equals(obj);
    }
    TagOperationMessage other = (TagOperationMessage) obj;

    // Compares raw enum numbers, so two messages carrying the same unrecognized number are equal.
    if (businessType_ != other.businessType_) {
      return false;
    }
    if (getUserId()
        != other.getUserId()) {
      return false;
    }
    if (getTagId()
        != other.getTagId()) {
      return false;
    }
    if (getNewTagId()
        != other.getNewTagId()) {
      return false;
    }
    if (operation_ != other.operation_) {
      return false;
    }
    if (!getItemGuidsList()
        .equals(other.getItemGuidsList())) {
      return false;
    }
    // Unknown fields take part, so messages that differ only in unparsed data are not equal.
    if (!unknownFields.equals(other.unknownFields)) {
      return false;
    }
    return true;
  }

  @Override
  public BusinessType getBusinessType() {
    @SuppressWarnings("deprecation")
    BusinessType result = BusinessType.valueOf(businessType_);
    // valueOf gives null for a number with no constant. Callers then see UNRECOGNIZED, while
    // getBusinessTypeValue still returns the number.
    return result == null ? BusinessType.UNRECOGNIZED : result;
  }

  @Override
  public int getBusinessTypeValue() {
    return businessType_;
  }

  @Override
  public TagOperationMessage getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public String getItemGuids(int index) {
    return itemGuids_.get(index);
  }

  @Override
  public ByteString getItemGuidsBytes(int index) {
    return itemGuids_.getByteString(index);
  }

  @Override
  public int getItemGuidsCount() {
    return itemGuids_.size();
  }

  @Override
  public ProtocolStringList getItemGuidsList() {
    // Returns the internal list itself, which after parsing or building is either an unmodifiable
    // view or the shared EMPTY list.
    return itemGuids_;
  }

  @Override
  public int getNewTagId() {
    return newTagId_;
  }

  @Override
  public TagOperationType getOperation() {
    @SuppressWarnings("deprecation")
    TagOperationType result = TagOperationType.valueOf(operation_);
    return result == null ? TagOperationType.UNRECOGNIZED : result;
  }

  @Override
  public int getOperationValue() {
    return operation_;
  }

  @Override
  public Parser<TagOperationMessage> getParserForType() {
    return PARSER;
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize stays -1 until first computed, and the cached size stays valid because the
    // fields do not change afterwards.
    int size = memoizedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    // Skipped when equal to COLLECTOR's number, using the same test as writeTo so the size matches
    // the written bytes.
    if (businessType_ != BusinessType.COLLECTOR.getNumber()) {
      size += CodedOutputStream
          .computeEnumSize(1, businessType_);
    }
    if (userId_ != 0) {
      size += CodedOutputStream
          .computeInt32Size(2, userId_);
    }
    if (tagId_ != 0) {
      size += CodedOutputStream
          .computeInt32Size(3, tagId_);
    }
    if (newTagId_ != 0) {
      size += CodedOutputStream
          .computeInt32Size(4, newTagId_);
    }
    if (operation_
        != TagOperationType.UPDATE.getNumber()) {
      size += CodedOutputStream
          .computeEnumSize(5, operation_);
    }
    {
      int dataSize = 0;
      // computeStringSizeNoTag counts the varint length prefix plus the UTF-8 bytes of each entry.
      for (int i = 0; i < itemGuids_.size(); i++) {
        dataSize += computeStringSizeNoTag(itemGuids_.getRaw(i));
      }
      size += dataSize;
      // Adds one tag byte per entry, because tag 50 fits in a single varint byte. For example,
      // ["ab","xyz"] gives (1+2)+(1+3) = 7 data bytes plus 2 tag bytes, 9 in total.
      size += 1 * getItemGuidsList().size();
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public int getTagId() {
    return tagId_;
  }

  @Override
  public final UnknownFieldSet getUnknownFields() {
    return unknownFields;
  }

  @Override
  public int getUserId() {
    return userId_;
  }

  @Override
  public int hashCode() {
    // 0 means not cached, so a hash that really comes out as 0 is recomputed on each call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + BUSINESSTYPE_FIELD_NUMBER;
    hash = (53 * hash) + businessType_;
    hash = (37 * hash) + USERID_FIELD_NUMBER;
    hash = (53 * hash) + getUserId();
    hash = (37 * hash) + TAGID_FIELD_NUMBER;
    hash = (53 * hash) + getTagId();
    hash = (37 * hash) + NEWTAGID_FIELD_NUMBER;
    hash = (53 * hash) + getNewTagId();
    hash = (37 * hash) + OPERATION_FIELD_NUMBER;
    hash = (53 * hash) + operation_;
    // The list is mixed in only when it has entries.
    if (getItemGuidsCount() > 0) {
      hash = (37 * hash) + ITEMGUIDS_FIELD_NUMBER;
      hash = (53 * hash) + getItemGuidsList().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  @Override
  protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
    return Common.internal_static_tag_TagOperationMessage_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            TagOperationMessage.class, Builder.class);
  }

  @Override
  public final boolean isInitialized() {
    // No fields are required, so the first call caches 1 and every call returns true.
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

  @Override
  public Builder newBuilderForType() {
    return newBuilder();
  }

  @Override
  protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
    return new Builder(parent);
  }

  @Override
  public Builder toBuilder() {
    // The default instance gets a plain new Builder, skipping a merge that would copy nothing.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @SuppressWarnings("unused")
  @Override
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    return new TagOperationMessage();
  }

  @Override
  public void writeTo(CodedOutputStream output)
      throws IOException {
    // Writes fields 1 to 6 in number order, then the unknown fields. Each scalar is skipped when
    // it holds the value tested here, and getSerializedSize applies the same tests.
    if (businessType_ != BusinessType.COLLECTOR.getNumber()) {
      output.writeEnum(1, businessType_);
    }
    if (userId_ != 0) {
      output.writeInt32(2, userId_);
    }
    if (tagId_ != 0) {
      output.writeInt32(3, tagId_);
    }
    if (newTagId_ != 0) {
      output.writeInt32(4, newTagId_);
    }
    if (operation_
        != TagOperationType.UPDATE.getNumber()) {
      output.writeEnum(5, operation_);
    }
    for (int i = 0; i < itemGuids_.size(); i++) {
      // getRaw passes whichever String or ByteString form is stored, so no conversion is needed
      // before writing.
      GeneratedMessageV3.writeString(output, 6, itemGuids_.getRaw(i));
    }
    unknownFields.writeTo(output);
  }

  /**
   * Protobuf type {@code com.obnevio.microservice.tag.TagOperationMessage}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
      TagOperationMessageOrBuilder {

    /**
     * Bit 0 set means itemGuids_ is a list this builder owns and may mutate. When it is clear, the
     * list may be shared with a message or be EMPTY.
     */
    private int bitField0_;
    private int businessType_ = 0;
    private int userId_;

    private int tagId_;

    private int newTagId_;

    private int operation_ = 0;
    private LazyStringList itemGuids_ = LazyStringArrayList.EMPTY;

    // Construct using com.obnevio.microservice.tag.TagOperationMessage.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(GeneratedMessageV3.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }

    /**
     * Copy-on-write: the first mutation copies the current list, so a list shared with a built
     * message or a merged-in message is left unchanged.
     */
    private void ensureItemGuidsIsMutable() {
      if (!((bitField0_ & 0x00000001) == 0x00000001)) {
        itemGuids_ = new LazyStringArrayList(itemGuids_);
        bitField0_ |= 0x00000001;
      }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
      return Common.internal_static_tag_TagOperationMessage_descriptor;
    }

    private void maybeForceBuilderInitialization() {
      if (GeneratedMessageV3.alwaysUseFieldBuilders) {
      }
    }

    @Override
    public Builder addRepeatedField(
        Descriptors.FieldDescriptor field, Object value) {
      return super.addRepeatedField(field, value);
    }

    public Builder addAllItemGuids(
        Iterable<String> values) {
      ensureItemGuidsIsMutable();
      // Appends the values in iteration order after the list has been made private.
      AbstractMessageLite.Builder.addAll(
          values, itemGuids_);
      // onChanged tells a parent builder, if there is one, that this builder changed.
      onChanged();
      return this;
    }

    public Builder addItemGuids(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureItemGuidsIsMutable();
      itemGuids_.add(value);
      onChanged();
      return this;
    }

    public Builder addItemGuidsBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Rejects bytes that are not valid UTF-8 before they join the list.
      AbstractMessageLite.checkByteStringIsUtf8(value);
      ensureItemGuidsIsMutable();
      itemGuids_.add(value);
      onChanged();
      return this;
    }

    public TagOperationMessage build() {
      TagOperationMessage result = buildPartial();
      // The message's isInitialized returns true, so this check passes and build returns the same
      // result as buildPartial.
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @SuppressWarnings("deprecation")
    public TagOperationMessage buildPartial() {
      TagOperationMessage result = new TagOperationMessage(this);
      result.businessType_ = businessType_;
      result.userId_ = userId_;
      result.tagId_ = tagId_;
      result.newTagId_ = newTagId_;
      result.operation_ = operation_;
      // Freezes the owned list and hands it to the message. Clearing bit 0 makes any later edit on
      // this builder copy the list first instead of altering the built message.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        itemGuids_ = itemGuids_.getUnmodifiableView();
        bitField0_ = (bitField0_ & ~0x00000001);
      }
      result.itemGuids_ = itemGuids_;
      onBuilt();
      return result;
    }

    @Override
    public Builder clear() {
      super.clear();
      businessType_ = 0;

      userId_ = 0;

      tagId_ = 0;

      newTagId_ = 0;

      operation_ = 0;

      itemGuids_ = LazyStringArrayList.EMPTY;
      // With bit 0 cleared, the next add copies EMPTY instead of mutating it.
      bitField0_ = (bitField0_ & ~0x00000001);
      return this;
    }

    public Builder clearBusinessType() {

      businessType_ = 0;
      onChanged();
      return this;
    }

    @Override
    public Builder clearField(
        Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }

    public Builder clearItemGuids() {
      itemGuids_ = LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000001);
      onChanged();
      return this;
    }

    public Builder clearNewTagId() {

      newTagId_ = 0;
      onChanged();
      return this;
    }

    @Override
    public Builder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }

    public Builder clearOperation() {

      operation_ = 0;
      onChanged();
      return this;
    }

    public Builder clearTagId() {

      tagId_ = 0;
      onChanged();
      return this;
    }

    public Builder clearUserId() {

      userId_ = 0;
      onChanged();
      return this;
    }

    @Override
    public Builder clone() {
      return super.clone();
    }

    @Override
    public BusinessType getBusinessType() {
      @SuppressWarnings("deprecation")
      BusinessType result = BusinessType.valueOf(businessType_);
      return result == null ? BusinessType.UNRECOGNIZED : result;
    }

    @Override
    public int getBusinessTypeValue() {
      return businessType_;
    }

    @Override
    public TagOperationMessage getDefaultInstanceForType() {
      return TagOperationMessage.getDefaultInstance();
    }

    @Override
    public Descriptors.Descriptor
    getDescriptorForType() {
      return Common.internal_static_tag_TagOperationMessage_descriptor;
    }

    @Override
    public String getItemGuids(int index) {
      return itemGuids_.get(index);
    }

    @Override
    public ByteString getItemGuidsBytes(int index) {
      return itemGuids_.getByteString(index);
    }

    @Override
    public int getItemGuidsCount() {
      return itemGuids_.size();
    }

    @Override
    public ProtocolStringList getItemGuidsList() {
      // Returns a read-only view, so callers cannot change the list without going through
      // ensureItemGuidsIsMutable.
      return itemGuids_.getUnmodifiableView();
    }

    @Override
    public int getNewTagId() {
      return newTagId_;
    }

    @Override
    public TagOperationType getOperation() {
      @SuppressWarnings("deprecation")
      TagOperationType result = TagOperationType.valueOf(operation_);
      return result == null ? TagOperationType.UNRECOGNIZED : result;
    }

    @Override
    public int getOperationValue() {
      return operation_;
    }

    @Override
    public int getTagId() {
      return tagId_;
    }

    @Override
    public int getUserId() {
      return userId_;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
      return Common.internal_static_tag_TagOperationMessage_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              TagOperationMessage.class, Builder.class);
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public Builder mergeFrom(Message other) {
      // Messages of other types go through the descriptor-based merge in the superclass.
      if (other instanceof TagOperationMessage) {
        return mergeFrom((TagOperationMessage) other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(TagOperationMessage other) {
      // Merging the default instance would change nothing, so it returns at once.
      if (other == TagOperationMessage.getDefaultInstance()) {
        return this;
      }
      // Only non-zero scalars override. For example, other with userId 0 and tagId 7 leaves this
      // builder's userId as it is and sets tagId to 7.
      if (other.businessType_ != 0) {
        setBusinessTypeValue(other.getBusinessTypeValue());
      }
      if (other.getUserId()
          != 0) {
        setUserId(other.getUserId());
      }
      if (other.getTagId()
          != 0) {
        setTagId(other.getTagId());
      }
      if (other.getNewTagId()
          != 0) {
        setNewTagId(other.getNewTagId());
      }
      if (other.operation_ != 0) {
        setOperationValue(other.getOperationValue());
      }
      if (!other.itemGuids_.isEmpty()) {
        // If this list is empty, it adopts other's list without copying and clears bit 0, so a
        // later add copies first. Otherwise it appends: ["a"] merged with ["b","c"] gives
        // ["a","b","c"].
        if (itemGuids_.isEmpty()) {
          itemGuids_ = other.itemGuids_;
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          ensureItemGuidsIsMutable();
          itemGuids_.addAll(other.itemGuids_);
        }
        onChanged();
      }
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      TagOperationMessage parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On a parse error, the partly read message is still merged in the finally block before
        // the IOException is rethrown, so fields read before the failure stay in the builder.
        parsedMessage = (TagOperationMessage) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }

    public Builder setBusinessType(BusinessType value) {
      if (value == null) {
        throw new NullPointerException();
      }

      businessType_ = value.getNumber();
      onChanged();
      return this;
    }

    /**
     * Accepts any number, including ones with no BusinessType constant. getBusinessType then
     * reports UNRECOGNIZED.
     */
    public Builder setBusinessTypeValue(int value) {
      businessType_ = value;
      onChanged();
      return this;
    }

    @Override
    public Builder setField(
        Descriptors.FieldDescriptor field, Object value) {
      return super.setField(field, value);
    }

    public Builder setItemGuids(
        int index, String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureItemGuidsIsMutable();
      // index must lie between 0 and getItemGuidsCount() - 1, as the list does not grow here.
      itemGuids_.set(index, value);
      onChanged();
      return this;
    }

    public Builder setNewTagId(int value) {

      newTagId_ = value;
      onChanged();
      return this;
    }

    public Builder setOperation(TagOperationType value) {
      if (value == null) {
        throw new NullPointerException();
      }

      operation_ = value.getNumber();
      onChanged();
      return this;
    }

    /**
     * Like setBusinessTypeValue, stores any number, and getOperation maps unmatched ones to
     * UNRECOGNIZED.
     */
    public Builder setOperationValue(int value) {
      operation_ = value;
      onChanged();
      return this;
    }

    @Override
    public Builder setRepeatedField(
        Descriptors.FieldDescriptor field, int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }

    public Builder setTagId(int value) {

      tagId_ = value;
      onChanged();
      return this;
    }

    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.setUnknownFields(unknownFields);
    }

    public Builder setUserId(int value) {

      userId_ = value;
      onChanged();
      return this;
    }
  }
}
