/*
 * Defines an immutable protocol buffer message that holds an optional Status in field 1 and an
 * optional nested Data message in field 2; Data in turn holds one optional NoteAuditInfo in its
 * field 1. Bytes become instances through PARSER, whose parsing constructor reads tags until input
 * ends, and code builds instances through Builder, whose buildPartial copies the builder's fields
 * into a new message. An absent sub-message is stored as null and read back as its default
 * instance, so the has-methods, equals, hashCode, getSerializedSize and writeTo all branch on that
 * null. Size and hash are cached on first use, which depends on a built message never changing
 * afterwards.
 */
package com.obnevio.microservice.verse.meta;

import app.compose.ProtoHashCombiner;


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
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Its fields are written only by the parsing constructor and by Builder.buildPartial before the
 * instance is handed out, which keeps the cached size and hash valid.
 */
public final class NoteAuditInfoResponse extends GeneratedMessageV3 implements NoteAuditInfoResponseOrBuilder {
  /**
   * Shared empty message with both fields null; it is set in the static initializer and serves as
   * the starting point for newBuilder and as the result of getDefaultInstance.
   */
  private static final NoteAuditInfoResponse DEFAULT_INSTANCE;

  /**
   * Data uses field number 2 but is written after status, because writeTo emits fields in
   * field-number order.
   */
  public static final int DATA_FIELD_NUMBER = 2;

  public static final int STATUS_FIELD_NUMBER = 1;

  private static final long serialVersionUID = 0L;

  /**
   * Every static parseFrom and parseDelimitedFrom overload routes through this parser;
   * parsePartialFrom builds the message directly from the stream without any initialization check.
   */
  private static final Parser<NoteAuditInfoResponse> PARSER = new AbstractParser<NoteAuditInfoResponse>() {
        public NoteAuditInfoResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
          return new NoteAuditInfoResponse(input, extensionRegistry);
        }
      };

  /**
   * Null means the data field is absent; getData still returns Data's default instance rather than
   * null.
   */
  private Data data_;

  /**
   * Caches the result of isInitialized: -1 means not yet computed and 1 means initialized.
   */
  private byte memoizedIsInitialized = -1;

  /**
   * Null means the status field is absent; hasStatus tests exactly this.
   */
  private Status status_;

  /**
   * Leaves both fields null; used for DEFAULT_INSTANCE and as the first step of the parsing
   * constructor.
   */
  private NoteAuditInfoResponse() {}

  /**
   * The superclass takes the builder's unknown fields; buildPartial then assigns status_ and data_
   * on the new instance.
   */
  private NoteAuditInfoResponse(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }

  /**
   * Reads one message from the stream, merging repeated occurrences of a field and keeping
   * unrecognised fields, until the stream ends or an end-group tag appears.
   */
  private NoteAuditInfoResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    this();
    // A null registry is rejected before any bytes are consumed, so the stream position is
    // unchanged when this throws.
    if (extensionRegistry == null)
      throw new NullPointerException(); 
    // Collects fields whose tags this message does not know, so that re-serializing the message
    // writes them back out.
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        Data.Builder builder;
        Status.Builder subBuilder1;
        // readTag returns 0 at the end of the input, which the case below uses to stop the loop.
        int tag = input.readTag();
        switch (tag) {
          // Tag 0 ends the loop; the continue jumps back to the while test, which now fails.
          case 0:
            done = true;
            continue;
          // Tag 10 is field number 1 shifted left three bits with wire type 2 (length-delimited):
          // (1 << 3) | 2 = 10.
          case 10:
            // If status was already read earlier in this stream, its builder is kept so that the
            // new occurrence merges into it instead of replacing it, as the protobuf wire rules
            // require for embedded messages.
            subBuilder1 = (this.status_ != null) ? this.status_.toBuilder() : null;
            this.status_ = (Status)input.readMessage(Status.parser(), extensionRegistry);
            if (subBuilder1 != null) {
              subBuilder1.mergeFrom(this.status_);
              this.status_ = subBuilder1.buildPartial();
            } 
            continue;
          // Tag 18 is field number 2 with wire type 2: (2 << 3) | 2 = 18.
          case 18:
            // Same merge-on-repeat handling as status, so two data entries in one stream combine
            // into one Data.
            builder = (this.data_ != null) ? this.data_.toBuilder() : null;
            this.data_ = (Data)input.readMessage(Data.parser(), extensionRegistry);
            if (builder != null) {
              builder.mergeFrom(this.data_);
              this.data_ = builder.buildPartial();
            } 
            continue;
        } 
        // Any other tag is stored as an unknown field; a false result marks an end-group tag,
        // which also stops the loop.
        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag))
          done = true; 
      } 
    } catch (InvalidProtocolBufferException e) {
      // Attaches the fields read so far, so a caller such as Builder.mergeFrom can still merge the
      // partial message before the exception propagates.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Low-level read failures are rethrown as InvalidProtocolBufferException that carries the
      // same partial message.
      throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
    } finally {
      // Runs on both success and failure, so even an unfinished message reports the unknown fields
      // collected before the error.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    } 
  }

  public static NoteAuditInfoResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static final Descriptors.Descriptor getDescriptor() {
    return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_NoteAuditInfoResponse_descriptor;
  }

  /**
   * toBuilder on the default instance returns a new empty Builder without merging anything.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  /**
   * Starts empty and merges prototype, so only the fields present in prototype are copied.
   */
  public static Builder newBuilder(NoteAuditInfoResponse prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Expects a varint length prefix before the message bytes, which allows several messages to be
   * read one after another from one stream.
   */
  public static NoteAuditInfoResponse parseDelimitedFrom(InputStream input) throws IOException {
    return (NoteAuditInfoResponse)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
  }

  public static NoteAuditInfoResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return (NoteAuditInfoResponse)GeneratedMessageV3.<NoteAuditInfoResponse>parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }

  public static NoteAuditInfoResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
    return (NoteAuditInfoResponse)PARSER.parseFrom(data);
  }

  public static NoteAuditInfoResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return (NoteAuditInfoResponse)PARSER.parseFrom(data, extensionRegistry);
  }

  public static NoteAuditInfoResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return (NoteAuditInfoResponse)PARSER.parseFrom(data);
  }

  public static NoteAuditInfoResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return (NoteAuditInfoResponse)PARSER.parseFrom(data, extensionRegistry);
  }

  public static NoteAuditInfoResponse parseFrom(CodedInputStream input) throws IOException {
    return (NoteAuditInfoResponse)GeneratedMessageV3.parseWithIOException(PARSER, input);
  }

  public static NoteAuditInfoResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return (NoteAuditInfoResponse)GeneratedMessageV3.<NoteAuditInfoResponse>parseWithIOException(PARSER, input, extensionRegistry);
  }

  public static NoteAuditInfoResponse parseFrom(InputStream input) throws IOException {
    return (NoteAuditInfoResponse)GeneratedMessageV3.parseWithIOException(PARSER, input);
  }

  public static NoteAuditInfoResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return (NoteAuditInfoResponse)GeneratedMessageV3.<NoteAuditInfoResponse>parseWithIOException(PARSER, input, extensionRegistry);
  }

  public static NoteAuditInfoResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return (NoteAuditInfoResponse)PARSER.parseFrom(data);
  }

  public static NoteAuditInfoResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return (NoteAuditInfoResponse)PARSER.parseFrom(data, extensionRegistry);
  }

  public static Parser<NoteAuditInfoResponse> parser() {
    return PARSER;
  }

  /**
   * Presence is compared before content, so a message with status explicitly set to Status's
   * default instance is not equal to one where status is absent.
   */
  public boolean equals(Object obj) {
    if (obj == this)
      return true; 
    if (!(obj instanceof NoteAuditInfoResponse))
      return super.equals(obj); 
    NoteAuditInfoResponse other = (NoteAuditInfoResponse)obj;
    if (hasStatus() != other.hasStatus())
      return false; 
    if (hasStatus() && 
      !getStatus().equals(other.getStatus()))
      return false; 
    if (hasData() != other.hasData())
      return false; 
    if (hasData() && 
      !getData().equals(other.getData()))
      return false; 
    // Unknown fields take part in equality, so two messages that differ only in unrecognised
    // fields are unequal.
    return (this.unknownFields.equals(other.unknownFields));
  }

  /**
   * Never returns null; with data_ null, callers get Data's default instance and must use hasData
   * to tell absence apart.
   */
  public Data getData() {
    return (this.data_ == null) ? Data.getDefaultInstance() : this.data_;
  }

  public DataOrBuilder getDataOrBuilder() {
    return getData();
  }

  public NoteAuditInfoResponse getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  public Parser<NoteAuditInfoResponse> getParserForType() {
    return PARSER;
  }

  /**
   * memoizedSize starts at -1 in the superclass; any other value is a cached result, which is safe
   * only because fields never change after construction.
   */
  public int getSerializedSize() {
    int size = this.memoizedSize;
    if (size != -1)
      return size; 
    size = 0;
    if (this.status_ != null)
      size += CodedOutputStream.computeMessageSize(1, getStatus()); 
    if (this.data_ != null)
      size += CodedOutputStream.computeMessageSize(2, getData()); 
    // Unknown fields are counted because writeTo writes them too; leaving them out would make the
    // size disagree with the bytes written.
    size += this.unknownFields.getSerializedSize();
    this.memoizedSize = size;
    return size;
  }

  public Status getStatus() {
    return (this.status_ == null) ? Status.getDefaultInstance() : this.status_;
  }

  public StatusOrBuilder getStatusOrBuilder() {
    return getStatus();
  }

  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }

  public boolean hasData() {
    return (this.data_ != null);
  }

  public boolean hasStatus() {
    return (this.status_ != null);
  }

  public int hashCode() {
    // A stored value of 0 means "not computed", so a message whose hash really works out to 0 is
    // recomputed on every call, with the same result.
    int memoizedHashCode = this.memoizedHashCode;
    if (memoizedHashCode != 0)
      return memoizedHashCode; 
    // Seeding with the descriptor's hash keeps messages of other types that have the same field
    // values from hashing alike.
    int hash = getDescriptor().hashCode() + 779;
    if (hasStatus()) {
      // The field number goes into the combination, so equal sub-message hashes in field 1 and
      // field 2 still contribute differently.
      hash = ProtoHashCombiner.combine(hash, 37, 1, 53) + getStatus().hashCode();
    } 
    if (hasData()) {
      hash = ProtoHashCombiner.combine(hash, 37, 2, 53) + getData().hashCode();
    } 
    // Unknown fields are hashed to stay consistent with equals, which also compares them.
    hash = hash * 29 + this.unknownFields.hashCode();
    this.memoizedHashCode = hash;
    return hash;
  }

  protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
    return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_NoteAuditInfoResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(NoteAuditInfoResponse.class, Builder.class);
  }

  /**
   * The message has no required fields, so the first call stores 1 and every call returns true.
   */
  public final boolean isInitialized() {
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized == 1)
      return true; 
    if (isInitialized == 0)
      return false; 
    this.memoizedIsInitialized = 1;
    return true;
  }

  public Builder newBuilderForType() {
    return newBuilder();
  }

  protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
    return new Builder(parent);
  }

  /**
   * The default instance has nothing to copy, so the merge is skipped for it.
   */
  public Builder toBuilder() {
    return (this == DEFAULT_INSTANCE) ? new Builder() : (new Builder()).mergeFrom(this);
  }

  /**
   * Writes field 1, then field 2, then unknown fields; the bytes must add up to getSerializedSize,
   * which counts the same parts under the same null checks.
   */
  public void writeTo(CodedOutputStream output) throws IOException {
    if (this.status_ != null)
      output.writeMessage(1, getStatus()); 
    if (this.data_ != null)
      output.writeMessage(2, getData()); 
    this.unknownFields.writeTo(output);
  }

  static {
    // Runs when the class loads, so DEFAULT_INSTANCE is set before any static method such as
    // getDefaultInstance or newBuilder can be called.
    DEFAULT_INSTANCE = new NoteAuditInfoResponse();
  }

  /**
   * Nested message carried in field 2 of the outer message; it holds a single optional
   * NoteAuditInfo and follows the same null-means-absent and caching rules as the outer class.
   */
  public static final class Data extends GeneratedMessageV3 implements DataOrBuilder {
    private static final Data DEFAULT_INSTANCE;

    public static final int NOTEAUDITINFO_FIELD_NUMBER = 1;

    private static final long serialVersionUID = 0L;

    /**
     * Entry point for every static parse method of Data; it also decodes the body of field 2 in
     * the outer parsing constructor.
     */
    private static final Parser<Data> PARSER = new AbstractParser<Data>() {
          public NoteAuditInfoResponse.Data parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException { return new NoteAuditInfoResponse.Data(input, extensionRegistry); }
        };

    private byte memoizedIsInitialized = -1;

    /**
     * Null means absent; getNoteAuditInfo substitutes NoteAuditInfo's default instance.
     */
    private NoteAuditInfo noteAuditInfo_;

    private Data() {}

    private Data(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }

    /**
     * Same loop as the outer parsing constructor, but the only known tag is 10 (field 1,
     * length-delimited); all other tags become unknown fields.
     */
    private Data(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      if (extensionRegistry == null)
        throw new NullPointerException(); 
      UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          NoteAuditInfo.Builder subBuilder2;
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              continue;
            case 10:
              // An earlier noteAuditInfo in the same stream is merged with the new one rather than
              // replaced.
              subBuilder2 = (this.noteAuditInfo_ != null) ? this.noteAuditInfo_.toBuilder() : null;
              this.noteAuditInfo_ = (NoteAuditInfo)input.readMessage(NoteAuditInfo.parser(), extensionRegistry);
              if (subBuilder2 != null) {
                subBuilder2.mergeFrom(this.noteAuditInfo_);
                this.noteAuditInfo_ = subBuilder2.buildPartial();
              } 
              continue;
          } 
          if (!parseUnknownField(input, unknownFields, extensionRegistry, tag))
            done = true; 
        } 
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
      } finally {
        // Unknown fields are attached on both success and failure, so a partial Data keeps what it
        // had read.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      } 
    }

    public static Data getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
      return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_NoteAuditInfoResponse_Data_descriptor;
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(Data prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static Data parseDelimitedFrom(InputStream input) throws IOException {
      return (Data)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static Data parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (Data)GeneratedMessageV3.<NoteAuditInfoResponse.Data>parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static Data parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Data parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Data parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Data parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Data parseFrom(CodedInputStream input) throws IOException {
      return (Data)GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static Data parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (Data)GeneratedMessageV3.<NoteAuditInfoResponse.Data>parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static Data parseFrom(InputStream input) throws IOException {
      return (Data)GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static Data parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (Data)GeneratedMessageV3.<NoteAuditInfoResponse.Data>parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static Data parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Data parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Parser<Data> parser() {
      return PARSER;
    }

    /**
     * As in the outer equals, presence is checked first, so an absent noteAuditInfo differs from
     * one set to its default instance, and unknown fields must match too.
     */
    public boolean equals(Object obj) {
      if (obj == this)
        return true; 
      if (!(obj instanceof Data))
        return super.equals(obj); 
      Data other = (Data)obj;
      if (hasNoteAuditInfo() != other.hasNoteAuditInfo())
        return false; 
      if (hasNoteAuditInfo() && 
        !getNoteAuditInfo().equals(other.getNoteAuditInfo()))
        return false; 
      return (this.unknownFields.equals(other.unknownFields));
    }

    public Data getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    public NoteAuditInfo getNoteAuditInfo() {
      // Returns NoteAuditInfo's default instance when the field is absent, never null.
      return (this.noteAuditInfo_ == null) ? NoteAuditInfo.getDefaultInstance() : this.noteAuditInfo_;
    }

    public NoteAuditInfoOrBuilder getNoteAuditInfoOrBuilder() {
      return getNoteAuditInfo();
    }

    public Parser<Data> getParserForType() {
      return PARSER;
    }

    /**
     * Uses the same -1 cache sentinel as the outer message; only a present noteAuditInfo and the
     * unknown fields add bytes.
     */
    public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1)
        return size; 
      size = 0;
      if (this.noteAuditInfo_ != null)
        size += CodedOutputStream.computeMessageSize(1, getNoteAuditInfo()); 
      size += this.unknownFields.getSerializedSize();
      this.memoizedSize = size;
      return size;
    }

    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    public boolean hasNoteAuditInfo() {
      return (this.noteAuditInfo_ != null);
    }

    public int hashCode() {
      // Zero means not yet cached, so a real hash of 0 is simply recomputed each time.
      int memoizedHashCode = this.memoizedHashCode;
      if (memoizedHashCode != 0)
        return memoizedHashCode; 
      // Seeded from Data's own descriptor, so a Data and an outer message with matching content
      // still hash differently.
      int hash = getDescriptor().hashCode() + 779;
      if (hasNoteAuditInfo()) {
        hash = ProtoHashCombiner.combine(hash, 37, 1, 53) + getNoteAuditInfo().hashCode();
      } 
      hash = hash * 29 + this.unknownFields.hashCode();
      this.memoizedHashCode = hash;
      return hash;
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_NoteAuditInfoResponse_Data_fieldAccessorTable.ensureFieldAccessorsInitialized(Data.class, Builder.class);
    }

    /**
     * Data has no required fields, so this caches 1 and always returns true.
     */
    public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1)
        return true; 
      if (isInitialized == 0)
        return false; 
      this.memoizedIsInitialized = 1;
      return true;
    }

    public Builder newBuilderForType() {
      return newBuilder();
    }

    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      return new Builder(parent);
    }

    public Builder toBuilder() {
      // The default instance is empty, so its builder is created without a merge.
      return (this == DEFAULT_INSTANCE) ? new Builder() : (new Builder()).mergeFrom(this);
    }

    /**
     * Must write exactly the parts counted by getSerializedSize: the field if present, then
     * unknown fields.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      if (this.noteAuditInfo_ != null)
        output.writeMessage(1, getNoteAuditInfo()); 
      this.unknownFields.writeTo(output);
    }

    static {
      DEFAULT_INSTANCE = new Data();
    }

    /**
     * Mutable builder for Data, holding noteAuditInfo either as a plain message or through a
     * nested field builder, never both at once.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements NoteAuditInfoResponse.DataOrBuilder {
      /**
       * Created on first use by getNoteAuditInfoFieldBuilder; once it exists it owns the field's
       * value and noteAuditInfo_ stays null.
       */
      private SingleFieldBuilderV3<NoteAuditInfo, NoteAuditInfo.Builder, NoteAuditInfoOrBuilder> noteAuditInfoBuilder_;

      /**
       * Holds the value only while noteAuditInfoBuilder_ is null; every accessor checks the field
       * builder first.
       */
      private NoteAuditInfo noteAuditInfo_;

      public static final Descriptors.Descriptor getDescriptor() {
        return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_NoteAuditInfoResponse_Data_descriptor;
      }

      /**
       * Moves the current value into a new field builder and nulls noteAuditInfo_; passing the
       * parent and isClean lets edits made through the child builder notify this builder.
       */
      private SingleFieldBuilderV3<NoteAuditInfo, NoteAuditInfo.Builder, NoteAuditInfoOrBuilder> getNoteAuditInfoFieldBuilder() {
        if (this.noteAuditInfoBuilder_ == null) {
          this.noteAuditInfoBuilder_ = new SingleFieldBuilderV3(getNoteAuditInfo(), getParentForChildren(), isClean());
          this.noteAuditInfo_ = null;
        } 
        return this.noteAuditInfoBuilder_;
      }

      private void maybeForceBuilderInitialization() {
        // Field builders are created lazily on first access.
      }

      public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
        return (Builder)super.addRepeatedField(field, value);
      }

      /**
       * Data.isInitialized always returns true, so this never throws and gives the same result as
       * buildPartial.
       */
      public NoteAuditInfoResponse.Data build() {
        NoteAuditInfoResponse.Data result = buildPartial();
        if (!result.isInitialized())
          throw AbstractMessage.Builder.newUninitializedMessageException(result); 
        return result;
      }

      /**
       * Takes the value from whichever of the two storage forms is active; with neither set, the
       * field stays null and the built Data reports it absent.
       */
      public NoteAuditInfoResponse.Data buildPartial() {
        NoteAuditInfoResponse.Data result = new NoteAuditInfoResponse.Data(this);
        if (this.noteAuditInfoBuilder_ == null) {
          result.noteAuditInfo_ = this.noteAuditInfo_;
        } else {
          result.noteAuditInfo_ = (NoteAuditInfo)this.noteAuditInfoBuilder_.build();
        } 
        // Marks the builder as built, so the framework can track later changes made through child
        // builders.
        onBuilt();
        return result;
      }

      /**
       * Drops the field builder along with the value, so a NoteAuditInfo.Builder handed out
       * earlier no longer affects this builder.
       */
      public Builder clear() {
        super.clear();
        if (this.noteAuditInfoBuilder_ == null) {
          this.noteAuditInfo_ = null;
        } else {
          this.noteAuditInfo_ = null;
          this.noteAuditInfoBuilder_ = null;
        } 
        return this;
      }

      public Builder clearField(Descriptors.FieldDescriptor field) {
        return (Builder)super.clearField(field);
      }

      /**
       * Only the plain-value branch calls onChanged; the other branch discards the field builder
       * and leaves the field absent.
       */
      public Builder clearNoteAuditInfo() {
        if (this.noteAuditInfoBuilder_ == null) {
          this.noteAuditInfo_ = null;
          onChanged();
        } else {
          this.noteAuditInfo_ = null;
          this.noteAuditInfoBuilder_ = null;
        } 
        return this;
      }

      public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
        return (Builder)super.clearOneof(oneof);
      }

      public Builder clone() {
        return (Builder)super.clone();
      }

      public NoteAuditInfoResponse.Data getDefaultInstanceForType() {
        return NoteAuditInfoResponse.Data.getDefaultInstance();
      }

      public Descriptors.Descriptor getDescriptorForType() {
        return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_NoteAuditInfoResponse_Data_descriptor;
      }

      public NoteAuditInfo getNoteAuditInfo() {
        // Without a field builder, an absent field reads as NoteAuditInfo's default instance.
        if (this.noteAuditInfoBuilder_ == null)
          return (this.noteAuditInfo_ == null) ? NoteAuditInfo.getDefaultInstance() : this.noteAuditInfo_; 
        // Once a field builder exists, the value comes from it, including edits made through
        // getNoteAuditInfoBuilder.
        return (NoteAuditInfo)this.noteAuditInfoBuilder_.getMessage();
      }

      /**
       * Calling this creates the field builder, so hasNoteAuditInfo returns true afterwards even
       * if nothing is set on the returned builder.
       */
      public NoteAuditInfo.Builder getNoteAuditInfoBuilder() {
        onChanged();
        return (NoteAuditInfo.Builder)getNoteAuditInfoFieldBuilder().getBuilder();
      }

      public NoteAuditInfoOrBuilder getNoteAuditInfoOrBuilder() {
        if (this.noteAuditInfoBuilder_ != null)
          return (NoteAuditInfoOrBuilder)this.noteAuditInfoBuilder_.getMessageOrBuilder(); 
        return (this.noteAuditInfo_ == null) ? NoteAuditInfo.getDefaultInstance() : this.noteAuditInfo_;
      }

      public boolean hasNoteAuditInfo() {
        // True once a field builder exists, whether or not it was ever written to.
        return (this.noteAuditInfoBuilder_ != null || this.noteAuditInfo_ != null);
      }

      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_NoteAuditInfoResponse_Data_fieldAccessorTable.ensureFieldAccessorsInitialized(NoteAuditInfoResponse.Data.class, Builder.class);
      }

      public final boolean isInitialized() {
        return true;
      }

      /**
       * Other message types go through the superclass's descriptor-based merge.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof NoteAuditInfoResponse.Data)
          return mergeFrom((NoteAuditInfoResponse.Data)other); 
        super.mergeFrom(other);
        return this;
      }

      public Builder mergeFrom(NoteAuditInfoResponse.Data other) {
        // Merging the default instance is a no-op and does not even call onChanged.
        if (other == NoteAuditInfoResponse.Data.getDefaultInstance())
          return this; 
        // Only a present field is merged, so an absent noteAuditInfo in other never clears the one
        // held here.
        if (other.hasNoteAuditInfo())
          mergeNoteAuditInfo(other.getNoteAuditInfo()); 
        mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        NoteAuditInfoResponse.Data parsedMessage = null;
        try {
          // parsePartialFrom skips the initialization check; on a parse error the exception still
          // carries whatever was read.
          parsedMessage = (NoteAuditInfoResponse.Data)NoteAuditInfoResponse.Data.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // The partial message is recovered and merged in the finally block before the unwrapped
          // IOException leaves this method.
          parsedMessage = (NoteAuditInfoResponse.Data)e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null)
            mergeFrom(parsedMessage); 
        } 
        return this;
      }

      /**
       * With an existing value, the new value is merged into a copy of it through a temporary
       * builder, so the result combines both messages under protobuf merge rules; with no existing
       * value, value is stored as it is.
       */
      public Builder mergeNoteAuditInfo(NoteAuditInfo value) {
        if (this.noteAuditInfoBuilder_ == null) {
          if (this.noteAuditInfo_ != null) {
            this
              .noteAuditInfo_ = NoteAuditInfo.newBuilder(this.noteAuditInfo_).mergeFrom(value).buildPartial();
          } else {
            this.noteAuditInfo_ = value;
          } 
          onChanged();
        } else {
          // When a field builder is active the merge happens inside it, which keeps any handed-out
          // child builder in step.
          this.noteAuditInfoBuilder_.mergeFrom(value);
        } 
        return this;
      }

      public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return (Builder)super.mergeUnknownFields(unknownFields);
      }

      public Builder setField(Descriptors.FieldDescriptor field, Object value) {
        return (Builder)super.setField(field, value);
      }

      /**
       * Replaces the field outright, unlike mergeNoteAuditInfo; null is rejected on the
       * plain-value path.
       */
      public Builder setNoteAuditInfo(NoteAuditInfo value) {
        if (this.noteAuditInfoBuilder_ == null) {
          if (value == null)
            throw new NullPointerException(); 
          this.noteAuditInfo_ = value;
          onChanged();
        } else {
          this.noteAuditInfoBuilder_.setMessage(value);
        } 
        return this;
      }

      /**
       * builderForValue is built now, so later edits to it do not reach this builder.
       */
      public Builder setNoteAuditInfo(NoteAuditInfo.Builder builderForValue) {
        if (this.noteAuditInfoBuilder_ == null) {
          this.noteAuditInfo_ = builderForValue.build();
          onChanged();
        } else {
          this.noteAuditInfoBuilder_.setMessage(builderForValue.build());
        } 
        return this;
      }

      public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
        return (Builder)super.setRepeatedField(field, index, value);
      }

      public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
        return (Builder)super.setUnknownFields(unknownFields);
      }

      /**
       * Both constructors call the hook, which does nothing, so field builders appear only when an
       * accessor first asks for one.
       */
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
    }
  }

  /**
   * Read-only view shared by Data and Data.Builder, so code can inspect either one without
   * building a message.
   */
  public static interface DataOrBuilder extends MessageOrBuilder {
    NoteAuditInfo getNoteAuditInfo();

    NoteAuditInfoOrBuilder getNoteAuditInfoOrBuilder();

    boolean hasNoteAuditInfo();
  }

  /**
   * Mutable builder for the outer message; status and data each live either as a plain message
   * field or inside a lazily created field builder, following the same rules as Data.Builder.
   */
  public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements NoteAuditInfoResponseOrBuilder {
    /**
     * Once created, this owns the data value and data_ is kept null; buildPartial, getData and
     * hasData check it first.
     */
    private SingleFieldBuilderV3<NoteAuditInfoResponse.Data, NoteAuditInfoResponse.Data.Builder, NoteAuditInfoResponse.DataOrBuilder> dataBuilder_;

    private NoteAuditInfoResponse.Data data_;

    private SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> statusBuilder_;

    private Status status_;

    public static final Descriptors.Descriptor getDescriptor() {
      return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_NoteAuditInfoResponse_descriptor;
    }

    /**
     * Seeds the field builder with the current data value (or Data's default instance) and then
     * nulls data_, so there is exactly one source of truth afterwards.
     */
    private SingleFieldBuilderV3<NoteAuditInfoResponse.Data, NoteAuditInfoResponse.Data.Builder, NoteAuditInfoResponse.DataOrBuilder> getDataFieldBuilder() {
      if (this.dataBuilder_ == null) {
        this.dataBuilder_ = new SingleFieldBuilderV3(getData(), getParentForChildren(), isClean());
        this.data_ = null;
      } 
      return this.dataBuilder_;
    }

    /**
     * Same hand-over for status: after this call statusBuilder_ holds the value and status_ is
     * null.
     */
    private SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> getStatusFieldBuilder() {
      if (this.statusBuilder_ == null) {
        this.statusBuilder_ = new SingleFieldBuilderV3(getStatus(), getParentForChildren(), isClean());
        this.status_ = null;
      } 
      return this.statusBuilder_;
    }

    private void maybeForceBuilderInitialization() {
      // Field builders are created lazily on first access.
    }

    public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
      return (Builder)super.addRepeatedField(field, value);
    }

    /**
     * isInitialized always returns true for this message, so this never throws and matches
     * buildPartial.
     */
    public NoteAuditInfoResponse build() {
      NoteAuditInfoResponse result = buildPartial();
      if (!result.isInitialized())
        throw AbstractMessage.Builder.newUninitializedMessageException(result); 
      return result;
    }

    /**
     * Each field is copied from whichever storage form is active; a field that was never set stays
     * null in the result and reads as absent.
     */
    public NoteAuditInfoResponse buildPartial() {
      NoteAuditInfoResponse result = new NoteAuditInfoResponse(this);
      if (this.statusBuilder_ == null) {
        result.status_ = this.status_;
      } else {
        result.status_ = (Status)this.statusBuilder_.build();
      } 
      if (this.dataBuilder_ == null) {
        result.data_ = this.data_;
      } else {
        result.data_ = (NoteAuditInfoResponse.Data)this.dataBuilder_.build();
      } 
      onBuilt();
      return result;
    }

    /**
     * Resets both fields and drops both field builders, so child builders obtained earlier are
     * detached from this builder.
     */
    public Builder clear() {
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

    /**
     * Leaves the data field absent; only the plain-value branch calls onChanged.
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

    public Builder clearField(Descriptors.FieldDescriptor field) {
      return (Builder)super.clearField(field);
    }

    public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
      return (Builder)super.clearOneof(oneof);
    }

    /**
     * Leaves status absent and drops any status field builder.
     */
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

    public Builder clone() {
      return (Builder)super.clone();
    }

    /**
     * Returns Data's default instance when the field was never set and no field builder exists.
     */
    public NoteAuditInfoResponse.Data getData() {
      if (this.dataBuilder_ == null)
        return (this.data_ == null) ? NoteAuditInfoResponse.Data.getDefaultInstance() : this.data_; 
      return (NoteAuditInfoResponse.Data)this.dataBuilder_.getMessage();
    }

    /**
     * Switches data to field-builder storage, which makes hasData true from then on.
     */
    public NoteAuditInfoResponse.Data.Builder getDataBuilder() {
      onChanged();
      return (NoteAuditInfoResponse.Data.Builder)getDataFieldBuilder().getBuilder();
    }

    public NoteAuditInfoResponse.DataOrBuilder getDataOrBuilder() {
      if (this.dataBuilder_ != null)
        return (NoteAuditInfoResponse.DataOrBuilder)this.dataBuilder_.getMessageOrBuilder(); 
      return (this.data_ == null) ? NoteAuditInfoResponse.Data.getDefaultInstance() : this.data_;
    }

    public NoteAuditInfoResponse getDefaultInstanceForType() {
      return NoteAuditInfoResponse.getDefaultInstance();
    }

    public Descriptors.Descriptor getDescriptorForType() {
      return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_NoteAuditInfoResponse_descriptor;
    }

    public Status getStatus() {
      if (this.statusBuilder_ == null)
        return (this.status_ == null) ? Status.getDefaultInstance() : this.status_; 
      return (Status)this.statusBuilder_.getMessage();
    }

    /**
     * Switches status to field-builder storage, which makes hasStatus true from then on.
     */
    public Status.Builder getStatusBuilder() {
      onChanged();
      return (Status.Builder)getStatusFieldBuilder().getBuilder();
    }

    public StatusOrBuilder getStatusOrBuilder() {
      if (this.statusBuilder_ != null)
        return (StatusOrBuilder)this.statusBuilder_.getMessageOrBuilder(); 
      return (this.status_ == null) ? Status.getDefaultInstance() : this.status_;
    }

    public boolean hasData() {
      // Presence means either a stored value or an existing field builder.
      return (this.dataBuilder_ != null || this.data_ != null);
    }

    public boolean hasStatus() {
      return (this.statusBuilder_ != null || this.status_ != null);
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_NoteAuditInfoResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(NoteAuditInfoResponse.class, Builder.class);
    }

    public final boolean isInitialized() {
      return true;
    }

    /**
     * Combines an existing data value with value by copying the current one into a temporary
     * Data.Builder and merging; with no current value, value is stored as it is.
     */
    public Builder mergeData(NoteAuditInfoResponse.Data value) {
      if (this.dataBuilder_ == null) {
        if (this.data_ != null) {
          this
            .data_ = NoteAuditInfoResponse.Data.newBuilder(this.data_).mergeFrom(value).buildPartial();
        } else {
          this.data_ = value;
        } 
        onChanged();
      } else {
        this.dataBuilder_.mergeFrom(value);
      } 
      return this;
    }

    public Builder mergeFrom(Message other) {
      if (other instanceof NoteAuditInfoResponse)
        return mergeFrom((NoteAuditInfoResponse)other); 
      super.mergeFrom(other);
      return this;
    }

    /**
     * Merges only present fields, so absent ones in other leave this builder's values untouched;
     * merging the default instance returns at once.
     */
    public Builder mergeFrom(NoteAuditInfoResponse other) {
      if (other == NoteAuditInfoResponse.getDefaultInstance())
        return this; 
      if (other.hasStatus())
        mergeStatus(other.getStatus()); 
      if (other.hasData())
        mergeData(other.getData()); 
      // Unknown fields from other are appended to this builder's, so they survive into the next
      // build.
      mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      NoteAuditInfoResponse parsedMessage = null;
      try {
        // Reads a whole message with the same parser the static parse methods use, then merges it
        // into this builder.
        parsedMessage = (NoteAuditInfoResponse)NoteAuditInfoResponse.PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On failure the partial message is recovered and merged by the finally block, and only
        // then is the unwrapped IOException thrown.
        parsedMessage = (NoteAuditInfoResponse)e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null)
          mergeFrom(parsedMessage); 
      } 
      return this;
    }

    /**
     * Same merge logic as mergeData: with an existing status the two are combined through
     * Status.newBuilder, otherwise value is stored as it is.
     */
    public Builder mergeStatus(Status value) {
      if (this.statusBuilder_ == null) {
        if (this.status_ != null) {
          this.status_ = Status.newBuilder(this.status_).mergeFrom(value).buildPartial();
        } else {
          this.status_ = value;
        } 
        onChanged();
      } else {
        this.statusBuilder_.mergeFrom(value);
      } 
      return this;
    }

    public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
      return (Builder)super.mergeUnknownFields(unknownFields);
    }

    /**
     * Replaces data without merging; null is rejected on the plain-value path before anything
     * changes.
     */
    public Builder setData(NoteAuditInfoResponse.Data value) {
      if (this.dataBuilder_ == null) {
        if (value == null)
          throw new NullPointerException(); 
        this.data_ = value;
        onChanged();
      } else {
        this.dataBuilder_.setMessage(value);
      } 
      return this;
    }

    /**
     * Builds builderForValue at call time, so changes made to that builder later are not seen
     * here.
     */
    public Builder setData(NoteAuditInfoResponse.Data.Builder builderForValue) {
      if (this.dataBuilder_ == null) {
        this.data_ = builderForValue.build();
        onChanged();
      } else {
        this.dataBuilder_.setMessage(builderForValue.build());
      } 
      return this;
    }

    public Builder setField(Descriptors.FieldDescriptor field, Object value) {
      return (Builder)super.setField(field, value);
    }

    public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
      return (Builder)super.setRepeatedField(field, index, value);
    }

    /**
     * Replaces status outright; a null value is refused with NullPointerException when no field
     * builder is active.
     */
    public Builder setStatus(Status value) {
      if (this.statusBuilder_ == null) {
        if (value == null)
          throw new NullPointerException(); 
        this.status_ = value;
        onChanged();
      } else {
        this.statusBuilder_.setMessage(value);
      } 
      return this;
    }

    /**
     * Stores a snapshot built from builderForValue rather than keeping a link to that builder.
     */
    public Builder setStatus(Status.Builder builderForValue) {
      if (this.statusBuilder_ == null) {
        this.status_ = builderForValue.build();
        onChanged();
      } else {
        this.statusBuilder_.setMessage(builderForValue.build());
      } 
      return this;
    }

    public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
      return (Builder)super.setUnknownFields(unknownFields);
    }

    /**
     * The initialization hook is empty, so a new builder starts with both fields in plain-value
     * storage and both unset.
     */
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(GeneratedMessageV3.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
  }
}
