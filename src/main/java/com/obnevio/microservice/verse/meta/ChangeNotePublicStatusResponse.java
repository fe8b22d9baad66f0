/*
 * A protobuf message with a single optional sub-message field, status, which is field number 1.
 * Every parseFrom and parseDelimitedFrom overload goes through PARSER, which runs the
 * stream-reading constructor; writeTo and getSerializedSize turn the message back into bytes. A
 * built message does not change its fields afterwards, so its serialized size and hash code are
 * cached after the first computation. The nested Builder keeps the status either as a plain Status
 * or inside a SingleFieldBuilderV3 once getStatusBuilder is called, and buildPartial copies
 * whichever one is active into a new message.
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
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ChangeNotePublicStatusResponse extends GeneratedMessageV3 implements ChangeNotePublicStatusResponseOrBuilder {
  private static final long serialVersionUID = 0L;

  /**
   * Used by buildPartial, which sets status_ on the result after this returns.
   */
  private ChangeNotePublicStatusResponse(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }

  /**
   * Creates the empty message, with status_ left null, for DEFAULT_INSTANCE and as the start of
   * the parsing constructor.
   */
  private ChangeNotePublicStatusResponse() {
  }

  @java.lang.Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }

  /**
   * Reads tags until readTag returns 0 at end of input. Tag 10 is field 1 with wire type 2
   * (length-delimited): (1 << 3) | 2 = 10.
   */
  private ChangeNotePublicStatusResponse(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // A null registry raises NullPointerException before any input is read.
    if (extensionRegistry == null)
      throw null;
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
    boolean done = false;

    try {
      while (!done) {
        int tag = input.readTag();

        switch (tag) {
          case 0:
            done = true;
            break;
          case 10:
            // When field 1 appears more than once, each later copy is merged into the earlier one
            // instead of replacing it. For example, a first copy that sets one Status field and a
            // second copy that sets another give a status with both set.
            Status.Builder subBuilder = null;

            if (this.status_ != null) {
              subBuilder = this.status_.toBuilder();
            }

            this.status_ = input.readMessage(Status.parser(), extensionRegistry);

            if (subBuilder != null) {
              subBuilder.mergeFrom(this.status_);
              this.status_ = subBuilder.buildPartial();
            }

            // Goes straight to the next tag, so the break and end-of-message handling below are
            // skipped.
            continue;
          default:

            // parseUnknownField returns false on an end-group tag, which ends this message; any
            // other unknown field is stored in unknownFields and the loop continues.
            if (parseUnknownField(input, unknownFields, extensionRegistry, tag))
              break;
            done = true;
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaching the partly filled message lets callers such as Builder.mergeFrom keep the fields
      // read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Other I/O errors are wrapped so that callers see a single exception type that carries the
      // unfinished message.
      throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
    } finally {
      // Runs on failure as well, so the unfinished message attached above also holds the unknown
      // fields read so far.
      this.unknownFields = unknownFields.build();

      makeExtensionsImmutable();
    }
  }

  public static final Descriptors.Descriptor getDescriptor() {
    return VerseMetaServiceOuterClass.internal_static_verse_meta_ChangeNotePublicStatusResponse_descriptor;
  }

  protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
    return VerseMetaServiceOuterClass.internal_static_verse_meta_ChangeNotePublicStatusResponse_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            ChangeNotePublicStatusResponse.class,
            Builder.class);
  }

  public static final int STATUS_FIELD_NUMBER = 1;
  /**
   * A null value means the field is unset. The getters below return the default Status in that
   * case instead of null.
   */
  private Status status_;

  public boolean hasStatus() {
    return this.status_ != null;
  }

  public Status getStatus() {
    // Never returns null. Only hasStatus tells an unset status apart from one set to the default
    // value.
    return this.status_ == null ? Status.getDefaultInstance() : this.status_;
  }

  public StatusOrBuilder getStatusOrBuilder() {
    return getStatus();
  }

  /**
   * Holds -1 when not yet computed, 1 for true and 0 for false.
   */
  private byte memoizedIsInitialized = -1;

  public final boolean isInitialized() {
    byte b = this.memoizedIsInitialized;
    if (b == 1) return true;
    if (b == 0) return false;

    // The message has no required fields, so the result is always true and is cached after the
    // first call.
    this.memoizedIsInitialized = ((byte) 1);
    return true;
  }

  /**
   * Writes field 1 only when it is set, then the unknown fields, so fields this class does not
   * know survive a parse and re-serialize.
   */
  public void writeTo(CodedOutputStream output)
      throws IOException {
    if (this.status_ != null) {
      output.writeMessage(1, getStatus());
    }

    this.unknownFields.writeTo(output);
  }

  public int getSerializedSize() {
    // A value of -1 means the size is not yet computed. The cached size stays valid because the
    // fields do not change after construction.
    int i = this.memoizedSize;
    if (i != -1) {
      return i;
    }
    i = 0;

    if (this.status_ != null) {
      i += CodedOutputStream.computeMessageSize(1, getStatus());
    }

    i += this.unknownFields.getSerializedSize();
    this.memoizedSize = i;
    return i;
  }

  /**
   * Presence is compared first. So a message whose status is set to Status.getDefaultInstance() is
   * not equal to one with status unset, even though getStatus returns equal values for both.
   */
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof ChangeNotePublicStatusResponse)) {
      return super.equals(obj);
    }
    ChangeNotePublicStatusResponse other = (ChangeNotePublicStatusResponse) obj;

    if (hasStatus() != other.hasStatus()) return false;

    if ((hasStatus()) && (!getStatus().equals(other.getStatus()))) return false;

    return this.unknownFields.equals(other.unknownFields);
  }

  /**
   * A value of 0 means not yet computed. A hash that actually comes out as 0 is recomputed on
   * every call. The status is mixed in only when present, and the unknown fields are mixed in
   * last.
   */
  public int hashCode() {
    if (this.memoizedHashCode != 0) {
      return this.memoizedHashCode;
    }
    int i = getDescriptor().hashCode() + 779;

    if (hasStatus()) {
      i = ProtoHashCombiner.combine(i, 37, 1, 53) + getStatus().hashCode();
    }
    i = 29 * i + this.unknownFields.hashCode();

    this.memoizedHashCode = i;
    return i;
  }

  /**
   * Every parseFrom overload delegates to PARSER. The InputStream and CodedInputStream forms go
   * through parseWithIOException, so plain I/O failures reach the caller as IOException.
   */
  public static ChangeNotePublicStatusResponse parseFrom(ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static ChangeNotePublicStatusResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static ChangeNotePublicStatusResponse parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static ChangeNotePublicStatusResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static ChangeNotePublicStatusResponse parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static ChangeNotePublicStatusResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static ChangeNotePublicStatusResponse parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input);
  }

  public static ChangeNotePublicStatusResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
  }

  /**
   * Reads a varint length prefix first and parses only that many bytes. This lets several messages
   * share one stream.
   */
  public static ChangeNotePublicStatusResponse parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
  }

  public static ChangeNotePublicStatusResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }

  public static ChangeNotePublicStatusResponse parseFrom(CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input);
  }

  public static ChangeNotePublicStatusResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
  }

  public Builder newBuilderForType() {
    return newBuilder();
  }

  /**
   * Starting from the default instance gives a Builder with no status set.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static Builder newBuilder(ChangeNotePublicStatusResponse prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * The default instance skips the merge, since it has nothing to copy. Any other instance is
   * copied through mergeFrom.
   */
  public Builder toBuilder() {
    return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
  }

  /**
   * The parent is notified of changes, so this builder can be nested inside an outer message
   * builder.
   */
  protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }

  public static ChangeNotePublicStatusResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Parser<ChangeNotePublicStatusResponse> parser() {
    return PARSER;
  }

  public Parser<ChangeNotePublicStatusResponse> getParserForType() {
    return PARSER;
  }

  public ChangeNotePublicStatusResponse getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  /**
   * The single shared empty message. Builder.mergeFrom compares against it by identity to skip
   * merging.
   */
  private static final ChangeNotePublicStatusResponse DEFAULT_INSTANCE = new ChangeNotePublicStatusResponse();

  /**
   * Parses through the stream-reading constructor. Partial results on error travel in the thrown
   * exception.
   */
  private static final Parser<ChangeNotePublicStatusResponse> PARSER = new AbstractParser<ChangeNotePublicStatusResponse>() {
    public ChangeNotePublicStatusResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return new ChangeNotePublicStatusResponse(input, extensionRegistry);
    }
  };

  /**
   * Mutable counterpart of the message. It is not reused after build; each buildPartial creates a
   * new message instance.
   */
  public static final class Builder extends GeneratedMessageV3.Builder<Builder>
      implements ChangeNotePublicStatusResponseOrBuilder {
    public static final Descriptors.Descriptor getDescriptor() {
      return VerseMetaServiceOuterClass.internal_static_verse_meta_ChangeNotePublicStatusResponse_descriptor;
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return VerseMetaServiceOuterClass.internal_static_verse_meta_ChangeNotePublicStatusResponse_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ChangeNotePublicStatusResponse.class,
              Builder.class);
    }

    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(GeneratedMessageV3.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }

    private void maybeForceBuilderInitialization() {
      if (ChangeNotePublicStatusResponse.alwaysUseFieldBuilders);
    }

    /**
     * Drops both representations of status, so hasStatus is false afterwards.
     */
    public Builder clear() {
      super.clear();
      if (this.statusBuilder_ == null) {
        this.status_ = null;
      } else {
        this.status_ = null;
        this.statusBuilder_ = null;
      }
      return this;
    }

    public Descriptors.Descriptor getDescriptorForType() {
      return VerseMetaServiceOuterClass.internal_static_verse_meta_ChangeNotePublicStatusResponse_descriptor;
    }

    public ChangeNotePublicStatusResponse getDefaultInstanceForType() {
      return ChangeNotePublicStatusResponse.getDefaultInstance();
    }

    /**
     * The isInitialized check always passes because the message has no required fields, so this
     * returns the same result as buildPartial.
     */
    public ChangeNotePublicStatusResponse build() {
      ChangeNotePublicStatusResponse result = buildPartial();
      if (!result.isInitialized()) {
        throw AbstractMessage.Builder.newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * Takes status from the field builder when one exists, otherwise from status_. Only one of the
     * two holds the value at a time.
     */
    public ChangeNotePublicStatusResponse buildPartial() {
      ChangeNotePublicStatusResponse result = new ChangeNotePublicStatusResponse(this);
      if (this.statusBuilder_ == null) {
        result.status_ = this.status_;
      } else {
        result.status_ = this.statusBuilder_.build();
      }
      onBuilt();
      return result;
    }

    public Builder clone() {
      return super.clone();
    }

    public Builder setField(Descriptors.FieldDescriptor field, Object value) {
      return super.setField(field, value);
    }

    public Builder clearField(Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }

    public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }

    public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }

    public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
      return super.addRepeatedField(field, value);
    }

    public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
      return super.setUnknownFields(unknownFields);
    }

    public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }

    /**
     * A message of this same type takes the typed merge below. Any other Message goes through the
     * reflective merge in the superclass.
     */
    public Builder mergeFrom(Message other) {
      if ((other instanceof ChangeNotePublicStatusResponse)) {
        return mergeFrom((ChangeNotePublicStatusResponse) other);
      }
      super.mergeFrom(other);
      return this;
    }

    /**
     * Skipped by identity for the default instance. A set status is merged field by field, not
     * replaced, and the other message's unknown fields are merged in as well.
     */
    public Builder mergeFrom(ChangeNotePublicStatusResponse other) {
      if (other == ChangeNotePublicStatusResponse.getDefaultInstance()) return this;
      if (other.hasStatus()) {
        mergeStatus(other.getStatus());
      }
      mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    public final boolean isInitialized() {
      return true;
    }

    /**
     * If parsing fails partway, the finally block still merges whatever was read before the
     * underlying IOException is rethrown. The builder can therefore hold a partial result after
     * the exception.
     */
    public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws IOException {
      ChangeNotePublicStatusResponse parsedMessage = null;
      try {
        parsedMessage = ChangeNotePublicStatusResponse.PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (ChangeNotePublicStatusResponse) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null)
          mergeFrom(parsedMessage);
      }
      return this;
    }

    /**
     * Invariant: at most one of status_ and statusBuilder_ holds the value. getStatusFieldBuilder
     * moves status_ into the builder and nulls it.
     */
    private Status status_;
    private SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> statusBuilder_;

    public boolean hasStatus() {
      // Is true as soon as a field builder exists, even if nothing was set through it. Calling
      // getStatusBuilder therefore marks the field as present.
      return (this.statusBuilder_ != null) || (this.status_ != null);
    }

    public Status getStatus() {
      if (this.statusBuilder_ == null) {
        return this.status_ == null ? Status.getDefaultInstance() : this.status_;
      }
      return this.statusBuilder_.getMessage();
    }

    public Builder setStatus(Status value) {
      if (this.statusBuilder_ == null) {
        // In plain mode a null value raises NullPointerException here.
        if (value == null) {
          throw new NullPointerException();
        }
        this.status_ = value;
        onChanged();
      } else {
        this.statusBuilder_.setMessage(value);
      }
      return this;
    }

    /**
     * The given builder is built immediately. Changes made to builderForValue later are not seen
     * by this message.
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

    /**
     * An existing status is merged field by field with value; otherwise value is stored as it is.
     * For example, an existing status with one field set, merged with a value that sets another
     * field, ends up with both fields set.
     */
    public Builder mergeStatus(Status value) {
      if (this.statusBuilder_ == null) {
        if (this.status_ != null) {
          this.status_ = Status.newBuilder(this.status_).mergeFrom(value).buildPartial();
        } else
          this.status_ = value;
        onChanged();
      } else {
        this.statusBuilder_.mergeFrom(value);
      }
      return this;
    }

    /**
     * Also discards the field builder, which returns the Builder to plain mode.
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

    /**
     * Switches the field to builder mode and marks it present. Edits made through the returned
     * builder show up in later calls to getStatus and build.
     */
    public Status.Builder getStatusBuilder() {
      onChanged();
      return getStatusFieldBuilder().getBuilder();
    }

    /**
     * Gives a read view without creating a field builder, so calling it does not mark the field
     * present.
     */
    public StatusOrBuilder getStatusOrBuilder() {
      if (this.statusBuilder_ != null) {
        return this.statusBuilder_.getMessageOrBuilder();
      }
      return this.status_ == null ? Status.getDefaultInstance() : this.status_;
    }

    /**
     * Created lazily and seeded with the current status, or the default Status when unset. status_
     * is then nulled so that only the builder holds the value.
     */
    private SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> getStatusFieldBuilder() {
      if (this.statusBuilder_ == null) {
        this.statusBuilder_ = new SingleFieldBuilderV3<>(getStatus(), getParentForChildren(), isClean());

        this.status_ = null;
      }
      return this.statusBuilder_;
    }
  }
}
