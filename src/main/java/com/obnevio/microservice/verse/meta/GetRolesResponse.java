/*
 * Holds an immutable protocol-buffer response with an optional status message (field 1) and an
 * optional data message (field 2), where the data message carries an ordered list of role messages
 * (its field 1). Every static parse method goes through a shared parser into a stream constructor
 * that reads tags until end of input, merges repeated occurrences of a singular field and keeps
 * unknown fields so they are written back out. Mutable builders assemble instances: each field
 * lives either as a plain value or inside a lazily created field builder, and buildPartial copies
 * the current value into a new message. Serialized size and hash code are cached on the message,
 * which is not changed after construction.
 */
package com.obnevio.microservice.verse.meta;

import app.compose.ProtoHashCombiner;


import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf type {@code com.obnevio.microservice.verse.meta.GetRolesResponse}
 */
public final class GetRolesResponse extends GeneratedMessageV3 implements
    GetRolesResponseOrBuilder {
  /**
   * Shared empty message returned by getDefaultInstance; both of its fields are null, so hasStatus
   * and hasData are false, and toBuilder and the builders' mergeFrom compare against it by
   * identity to skip work.
   */
  private static final GetRolesResponse DEFAULT_INSTANCE;
  /**
   * Field numbers form the wire tag as number shifted left by 3, ORed with wire type 2 for
   * length-delimited messages: data gives 2<<3|2 = 18, the value the stream constructor matches.
   */
  public static final int DATA_FIELD_NUMBER = 2;
  /**
   * Status gives 1<<3|2 = 10 by the same rule, which is why case 10 in the stream constructor
   * reads a status.
   */
  public static final int STATUS_FIELD_NUMBER = 1;
  private static final long serialVersionUID = 0L;
  /**
   * Every static parseFrom and parseDelimitedFrom overload delegates here; parsePartialFrom only
   * runs the stream constructor, so no required-field check happens at this step.
   */
  private static final Parser<GetRolesResponse> PARSER = new AbstractParser<GetRolesResponse>() {
    @Override
    public GetRolesResponse parsePartialFrom(CodedInputStream stream,
        ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
      return new GetRolesResponse(stream, lite);
    }
  };

  static {
    DEFAULT_INSTANCE = new GetRolesResponse();
  }

  // Use GetRolesResponse.newBuilder() to construct.
  private GetRolesResponse(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }

  private GetRolesResponse() {
  }

  /**
   * Cache for isInitialized: -1 means not yet checked, 1 means checked and true; this class never
   * stores 0 because it has no required fields.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * Null means the field is absent; the getters substitute the default instance, so hasData is the
   * only way to tell absent from present-but-empty.
   */
  private Data data_;
  private Status status_;

  /**
   * Reads one message from the stream tag by tag; the loop ends on tag 0 (end of input or end of
   * an enclosing length limit) or when parseUnknownField reports an end-group tag.
   */
  private GetRolesResponse(CodedInputStream codedInputStream,
      ExtensionRegistryLite extensionRegistryLite)
      throws InvalidProtocolBufferException {
    this();
    // The registry is checked up front so a null argument fails before any bytes are consumed.
    if (extensionRegistryLite == null) {
      throw new NullPointerException();
    }
    // Unrecognised tags are gathered here rather than dropped, so writeTo emits them again and
    // equals and hashCode include them.
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
    boolean done = false;
    try {
      while (!done) {
        int rawVarint32 = codedInputStream.readTag();
        switch (rawVarint32) {
          case 0:
            done = true;
            break;
          // Field 1 as a length-delimited message. When status occurs more than once, the later
          // copy is merged into the earlier one instead of replacing it: a first status with only
          // field A set and a second with only field B set end up as one status with both.
          case 10: {
            Status.Builder statusBuilder = null;
            if (this.status_ != null) {
              statusBuilder = this.status_.toBuilder();
            }
            // readMessage reads a length prefix and parses exactly that many bytes with the status
            // parser, passing the same registry down.
            this.status_ = codedInputStream.readMessage(Status.parser(), extensionRegistryLite);
            if (statusBuilder != null) {
              statusBuilder.mergeFrom(this.status_);
              this.status_ = statusBuilder.buildPartial();
            }
            break;
          }
          // Field 2 follows the same merge rule as status; since merging two data messages
          // concatenates their role lists, two data records of two roles each yield one data with
          // four roles in wire order.
          case 18: {
            Data.Builder dataBuilder = null;
            if (this.data_ != null) {
              dataBuilder = this.data_.toBuilder();
            }
            this.data_ = codedInputStream.readMessage(Data.parser(), extensionRegistryLite);
            if (dataBuilder != null) {
              dataBuilder.mergeFrom(this.data_);
              this.data_ = dataBuilder.buildPartial();
            }
            break;
          }
          // Any other tag, including a known field number with an unexpected wire type, is stored
          // as an unknown field.
          default:
            if (!parseUnknownField(codedInputStream,
                unknownFields, extensionRegistryLite, rawVarint32)) {
              done = true;
            }
            break;
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaching the partly built message lets callers such as Builder.mergeFrom keep whatever
      // fields were read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e22) {
      // Plain I/O failures are wrapped so callers see one exception type, again carrying the
      // unfinished message.
      throw new InvalidProtocolBufferException(e22)
          .setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure, so even an unfinished message returned through the
      // exception has its unknown fields set.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }

  public static GetRolesResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static final Descriptors.Descriptor getDescriptor() {
    return VerseMetaServiceOuterClass.internal_static_verse_meta_GetRolesResponse_descriptor;
  }

  /**
   * Going through the default instance's toBuilder always yields a fresh, empty Builder.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static GetRolesResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
    return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
  }

  public static GetRolesResponse parseFrom(ByteBuffer byteBuffer)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(byteBuffer);
  }

  public static Parser<GetRolesResponse> parser() {
    return PARSER;
  }

  /**
   * Compares presence first, then value, then unknown fields; a message whose status is set to an
   * empty Status is therefore not equal to one with no status, although both return the same
   * getStatus().
   */
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof GetRolesResponse)) {
      // A different type gets no field comparison here; the superclass decides.
      return super.equals(obj);
    }
    GetRolesResponse other = (GetRolesResponse) obj;
    if (hasStatus() != other.hasStatus()) {
      return false;
    }
    if (hasStatus() && !getStatus().equals(other.getStatus())) {
      return false;
    }
    if (hasData() != other.hasData()) {
      return false;
    }
    // Equivalent to: if data is present, it must equal the other message's data.
    if (!(!hasData() || getData().equals(other.getData()))) {
      return false;
    }
    if (this.unknownFields.equals(other.unknownFields)) {
      return true;
    }
    return false;
  }

  @Override
  public Data getData() {
    // Never returns null; an absent field reads as the shared empty Data.
    return this.data_ == null ? Data.getDefaultInstance() : this.data_;
  }

  @Override
  public DataOrBuilder getDataOrBuilder() {
    return getData();
  }

  @Override
  public GetRolesResponse getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public Parser<GetRolesResponse> getParserForType() {
    return PARSER;
  }

  @Override
  public int getSerializedSize() {
    // -1 marks a size not yet computed; the cached value stays valid because the fields are not
    // changed after construction.
    int size = this.memoizedSize;
    if (size != -1) {
      return size;
    }
    int size2 = 0;
    if (this.status_ != null) {
      // computeMessageSize counts the tag byte, the length prefix and the nested body; for an
      // empty status that is 1 + 1 + 0 = 2 bytes.
      size2 = 0 + CodedOutputStream.computeMessageSize(1, getStatus());
    }
    if (this.data_ != null) {
      size2 += CodedOutputStream.computeMessageSize(2, getData());
    }
    // Unknown fields are part of the size because writeTo emits them after the known fields.
    this.memoizedSize = size2 + this.unknownFields.getSerializedSize();
    return this.memoizedSize;
  }

  @Override
  public Status getStatus() {
    return this.status_ == null ? Status.getDefaultInstance() : this.status_;
  }

  @Override
  public StatusOrBuilder getStatusOrBuilder() {
    return getStatus();
  }

  @Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }

  @Override
  public boolean hasData() {
    return this.data_ != null;
  }

  @Override
  public boolean hasStatus() {
    return this.status_ != null;
  }

  @Override
  public int hashCode() {
    // Zero means not yet computed; a hash that happens to come out as 0 is simply recomputed on
    // every call, with the same result.
    int i = this.memoizedHashCode;
    if (i != 0) {
      return i;
    }
    // Seeding with the descriptor's hash makes messages of different types with identical contents
    // hash apart.
    int hash = getDescriptor().hashCode() + 779;
    if (hasStatus()) {
      // The field number is passed to the combiner before adding the field's own hash, and only
      // present fields contribute, matching equals, which also ignores absent fields.
      hash = ProtoHashCombiner.combine(hash, 37, 1, 53) + getStatus().hashCode();
    }
    if (hasData()) {
      hash = ProtoHashCombiner.combine(hash, 37, 2, 53) + getData().hashCode();
    }
    // Unknown fields are mixed in last, since equals also compares them.
    hash = hash * 29 + this.unknownFields.hashCode();
    this.memoizedHashCode = hash;
    return hash;
  }

  @Override
  protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
    // The accessor table is initialised on first use with this class and its Builder, enabling
    // reflective field access by descriptor.
    return VerseMetaServiceOuterClass.internal_static_verse_meta_GetRolesResponse_fieldAccessorTable
        .ensureFieldAccessorsInitialized(GetRolesResponse.class, Builder.class);
  }

  /**
   * No required fields exist, so the first call stores 1 and every call returns true.
   */
  @Override
  public final boolean isInitialized() {
    byte b = this.memoizedIsInitialized;
    if (b == 1) {
      return true;
    }
    if (b == 0) {
      return false;
    }
    this.memoizedIsInitialized = (byte) 1;
    return true;
  }

  @Override
  public Builder newBuilderForType() {
    return newBuilder();
  }

  @Override
  protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
    return new Builder(builderParent);
  }

  @Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so it gets a bare Builder; any other instance is
    // copied field by field through Builder.mergeFrom.
    return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
    // Writes field 1, then field 2, then unknown fields, the same order and content that
    // getSerializedSize counts; absent fields write nothing.
    if (this.status_ != null) {
      codedOutputStream.writeMessage(1, getStatus());
    }
    if (this.data_ != null) {
      codedOutputStream.writeMessage(2, getData());
    }
    this.unknownFields.writeTo(codedOutputStream);
  }

  public static Builder newBuilder(GetRolesResponse getRolesResponse) {
    // Starts from an empty builder and merges the given message in, so the builder holds a copy of
    // its present fields.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(getRolesResponse);
  }

  public static GetRolesResponse parseFrom(ByteBuffer byteBuffer,
      ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
  }

  public static GetRolesResponse parseDelimitedFrom(InputStream inputStream,
      ExtensionRegistryLite extensionRegistryLite) throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
  }

  public static GetRolesResponse parseFrom(ByteString byteString)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(byteString);
  }

  public static GetRolesResponse parseFrom(ByteString byteString,
      ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(byteString, extensionRegistryLite);
  }

  public static GetRolesResponse parseFrom(InputStream inputStream) throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
  }

  public static GetRolesResponse parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(bArr);
  }

  public static GetRolesResponse parseFrom(InputStream inputStream,
      ExtensionRegistryLite extensionRegistryLite) throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, inputStream, extensionRegistryLite);
  }

  public static GetRolesResponse parseFrom(CodedInputStream codedInputStream) throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
  }

  public static GetRolesResponse parseFrom(byte[] bArr,
      ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(bArr, extensionRegistryLite);
  }

  public static GetRolesResponse parseFrom(CodedInputStream codedInputStream,
      ExtensionRegistryLite extensionRegistryLite) throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
  }

  /**
   * Protobuf type {@code com.obnevio.microservice.verse.meta.GetRolesResponse.Data}
   */
  public static final class Data extends GeneratedMessageV3 implements DataOrBuilder {
    /**
     * Shared empty Data returned by getDefaultInstance; its list is the immutable empty list.
     */
    private static final Data DEFAULT_INSTANCE;
    /**
     * Wire tag for a role entry is 1<<3|2 = 10, the value the Data stream constructor matches.
     */
    public static final int VERSEROLES_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0;
    /**
     * Every static parse overload of Data routes through this parser into the Data stream
     * constructor.
     */
    private static final Parser<Data> PARSER = new AbstractParser<Data>() {
      @Override
      public Data parsePartialFrom(CodedInputStream stream,
          ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
        return new Data(stream, lite);
      }
    };

    static {
      DEFAULT_INSTANCE = new Data();
    }

    // Use Data.newBuilder() to construct.
    private Data(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }

    private Data() {
      // Starting from the empty list means the list getters never return null, even for a message
      // that read no roles.
      this.verseRoles_ = Collections.emptyList();
    }

    /**
     * Same -1 / 1 cache as the outer message; only 1 is ever stored.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Every construction path stores either the empty list, a list wrapped as unmodifiable, or one
     * built by the repeated field builder; the reference is not changed after construction.
     */
    private List<VerseRole> verseRoles_;

    /**
     * Reads a Data message tag by tag; like the outer constructor it keeps unknown fields and
     * attaches the partly read message to any failure.
     */
    private Data(CodedInputStream codedInputStream,
        ExtensionRegistryLite extensionRegistryLite)
        throws InvalidProtocolBufferException {
      this();
      if (extensionRegistryLite == null) {
        throw new NullPointerException();
      }
      // Bit 0 records whether verseRoles_ has been replaced with a fresh ArrayList; until the
      // first role arrives the shared empty list stays in place and no allocation happens.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
      boolean done = false;
      try {
        while (!done) {
          int rawVarint32 = codedInputStream.readTag();
          if (rawVarint32 == 0) {
            done = true;
          } else if (rawVarint32 == 10) {
            // Allocate only once, on the first role, and set bit 0 so later roles append to that
            // same list.
            if ((mutable_bitField0_ & 1) == 0) {
              this.verseRoles_ = new ArrayList<>();
              mutable_bitField0_ |= 1;
            }
            this.verseRoles_.add(
                codedInputStream.readMessage(VerseRole.parser(), extensionRegistryLite));
          } else if (!parseUnknownField(codedInputStream,
              unknownFields, extensionRegistryLite, rawVarint32)) {
            done = true;
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e22) {
        throw new InvalidProtocolBufferException(e22)
            .setUnfinishedMessage(this);
      } finally {
        // Only a list this constructor allocated is wrapped as unmodifiable; the empty list from
        // the no-argument constructor is left as is.
        if ((mutable_bitField0_ & 1) != 0) {
          this.verseRoles_ = Collections.unmodifiableList(this.verseRoles_);
        }
        // Runs even when parsing failed, so an unfinished message still holds the roles and
        // unknown fields read so far.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    public static Data getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
      return VerseMetaServiceOuterClass.internal_static_verse_meta_GetRolesResponse_Data_descriptor;
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static Data parseDelimitedFrom(InputStream inputStream) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
    }

    public static Data parseFrom(ByteBuffer byteBuffer)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(byteBuffer);
    }

    public static Parser<Data> parser() {
      return PARSER;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof Data)) {
        return super.equals(obj);
      }
      Data other = (Data) obj;
      // List equality compares element by element in order, so the same roles in a different order
      // are not equal.
      if (getVerseRolesList().equals(other.getVerseRolesList())) {
        return this.unknownFields.equals(other.unknownFields);
      }
      return false;
    }

    @Override
    public Data getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Data> getParserForType() {
      return PARSER;
    }

    @Override
    public int getSerializedSize() {
      // Cached size, with -1 marking not yet computed.
      int size = this.memoizedSize;
      if (size != -1) {
        return size;
      }
      int size2 = 0;
      // Each role is sized separately with its own tag and length prefix: two roles with 5-byte
      // bodies each cost 1 + 1 + 5 = 7 bytes, 14 in total.
      for (int i = 0; i < this.verseRoles_.size(); i++) {
        size2 += CodedOutputStream.computeMessageSize(1, this.verseRoles_.get(i));
      }
      this.memoizedSize = size2 + this.unknownFields.getSerializedSize();
      return this.memoizedSize;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    @Override
    public VerseRole getVerseRoles(int index) {
      return this.verseRoles_.get(index);
    }

    @Override
    public int getVerseRolesCount() {
      return this.verseRoles_.size();
    }

    @Override
    public List<VerseRole> getVerseRolesList() {
      return this.verseRoles_;
    }

    @Override
    public VerseRoleOrBuilder getVerseRolesOrBuilder(int index) {
      return this.verseRoles_.get(index);
    }

    @Override
    public List<? extends VerseRoleOrBuilder> getVerseRolesOrBuilderList() {
      return this.verseRoles_;
    }

    @Override
    public int hashCode() {
      int i = this.memoizedHashCode;
      if (i != 0) {
        return i;
      }
      int hash = getDescriptor().hashCode() + 779;
      // An empty list contributes nothing, so any Data with no roles and no unknown fields hashes
      // like the default instance.
      if (getVerseRolesCount() > 0) {
        hash = ProtoHashCombiner.combine(hash, 37, 1, 53) + getVerseRolesList().hashCode();
      }
      hash = hash * 29 + this.unknownFields.hashCode();
      this.memoizedHashCode = hash;
      return hash;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return VerseMetaServiceOuterClass.internal_static_verse_meta_GetRolesResponse_Data_fieldAccessorTable
          .ensureFieldAccessorsInitialized(Data.class, Builder.class);
    }

    @Override
    public final boolean isInitialized() {
      byte b = this.memoizedIsInitialized;
      if (b == 1) {
        return true;
      }
      if (b == 0) {
        return false;
      }
      this.memoizedIsInitialized = (byte) 1;
      return true;
    }

    @Override
    public Builder newBuilderForType() {
      return newBuilder();
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
      return new Builder(builderParent);
    }

    @Override
    public Builder toBuilder() {
      // The default instance gets a bare Builder; any other is copied through Builder.mergeFrom,
      // which adopts this message's list rather than copying it.
      return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
      // Roles are written in list order, one length-delimited record per role, which the stream
      // constructor reads back in the same order.
      for (int i = 0; i < this.verseRoles_.size(); i++) {
        codedOutputStream.writeMessage(1, this.verseRoles_.get(i));
      }
      this.unknownFields.writeTo(codedOutputStream);
    }

    public static Builder newBuilder(Data data) {
      // Starts from an empty builder and merges the given Data in.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(data);
    }

    public static Data parseFrom(ByteBuffer byteBuffer,
        ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
    }

    public static Data parseDelimitedFrom(InputStream inputStream,
        ExtensionRegistryLite extensionRegistryLite) throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
    }

    public static Data parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(byteString);
    }

    public static Data parseFrom(ByteString byteString,
        ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(byteString, extensionRegistryLite);
    }

    public static Data parseFrom(InputStream inputStream) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
    }

    public static Data parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(bArr);
    }

    public static Data parseFrom(InputStream inputStream,
        ExtensionRegistryLite extensionRegistryLite) throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, inputStream, extensionRegistryLite);
    }

    public static Data parseFrom(CodedInputStream codedInputStream) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
    }

    public static Data parseFrom(byte[] bArr,
        ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(bArr, extensionRegistryLite);
    }

    public static Data parseFrom(CodedInputStream codedInputStream,
        ExtensionRegistryLite extensionRegistryLite) throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
    }

    /**
     * Builder for {@code com.obnevio.microservice.verse.meta.GetRolesResponse.Data}
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements
        DataOrBuilder {
      /**
       * Bit 0 set means verseRoles_ is an ArrayList private to this builder and may be changed in
       * place; clear means the list may be shared (the empty list or one taken from a Data) and
       * must be copied before any change.
       */
      private int bitField0_;
      /**
       * Once created, this field builder takes over the roles and verseRoles_ is set to null, so
       * every accessor checks it first and uses the plain list only while it is null.
       */
      private RepeatedFieldBuilderV3<VerseRole, VerseRole.Builder, VerseRoleOrBuilder> verseRolesBuilder_;
      /**
       * Starts as the shared empty list with bit 0 clear, so the first change copies it into a new
       * ArrayList.
       */
      private List<VerseRole> verseRoles_ = Collections.emptyList();

      public static final Descriptors.Descriptor getDescriptor() {
        return VerseMetaServiceOuterClass.internal_static_verse_meta_GetRolesResponse_Data_descriptor;
      }

      /**
       * Copy-on-write step: a shared list is copied once, and later changes go straight to the
       * copy while bit 0 stays set.
       */
      private void ensureVerseRolesIsMutable() {
        if ((this.bitField0_ & 1) == 0) {
          this.verseRoles_ = new ArrayList<>(this.verseRoles_);
          this.bitField0_ |= 1;
        }
      }

      /**
       * Hands the current list, and whether this builder owns it, to RepeatedFieldBuilderV3;
       * nulling verseRoles_ afterwards keeps any later branch from reading a list that no longer
       * reflects the builder's state.
       */
      private RepeatedFieldBuilderV3<VerseRole, VerseRole.Builder, VerseRoleOrBuilder> getVerseRolesFieldBuilder() {
        if (this.verseRolesBuilder_ == null) {
          this.verseRolesBuilder_ = new RepeatedFieldBuilderV3<VerseRole, VerseRole.Builder, VerseRoleOrBuilder>(
              this.verseRoles_, (this.bitField0_ & 1) != 0, getParentForChildren(), isClean());
          this.verseRoles_ = null;
        }
        return this.verseRolesBuilder_;
      }

      private void maybeForceBuilderInitialization() {
        // When the library flag is set, the field builder is created at construction, so every
        // later call takes the field-builder branch.
        if (GeneratedMessageV3.alwaysUseFieldBuilders) {
          getVerseRolesFieldBuilder();
        }
      }

      /**
       * In the plain-list branch the list is made private before the library helper appends each
       * value in iteration order.
       */
      public Builder addAllVerseRoles(Iterable<? extends VerseRole> values) {
        RepeatedFieldBuilderV3<VerseRole, VerseRole.Builder, VerseRoleOrBuilder> repeatedFieldBuilderV3 = this.verseRolesBuilder_;
        if (repeatedFieldBuilderV3 == null) {
          ensureVerseRolesIsMutable();
          AbstractMessageLite.Builder.addAll(values, this.verseRoles_);
          onChanged();
        } else {
          repeatedFieldBuilderV3.addAllMessages(values);
        }
        return this;
      }

      @Override
      public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
        return super.addRepeatedField(field, value);
      }

      /**
       * In the plain-list branch null is rejected before the list is copied or changed.
       */
      public Builder addVerseRoles(VerseRole value) {
        RepeatedFieldBuilderV3<VerseRole, VerseRole.Builder, VerseRoleOrBuilder> repeatedFieldBuilderV3 = this.verseRolesBuilder_;
        if (repeatedFieldBuilderV3 == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureVerseRolesIsMutable();
          this.verseRoles_.add(value);
          onChanged();
        } else {
          repeatedFieldBuilderV3.addMessage(value);
        }
        return this;
      }

      /**
       * Forces the field builder into being and appends an empty role builder; edits made to the
       * returned builder appear in the next build.
       */
      public VerseRole.Builder addVerseRolesBuilder() {
        return getVerseRolesFieldBuilder()
            .addBuilder(VerseRole.getDefaultInstance());
      }

      public VerseRole.Builder addVerseRolesBuilder(int index) {
        return getVerseRolesFieldBuilder()
            .addBuilder(index, VerseRole.getDefaultInstance());
      }

      @Override
      public Data build() {
        Data result = buildPartial();
        if (result.isInitialized()) {
          return result;
        }
        throw AbstractMessage.Builder.newUninitializedMessageException(result);
      }

      /**
       * Copies the current roles into a new Data. In the plain-list branch the list is frozen as
       * unmodifiable and bit 0 is cleared (-2 is all ones except bit 0), so a later add copies
       * first instead of altering the list the new Data now holds: build, then addVerseRoles, and
       * the built Data still has its old roles.
       */
      @Override
      public Data buildPartial() {
        Data result = new Data(this);
        int fromBitField0 = this.bitField0_;
        RepeatedFieldBuilderV3<VerseRole, VerseRole.Builder, VerseRoleOrBuilder> repeatedFieldBuilderV3 = this.verseRolesBuilder_;
        if (repeatedFieldBuilderV3 == null) {
          if ((fromBitField0 & 1) != 0) {
            this.verseRoles_ = Collections.unmodifiableList(this.verseRoles_);
            this.bitField0_ &= -2;
          }
          result.verseRoles_ = this.verseRoles_;
        } else {
          result.verseRoles_ = repeatedFieldBuilderV3.build();
        }
        onBuilt();
        return result;
      }

      @Override
      public Builder clear() {
        // The superclass clears unknown fields; the roles go back to the empty list, or the field
        // builder is emptied if one exists.
        super.clear();
        RepeatedFieldBuilderV3<VerseRole, VerseRole.Builder, VerseRoleOrBuilder> repeatedFieldBuilderV3 = this.verseRolesBuilder_;
        if (repeatedFieldBuilderV3 == null) {
          this.verseRoles_ = Collections.emptyList();
          this.bitField0_ &= -2;
        } else {
          repeatedFieldBuilderV3.clear();
        }
        return this;
      }

      @Override
      public Builder clearField(Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }

      @Override
      public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }

      /**
       * Like clear, but limited to the roles; in the plain-list branch it also calls onChanged so
       * a parent builder learns of the change.
       */
      public Builder clearVerseRoles() {
        RepeatedFieldBuilderV3<VerseRole, VerseRole.Builder, VerseRoleOrBuilder> repeatedFieldBuilderV3 = this.verseRolesBuilder_;
        if (repeatedFieldBuilderV3 == null) {
          this.verseRoles_ = Collections.emptyList();
          this.bitField0_ &= -2;
          onChanged();
        } else {
          repeatedFieldBuilderV3.clear();
        }
        return this;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }

      @Override
      public Data getDefaultInstanceForType() {
        return Data.getDefaultInstance();
      }

      @Override
      public Descriptors.Descriptor getDescriptorForType() {
        return VerseMetaServiceOuterClass.internal_static_verse_meta_GetRolesResponse_Data_descriptor;
      }

      @Override
      public VerseRole getVerseRoles(int index) {
        RepeatedFieldBuilderV3<VerseRole, VerseRole.Builder, VerseRoleOrBuilder> repeatedFieldBuilderV3 = this.verseRolesBuilder_;
        // Index bounds are enforced by the underlying list or field builder, which throw for an
        // index outside 0 to count minus one.
        return repeatedFieldBuilderV3 == null ? this.verseRoles_.get(index)
            : repeatedFieldBuilderV3.getMessage(index);
      }

      public VerseRole.Builder getVerseRolesBuilder(int index) {
        // Creates the field builder if needed; the returned role builder is live, so its edits
        // show up in later builds.
        return getVerseRolesFieldBuilder().getBuilder(index);
      }

      public List<VerseRole.Builder> getVerseRolesBuilderList() {
        return getVerseRolesFieldBuilder().getBuilderList();
      }

      @Override
      public int getVerseRolesCount() {
        RepeatedFieldBuilderV3<VerseRole, VerseRole.Builder, VerseRoleOrBuilder> repeatedFieldBuilderV3 = this.verseRolesBuilder_;
        return repeatedFieldBuilderV3 == null ? this.verseRoles_.size()
            : repeatedFieldBuilderV3.getCount();
      }

      @Override
      public List<VerseRole> getVerseRolesList() {
        RepeatedFieldBuilderV3<VerseRole, VerseRole.Builder, VerseRoleOrBuilder> repeatedFieldBuilderV3 = this.verseRolesBuilder_;
        if (repeatedFieldBuilderV3 == null) {
          // Wrapped so a caller cannot change the builder's list without going through the
          // builder's own methods.
          return Collections.unmodifiableList(this.verseRoles_);
        }
        return repeatedFieldBuilderV3.getMessageList();
      }

      @Override
      public VerseRoleOrBuilder getVerseRolesOrBuilder(int index) {
        RepeatedFieldBuilderV3<VerseRole, VerseRole.Builder, VerseRoleOrBuilder> repeatedFieldBuilderV3 = this.verseRolesBuilder_;
        return repeatedFieldBuilderV3 == null ? this.verseRoles_.get(index)
            : repeatedFieldBuilderV3.getMessageOrBuilder(index);
      }

      @Override
      public List<? extends VerseRoleOrBuilder> getVerseRolesOrBuilderList() {
        RepeatedFieldBuilderV3<VerseRole, VerseRole.Builder, VerseRoleOrBuilder> repeatedFieldBuilderV3 = this.verseRolesBuilder_;
        if (repeatedFieldBuilderV3 != null) {
          return repeatedFieldBuilderV3.getMessageOrBuilderList();
        }
        return Collections.unmodifiableList(this.verseRoles_);
      }

      @Override
      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return VerseMetaServiceOuterClass.internal_static_verse_meta_GetRolesResponse_Data_fieldAccessorTable
            .ensureFieldAccessorsInitialized(Data.class, Builder.class);
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Appends the other message's roles after this builder's roles: this [a] merged with [b, c]
       * gives [a, b, c]. Merging the default instance does nothing.
       */
      public Builder mergeFrom(Data data) {
        if (data == Data.getDefaultInstance()) {
          return this;
        }
        if (this.verseRolesBuilder_ == null) {
          if (!data.verseRoles_.isEmpty()) {
            // When this builder has no roles, the other message's list is adopted without copying
            // and bit 0 is cleared to mark it shared, so the next change copies it first.
            if (this.verseRoles_.isEmpty()) {
              this.verseRoles_ = data.verseRoles_;
              this.bitField0_ &= -2;
            } else {
              ensureVerseRolesIsMutable();
              this.verseRoles_.addAll(data.verseRoles_);
            }
            onChanged();
          }
        } else if (!data.verseRoles_.isEmpty()) {
          if (this.verseRolesBuilder_.isEmpty()) {
            this.verseRolesBuilder_.dispose();
            this.verseRolesBuilder_ = null;
            this.verseRoles_ = data.verseRoles_;
            this.bitField0_ &= -2;
            this.verseRolesBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? getVerseRolesFieldBuilder()
                : null;
          } else {
            this.verseRolesBuilder_.addAllMessages(data.verseRoles_);
          }
        }
        // Unknown fields of the merged message are added to this builder's unknown fields.
        mergeUnknownFields(data.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public Builder mergeFrom(CodedInputStream codedInputStream,
          ExtensionRegistryLite extensionRegistryLite)
          throws IOException {
        // Parses a whole Data from the stream and merges it in; on a parse error the partly read
        // message is merged first, then the underlying exception is rethrown, so the builder keeps
        // the roles read before the failure.
        Data data = null;
        try {
          data = Data.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
          data = (Data) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (data != null) {
            mergeFrom(data);
          }
        }
        return this;
      }

      @Override
      public Builder mergeFrom(Message message) {
        // A Data is merged directly; any other message type is left to the superclass's
        // descriptor-based merge.
        if (message instanceof Data) {
          return mergeFrom((Data) message);
        }
        super.mergeFrom(message);
        return this;
      }

      @Override
      public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }

      /**
       * Copies a shared list before removing; an index outside the list throws from the list
       * itself.
       */
      public Builder removeVerseRoles(int index) {
        RepeatedFieldBuilderV3<VerseRole, VerseRole.Builder, VerseRoleOrBuilder> repeatedFieldBuilderV3 = this.verseRolesBuilder_;
        if (repeatedFieldBuilderV3 == null) {
          ensureVerseRolesIsMutable();
          this.verseRoles_.remove(index);
          onChanged();
        } else {
          repeatedFieldBuilderV3.remove(index);
        }
        return this;
      }

      @Override
      public Builder setField(Descriptors.FieldDescriptor field, Object value) {
        return super.setField(field, value);
      }

      @Override
      public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }

      /**
       * Replaces the role at an existing index; the index must already exist, so this cannot grow
       * the list.
       */
      public Builder setVerseRoles(int index, VerseRole value) {
        RepeatedFieldBuilderV3<VerseRole, VerseRole.Builder, VerseRoleOrBuilder> repeatedFieldBuilderV3 = this.verseRolesBuilder_;
        if (repeatedFieldBuilderV3 == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureVerseRolesIsMutable();
          this.verseRoles_.set(index, value);
          onChanged();
        } else {
          repeatedFieldBuilderV3.setMessage(index, value);
        }
        return this;
      }

      @Override
      public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      /**
       * Both constructors run maybeForceBuilderInitialization so the library flag takes effect
       * from the start.
       */
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      public Builder addVerseRoles(int index, VerseRole value) {
        RepeatedFieldBuilderV3<VerseRole, VerseRole.Builder, VerseRoleOrBuilder> repeatedFieldBuilderV3 = this.verseRolesBuilder_;
        if (repeatedFieldBuilderV3 == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureVerseRolesIsMutable();
          this.verseRoles_.add(index, value);
          onChanged();
        } else {
          repeatedFieldBuilderV3.addMessage(index, value);
        }
        return this;
      }

      /**
       * The given role builder is built at call time, so later edits to it do not reach this list.
       */
      public Builder addVerseRoles(VerseRole.Builder builderForValue) {
        RepeatedFieldBuilderV3<VerseRole, VerseRole.Builder, VerseRoleOrBuilder> repeatedFieldBuilderV3 = this.verseRolesBuilder_;
        if (repeatedFieldBuilderV3 == null) {
          ensureVerseRolesIsMutable();
          this.verseRoles_.add(builderForValue.build());
          onChanged();
        } else {
          repeatedFieldBuilderV3.addMessage(builderForValue.build());
        }
        return this;
      }

      public Builder addVerseRoles(int index, VerseRole.Builder builderForValue) {
        RepeatedFieldBuilderV3<VerseRole, VerseRole.Builder, VerseRoleOrBuilder> repeatedFieldBuilderV3 = this.verseRolesBuilder_;
        if (repeatedFieldBuilderV3 == null) {
          ensureVerseRolesIsMutable();
          this.verseRoles_.add(index, builderForValue.build());
          onChanged();
        } else {
          repeatedFieldBuilderV3.addMessage(index, builderForValue.build());
        }
        return this;
      }

      public Builder setVerseRoles(int index, VerseRole.Builder builderForValue) {
        RepeatedFieldBuilderV3<VerseRole, VerseRole.Builder, VerseRoleOrBuilder> repeatedFieldBuilderV3 = this.verseRolesBuilder_;
        if (repeatedFieldBuilderV3 == null) {
          ensureVerseRolesIsMutable();
          this.verseRoles_.set(index, builderForValue.build());
          onChanged();
        } else {
          repeatedFieldBuilderV3.setMessage(index, builderForValue.build());
        }
        return this;
      }
    }
  }

  /**
   * Read access to {@code com.obnevio.microservice.verse.meta.GetRolesResponse.Data}
   */
  public interface DataOrBuilder extends MessageOrBuilder {
    /**
     * Read view implemented by both Data and its Builder, so code can inspect roles from either
     * without building a message first.
     */
    VerseRole getVerseRoles(int i);

    int getVerseRolesCount();

    List<VerseRole> getVerseRolesList();

    VerseRoleOrBuilder getVerseRolesOrBuilder(int i);

    List<? extends VerseRoleOrBuilder> getVerseRolesOrBuilderList();
  }

  /**
   * Builder for {@code com.obnevio.microservice.verse.meta.GetRolesResponse}
   */
  public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements
      GetRolesResponseOrBuilder {
    /**
     * Each field is held either as a plain value (data_, status_) or through its
     * SingleFieldBuilderV3; once the field builder exists the plain value is set to null and the
     * field builder holds the field.
     */
    private SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> dataBuilder_;
    private Data data_;
    private SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> statusBuilder_;
    private Status status_;

    /**
     * The field builder is seeded with getData(), which is the empty Data when the field is
     * absent; from then on hasData reports true, so calling getDataBuilder on an empty builder
     * makes the next build write an empty data record of 2 bytes (tag 18, length 0).
     */
    private SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> getDataFieldBuilder() {
      if (this.dataBuilder_ == null) {
        this.dataBuilder_ = new SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder>(getData(),
            getParentForChildren(), isClean());
        this.data_ = null;
      }
      return this.dataBuilder_;
    }

    public static final Descriptors.Descriptor getDescriptor() {
      return VerseMetaServiceOuterClass.internal_static_verse_meta_GetRolesResponse_descriptor;
    }

    /**
     * Same hand-over as for data: seeded with getStatus(), then status_ is nulled, and hasStatus
     * becomes true.
     */
    private SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> getStatusFieldBuilder() {
      if (this.statusBuilder_ == null) {
        this.statusBuilder_ = new SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder>(
            getStatus(), getParentForChildren(), isClean());
        this.status_ = null;
      }
      return this.statusBuilder_;
    }

    private void maybeForceBuilderInitialization() {
      // Does nothing either way; singular field builders are only created when a caller asks for
      // one.
      if (GeneratedMessageV3.alwaysUseFieldBuilders) {
        // singular message fields are only built on demand
      }
    }

    @Override
    public GetRolesResponse build() {
      GetRolesResponse result = buildPartial();
      if (result.isInitialized()) {
        return result;
      }
      throw AbstractMessage.Builder.newUninitializedMessageException(result);
    }

    @Override
    public GetRolesResponse buildPartial() {
      // The new message receives the builder's current references; through a field builder the
      // nested message is built at this point.
      GetRolesResponse result = new GetRolesResponse(this);
      SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
      if (singleFieldBuilderV3 == null) {
        result.status_ = this.status_;
      } else {
        result.status_ = singleFieldBuilderV3.build();
      }
      SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> dataFieldBuilder = this.dataBuilder_;
      if (dataFieldBuilder == null) {
        result.data_ = this.data_;
      } else {
        result.data_ = dataFieldBuilder.build();
      }
      onBuilt();
      return result;
    }

    @Override
    public Builder clear() {
      // Drops both field builders entirely, so a caller's previously obtained nested builder no
      // longer affects this builder.
      super.clear();
      if (this.statusBuilder_ == null) {
        this.status_ = null;
      } else {
        this.status_ = null;
        this.statusBuilder_ = null;
      }
      if (this.dataBuilder_ == null) {
        this.data_ = null;
      } else {
        this.data_ = null;
        this.dataBuilder_ = null;
      }
      return this;
    }

    @Override
    public Builder clearField(Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }

    @Override
    public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }

    /**
     * Makes the field absent again; in the field-builder branch the field builder itself is
     * discarded.
     */
    public Builder clearData() {
      if (this.dataBuilder_ == null) {
        this.data_ = null;
        onChanged();
      } else {
        this.data_ = null;
        this.dataBuilder_ = null;
      }
      return this;
    }

    public Builder clearStatus() {
      if (this.statusBuilder_ == null) {
        this.status_ = null;
        onChanged();
      } else {
        this.status_ = null;
        this.statusBuilder_ = null;
      }
      return this;
    }

    @Override
    public Builder clone() {
      return super.clone();
    }

    @Override
    public Data getData() {
      // Reads through the field builder when one exists, otherwise falls back to the plain value
      // or the empty default.
      SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> singleFieldBuilderV3 = this.dataBuilder_;
      if (singleFieldBuilderV3 != null) {
        return singleFieldBuilderV3.getMessage();
      }
      Data data = this.data_;
      return data == null ? Data.getDefaultInstance() : data;
    }

    public Data.Builder getDataBuilder() {
      // Marks this builder changed, then returns the nested builder whose edits feed the next
      // build; the field counts as present from here on.
      onChanged();
      return getDataFieldBuilder().getBuilder();
    }

    @Override
    public DataOrBuilder getDataOrBuilder() {
      SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> singleFieldBuilderV3 = this.dataBuilder_;
      if (singleFieldBuilderV3 != null) {
        return singleFieldBuilderV3.getMessageOrBuilder();
      }
      Data data = this.data_;
      return data == null ? Data.getDefaultInstance() : data;
    }

    @Override
    public GetRolesResponse getDefaultInstanceForType() {
      return GetRolesResponse.getDefaultInstance();
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
      return VerseMetaServiceOuterClass.internal_static_verse_meta_GetRolesResponse_descriptor;
    }

    @Override
    public Status getStatus() {
      SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
      if (singleFieldBuilderV3 != null) {
        return singleFieldBuilderV3.getMessage();
      }
      Status status = this.status_;
      return status == null ? Status.getDefaultInstance() : status;
    }

    public Builder setStatus(Status.Builder builderForValue) {
      SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
      if (singleFieldBuilderV3 == null) {
        this.status_ = builderForValue.build();
        onChanged();
      } else {
        singleFieldBuilderV3.setMessage(builderForValue.build());
      }
      return this;
    }

    public Status.Builder getStatusBuilder() {
      onChanged();
      return getStatusFieldBuilder().getBuilder();
    }

    @Override
    public StatusOrBuilder getStatusOrBuilder() {
      SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
      if (singleFieldBuilderV3 != null) {
        return singleFieldBuilderV3.getMessageOrBuilder();
      }
      Status status = this.status_;
      return status == null ? Status.getDefaultInstance() : status;
    }

    @Override
    public boolean hasData() {
      // True when a field builder exists, even if nothing has been set in it.
      return (this.dataBuilder_ != null || this.data_ != null) && true;
    }

    @Override
    public boolean hasStatus() {
      return (this.statusBuilder_ != null || this.status_ != null) && true;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return VerseMetaServiceOuterClass.internal_static_verse_meta_GetRolesResponse_fieldAccessorTable
          .ensureFieldAccessorsInitialized(GetRolesResponse.class, Builder.class);
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
      return super.addRepeatedField(field, value);
    }

    /**
     * With an existing value, the two are merged field by field into a new Data, so role lists
     * concatenate; with no value, the given Data is taken as is.
     */
    public Builder mergeData(Data value) {
      SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> singleFieldBuilderV3 = this.dataBuilder_;
      if (singleFieldBuilderV3 == null) {
        Data data = this.data_;
        if (data != null) {
          this.data_ = Data.newBuilder(data).mergeFrom(value).buildPartial();
        } else {
          this.data_ = value;
        }
        onChanged();
      } else {
        singleFieldBuilderV3.mergeFrom(value);
      }
      return this;
    }

    /**
     * Only fields present in the other message are merged; absent ones leave this builder's values
     * untouched, and merging the default instance returns immediately.
     */
    public Builder mergeFrom(GetRolesResponse getRolesResponse) {
      if (getRolesResponse == GetRolesResponse.getDefaultInstance()) {
        return this;
      }
      if (getRolesResponse.hasStatus()) {
        mergeStatus(getRolesResponse.getStatus());
      }
      if (getRolesResponse.hasData()) {
        mergeData(getRolesResponse.getData());
      }
      mergeUnknownFields(getRolesResponse.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public Builder mergeFrom(CodedInputStream codedInputStream,
        ExtensionRegistryLite extensionRegistryLite)
        throws IOException {
      GetRolesResponse getRolesResponse = null;
      try {
        // On a parse error the partly read message is merged in the finally block before the
        // underlying exception is rethrown, so the builder keeps what was read.
        getRolesResponse = GetRolesResponse.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
      } catch (InvalidProtocolBufferException e) {
        getRolesResponse = (GetRolesResponse) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (getRolesResponse != null) {
          mergeFrom(getRolesResponse);
        }
      }
      return this;
    }

    @Override
    public Builder mergeFrom(Message message) {
      // A GetRolesResponse is merged field by field; any other message type falls to the
      // superclass's descriptor-based merge.
      if (message instanceof GetRolesResponse) {
        return mergeFrom((GetRolesResponse) message);
      }
      super.mergeFrom(message);
      return this;
    }

    /**
     * Merges rather than replaces: an existing status with field A set merged with a value that
     * sets field B ends with both, and a field set in the value overrides the same field already
     * present.
     */
    public Builder mergeStatus(Status value) {
      SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
      if (singleFieldBuilderV3 == null) {
        Status status = this.status_;
        if (status != null) {
          this.status_ = Status.newBuilder(status).mergeFrom(value).buildPartial();
        } else {
          this.status_ = value;
        }
        onChanged();
      } else {
        singleFieldBuilderV3.mergeFrom(value);
      }
      return this;
    }

    @Override
    public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }

    @Override
    public Builder setField(Descriptors.FieldDescriptor field, Object value) {
      return super.setField(field, value);
    }

    @Override
    public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }

    @Override
    public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
      return super.setUnknownFields(unknownFields);
    }

    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(GeneratedMessageV3.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }

    /**
     * Replaces the status outright, unlike mergeStatus; in the plain branch null is rejected
     * before anything changes.
     */
    public Builder setStatus(Status value) {
      SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
      if (singleFieldBuilderV3 == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        this.status_ = value;
        onChanged();
      } else {
        singleFieldBuilderV3.setMessage(value);
      }
      return this;
    }

    /**
     * Replaces the data outright, so any roles held before are dropped; in the plain branch null
     * is rejected first.
     */
    public Builder setData(Data value) {
      SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> singleFieldBuilderV3 = this.dataBuilder_;
      if (singleFieldBuilderV3 == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        this.data_ = value;
        onChanged();
      } else {
        singleFieldBuilderV3.setMessage(value);
      }
      return this;
    }

    /**
     * The given builder is built at call time; later edits to it do not reach this builder.
     */
    public Builder setData(Data.Builder builderForValue) {
      SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> singleFieldBuilderV3 = this.dataBuilder_;
      if (singleFieldBuilderV3 == null) {
        this.data_ = builderForValue.build();
        onChanged();
      } else {
        singleFieldBuilderV3.setMessage(builderForValue.build());
      }
      return this;
    }
  }
}
