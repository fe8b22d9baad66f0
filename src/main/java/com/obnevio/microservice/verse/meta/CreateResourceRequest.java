/*
 * Defines an immutable protocol buffers message carrying a 64-bit user id, two UTF-8 string fields
 * and an optional nested Resource message, plus a mutable Builder that assembles it. Bytes come in
 * through the static parseFrom methods, which delegate to PARSER, whose parsePartialFrom runs the
 * private stream constructor to read the input tag by tag. writeTo and getSerializedSize do the
 * reverse and skip every field still at its default. String fields are held as either String or
 * ByteString, and each getter converts to the form it needs on first access and caches that form
 * back into the field. The Builder copies its fields into a fresh message in buildPartial, and it
 * can hand the nested Resource to a SingleFieldBuilderV3 for in-place editing.
 */
package com.obnevio.microservice.verse.meta;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code com.obnevio.microservice.verse.meta.CreateResourceRequest}
 */
public final class CreateResourceRequest extends
    GeneratedMessageV3 implements
    CreateResourceRequestOrBuilder {
private static final long serialVersionUID = 0L;
  // Use CreateResourceRequest.newBuilder() to construct.
  private CreateResourceRequest(GeneratedMessageV3.Builder<?> builder) {
    // Used by Builder.buildPartial, which then copies each field into the new instance; the
    // superclass constructor picks up the builder's unknown fields.
    super(builder);
  }
  /**
   * Sets both string fields to empty so the default instance and every parsed message start from
   * proto3 defaults; userId_ stays 0 and edamResource_ stays null, meaning unset.
   */
  private CreateResourceRequest() {
    noteGuid_ = "";
    noteResourceGuid_ = "";
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  private CreateResourceRequest(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Starts from the defaults so any field absent from the input keeps its default value.
    this();
    // A null registry is rejected before any bytes are read rather than failing partway into a
    // nested message.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 at end of input; each tag packs the field number and wire type as
        // (number << 3) | type, so 8 is field 1 as a varint and 18, 26 and 34 are fields 2, 3 and
        // 4 as length-delimited data.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          case 8: {

            // When a scalar field appears more than once it is simply overwritten, so the last
            // value on the wire wins.
            userId_ = input.readInt64();
            break;
          }
          case 18: {
            // Throws InvalidProtocolBufferException on bytes that are not valid UTF-8, so a parsed
            // string field holds only well-formed text.
            String s = input.readStringRequireUtf8();

            noteGuid_ = s;
            break;
          }
          case 26: {
            String s = input.readStringRequireUtf8();

            noteResourceGuid_ = s;
            break;
          }
          case 34: {
            // When field 4 appears more than once, the earlier and later values are merged rather
            // than replaced: the previous value becomes a builder, the new one is merged over it,
            // and the combined result is stored.
            com.obnevio.microservice.verse.meta.Resource.Builder subBuilder = null;
            if (edamResource_ != null) {
              subBuilder = edamResource_.toBuilder();
            }
            edamResource_ = input.readMessage(com.obnevio.microservice.verse.meta.Resource.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(edamResource_);
              edamResource_ = subBuilder.buildPartial();
            }

            break;
          }
          default: {
            // Unrecognized tags are kept in unknownFields so they survive re-serialization;
            // parseUnknownField returns false on an end-group tag, which also ends the loop.
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly filled message to the exception so callers such as Builder.mergeFrom
      // can still merge whatever was read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Plain I/O failures are wrapped into the same exception type and also carry the partial
      // message.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure, so even the unfinished message handed out through the
      // exception has its unknown fields set.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    // The message and its Builder resolve to the same descriptor held by
    // VerseMetaInternalServiceOuterClass, which drives reflection-based field access.
    return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_CreateResourceRequest_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // ensureFieldAccessorsInitialized binds the reflective accessors to this class and its Builder
    // on first use; later calls return the table that is already built.
    return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_CreateResourceRequest_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            com.obnevio.microservice.verse.meta.CreateResourceRequest.class, com.obnevio.microservice.verse.meta.CreateResourceRequest.Builder.class);
  }

  /**
   * Field numbers must match the tags the parsing constructor switches on and the numbers passed
   * to the writers in writeTo.
   */
  public static final int USERID_FIELD_NUMBER = 1;
  private long userId_;
  /**
   * <code>int64 userId = 1;</code>
   * @return The userId.
   */
  @Override
  public long getUserId() {
    return userId_;
  }

  public static final int NOTEGUID_FIELD_NUMBER = 2;
  /**
   * Holds either a String or a UTF-8 ByteString, and either form is a valid value. The field is
   * volatile so a conversion cached by one getter is visible to other threads.
   */
  private volatile Object noteGuid_;
  /**
   * <code>string noteGuid = 2;</code>
   * @return The noteGuid.
   */
  @Override
  public String getNoteGuid() {
    // Parsing stores a String, but buildPartial can pass over a ByteString set through
    // setNoteGuidBytes, so the first call decodes it and caches the String in its place.
    Object ref = noteGuid_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      noteGuid_ = s;
      return s;
    }
  }
  /**
   * <code>string noteGuid = 2;</code>
   * @return The bytes for noteGuid.
   */
  @Override
  public ByteString
      getNoteGuidBytes() {
    // Encodes the String once and caches the ByteString, so writeTo and getSerializedSize, which
    // both call this, do not encode it again. The field can switch back and forth as the two
    // getters alternate, and each switch keeps the same text.
    Object ref = noteGuid_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      noteGuid_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int NOTERESOURCEGUID_FIELD_NUMBER = 3;
  /**
   * Uses the same String-or-ByteString scheme and caching getters as noteGuid_.
   */
  private volatile Object noteResourceGuid_;
  /**
   * <code>string noteResourceGuid = 3;</code>
   * @return The noteResourceGuid.
   */
  @Override
  public String getNoteResourceGuid() {
    Object ref = noteResourceGuid_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      noteResourceGuid_ = s;
      return s;
    }
  }
  /**
   * <code>string noteResourceGuid = 3;</code>
   * @return The bytes for noteResourceGuid.
   */
  @Override
  public ByteString
      getNoteResourceGuidBytes() {
    Object ref = noteResourceGuid_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      noteResourceGuid_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int EDAMRESOURCE_FIELD_NUMBER = 4;
  /**
   * Null means the field is absent. The getters substitute Resource's default instance, so
   * hasEdamResource is the only way to tell an unset field from one set to an empty Resource.
   */
  private com.obnevio.microservice.verse.meta.Resource edamResource_;
  /**
   * <code>.verse.meta.Resource edamResource = 4;</code>
   * @return Whether the edamResource field is set.
   */
  @Override
  public boolean hasEdamResource() {
    return edamResource_ != null;
  }
  /**
   * <code>.verse.meta.Resource edamResource = 4;</code>
   * @return The edamResource.
   */
  @Override
  public com.obnevio.microservice.verse.meta.Resource getEdamResource() {
    return edamResource_ == null ? com.obnevio.microservice.verse.meta.Resource.getDefaultInstance() : edamResource_;
  }
  /**
   * <code>.verse.meta.Resource edamResource = 4;</code>
   */
  @Override
  public com.obnevio.microservice.verse.meta.ResourceOrBuilder getEdamResourceOrBuilder() {
    // The message is immutable, so the read-only view is simply the message itself.
    return getEdamResource();
  }

  /**
   * Caches the result of isInitialized; -1 until first computed.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // No field in this message is required, so the check succeeds and is cached as 1.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Fields equal to their default (0, empty string, null message) are left out of the output.
    // Fields are written in field-number order, followed by any unknown fields kept from parsing.
    if (userId_ != 0L) {
      output.writeInt64(1, userId_);
    }
    if (!getNoteGuidBytes().isEmpty()) {
      // Passes the raw field so writeString can use whichever form is stored; the getNoteGuidBytes
      // call in the condition has already cached the ByteString form.
      GeneratedMessageV3.writeString(output, 2, noteGuid_);
    }
    if (!getNoteResourceGuidBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 3, noteResourceGuid_);
    }
    if (edamResource_ != null) {
      // The nested message is written with a length prefix taken from Resource's own serialized
      // size.
      output.writeMessage(4, getEdamResource());
    }
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // -1 means not yet computed; the message is immutable, so a size computed once stays valid.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    // Must keep the same default-skipping conditions as writeTo, or a length prefix written by an
    // enclosing message would not match the bytes actually written.
    if (userId_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(1, userId_);
    }
    if (!getNoteGuidBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(2, noteGuid_);
    }
    if (!getNoteResourceGuidBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(3, noteResourceGuid_);
    }
    if (edamResource_ != null) {
      size += CodedOutputStream
        .computeMessageSize(4, getEdamResource());
    }
    // For example, userId 5 and noteGuid "abc" with nothing else give 2 bytes for field 1 (tag
    // plus one-byte varint) and 5 for field 2 (tag, length, three bytes), 7 in total.
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    // Compares by value: scalar and string fields by content, the nested message only when both
    // sides have it, and finally the unknown fields, so messages that differ only in unrecognized
    // data are not equal.
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof com.obnevio.microservice.verse.meta.CreateResourceRequest)) {
      // An argument of any other type falls back to the superclass's reflective comparison.
      return super.equals(obj);
    }
    com.obnevio.microservice.verse.meta.CreateResourceRequest other = (com.obnevio.microservice.verse.meta.CreateResourceRequest) obj;

    if (getUserId()
        != other.getUserId()) return false;
    // getNoteGuid decodes any cached ByteString, so a field held as a String and one held as a
    // ByteString with the same text compare equal.
    if (!getNoteGuid()
        .equals(other.getNoteGuid())) return false;
    if (!getNoteResourceGuid()
        .equals(other.getNoteResourceGuid())) return false;
    if (hasEdamResource() != other.hasEdamResource()) return false;
    if (hasEdamResource()) {
      if (!getEdamResource()
          .equals(other.getEdamResource())) return false;
    }
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 0 means not yet computed, and the hash is cached because the message cannot change after
    // construction. A hash that really works out to 0 is recomputed on each call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // Mixing in the descriptor and each field number makes collisions less likely between
    // different message types or between the same values in different fields. The nested message
    // counts only when set, in step with equals.
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + USERID_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getUserId());
    hash = (37 * hash) + NOTEGUID_FIELD_NUMBER;
    hash = (53 * hash) + getNoteGuid().hashCode();
    hash = (37 * hash) + NOTERESOURCEGUID_FIELD_NUMBER;
    hash = (53 * hash) + getNoteResourceGuid().hashCode();
    if (hasEdamResource()) {
      hash = (37 * hash) + EDAMRESOURCE_FIELD_NUMBER;
      hash = (53 * hash) + getEdamResource().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static com.obnevio.microservice.verse.meta.CreateResourceRequest parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    // The byte-array, ByteString and ByteBuffer overloads all go through PARSER, which also
    // rejects a result that isInitialized reports incomplete; for this message that check always
    // passes.
    return PARSER.parseFrom(data);
  }
  public static com.obnevio.microservice.verse.meta.CreateResourceRequest parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.obnevio.microservice.verse.meta.CreateResourceRequest parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static com.obnevio.microservice.verse.meta.CreateResourceRequest parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.obnevio.microservice.verse.meta.CreateResourceRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static com.obnevio.microservice.verse.meta.CreateResourceRequest parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.obnevio.microservice.verse.meta.CreateResourceRequest parseFrom(InputStream input)
      throws IOException {
    // The stream overloads use parseWithIOException so plain I/O errors surface as IOException
    // rather than being wrapped.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static com.obnevio.microservice.verse.meta.CreateResourceRequest parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static com.obnevio.microservice.verse.meta.CreateResourceRequest parseDelimitedFrom(InputStream input)
      throws IOException {
    // Reads a varint length prefix first and then only that many bytes, so several messages can be
    // read one after another from the same stream.
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static com.obnevio.microservice.verse.meta.CreateResourceRequest parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static com.obnevio.microservice.verse.meta.CreateResourceRequest parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static com.obnevio.microservice.verse.meta.CreateResourceRequest parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // Starts from the empty default instance, which toBuilder turns into a plain new Builder.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(com.obnevio.microservice.verse.meta.CreateResourceRequest prototype) {
    // Copies a prototype by merging it into a fresh builder; mergeFrom skips the prototype's
    // default-valued fields, which makes no difference on a fresh builder.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance is not merged because merging it would change nothing.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // Used when this message is edited as a child inside another builder; the parent is notified
    // when this builder changes.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.obnevio.microservice.verse.meta.CreateResourceRequest}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      com.obnevio.microservice.verse.meta.CreateResourceRequestOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_CreateResourceRequest_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_CreateResourceRequest_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.obnevio.microservice.verse.meta.CreateResourceRequest.class, com.obnevio.microservice.verse.meta.CreateResourceRequest.Builder.class);
    }

    // Construct using com.obnevio.microservice.verse.meta.CreateResourceRequest.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (GeneratedMessageV3.alwaysUseFieldBuilders) {
      }
    }
    @Override
    public Builder clear() {
      // super.clear drops the unknown fields. Each field then returns to its default, and any
      // nested field builder is discarded so the next access starts from an unset Resource.
      super.clear();
      userId_ = 0L;

      noteGuid_ = "";

      noteResourceGuid_ = "";

      if (edamResourceBuilder_ == null) {
        edamResource_ = null;
      } else {
        edamResource_ = null;
        edamResourceBuilder_ = null;
      }
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_CreateResourceRequest_descriptor;
    }

    @Override
    public com.obnevio.microservice.verse.meta.CreateResourceRequest getDefaultInstanceForType() {
      return com.obnevio.microservice.verse.meta.CreateResourceRequest.getDefaultInstance();
    }

    @Override
    public com.obnevio.microservice.verse.meta.CreateResourceRequest build() {
      // build differs from buildPartial only by the isInitialized check, which for this message
      // does not throw.
      com.obnevio.microservice.verse.meta.CreateResourceRequest result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public com.obnevio.microservice.verse.meta.CreateResourceRequest buildPartial() {
      // The string fields are passed over in whichever form the builder holds; a nested field
      // builder, if present, is built into a Resource here.
      com.obnevio.microservice.verse.meta.CreateResourceRequest result = new com.obnevio.microservice.verse.meta.CreateResourceRequest(this);
      result.userId_ = userId_;
      result.noteGuid_ = noteGuid_;
      result.noteResourceGuid_ = noteResourceGuid_;
      if (edamResourceBuilder_ == null) {
        result.edamResource_ = edamResource_;
      } else {
        result.edamResource_ = edamResourceBuilder_.build();
      }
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
      // Goes to the typed merge when possible; any other Message goes through the superclass's
      // reflective, descriptor-based merge.
      if (other instanceof com.obnevio.microservice.verse.meta.CreateResourceRequest) {
        return mergeFrom((com.obnevio.microservice.verse.meta.CreateResourceRequest)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(com.obnevio.microservice.verse.meta.CreateResourceRequest other) {
      // Merging the default instance would change nothing, so it is skipped by identity.
      if (other == com.obnevio.microservice.verse.meta.CreateResourceRequest.getDefaultInstance()) return this;
      // Only non-default values overwrite, so a zero userId or empty string in other never clears
      // a value already in this builder; for example, merging {userId 0, noteGuid "x"} into
      // {userId 7} yields {userId 7, noteGuid "x"}.
      if (other.getUserId() != 0L) {
        setUserId(other.getUserId());
      }
      if (!other.getNoteGuid().isEmpty()) {
        // Takes the raw field, so whichever form other holds, String or ByteString, is reused
        // without conversion.
        noteGuid_ = other.noteGuid_;
        onChanged();
      }
      if (!other.getNoteResourceGuid().isEmpty()) {
        noteResourceGuid_ = other.noteResourceGuid_;
        onChanged();
      }
      if (other.hasEdamResource()) {
        // The nested message is merged field by field rather than replaced.
        mergeEdamResource(other.getEdamResource());
      }
      this.mergeUnknownFields(other.unknownFields);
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
      com.obnevio.microservice.verse.meta.CreateResourceRequest parsedMessage = null;
      try {
        // Parses into a separate message and merges it afterwards, so the keep-non-default merge
        // rules also apply to stream input.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On a parse error, the finally block still merges whatever was read before the failure
        // into this builder, and then the error propagates; unwrapIOException rethrows an
        // underlying IOException as itself.
        parsedMessage = (com.obnevio.microservice.verse.meta.CreateResourceRequest) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    private long userId_ ;
    /**
     * <code>int64 userId = 1;</code>
     * @return The userId.
     */
    @Override
    public long getUserId() {
      return userId_;
    }
    /**
     * <code>int64 userId = 1;</code>
     * @param value The userId to set.
     * @return This builder for chaining.
     */
    public Builder setUserId(long value) {
      
      // Any long is accepted, including 0, which writeTo will then leave out.
      userId_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>int64 userId = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearUserId() {
      
      userId_ = 0L;
      onChanged();
      return this;
    }

    /**
     * The builder's own copy, with the same String-or-ByteString scheme as the message field but
     * not volatile.
     */
    private Object noteGuid_ = "";
    /**
     * <code>string noteGuid = 2;</code>
     * @return The noteGuid.
     */
    public String getNoteGuid() {
      Object ref = noteGuid_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        noteGuid_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string noteGuid = 2;</code>
     * @return The bytes for noteGuid.
     */
    public ByteString
        getNoteGuidBytes() {
      Object ref = noteGuid_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        noteGuid_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string noteGuid = 2;</code>
     * @param value The noteGuid to set.
     * @return This builder for chaining.
     */
    public Builder setNoteGuid(
        String value) {
      // Null is rejected; use clearNoteGuid to reset the field to the empty string.
      if (value == null) {
    throw new NullPointerException();
  }
  
      noteGuid_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string noteGuid = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearNoteGuid() {
      
      // Takes the value from the default instance, which is the empty string.
      noteGuid_ = getDefaultInstance().getNoteGuid();
      onChanged();
      return this;
    }
    /**
     * <code>string noteGuid = 2;</code>
     * @param value The bytes for noteGuid to set.
     * @return This builder for chaining.
     */
    public Builder setNoteGuidBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Throws IllegalArgumentException when the bytes are not valid UTF-8, keeping the same guarantee
  // that parsing enforces.
  checkByteStringIsUtf8(value);
      
      noteGuid_ = value;
      onChanged();
      return this;
    }

    /**
     * Uses the same scheme and null and UTF-8 rules as noteGuid_.
     */
    private Object noteResourceGuid_ = "";
    /**
     * <code>string noteResourceGuid = 3;</code>
     * @return The noteResourceGuid.
     */
    public String getNoteResourceGuid() {
      Object ref = noteResourceGuid_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        noteResourceGuid_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string noteResourceGuid = 3;</code>
     * @return The bytes for noteResourceGuid.
     */
    public ByteString
        getNoteResourceGuidBytes() {
      Object ref = noteResourceGuid_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        noteResourceGuid_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string noteResourceGuid = 3;</code>
     * @param value The noteResourceGuid to set.
     * @return This builder for chaining.
     */
    public Builder setNoteResourceGuid(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      noteResourceGuid_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string noteResourceGuid = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearNoteResourceGuid() {
      
      noteResourceGuid_ = getDefaultInstance().getNoteResourceGuid();
      onChanged();
      return this;
    }
    /**
     * <code>string noteResourceGuid = 3;</code>
     * @param value The bytes for noteResourceGuid to set.
     * @return This builder for chaining.
     */
    public Builder setNoteResourceGuidBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
      
      noteResourceGuid_ = value;
      onChanged();
      return this;
    }

    /**
     * The nested field lives in one of two places: in edamResource_ until
     * getEdamResourceFieldBuilder is first called, and after that in edamResourceBuilder_ with
     * edamResource_ set to null. Every accessor below checks which mode is active.
     */
    private com.obnevio.microservice.verse.meta.Resource edamResource_;
    private SingleFieldBuilderV3<
        com.obnevio.microservice.verse.meta.Resource, com.obnevio.microservice.verse.meta.Resource.Builder, com.obnevio.microservice.verse.meta.ResourceOrBuilder> edamResourceBuilder_;
    /**
     * <code>.verse.meta.Resource edamResource = 4;</code>
     * @return Whether the edamResource field is set.
     */
    public boolean hasEdamResource() {
      // Once a field builder exists the field counts as set, even if nothing was written into it.
      return edamResourceBuilder_ != null || edamResource_ != null;
    }
    /**
     * <code>.verse.meta.Resource edamResource = 4;</code>
     * @return The edamResource.
     */
    public com.obnevio.microservice.verse.meta.Resource getEdamResource() {
      if (edamResourceBuilder_ == null) {
        return edamResource_ == null ? com.obnevio.microservice.verse.meta.Resource.getDefaultInstance() : edamResource_;
      } else {
        // getMessage builds the nested builder's current state.
        return edamResourceBuilder_.getMessage();
      }
    }
    /**
     * <code>.verse.meta.Resource edamResource = 4;</code>
     */
    public Builder setEdamResource(com.obnevio.microservice.verse.meta.Resource value) {
      // In direct mode null is rejected here; in field-builder mode setMessage takes the value and
      // notifies the parent itself.
      if (edamResourceBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        edamResource_ = value;
        onChanged();
      } else {
        edamResourceBuilder_.setMessage(value);
      }

      return this;
    }
    /**
     * <code>.verse.meta.Resource edamResource = 4;</code>
     */
    public Builder setEdamResource(
        com.obnevio.microservice.verse.meta.Resource.Builder builderForValue) {
      if (edamResourceBuilder_ == null) {
        // Builds the given builder immediately, so later changes to builderForValue do not reach
        // this field.
        edamResource_ = builderForValue.build();
        onChanged();
      } else {
        edamResourceBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <code>.verse.meta.Resource edamResource = 4;</code>
     */
    public Builder mergeEdamResource(com.obnevio.microservice.verse.meta.Resource value) {
      if (edamResourceBuilder_ == null) {
        if (edamResource_ != null) {
          // When a value is already present, the two Resources are merged field by field; when
          // none is, the incoming value is stored as it is. For example, a stored Resource with
          // one field set, merged with one that has a different field set, ends with both fields
          // set.
          edamResource_ =
            com.obnevio.microservice.verse.meta.Resource.newBuilder(edamResource_).mergeFrom(value).buildPartial();
        } else {
          edamResource_ = value;
        }
        onChanged();
      } else {
        edamResourceBuilder_.mergeFrom(value);
      }

      return this;
    }
    /**
     * <code>.verse.meta.Resource edamResource = 4;</code>
     */
    public Builder clearEdamResource() {
      if (edamResourceBuilder_ == null) {
        edamResource_ = null;
        onChanged();
      } else {
        // In builder mode the nested builder is dropped altogether, which returns the field to
        // direct mode with no value.
        edamResource_ = null;
        edamResourceBuilder_ = null;
      }

      return this;
    }
    /**
     * <code>.verse.meta.Resource edamResource = 4;</code>
     */
    public com.obnevio.microservice.verse.meta.Resource.Builder getEdamResourceBuilder() {
      
      // Handing out a mutable nested builder counts as a change, and it also marks the field as
      // set because it creates the field builder.
      onChanged();
      return getEdamResourceFieldBuilder().getBuilder();
    }
    /**
     * <code>.verse.meta.Resource edamResource = 4;</code>
     */
    public com.obnevio.microservice.verse.meta.ResourceOrBuilder getEdamResourceOrBuilder() {
      if (edamResourceBuilder_ != null) {
        // Returns a view of the nested builder's current state without building a message.
        return edamResourceBuilder_.getMessageOrBuilder();
      } else {
        return edamResource_ == null ?
            com.obnevio.microservice.verse.meta.Resource.getDefaultInstance() : edamResource_;
      }
    }
    /**
     * <code>.verse.meta.Resource edamResource = 4;</code>
     */
    private SingleFieldBuilderV3<
        com.obnevio.microservice.verse.meta.Resource, com.obnevio.microservice.verse.meta.Resource.Builder, com.obnevio.microservice.verse.meta.ResourceOrBuilder>
        getEdamResourceFieldBuilder() {
      if (edamResourceBuilder_ == null) {
        // Switches to field-builder mode: the current value, or Resource's default instance if
        // unset, seeds the builder, and this builder is passed as the parent so edits to the
        // nested builder mark this one changed.
        edamResourceBuilder_ = new SingleFieldBuilderV3<
            com.obnevio.microservice.verse.meta.Resource, com.obnevio.microservice.verse.meta.Resource.Builder, com.obnevio.microservice.verse.meta.ResourceOrBuilder>(
                getEdamResource(),
                getParentForChildren(),
                isClean());
        // Cleared so that from here on the field builder is the only holder of the value.
        edamResource_ = null;
      }
      return edamResourceBuilder_;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.setUnknownFields(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }

  }

  private static final com.obnevio.microservice.verse.meta.CreateResourceRequest DEFAULT_INSTANCE;
  static {
    // Built by the private no-argument constructor, so every field holds its default; newBuilder,
    // toBuilder and mergeFrom compare against this one object by identity.
    DEFAULT_INSTANCE = new com.obnevio.microservice.verse.meta.CreateResourceRequest();
  }

  public static com.obnevio.microservice.verse.meta.CreateResourceRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<CreateResourceRequest>
      PARSER = new AbstractParser<CreateResourceRequest>() {
    @Override
    public CreateResourceRequest parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Each parse creates a new message through the stream constructor. Checks on required fields
      // are left to callers such as parseFrom.
      return new CreateResourceRequest(input, extensionRegistry);
    }
  };

  public static Parser<CreateResourceRequest> parser() {
    return PARSER;
  }

  @Override
  public Parser<CreateResourceRequest> getParserForType() {
    return PARSER;
  }

  @Override
  public com.obnevio.microservice.verse.meta.CreateResourceRequest getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
