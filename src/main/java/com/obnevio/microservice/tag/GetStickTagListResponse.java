/*
 * Defines a protocol buffer response message with two optional submessages: a CommonStatus under
 * field 1 and a nested Data message under field 2, where Data holds a repeated list of TagTree
 * messages under its own field 1. Bytes are read through PARSER, which runs the private stream
 * constructor tag by tag, and are written back by writeTo, with getSerializedSize caching the byte
 * count. Built messages are never changed; edits go through the nested Builder classes, which hold
 * each field as a plain value or inside a lazily created field builder and make new messages
 * through buildPartial. Descriptors and reflection tables come from the Tag class, and each type's
 * DEFAULT_INSTANCE stands in for an unset submessage.
 */
package com.obnevio.microservice.tag;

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
 * A null status_ or data_ means the field is absent. The has methods report that, while the get
 * methods hide it by returning the field type's default instance.
 */
public final class GetStickTagListResponse extends GeneratedMessageV3 implements
    GetStickTagListResponseOrBuilder {

  /**
   * These field numbers must agree with the tags 10 and 18 matched in the parsing constructor and
   * with the numbers passed to writeMessage in writeTo.
   */
  public static final int STATUS_FIELD_NUMBER = 1;
  public static final int DATA_FIELD_NUMBER = 2;
  private static final long serialVersionUID = 0L;
  /**
   * Caches the result of isInitialized: -1 means not yet computed, 1 means true and 0 means false.
   */
  private byte memoizedIsInitialized;
  /**
   * Set only by the parsing constructor or by Builder.buildPartial; it stays null when field 1 is
   * absent.
   */
  private CommonStatus status_;
  private Data data_;
  /**
   * The shared empty message returned by getDefaultInstance. newBuilder starts from it, and
   * Builder.mergeFrom skips it by an identity check.
   */
  private static final GetStickTagListResponse DEFAULT_INSTANCE;
  private static final Parser<GetStickTagListResponse> PARSER;

  /**
   * Used by Builder.buildPartial. The base constructor takes over the builder's unknown fields,
   * and buildPartial copies the two message fields in afterwards.
   */
  private GetStickTagListResponse(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
    this.memoizedIsInitialized = -1;
  }

  private GetStickTagListResponse() {
    this.memoizedIsInitialized = -1;
  }

  /**
   * Lets the protobuf runtime create a blank instance reflectively without going through a
   * builder.
   */
  protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
    return new GetStickTagListResponse();
  }

  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }

  /**
   * Reads fields until readTag returns 0 at the end of input, or until parseUnknownField meets an
   * end-group tag. A tag is (field number << 3) | wire type, so 10 is field 1 and 18 is field 2,
   * both length-delimited with wire type 2.
   */
  private GetStickTagListResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    this();
    // The registry is required even when no extensions are involved; a null registry fails before
    // any bytes are read.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    } else {
      UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

      try {
        boolean done = false;

        while(!done) {
          int tag = input.readTag();
          switch(tag) {
            case 0:
              done = true;
              break;
            // If field 1 appears more than once, the new submessage is merged into the earlier one
            // instead of replacing it. For example, two status records that each set a different
            // subfield end up as one status with both subfields set.
            case 10: {
              CommonStatus.Builder subBuilder = null;
              if (this.status_ != null) {
                subBuilder = this.status_.toBuilder();
              }

              this.status_ = input.readMessage(CommonStatus.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(this.status_);
                this.status_ = subBuilder.buildPartial();
              }
              break;
            }
            // Uses the same merge-on-repeat handling as field 1, here for the Data submessage.
            case 18: {
              Data.Builder subBuilder = null;
              if (this.data_ != null) {
                subBuilder = this.data_.toBuilder();
              }

              this.data_ = input.readMessage(Data.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(this.data_);
                this.data_ = subBuilder.buildPartial();
              }
              break;
            }
            // Fields this message does not know are kept in unknownFields, so writeTo writes them
            // back unchanged. A false return means an end-group tag closed this message.
            default:
              if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
          }
        }
      }  catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }

    }
  }

  /**
   * The descriptor object is held in the Tag class; Builder.getDescriptor returns the same object.
   */
  public static final Descriptors.Descriptor getDescriptor() {
    return Tag.internal_static_tag_GetStickTagListResponse_descriptor;
  }

  /**
   * The base class uses this table for descriptor-based get and set. It is bound to this class and
   * its Builder on first use.
   */
  protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
    return Tag.internal_static_tag_GetStickTagListResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(GetStickTagListResponse.class, GetStickTagListResponse.Builder.class);
  }

  /**
   * Presence is tracked by nullness, so a status set to an empty CommonStatus still counts as
   * present.
   */
  public boolean hasStatus() {
    return this.status_ != null;
  }

  /**
   * Never returns null: an absent status reads as CommonStatus's default instance. Use hasStatus
   * to tell an absent status from an empty one.
   */
  public CommonStatus getStatus() {
    return this.status_ == null ? CommonStatus.getDefaultInstance() : this.status_;
  }

  public CommonStatusOrBuilder getStatusOrBuilder() {
    return this.getStatus();
  }

  public boolean hasData() {
    return this.data_ != null;
  }

  /**
   * Works like getStatus: an absent data field reads as Data's default instance, and hasData tells
   * the two cases apart.
   */
  public Data getData() {
    return this.data_ == null ? Data.getDefaultInstance() : this.data_;
  }

  public DataOrBuilder getDataOrBuilder() {
    return this.getData();
  }

  /**
   * No field in this message is required. The first call therefore stores 1, and every later call
   * returns true straight from the cache.
   */
  public final boolean isInitialized() {
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized == 1) {
      return true;
    } else if (isInitialized == 0) {
      return false;
    } else {
      this.memoizedIsInitialized = 1;
      return true;
    }
  }

  /**
   * Writes only the fields that are present, in field-number order, followed by the unknown fields
   * kept from parsing. A message with both fields absent writes only those unknown bytes.
   */
  public void writeTo(CodedOutputStream output) throws IOException {
    if (this.status_ != null) {
      output.writeMessage(1, this.getStatus());
    }

    if (this.data_ != null) {
      output.writeMessage(2, this.getData());
    }

    this.unknownFields.writeTo(output);
  }

  /**
   * memoizedSize holds -1 until the size is first computed; because the message does not change,
   * the cached value stays correct. computeMessageSize counts the tag, the length prefix and the
   * body, so a status with a 5-byte body costs 1 + 1 + 5 = 7 bytes.
   */
  public int getSerializedSize() {
    int size = this.memoizedSize;
    if (size != -1) {
      return size;
    } else {
      size = 0;
      if (this.status_ != null) {
        size += CodedOutputStream.computeMessageSize(1, this.getStatus());
      }

      if (this.data_ != null) {
        size += CodedOutputStream.computeMessageSize(2, this.getData());
      }

      size += this.unknownFields.getSerializedSize();
      this.memoizedSize = size;
      return size;
    }
  }

  /**
   * Objects of any other type fall back to the base class's descriptor-based comparison. Presence
   * is compared before content, so an absent status and a present default status are unequal, and
   * the unknown fields must match as well.
   */
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    } else if (!(obj instanceof GetStickTagListResponse)) {
      return super.equals(obj);
    } else {
      GetStickTagListResponse other = (GetStickTagListResponse)obj;
      if (this.hasStatus() != other.hasStatus()) {
        return false;
      } else if (this.hasStatus() && !this.getStatus().equals(other.getStatus())) {
        return false;
      } else if (this.hasData() != other.hasData()) {
        return false;
      } else if (this.hasData() && !this.getData().equals(other.getData())) {
        return false;
      } else if (!this.unknownFields.equals(other.unknownFields)) {
        return false;
      } else {
        return true;
      }
    }
  }

  /**
   * The result is cached in memoizedHashCode, where 0 means not yet computed; a hash that really
   * comes out as 0 is therefore recomputed on every call. Each present field calls
   * ProtoHashCombiner.combine with 37, its field number and 53, then adds the submessage's hash.
   */
  public int hashCode() {
    if (this.memoizedHashCode != 0) {
      return this.memoizedHashCode;
    } else {
      int hash = 41;
      hash = 19 * hash + getDescriptor().hashCode();
      if (this.hasStatus()) {
        hash = ProtoHashCombiner.combine(hash, 37, 1, 53);
        hash += this.getStatus().hashCode();
      }

      if (this.hasData()) {
        hash = ProtoHashCombiner.combine(hash, 37, 2, 53);
        hash += this.getData().hashCode();
      }

      hash = 29 * hash + this.unknownFields.hashCode();
      this.memoizedHashCode = hash;
      return hash;
    }
  }

  /**
   * Every parseFrom overload hands its input to PARSER. The byte-based overloads throw
   * InvalidProtocolBufferException, while the stream-based ones go through parseWithIOException,
   * so plain I/O failures surface as IOException.
   */
  public static GetStickTagListResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static GetStickTagListResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static GetStickTagListResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static GetStickTagListResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static GetStickTagListResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static GetStickTagListResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static GetStickTagListResponse parseFrom(InputStream input) throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input);
  }

  public static GetStickTagListResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
  }

  /**
   * Reads a varint length prefix first and then exactly that many bytes, so several messages
   * written one after another can be read from one stream.
   */
  public static GetStickTagListResponse parseDelimitedFrom(InputStream input) throws IOException {
    return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
  }

  public static GetStickTagListResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }

  public static GetStickTagListResponse parseFrom(CodedInputStream input) throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input);
  }

  public static GetStickTagListResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
  }

  public GetStickTagListResponse.Builder newBuilderForType() {
    return newBuilder();
  }

  /**
   * Starts from the default instance, which toBuilder turns into an empty Builder.
   */
  public static GetStickTagListResponse.Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  /**
   * Copies the prototype's present fields and unknown fields into a fresh builder through
   * mergeFrom.
   */
  public static GetStickTagListResponse.Builder newBuilder(GetStickTagListResponse prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * The identity check avoids merging the default instance, which has nothing to add. Any other
   * message is copied into the new builder field by field.
   */
  public GetStickTagListResponse.Builder toBuilder() {
    return this == DEFAULT_INSTANCE ? new GetStickTagListResponse.Builder() : (new GetStickTagListResponse.Builder()).mergeFrom(this);
  }

  /**
   * Used when this message is edited as a nested field of another builder; this builder reports
   * its changes to that parent.
   */
  protected GetStickTagListResponse.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
    GetStickTagListResponse.Builder builder = new GetStickTagListResponse.Builder(parent);
    return builder;
  }

  public static GetStickTagListResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Parser<GetStickTagListResponse> parser() {
    return PARSER;
  }

  public Parser<GetStickTagListResponse> getParserForType() {
    return PARSER;
  }

  public GetStickTagListResponse getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  static {
    // DEFAULT_INSTANCE is created before PARSER, and both exist before any newBuilder or parse
    // call can run.
    DEFAULT_INSTANCE = new GetStickTagListResponse();
    PARSER = new AbstractParser<GetStickTagListResponse>() {
        // parsePartialFrom does not check isInitialized; AbstractParser's parseFrom methods call
        // it and then run that check.
        public GetStickTagListResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new GetStickTagListResponse(input, extensionRegistry);
      }
    };
  }

  /**
   * For each field, either the plain value (status_, data_) or the field builder (statusBuilder_,
   * dataBuilder_) is in use. Once a field builder exists, the plain field is null and all reads
   * and writes go through the builder.
   */
  public static final class Builder extends GeneratedMessageV3.Builder<GetStickTagListResponse.Builder> implements GetStickTagListResponseOrBuilder {
    private CommonStatus status_;
    private SingleFieldBuilderV3<CommonStatus, CommonStatus.Builder, CommonStatusOrBuilder> statusBuilder_;
    private Data data_;
    private SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> dataBuilder_;

    public static final Descriptors.Descriptor getDescriptor() {
      return Tag.internal_static_tag_GetStickTagListResponse_descriptor;
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return Tag.internal_static_tag_GetStickTagListResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(GetStickTagListResponse.class, GetStickTagListResponse.Builder.class);
    }

    private Builder() {
      this.maybeForceBuilderInitialization();
    }

    private Builder(GeneratedMessageV3.BuilderParent parent) {
      super(parent);
      this.maybeForceBuilderInitialization();
    }

    /**
     * Does nothing here, because singular message fields get their builders lazily. Data.Builder's
     * version of this method does more.
     */
    private void maybeForceBuilderInitialization() {
    }

    /**
     * Drops both the value and any field builder, so the next read returns the default instance.
     * super.clear also clears the unknown fields.
     */
    public GetStickTagListResponse.Builder clear() {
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

    public Descriptors.Descriptor getDescriptorForType() {
      return Tag.internal_static_tag_GetStickTagListResponse_descriptor;
    }

    public GetStickTagListResponse getDefaultInstanceForType() {
      return GetStickTagListResponse.getDefaultInstance();
    }

    /**
     * A freshly built message starts with memoizedIsInitialized at -1, so the check stores 1 and
     * passes, and build returns the same message that buildPartial made.
     */
    public GetStickTagListResponse build() {
      GetStickTagListResponse result = this.buildPartial();
      if (!result.isInitialized()) {
        throw AbstractMessage.Builder.newUninitializedMessageException(result);
      } else {
        return result;
      }
    }

    /**
     * Copies each field's current value into a new message; where a field builder exists, its
     * build() produces the submessage. onBuilt resets the builder's change tracking, so a later
     * edit is reported to a parent builder again.
     */
    public GetStickTagListResponse buildPartial() {
      GetStickTagListResponse result = new GetStickTagListResponse(this);
      if (this.statusBuilder_ == null) {
        result.status_ = this.status_;
      } else {
        result.status_ = this.statusBuilder_.build();
      }

      if (this.dataBuilder_ == null) {
        result.data_ = this.data_;
      } else {
        result.data_ = this.dataBuilder_.build();
      }

      this.onBuilt();
      return result;
    }

    public GetStickTagListResponse.Builder clone() {
      return super.clone();
    }

    public GetStickTagListResponse.Builder setField(Descriptors.FieldDescriptor field, Object value) {
      return super.setField(field, value);
    }

    public GetStickTagListResponse.Builder clearField(Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }

    public GetStickTagListResponse.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }

    public GetStickTagListResponse.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }

    public GetStickTagListResponse.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
      return super.addRepeatedField(field, value);
    }

    public final GetStickTagListResponse.Builder setUnknownFields(UnknownFieldSet unknownFields) {
      return super.setUnknownFields(unknownFields);
    }

    public final GetStickTagListResponse.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }

    /**
     * A message of this type takes the typed merge below. Any other message is merged field by
     * field through descriptors by the base class.
     */
    public GetStickTagListResponse.Builder mergeFrom(Message other) {
      if (other instanceof GetStickTagListResponse) {
        return this.mergeFrom((GetStickTagListResponse)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Present fields are merged, not replaced: mergeStatus and mergeData combine the incoming
     * submessage with the existing one. The default instance is skipped by identity because it has
     * nothing to add.
     */
    public GetStickTagListResponse.Builder mergeFrom(GetStickTagListResponse other) {
      if (other == GetStickTagListResponse.getDefaultInstance()) {
        return this;
      } else {
        if (other.hasStatus()) {
          this.mergeStatus(other.getStatus());
        }

        if (other.hasData()) {
          this.mergeData(other.getData());
        }

        this.mergeUnknownFields(other.unknownFields);
        this.onChanged();
        return this;
      }
    }

    public final boolean isInitialized() {
      return true;
    }

    /**
     * If parsing fails, the finally block still merges the part read before the error, and then
     * the underlying IOException, or else the parse exception, is rethrown. The builder can
     * therefore hold partial data after an exception.
     */
    public GetStickTagListResponse.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      GetStickTagListResponse parsedMessage = null;

      try {
        parsedMessage = GetStickTagListResponse.PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (GetStickTagListResponse)e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          this.mergeFrom(parsedMessage);
        }

      }

      return this;
    }

    /**
     * The field is present if either storage slot is set. A field builder counts as present even
     * if nothing has been written into it yet.
     */
    public boolean hasStatus() {
      return this.statusBuilder_ != null || this.status_ != null;
    }

    public CommonStatus getStatus() {
      if (this.statusBuilder_ == null) {
        return this.status_ == null ? CommonStatus.getDefaultInstance() : this.status_;
      } else {
        return this.statusBuilder_.getMessage();
      }
    }

    /**
     * With no field builder, null is rejected here; otherwise the field builder's setMessage
     * receives the value.
     */
    public GetStickTagListResponse.Builder setStatus(CommonStatus value) {
      if (this.statusBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }

        this.status_ = value;
        this.onChanged();
      } else {
        this.statusBuilder_.setMessage(value);
      }

      return this;
    }

    /**
     * Builds the given builder at once, so later changes to that builder do not reach this one.
     */
    public GetStickTagListResponse.Builder setStatus(CommonStatus.Builder builderForValue) {
      if (this.statusBuilder_ == null) {
        this.status_ = builderForValue.build();
        this.onChanged();
      } else {
        this.statusBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }

    /**
     * If a status is already set, value is merged into a copy of it using protobuf merge rules; if
     * not, value is taken as it is.
     */
    public GetStickTagListResponse.Builder mergeStatus(CommonStatus value) {
      if (this.statusBuilder_ == null) {
        if (this.status_ != null) {
          this.status_ = CommonStatus.newBuilder(this.status_).mergeFrom(value).buildPartial();
        } else {
          this.status_ = value;
        }

        this.onChanged();
      } else {
        this.statusBuilder_.mergeFrom(value);
      }

      return this;
    }

    /**
     * Clears both slots, so hasStatus becomes false and getStatus returns the default instance.
     */
    public GetStickTagListResponse.Builder clearStatus() {
      if (this.statusBuilder_ == null) {
        this.status_ = null;
        this.onChanged();
      } else {
        this.status_ = null;
        this.statusBuilder_ = null;
      }

      return this;
    }

    /**
     * Switches the field to field-builder storage and returns a nested builder whose edits show up
     * in this builder. Calling it makes hasStatus true, even for a field that was never set.
     */
    public CommonStatus.Builder getStatusBuilder() {
      this.onChanged();
      return this.getStatusFieldBuilder().getBuilder();
    }

    /**
     * Returns a live view: the nested builder if one exists, otherwise the stored message or the
     * default instance.
     */
    public CommonStatusOrBuilder getStatusOrBuilder() {
      if (this.statusBuilder_ != null) {
        return this.statusBuilder_.getMessageOrBuilder();
      } else {
        return this.status_ == null ? CommonStatus.getDefaultInstance() : this.status_;
      }
    }

    /**
     * Creates the field builder on first use from the current value, or from the default instance
     * if the field is unset. It then nulls status_, so from that point the value lives in exactly
     * one place.
     */
    private SingleFieldBuilderV3<CommonStatus, CommonStatus.Builder, CommonStatusOrBuilder> getStatusFieldBuilder() {
      if (this.statusBuilder_ == null) {
        this.statusBuilder_ = new SingleFieldBuilderV3<>(this.getStatus(), this.getParentForChildren(), this.isClean());
        this.status_ = null;
      }

      return this.statusBuilder_;
    }

    /**
     * Works like hasStatus: the field counts as present if either data_ or dataBuilder_ is set.
     */
    public boolean hasData() {
      return this.dataBuilder_ != null || this.data_ != null;
    }

    public Data getData() {
      if (this.dataBuilder_ == null) {
        return this.data_ == null ? Data.getDefaultInstance() : this.data_;
      } else {
        return this.dataBuilder_.getMessage();
      }
    }

    /**
     * Works like setStatus: null is rejected only on the plain-value path.
     */
    public GetStickTagListResponse.Builder setData(Data value) {
      if (this.dataBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }

        this.data_ = value;
        this.onChanged();
      } else {
        this.dataBuilder_.setMessage(value);
      }

      return this;
    }

    public GetStickTagListResponse.Builder setData(Data.Builder builderForValue) {
      if (this.dataBuilder_ == null) {
        this.data_ = builderForValue.build();
        this.onChanged();
      } else {
        this.dataBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }

    /**
     * Merges value into a copy of the existing Data, which appends value's tag trees after the
     * current ones; if no Data is set, value is taken as it is.
     */
    public GetStickTagListResponse.Builder mergeData(Data value) {
      if (this.dataBuilder_ == null) {
        if (this.data_ != null) {
          this.data_ = Data.newBuilder(this.data_).mergeFrom(value).buildPartial();
        } else {
          this.data_ = value;
        }

        this.onChanged();
      } else {
        this.dataBuilder_.mergeFrom(value);
      }

      return this;
    }

    public GetStickTagListResponse.Builder clearData() {
      if (this.dataBuilder_ == null) {
        this.data_ = null;
        this.onChanged();
      } else {
        this.data_ = null;
        this.dataBuilder_ = null;
      }

      return this;
    }

    /**
     * Works like getStatusBuilder: it moves the field to dataBuilder_ and makes hasData true.
     */
    public Data.Builder getDataBuilder() {
      this.onChanged();
      return this.getDataFieldBuilder().getBuilder();
    }

    public DataOrBuilder getDataOrBuilder() {
      if (this.dataBuilder_ != null) {
        return this.dataBuilder_.getMessageOrBuilder();
      } else {
        return this.data_ == null ? Data.getDefaultInstance() : this.data_;
      }
    }

    /**
     * Moves the current Data, or the default instance, into a new field builder and nulls data_.
     */
    private SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> getDataFieldBuilder() {
      if (this.dataBuilder_ == null) {
        this.dataBuilder_ = new SingleFieldBuilderV3<>(this.getData(), this.getParentForChildren(), this.isClean());
        this.data_ = null;
      }

      return this.dataBuilder_;
    }

  }

  /**
   * Holds the TagTree elements of field 1 in wire order; the list is empty, not absent, when
   * nothing was parsed or added.
   */
  public static final class Data extends GeneratedMessageV3 implements DataOrBuilder {

    public static final int TAGTREES_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0L;
    /**
     * The message never changes this list after construction. It is either the shared empty list
     * or a list handed over by the parser or a builder.
     */
    private List<TagTree> tagTrees_;
    private byte memoizedIsInitialized;
    private static final Data DEFAULT_INSTANCE;
    private static final Parser<Data> PARSER;

    private Data(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
      this.memoizedIsInitialized = -1;
    }

    private Data() {
      this.memoizedIsInitialized = -1;
      this.tagTrees_ = Collections.emptyList();
    }

    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new Data();
    }

    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    /**
     * Elements of field 1 (tag 10) are appended in the order they appear on the wire. Bit 0 of
     * mutable_bitField0_ records that a fresh ArrayList replaced the shared empty list, which
     * happens only at the first element. Unlike the outer message's singular fields, repeated
     * occurrences are collected, not merged.
     */
    private Data(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      if (extensionRegistry == null) {
        throw new NullPointerException();
      } else {
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        int mutable_bitField0_ = 0;

        try {
          boolean done = false;

          while(!done) {
            int tag = input.readTag();
            switch(tag) {
              case 0:
                done = true;
                break;
              case 10:
                if ((mutable_bitField0_ & 1) == 0) {
                  this.tagTrees_ = new ArrayList<>();
                  mutable_bitField0_ |= 1;
                }
                this.tagTrees_.add(input.readMessage(TagTree.parser(), extensionRegistry));
                break;
              default:
                if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                  done = true;
                }
            }

          }
        }catch(InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage(this);

        }catch(IOException e) {
          throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
        } finally {
          // Whether parsing ended normally or not, a list that was created is wrapped as
          // unmodifiable, so even an unfinished message attached to an exception keeps a read-only
          // list. A message with no elements keeps the shared empty list.
          if ((mutable_bitField0_ & 1) != 0) {
            this.tagTrees_ = Collections.unmodifiableList(this.tagTrees_);
          }

          this.unknownFields = unknownFields.build();
          makeExtensionsImmutable();
        }

      }
    }

    public static final Descriptors.Descriptor getDescriptor() {
      return Tag.internal_static_tag_GetStickTagListResponse_Data_descriptor;
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return Tag.internal_static_tag_GetStickTagListResponse_Data_fieldAccessorTable.ensureFieldAccessorsInitialized(Data.class, Data.Builder.class);
    }

    /**
     * Returns the internal list directly, without copying it.
     */
    public List<TagTree> getTagTreesList() {
      return this.tagTrees_;
    }

    public List<? extends TagTreeOrBuilder> getTagTreesOrBuilderList() {
      return this.tagTrees_;
    }

    public int getTagTreesCount() {
      return this.tagTrees_.size();
    }

    /**
     * As with List.get, an index outside 0 to count-1 throws IndexOutOfBoundsException.
     */
    public TagTree getTagTrees(int index) {
      return this.tagTrees_.get(index);
    }

    public TagTreeOrBuilder getTagTreesOrBuilder(int index) {
      return (TagTreeOrBuilder)this.tagTrees_.get(index);
    }

    public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      } else if (isInitialized == 0) {
        return false;
      } else {
        this.memoizedIsInitialized = 1;
        return true;
      }
    }

    /**
     * Each element is written as its own field-1 record, so an empty list writes nothing besides
     * the unknown fields.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      for(int i = 0; i < this.tagTrees_.size(); ++i) {
        output.writeMessage(1, this.tagTrees_.get(i));
      }

      this.unknownFields.writeTo(output);
    }

    /**
     * Adds the tag, the length prefix and the body for each element. For example, two elements
     * with 3-byte and 4-byte bodies give (1+1+3) + (1+1+4) = 11 bytes, plus the unknown fields.
     */
    public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1) {
        return size;
      } else {
        size = 0;

        for(int i = 0; i < this.tagTrees_.size(); ++i) {
          size += CodedOutputStream.computeMessageSize(1, this.tagTrees_.get(i));
        }

        size += this.unknownFields.getSerializedSize();
        this.memoizedSize = size;
        return size;
      }
    }

    /**
     * Lists are compared element by element and in order, so the same trees in a different order
     * are unequal.
     */
    public boolean equals(Object obj) {
      if (obj == this) {
        return true;
      } else if (!(obj instanceof Data)) {
        return super.equals(obj);
      } else {
        Data other = (Data)obj;
        if (!this.getTagTreesList().equals(other.getTagTreesList())) {
          return false;
        } else if (!this.unknownFields.equals(other.unknownFields)) {
          return false;
        } else {
          return true;
        }
      }
    }

    /**
     * An empty list adds nothing to the hash. For a non-empty list, List.hashCode makes the order
     * of the elements part of the result.
     */
    public int hashCode() {
      if (this.memoizedHashCode != 0) {
        return this.memoizedHashCode;
      } else {
        int hash = 41;
        hash = 19 * hash + getDescriptor().hashCode();
        if (this.getTagTreesCount() > 0) {
          hash = ProtoHashCombiner.combine(hash, 37, 1, 53);
          hash += this.getTagTreesList().hashCode();
        }

        hash = 29 * hash + this.unknownFields.hashCode();
        this.memoizedHashCode = hash;
        return hash;
      }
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

    public static Data parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Data parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Data parseFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static Data parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static Data parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static Data parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static Data parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static Data parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Data.Builder newBuilderForType() {
      return newBuilder();
    }

    public static Data.Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static Data.Builder newBuilder(Data prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public Data.Builder toBuilder() {
      // The default instance yields an empty builder; any other message is copied through
      // mergeFrom, which takes over its list without copying it.
      return this == DEFAULT_INSTANCE ? new Data.Builder() : (new Data.Builder()).mergeFrom(this);
    }

    protected Data.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      Data.Builder builder = new Data.Builder(parent);
      return builder;
    }

    public static Data getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<Data> parser() {
      return PARSER;
    }

    public Parser<Data> getParserForType() {
      return PARSER;
    }

    public Data getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    static {
      DEFAULT_INSTANCE = new Data();
      PARSER = new AbstractParser<Data>() {
        public Data parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
          return new Data(input, extensionRegistry);
        }
      };
    }

    /**
     * The list is kept either in tagTrees_ or, once element builders are requested, inside
     * tagTreesBuilder_. Bit 0 of bitField0_ says that tagTrees_ is a private ArrayList this
     * builder may change, as opposed to a list shared with a message or the empty list.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Data.Builder> implements DataOrBuilder {

      private int bitField0_;
      private List<TagTree> tagTrees_;
      private RepeatedFieldBuilderV3<TagTree, TagTree.Builder, TagTreeOrBuilder> tagTreesBuilder_;

      public static final Descriptors.Descriptor getDescriptor() {
        return Tag.internal_static_tag_GetStickTagListResponse_Data_descriptor;
      }

      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return Tag.internal_static_tag_GetStickTagListResponse_Data_fieldAccessorTable.ensureFieldAccessorsInitialized(Data.class, Data.Builder.class);
      }

      private Builder() {
        this.tagTrees_ = Collections.emptyList();
        this.maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        this.tagTrees_ = Collections.emptyList();
        this.maybeForceBuilderInitialization();
      }

      /**
       * When GeneratedMessageV3's alwaysUseFieldBuilders switch is set, the repeated field builder
       * is created at once instead of on first request.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3.alwaysUseFieldBuilders) {
          this.getTagTreesFieldBuilder();
        }

      }

      public Data.Builder clear() {
        super.clear();
        if (this.tagTreesBuilder_ == null) {
          this.tagTrees_ = Collections.emptyList();
          // -2 is ~1 in two's complement, so &= -2 clears only bit 0. The list is back to the
          // shared empty one and has to be copied before any change.
          this.bitField0_ &= -2;
        } else {
          this.tagTreesBuilder_.clear();
        }

        return this;
      }

      public Descriptors.Descriptor getDescriptorForType() {
        return Tag.internal_static_tag_GetStickTagListResponse_Data_descriptor;
      }

      public Data getDefaultInstanceForType() {
        return Data.getDefaultInstance();
      }

      public Data build() {
        Data result = this.buildPartial();
        if (!result.isInitialized()) {
          throw AbstractMessage.Builder.newUninitializedMessageException(result);
        } else {
          return result;
        }
      }

      /**
       * Hands the list to the message without copying it. A private list is first wrapped as
       * unmodifiable and bit 0 is cleared, so the next builder change copies the list instead of
       * altering the built message. For example, after two addTagTrees calls and buildPartial, a
       * third addTagTrees makes a new ArrayList of the two elements and then adds the third.
       */
      public Data buildPartial() {
        Data result = new Data(this);
        if (this.tagTreesBuilder_ == null) {
          if ((this.bitField0_ & 1) != 0) {
            this.tagTrees_ = Collections.unmodifiableList(this.tagTrees_);
            this.bitField0_ &= -2;
          }

          result.tagTrees_ = this.tagTrees_;
        } else {
          result.tagTrees_ = this.tagTreesBuilder_.build();
        }

        this.onBuilt();
        return result;
      }

      public Data.Builder clone() {
        return super.clone();
      }

      public Data.Builder setField(Descriptors.FieldDescriptor field, Object value) {
        return super.setField(field, value);
      }

      public Data.Builder clearField(Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }

      public Data.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }

      public Data.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }

      public Data.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
        return super.addRepeatedField(field, value);
      }

      public final Data.Builder setUnknownFields(UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      public final Data.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }

      public Data.Builder mergeFrom(Message other) {
        if (other instanceof Data) {
          return this.mergeFrom((Data)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * If this builder has no elements, it adopts other's list directly and clears bit 0, putting
       * off any copy until the next change; otherwise other's elements are appended after the
       * current ones. A field builder that is still empty is disposed of, so the adoption works
       * the same way on that path.
       */
      public Data.Builder mergeFrom(Data other) {
        if (other == Data.getDefaultInstance()) {
          return this;
        } else {
          if (this.tagTreesBuilder_ == null) {
            if (!other.tagTrees_.isEmpty()) {
              if (this.tagTrees_.isEmpty()) {
                this.tagTrees_ = other.tagTrees_;
                this.bitField0_ &= -2;
              } else {
                this.ensureTagTreesIsMutable();
                this.tagTrees_.addAll(other.tagTrees_);
              }

              this.onChanged();
            }
          } else if (!other.tagTrees_.isEmpty()) {
            if (this.tagTreesBuilder_.isEmpty()) {
              this.tagTreesBuilder_.dispose();
              this.tagTreesBuilder_ = null;
              this.tagTrees_ = other.tagTrees_;
              this.bitField0_ &= -2;
              this.tagTreesBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? this.getTagTreesFieldBuilder() : null;
            } else {
              this.tagTreesBuilder_.addAllMessages(other.tagTrees_);
            }
          }

          this.mergeUnknownFields(other.unknownFields);
          this.onChanged();
          return this;
        }
      }

      public final boolean isInitialized() {
        return true;
      }

      /**
       * As in the outer Builder, the elements read before a parse failure are merged before the
       * exception is rethrown.
       */
      public Data.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        Data parsedMessage = null;

        try {
          parsedMessage = Data.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (Data)e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            this.mergeFrom(parsedMessage);
          }
        }

        return this;
      }

      /**
       * Copies on write: the first change after sharing or building copies the list into a new
       * ArrayList and sets bit 0, and later changes reuse that copy. Every mutating method on the
       * plain-list path calls this before touching tagTrees_.
       */
      private void ensureTagTreesIsMutable() {
        if ((this.bitField0_ & 1) == 0) {
          this.tagTrees_ = new ArrayList<>(this.tagTrees_);
          this.bitField0_ |= 1;
        }

      }

      /**
       * Wraps the list read-only, so callers cannot change it around the copy-on-write bit. With a
       * field builder in use, that builder's own message list is returned.
       */
      public List<TagTree> getTagTreesList() {
        if (this.tagTreesBuilder_ == null) {
          return Collections.unmodifiableList(this.tagTrees_);
        } else {
          return this.tagTreesBuilder_.getMessageList();
        }
      }

      public int getTagTreesCount() {
        return this.tagTreesBuilder_ == null ? this.tagTrees_.size() : this.tagTreesBuilder_.getCount();
      }

      public TagTree getTagTrees(int index) {
        return this.tagTreesBuilder_ == null ? this.tagTrees_.get(index) : this.tagTreesBuilder_.getMessage(index);
      }

      /**
       * On the plain-list path, null is rejected before the list is copied. An index outside the
       * current range throws IndexOutOfBoundsException from List.set.
       */
      public Data.Builder setTagTrees(int index, TagTree value) {
        if (this.tagTreesBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }

          this.ensureTagTreesIsMutable();
          this.tagTrees_.set(index, value);
          this.onChanged();
        } else {
          this.tagTreesBuilder_.setMessage(index, value);
        }

        return this;
      }

      public Data.Builder setTagTrees(int index, TagTree.Builder builderForValue) {
        if (this.tagTreesBuilder_ == null) {
          this.ensureTagTreesIsMutable();
          this.tagTrees_.set(index, builderForValue.build());
          this.onChanged();
        } else {
          this.tagTreesBuilder_.setMessage(index, builderForValue.build());
        }

        return this;
      }

      /**
       * Appends at the end. Null is rejected before the list is copied, so a failed call leaves
       * the builder unchanged.
       */
      public Data.Builder addTagTrees(TagTree value) {
        if (this.tagTreesBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }

          this.ensureTagTreesIsMutable();
          this.tagTrees_.add(value);
          this.onChanged();
        } else {
          this.tagTreesBuilder_.addMessage(value);
        }

        return this;
      }

      /**
       * Inserts at index and shifts the later elements; an index equal to the current count
       * appends.
       */
      public Data.Builder addTagTrees(int index, TagTree value) {
        if (this.tagTreesBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }

          this.ensureTagTreesIsMutable();
          this.tagTrees_.add(index, value);
          this.onChanged();
        } else {
          this.tagTreesBuilder_.addMessage(index, value);
        }

        return this;
      }

      /**
       * The given builder is built at once; later edits to it are not seen here.
       */
      public Data.Builder addTagTrees(TagTree.Builder builderForValue) {
        if (this.tagTreesBuilder_ == null) {
          this.ensureTagTreesIsMutable();
          this.tagTrees_.add(builderForValue.build());
          this.onChanged();
        } else {
          this.tagTreesBuilder_.addMessage(builderForValue.build());
        }

        return this;
      }

      public Data.Builder addTagTrees(int index, TagTree.Builder builderForValue) {
        if (this.tagTreesBuilder_ == null) {
          this.ensureTagTreesIsMutable();
          this.tagTrees_.add(index, builderForValue.build());
          this.onChanged();
        } else {
          this.tagTreesBuilder_.addMessage(index, builderForValue.build());
        }

        return this;
      }

      /**
       * Makes the list private first, then appends values in iteration order through the library's
       * addAll helper.
       */
      public Data.Builder addAllTagTrees(Iterable<? extends TagTree> values) {
        if (this.tagTreesBuilder_ == null) {
          this.ensureTagTreesIsMutable();
          AbstractMessageLite.Builder.addAll(values, this.tagTrees_);
          this.onChanged();
        } else {
          this.tagTreesBuilder_.addAllMessages(values);
        }

        return this;
      }

      /**
       * Switches back to the shared empty list and clears bit 0 instead of emptying the current
       * list, so a list shared with a built message is left untouched.
       */
      public Data.Builder clearTagTrees() {
        if (this.tagTreesBuilder_ == null) {
          this.tagTrees_ = Collections.emptyList();
          this.bitField0_ &= -2;
          this.onChanged();
        } else {
          this.tagTreesBuilder_.clear();
        }

        return this;
      }

      public Data.Builder removeTagTrees(int index) {
        if (this.tagTreesBuilder_ == null) {
          this.ensureTagTreesIsMutable();
          this.tagTrees_.remove(index);
          this.onChanged();
        } else {
          this.tagTreesBuilder_.remove(index);
        }

        return this;
      }

      /**
       * Requesting an element builder moves storage to tagTreesBuilder_; from then on tagTrees_
       * stays null until a merge into an empty builder replaces that field builder.
       */
      public TagTree.Builder getTagTreesBuilder(int index) {
        return this.getTagTreesFieldBuilder().getBuilder(index);
      }

      public TagTreeOrBuilder getTagTreesOrBuilder(int index) {
        return this.tagTreesBuilder_ == null ? (TagTreeOrBuilder)this.tagTrees_.get(index) : this.tagTreesBuilder_.getMessageOrBuilder(index);
      }

      public List<? extends TagTreeOrBuilder> getTagTreesOrBuilderList() {
        return this.tagTreesBuilder_ != null ? this.tagTreesBuilder_.getMessageOrBuilderList() : Collections.unmodifiableList(this.tagTrees_);
      }

      /**
       * Appends a new element that starts as TagTree's default instance and returns its builder
       * for editing in place.
       */
      public TagTree.Builder addTagTreesBuilder() {
        return this.getTagTreesFieldBuilder().addBuilder(TagTree.getDefaultInstance());
      }

      public TagTree.Builder addTagTreesBuilder(int index) {
        return this.getTagTreesFieldBuilder().addBuilder(index, TagTree.getDefaultInstance());
      }

      public List<TagTree.Builder> getTagTreesBuilderList() {
        return this.getTagTreesFieldBuilder().getBuilderList();
      }

      /**
       * Passes the current list and whether this builder owns it (bit 0), so the field builder
       * knows whether it must copy the list before changing it. tagTrees_ is then nulled, so the
       * list can no longer be reached by two paths.
       */
      private RepeatedFieldBuilderV3<TagTree, TagTree.Builder, TagTreeOrBuilder> getTagTreesFieldBuilder() {
        if (this.tagTreesBuilder_ == null) {
          this.tagTreesBuilder_ = new RepeatedFieldBuilderV3<>(this.tagTrees_, (this.bitField0_ & 1) != 0, this.getParentForChildren(), this.isClean());
          this.tagTrees_ = null;
        }

        return this.tagTreesBuilder_;
      }

    }
  }

  /**
   * Read-only view shared by Data and Data.Builder, so callers can read the tag tree list from
   * either one without building first.
   */
  public interface DataOrBuilder extends MessageOrBuilder {

    List<TagTree> getTagTreesList();

    TagTree getTagTrees(int index);

    int getTagTreesCount();

    List<? extends TagTreeOrBuilder> getTagTreesOrBuilderList();

    TagTreeOrBuilder getTagTreesOrBuilder(int index);
  }
}
