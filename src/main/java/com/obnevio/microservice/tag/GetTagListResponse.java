/*
 * Defines an immutable protocol buffer message with two optional fields: a status (field 1) and a
 * nested Data message (field 2), which holds a repeated list of UserTag entries (field 1). It also
 * defines a mutable builder for each message. Every static parse method routes bytes to a shared
 * PARSER, whose private stream constructor reads tags until end of input, merges repeated
 * occurrences of a singular field, and keeps unrecognised fields in unknownFields. Builders hold
 * values either as plain message references or through lazily created field builders, and
 * buildPartial copies that state into a new message through a private constructor. Serialized size
 * and hash code are cached on each message after the first call, which depends on messages not
 * changing once built; descriptors and accessor tables come from the Tag class.
 */
package com.obnevio.microservice.tag;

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
 * Instances are not changed after construction. An unset field is stored as null but reads as its
 * type's default instance, so hasStatus and hasData are the only way to tell an absent field from
 * an empty one.
 */
public final class GetTagListResponse extends GeneratedMessageV3 implements GetTagListResponseOrBuilder {
    /**
     * Both fields are length-delimited, so the wire tag is (number << 3) | 2. That gives 18 for
     * data here and (1 << 3) | 2 = 10 for status; the stream constructor switches on exactly these
     * two values.
     */
    public static final int DATA_FIELD_NUMBER = 2;

    public static final int STATUS_FIELD_NUMBER = 1;

    private static final long serialVersionUID = 0L;

    /**
     * Shared empty message with both fields null. It is returned by getDefaultInstance, seeds
     * newBuilder, and is compared by identity in Builder.mergeFrom to skip merges that would
     * change nothing.
     */
    private static final GetTagListResponse DEFAULT_INSTANCE = new GetTagListResponse();

    /**
     * The single parser behind every static parse method. parsePartialFrom does no initialization
     * check, which costs nothing here because isInitialized always returns true for this type.
     */
    private static final Parser<GetTagListResponse> PARSER = new AbstractParser<GetTagListResponse>() {
        @Override
        public GetTagListResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new GetTagListResponse(input, extensionRegistry);
        }
    };

    /**
     * Cache for isInitialized: -1 means not yet computed and 1 means initialized; no shown path
     * stores 0.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Null while field 2 is absent; getData then substitutes Data's default instance.
     */
    private Data data_;

    /**
     * Null while field 1 is absent; getStatus then substitutes CommonStatus's default instance.
     */
    private CommonStatus status_;

    public static GetTagListResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return Tag.internal_static_tag_GetTagListResponse_descriptor;
    }

    /**
     * Yields an empty Builder, because toBuilder on the default instance skips the merge step.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Reads a varint length prefix first and then exactly that many bytes, so several messages can
     * be read back to back from one stream.
     */
    public static GetTagListResponse parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static GetTagListResponse parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(buffer);
    }

    public static Parser<GetTagListResponse> parser() {
        return PARSER;
    }

    private GetTagListResponse() {
    }

    /**
     * Loops until readTag returns 0 at end of input. On failure the partly filled message is
     * attached to the exception, and the finally block freezes unknown fields on both success and
     * failure so that partial message is still complete enough to use.
     */
    private GetTagListResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected before any bytes are consumed.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
            while (!done) {
                // Tag 10 selects status and tag 18 selects data. Every other tag, including ones
                // from newer schemas, goes to parseUnknownField.
                int tag = input.readTag();
                if (tag != 0) {
                    if (tag != 10) {
                        if (tag != 18) {
                            // parseUnknownField keeps the field in unknownFields and returns true.
                            // A false result (an end-group tag) stops parsing as though input had
                            // ended.
                            if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                continue;
                            }
                            done = true;
                            continue;
                        }
                        // If data already appeared earlier in the stream, the new occurrence is
                        // merged into the old one instead of replacing it. Example: two data
                        // records carrying 2 and 3 tags give one Data with 5 tags, the first
                        // record's tags first.
                        Data.Builder builder = null;
                        if (this.data_ != null)
                            builder = this.data_.toBuilder();
                        this.data_ = input.readMessage(Data.parser(), extensionRegistry);
                        if (builder != null) {
                            builder.mergeFrom(this.data_);
                            this.data_ = builder.buildPartial();
                        }
                        continue;
                    }
                    // Same merge-on-repeat rule for status: later occurrences merge their set
                    // fields over the earlier value.
                    CommonStatus.Builder subBuilder = null;
                    if (this.status_ != null)
                        subBuilder = this.status_.toBuilder();
                    this.status_ = input.readMessage(CommonStatus.parser(), extensionRegistry);
                    if (subBuilder != null) {
                        subBuilder.mergeFrom(this.status_);
                        this.status_ = subBuilder.buildPartial();
                    }
                    continue;
                }
                done = true;
                continue;
            }
        } catch (InvalidProtocolBufferException e) {
            // Callers can recover, through getUnfinishedMessage, every field read before the
            // failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O errors are wrapped so callers deal with one exception type that still
            // carries the partial message.
            throw (new InvalidProtocolBufferException(e))
                .setUnfinishedMessage(this);
        } finally {
            // Runs on failure too, so a partial message handed out through the exception also has
            // its unknown fields.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static GetTagListResponse parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static GetTagListResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static GetTagListResponse parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static GetTagListResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Used only by Builder.buildPartial. The superclass takes the builder's unknown fields, and
     * the caller assigns status_ and data_ afterwards.
     */
    private GetTagListResponse(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Presence is compared before value, so an absent field and a field explicitly set to its
     * default instance are not equal. Objects of another type fall through to the superclass
     * comparison, and unknown fields must also match.
     */
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof GetTagListResponse))
            return super.equals(obj);
        GetTagListResponse other = (GetTagListResponse)obj;
        if (hasStatus() != other.hasStatus())
            return false;
        if (hasStatus() && !getStatus().equals(other.getStatus()))
            return false;
        if (hasData() != other.hasData())
            return false;
        if (hasData() && !getData().equals(other.getData()))
            return false;
        if (!this.unknownFields.equals(other.unknownFields))
            return false;
        return true;
    }

    /**
     * Never returns null; when data is unset it returns Data's default instance, which has zero
     * tags.
     */
    public Data getData() {
        return (this.data_ == null) ? Data.getDefaultInstance() : this.data_;
    }

    public DataOrBuilder getDataOrBuilder() {
        return getData();
    }

    public GetTagListResponse getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public Parser<GetTagListResponse> getParserForType() {
        return PARSER;
    }

    /**
     * Cached in memoizedSize, with -1 meaning not computed. Each present field costs tag, length
     * prefix and body; for example, a status whose body is 4 bytes costs 1 + 1 + 4 = 6 bytes. Null
     * fields add nothing.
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
        size += this.unknownFields.getSerializedSize();
        this.memoizedSize = size;
        return size;
    }

    public CommonStatus getStatus() {
        return (this.status_ == null) ? CommonStatus.getDefaultInstance() : this.status_;
    }

    public CommonStatusOrBuilder getStatusOrBuilder() {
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

    /**
     * Cached in memoizedHashCode, with 0 meaning not computed, so a hash that works out to exactly
     * 0 is recomputed on every call. Each present field mixes in its number before its value, so
     * the same content under status or data hashes differently. With both fields absent the result
     * is 29 * (779 + descriptor hash) + unknown fields hash.
     */
    public int hashCode() {
        int hash = this.memoizedHashCode;
        if (hash != 0)
            return hash;
        hash = 41;
        hash = 19 * hash + getDescriptor().hashCode();
        if (hasStatus()) {
            hash = 37 * hash + 1;
            hash = 53 * hash + getStatus().hashCode();
        }
        if (hasData()) {
            hash = 37 * hash + 2;
            hash = 53 * hash + getData().hashCode();
        }
        hash = 29 * hash + this.unknownFields.hashCode();
        this.memoizedHashCode = hash;
        return hash;
    }

    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return Tag.internal_static_tag_GetTagListResponse_fieldAccessorTable
            .ensureFieldAccessorsInitialized(GetTagListResponse.class, Builder.class);
    }

    /**
     * No field is required, so the first call stores 1 and every call returns true.
     */
    public final boolean isInitialized() {
        int isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1)
            return true;
        if (isInitialized == 0)
            return false;
        this.memoizedIsInitialized = 1;
        return true;
    }

    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new GetTagListResponse();
    }

    /**
     * Writes status, then data, then unknown fields, in field-number order. Absent fields are
     * skipped entirely, so an empty message writes only its unknown fields.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.status_ != null)
            output.writeMessage(1, getStatus());
        if (this.data_ != null)
            output.writeMessage(2, getData());
        this.unknownFields.writeTo(output);
    }

    /**
     * Copies the prototype's present fields and its unknown fields into a new builder; later
     * builder edits do not touch the prototype.
     */
    public static Builder newBuilder(GetTagListResponse prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static GetTagListResponse parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(buffer, extensionRegistry);
    }

    public static GetTagListResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static GetTagListResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    /**
     * The default instance has nothing to copy, so it gets an empty builder directly.
     */
    public Builder toBuilder() {
        return (this == DEFAULT_INSTANCE) ? new Builder() : (
            new Builder()).mergeFrom(this);
    }

    public static GetTagListResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static GetTagListResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    /**
     * Used when this message is edited as a child of another builder; the parent is notified
     * through onChanged when this builder changes.
     */
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    public static GetTagListResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Keeps each field in one of two forms: a plain message in status_ or data_, or a
     * SingleFieldBuilderV3 once a nested builder has been requested. While the field builder
     * exists, the plain field is null and all reads and writes go through the builder, so every
     * accessor checks the builder reference first.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements GetTagListResponseOrBuilder {
        private SingleFieldBuilderV3<GetTagListResponse.Data, Data.Builder, DataOrBuilder> dataBuilder_;

        private GetTagListResponse.Data data_;

        private SingleFieldBuilderV3<CommonStatus, CommonStatus.Builder, CommonStatusOrBuilder> statusBuilder_;

        private CommonStatus status_;

        public static final Descriptors.Descriptor getDescriptor() {
            return Tag.internal_static_tag_GetTagListResponse_descriptor;
        }

        /**
         * Switches data to builder form on first use, seeding it with the current value (the
         * default instance if unset). It then nulls data_ so only one copy is live. Passing
         * getParentForChildren lets edits made through the nested builder mark this builder as
         * changed.
         */
        private SingleFieldBuilderV3<GetTagListResponse.Data, Data.Builder, DataOrBuilder> getDataFieldBuilder() {
            if (this.dataBuilder_ == null) {
                this.dataBuilder_ = new SingleFieldBuilderV3(
                        getData(), getParentForChildren(), isClean());
                this.data_ = null;
            }
            return this.dataBuilder_;
        }

        /**
         * Same one-way switch to builder form for status, nulling status_ afterwards.
         */
        private SingleFieldBuilderV3<CommonStatus, CommonStatus.Builder, CommonStatusOrBuilder> getStatusFieldBuilder() {
            if (this.statusBuilder_ == null) {
                this.statusBuilder_ = new SingleFieldBuilderV3(
                        getStatus(), getParentForChildren(), isClean());
                this.status_ = null;
            }
            return this.statusBuilder_;
        }

        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
            }
        }

        /**
         * In builder form both references are dropped, so a nested builder handed out earlier no
         * longer affects this builder.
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

        /**
         * Same as clearData: in builder form the field builder is discarded, detaching any nested
         * builder obtained through getStatusBuilder.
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
         * Reads through the field builder when one exists, since data_ is null in that mode.
         */
        public GetTagListResponse.Data getData() {
            if (this.dataBuilder_ == null)
                return (this.data_ == null) ? GetTagListResponse.Data.getDefaultInstance() : this.data_;
            return this.dataBuilder_.getMessage();
        }

        /**
         * Marks data as present even if the returned builder is never edited, because hasData then
         * sees a non-null dataBuilder_.
         */
        public Data.Builder getDataBuilder() {
            onChanged();
            return getDataFieldBuilder().getBuilder();
        }

        /**
         * Returns the live builder view without building, so callers can read a field while it is
         * being edited.
         */
        public DataOrBuilder getDataOrBuilder() {
            if (this.dataBuilder_ != null)
                return this.dataBuilder_.getMessageOrBuilder();
            return (this.data_ == null) ? GetTagListResponse.Data.getDefaultInstance() : this.data_;
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return Tag.internal_static_tag_GetTagListResponse_descriptor;
        }

        public CommonStatus getStatus() {
            if (this.statusBuilder_ == null)
                return (this.status_ == null) ? CommonStatus.getDefaultInstance() : this.status_;
            return this.statusBuilder_.getMessage();
        }

        public CommonStatus.Builder getStatusBuilder() {
            onChanged();
            return getStatusFieldBuilder().getBuilder();
        }

        public CommonStatusOrBuilder getStatusOrBuilder() {
            if (this.statusBuilder_ != null)
                return this.statusBuilder_.getMessageOrBuilder();
            return (this.status_ == null) ? CommonStatus.getDefaultInstance() : this.status_;
        }

        /**
         * Present if either form holds a value; after getDataBuilder this stays true until
         * clearData or clear.
         */
        public boolean hasData() {
            return !(this.dataBuilder_ == null && this.data_ == null);
        }

        public boolean hasStatus() {
            return !(this.statusBuilder_ == null && this.status_ == null);
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Tag.internal_static_tag_GetTagListResponse_fieldAccessorTable
                .ensureFieldAccessorsInitialized(GetTagListResponse.class, Builder.class);
        }

        public final boolean isInitialized() {
            return true;
        }

        /**
         * When a value already exists, the fields of value are merged into it, and nested tag
         * lists concatenate. When none exists, value is stored as the field's value unchanged. In
         * builder form the field builder does the merge.
         */
        public Builder mergeData(GetTagListResponse.Data value) {
            if (this.dataBuilder_ == null) {
                if (this.data_ != null) {
                    this.data_ =
                        GetTagListResponse.Data.newBuilder(this.data_).mergeFrom(value).buildPartial();
                } else {
                    this.data_ = value;
                }
                onChanged();
            } else {
                this.dataBuilder_.mergeFrom(value);
            }
            return this;
        }

        /**
         * Same merge-or-adopt rule as mergeData, applied to status.
         */
        public Builder mergeStatus(CommonStatus value) {
            if (this.statusBuilder_ == null) {
                if (this.status_ != null) {
                    this.status_ =
                        CommonStatus.newBuilder(this.status_).mergeFrom(value).buildPartial();
                } else {
                    this.status_ = value;
                }
                onChanged();
            } else {
                this.statusBuilder_.mergeFrom(value);
            }
            return this;
        }

        /**
         * Replaces any earlier value instead of merging with it; in plain form a null value is
         * rejected.
         */
        public Builder setData(GetTagListResponse.Data value) {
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
         * Replaces status without merging; in plain form a null value is rejected.
         */
        public Builder setStatus(CommonStatus value) {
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

        private Builder() {
            maybeForceBuilderInitialization();
        }

        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        /**
         * Runs the isInitialized check, which always passes for this type, so build returns what
         * buildPartial returns.
         */
        public GetTagListResponse build() {
            GetTagListResponse result = buildPartial();
            if (!result.isInitialized())
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            return result;
        }

        /**
         * Copies the plain value, or the field builder's built state, into a new message. The
         * builder stays usable, and later edits do not reach the returned message, which is
         * immutable.
         */
        public GetTagListResponse buildPartial() {
            GetTagListResponse result = new GetTagListResponse(this);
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
            onBuilt();
            return result;
        }

        /**
         * Resets unknown fields through super.clear and both fields here; existing field builders
         * are dropped instead of being cleared.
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

        public Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        public GetTagListResponse getDefaultInstanceForType() {
            return GetTagListResponse.getDefaultInstance();
        }

        /**
         * Builds builderForValue right away, so later changes to that builder are not seen by this
         * one.
         */
        public Builder setData(Data.Builder builderForValue) {
            if (this.dataBuilder_ == null) {
                this.data_ = builderForValue.build();
                onChanged();
            } else {
                this.dataBuilder_.setMessage(builderForValue.build());
            }
            return this;
        }

        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        /**
         * Builds builderForValue at once, so the stored status is a snapshot of that builder's
         * current state.
         */
        public Builder setStatus(CommonStatus.Builder builderForValue) {
            if (this.statusBuilder_ == null) {
                this.status_ = builderForValue.build();
                onChanged();
            } else {
                this.statusBuilder_.setMessage(builderForValue.build());
            }
            return this;
        }

        public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        public Builder clone() {
            return super.clone();
        }

        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        /**
         * Messages of this same type take the typed path below; any other Message is merged by the
         * superclass through descriptors.
         */
        public Builder mergeFrom(Message other) {
            if (other instanceof GetTagListResponse)
                return mergeFrom((GetTagListResponse)other);
            super.mergeFrom(other);
            return this;
        }

        /**
         * The identity check against the default instance skips work for an empty source. Present
         * fields go through mergeStatus and mergeData, so nested values combine instead of being
         * replaced, and unknown fields are appended.
         */
        public Builder mergeFrom(GetTagListResponse other) {
            if (other == GetTagListResponse.getDefaultInstance())
                return this;
            if (other.hasStatus())
                mergeStatus(other.getStatus());
            if (other.hasData())
                mergeData(other.getData());
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        /**
         * Whatever was parsed before a failure is still merged into this builder by the finally
         * block, and then the exception is rethrown, so on error the builder holds a partial
         * result.
         */
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            GetTagListResponse parsedMessage = null;
            try {
                parsedMessage = GetTagListResponse.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (GetTagListResponse)e.getUnfinishedMessage();
                // unwrapIOException exposes the underlying I/O cause when there is one; otherwise
                // the parse exception itself is thrown.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null)
                    mergeFrom(parsedMessage);
            }
            return this;
        }
    }


    /**
     * Nested message whose only field is a repeated list of UserTag. After construction the list
     * is never null and cannot be modified through this message.
     */
    public static final class Data extends GeneratedMessageV3 implements DataOrBuilder {
        public static final int TAGS_FIELD_NUMBER = 1;

        private static final long serialVersionUID = 0L;

        private static final Data DEFAULT_INSTANCE = new Data();

        private static final Parser<Data> PARSER = new AbstractParser<Data>() {
            @Override
            public GetTagListResponse.Data parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new GetTagListResponse.Data(input, extensionRegistry);
            }
        };

        public static Data getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Tag.internal_static_tag_GetTagListResponse_Data_descriptor;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Data parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static Data parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(buffer);
        }

        public static Parser<Data> parser() {
            return PARSER;
        }

        /**
         * Cache for isInitialized: -1 means not yet computed and 1 means initialized.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Empty list when no tags were set or read; getTagsList hands out this same reference.
         */
        private List<UserTag> tags_;

        private Data() {
            this.tags_ = Collections.emptyList();
        }

        /**
         * Each occurrence of tag 10 appends one UserTag, so entries keep their wire order. Bit 0
         * of mutable_bitField0_ records whether a private ArrayList has been allocated, so the
         * empty list from the no-arg constructor is replaced exactly once.
         */
        private Data(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null)
                throw new NullPointerException();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            int mutable_bitField0_ = 0;
            try {
                while (!done) {
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag == 10) {
                            if ((mutable_bitField0_ & 0x1) == 0) {
                                this.tags_ = new ArrayList<>();
                                mutable_bitField0_ |= 0x1;
                            }
                            this.tags_.add(input.readMessage(UserTag.parser(), extensionRegistry));
                            continue;
                        }
                        if (parseUnknownField(input, unknownFields, extensionRegistry, tag))
                            continue;
                        done = true;
                        continue;
                    }
                    done = true;
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e))
                    .setUnfinishedMessage(this);
            } finally {
                // Wraps only a list this constructor allocated; if no tag was read, tags_ is still
                // the empty list set by the no-arg constructor.
                if ((mutable_bitField0_ & 0x1) != 0)
                    this.tags_ = Collections.unmodifiableList(this.tags_);
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static Data parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Data parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Data parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Data parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        private Data(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Lists compare element by element, so the same tags in a different order make the
         * messages unequal.
         */
        public boolean equals(Object obj) {
            if (obj == this)
                return true;
            if (!(obj instanceof GetTagListResponse.Data))
                return super.equals(obj);
            GetTagListResponse.Data other = (GetTagListResponse.Data)obj;
            if (!getTagsList().equals(other.getTagsList()))
                return false;
            if (!this.unknownFields.equals(other.unknownFields))
                return false;
            return true;
        }

        public Data getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        public Parser<Data> getParserForType() {
            return PARSER;
        }

        /**
         * Each element gets its own tag and length prefix. Example: three tags with bodies of 5, 5
         * and 200 bytes cost (1+1+5) + (1+1+5) + (1+2+200) = 217 bytes, because a length of 200
         * needs a two-byte varint.
         */
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1)
                return size;
            size = 0;
            for (int i = 0; i < this.tags_.size(); i++)
                size += CodedOutputStream.computeMessageSize(1, this.tags_.get(i));
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        /**
         * Throws IndexOutOfBoundsException for an index outside 0 to getTagsCount() - 1.
         */
        public UserTag getTags(int index) {
            return this.tags_.get(index);
        }

        public int getTagsCount() {
            return this.tags_.size();
        }

        /**
         * Returns the internal list itself; it cannot be modified, so callers cannot change the
         * message through it.
         */
        public List<UserTag> getTagsList() {
            return this.tags_;
        }

        public UserTagOrBuilder getTagsOrBuilder(int index) {
            return this.tags_.get(index);
        }

        public List<? extends UserTagOrBuilder> getTagsOrBuilderList() {
            return this.tags_;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Same caching scheme as the outer hashCode. An empty tag list adds nothing, so it hashes
         * like a message where field 1 never appeared.
         */
        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0)
                return hash;
            hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            if (getTagsCount() > 0) {
                hash = 37 * hash + 1;
                hash = 53 * hash + getTagsList().hashCode();
            }
            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(GetTagListResponse.Data prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static Data parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(buffer, extensionRegistry);
        }

        /**
         * The default instance has no tags to copy, so it gets an empty builder without a merge.
         */
        public Builder toBuilder() {
            return (this == DEFAULT_INSTANCE) ? new Builder() : (
                new Builder()).mergeFrom(this);
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Tag.internal_static_tag_GetTagListResponse_Data_fieldAccessorTable
                .ensureFieldAccessorsInitialized(GetTagListResponse.Data.class, Builder.class);
        }

        public static Data parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Data parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Data parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1)
                return true;
            if (isInitialized == 0)
                return false;
            this.memoizedIsInitialized = 1;
            return true;
        }

        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new GetTagListResponse.Data();
        }

        public static Data parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static Data parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Writes one length-delimited record per element in list order, then unknown fields; an
         * empty list writes nothing for field 1.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < this.tags_.size(); i++)
                output.writeMessage(1, this.tags_.get(i));
            this.unknownFields.writeTo(output);
        }

        /**
         * Keeps tags either as a plain List in tags_ or, once a per-element builder is requested,
         * inside tagsBuilder_, with tags_ set to null. Every accessor checks tagsBuilder_ first to
         * pick the active form.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements GetTagListResponse.DataOrBuilder {
            /**
             * Bit 0 set means tags_ is an ArrayList this builder owns and may mutate. Bit 0 clear
             * means tags_ may be shared (the empty list, a built message's list or another
             * message's list) and must be copied before any change.
             */
            private int bitField0_;

            private RepeatedFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder> tagsBuilder_;

            private List<UserTag> tags_;

            public static final Descriptors.Descriptor getDescriptor() {
                return Tag.internal_static_tag_GetTagListResponse_Data_descriptor;
            }

            /**
             * Copy-on-write. The first mutation after construction, a build or a shared merge
             * copies the list once, and later mutations reuse that copy until the bit is cleared
             * again.
             */
            private void ensureTagsIsMutable() {
                if ((this.bitField0_ & 0x1) == 0) {
                    this.tags_ = new ArrayList<>(this.tags_);
                    this.bitField0_ |= 0x1;
                }
            }

            /**
             * Hands the current list and its ownership bit to the RepeatedFieldBuilderV3, which
             * then holds the elements. tags_ is nulled so nothing reads a stale copy; the switch
             * is not reversed except by mergeFrom on an empty builder.
             */
            private RepeatedFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder> getTagsFieldBuilder() {
                if (this.tagsBuilder_ == null) {
                    this.tagsBuilder_ = new RepeatedFieldBuilderV3(this.tags_, ((this.bitField0_ & 0x1) != 0), getParentForChildren(), isClean());
                    this.tags_ = null;
                }
                return this.tagsBuilder_;
            }

            private void maybeForceBuilderInitialization() {
                // When the library flag alwaysUseFieldBuilders is set, builder form is used from
                // construction on.
                if (GeneratedMessageV3.alwaysUseFieldBuilders)
                    getTagsFieldBuilder();
            }

            /**
             * Appends every element of values after the current tags, copying a shared list first.
             */
            public Builder addAllTags(Iterable<? extends UserTag> values) {
                if (this.tagsBuilder_ == null) {
                    ensureTagsIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.tags_);
                    onChanged();
                } else {
                    this.tagsBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * Appends at the end. A null value is rejected before the list is copied or changed.
             */
            public Builder addTags(UserTag value) {
                if (this.tagsBuilder_ == null) {
                    if (value == null)
                        throw new NullPointerException();
                    ensureTagsIsMutable();
                    this.tags_.add(value);
                    onChanged();
                } else {
                    this.tagsBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * Moves to builder form and appends a default UserTag; the returned builder edits that
             * element in place.
             */
            public UserTag.Builder addTagsBuilder() {
                return getTagsFieldBuilder().addBuilder(
                        UserTag.getDefaultInstance());
            }

            /**
             * Points back at the empty list and clears the ownership bit, so the next add copies
             * instead of mutating a shared list.
             */
            public Builder clearTags() {
                if (this.tagsBuilder_ == null) {
                    this.tags_ = Collections.emptyList();
                    this.bitField0_ &= 0xFFFFFFFE;
                    onChanged();
                } else {
                    this.tagsBuilder_.clear();
                }
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return Tag.internal_static_tag_GetTagListResponse_Data_descriptor;
            }

            public UserTag getTags(int index) {
                if (this.tagsBuilder_ == null)
                    return this.tags_.get(index);
                return this.tagsBuilder_.getMessage(index);
            }

            public UserTag.Builder getTagsBuilder(int index) {
                return getTagsFieldBuilder().getBuilder(index);
            }

            public List<UserTag.Builder> getTagsBuilderList() {
                return getTagsFieldBuilder().getBuilderList();
            }

            public int getTagsCount() {
                if (this.tagsBuilder_ == null)
                    return this.tags_.size();
                return this.tagsBuilder_.getCount();
            }

            /**
             * In plain form this is an unmodifiable view of tags_, which still reflects later
             * edits made through this builder until the list is copied again.
             */
            public List<UserTag> getTagsList() {
                if (this.tagsBuilder_ == null)
                    return Collections.unmodifiableList(this.tags_);
                return this.tagsBuilder_.getMessageList();
            }

            public UserTagOrBuilder getTagsOrBuilder(int index) {
                if (this.tagsBuilder_ == null)
                    return this.tags_.get(index);
                return this.tagsBuilder_.getMessageOrBuilder(index);
            }

            public List<? extends UserTagOrBuilder> getTagsOrBuilderList() {
                if (this.tagsBuilder_ != null)
                    return this.tagsBuilder_.getMessageOrBuilderList();
                return Collections.unmodifiableList(this.tags_);
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return Tag.internal_static_tag_GetTagListResponse_Data_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(GetTagListResponse.Data.class, Builder.class);
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Removes the element and shifts later ones down; an out-of-range index throws, and
             * the shared list is copied before removal.
             */
            public Builder removeTags(int index) {
                if (this.tagsBuilder_ == null) {
                    ensureTagsIsMutable();
                    this.tags_.remove(index);
                    onChanged();
                } else {
                    this.tagsBuilder_.remove(index);
                }
                return this;
            }

            /**
             * Replaces the element at index, which must already exist; null values are rejected in
             * plain form.
             */
            public Builder setTags(int index, UserTag value) {
                if (this.tagsBuilder_ == null) {
                    if (value == null)
                        throw new NullPointerException();
                    ensureTagsIsMutable();
                    this.tags_.set(index, value);
                    onChanged();
                } else {
                    this.tagsBuilder_.setMessage(index, value);
                }
                return this;
            }

            private Builder() {
                this.tags_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public GetTagListResponse.Data build() {
                GetTagListResponse.Data result = buildPartial();
                if (!result.isInitialized())
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                return result;
            }

            /**
             * In plain form an owned list is frozen and given to the message, and the ownership
             * bit is cleared, so builder and message share it until the builder's next mutation
             * copies it. Example: add three tags, build, then add a fourth; the built message
             * keeps three while the builder's new copy holds four.
             */
            public GetTagListResponse.Data buildPartial() {
                GetTagListResponse.Data result = new GetTagListResponse.Data(this);
                int from_bitField0_ = this.bitField0_;
                if (this.tagsBuilder_ == null) {
                    if (((from_bitField0_ & 0x1) != 0)) {
                        this.tags_ = Collections.unmodifiableList(this.tags_);
                        this.bitField0_ &= 0xFFFFFFFE;
                    }
                    result.tags_ = this.tags_;
                } else {
                    result.tags_ = this.tagsBuilder_.build();
                }
                onBuilt();
                return result;
            }

            /**
             * Drops all tags: the plain list is reset to the empty list without ownership, or the
             * field builder is emptied but kept.
             */
            public Builder clear() {
                super.clear();
                if (this.tagsBuilder_ == null) {
                    this.tags_ = Collections.emptyList();
                    this.bitField0_ &= 0xFFFFFFFE;
                } else {
                    this.tagsBuilder_.clear();
                }
                return this;
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public GetTagListResponse.Data getDefaultInstanceForType() {
                return GetTagListResponse.Data.getDefaultInstance();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            /**
             * Inserts before index and shifts later tags; an index equal to getTagsCount()
             * appends.
             */
            public Builder addTags(int index, UserTag value) {
                if (this.tagsBuilder_ == null) {
                    if (value == null)
                        throw new NullPointerException();
                    ensureTagsIsMutable();
                    this.tags_.add(index, value);
                    onChanged();
                } else {
                    this.tagsBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * Inserts a default UserTag at index in builder form and returns its builder for
             * editing.
             */
            public UserTag.Builder addTagsBuilder(int index) {
                return getTagsFieldBuilder().addBuilder(index,
                        UserTag.getDefaultInstance());
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder clone() {
                return super.clone();
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.tags_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            public Builder addTags(int index, UserTag.Builder builderForValue) {
                if (this.tagsBuilder_ == null) {
                    ensureTagsIsMutable();
                    this.tags_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    this.tagsBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof GetTagListResponse.Data)
                    return mergeFrom((GetTagListResponse.Data)other);
                super.mergeFrom(other);
                return this;
            }

            public Builder setTags(int index, UserTag.Builder builderForValue) {
                if (this.tagsBuilder_ == null) {
                    ensureTagsIsMutable();
                    this.tags_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    this.tagsBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends other's tags after this builder's own. When this list is empty, other's list
             * is adopted without copying and marked as not owned, so a later edit copies it first.
             * In builder form an empty field builder is discarded the same way and recreated only
             * when alwaysUseFieldBuilders is set.
             */
            public Builder mergeFrom(GetTagListResponse.Data other) {
                if (other == GetTagListResponse.Data.getDefaultInstance())
                    return this;
                if (this.tagsBuilder_ == null) {
                    if (!other.tags_.isEmpty()) {
                        if (this.tags_.isEmpty()) {
                            this.tags_ = other.tags_;
                            this.bitField0_ &= 0xFFFFFFFE;
                        } else {
                            ensureTagsIsMutable();
                            this.tags_.addAll(other.tags_);
                        }
                        onChanged();
                    }
                } else if (!other.tags_.isEmpty()) {
                    if (this.tagsBuilder_.isEmpty()) {
                        this.tagsBuilder_.dispose();
                        this.tagsBuilder_ = null;
                        this
                            .tags_ = other.tags_;
                        this.bitField0_ &= 0xFFFFFFFE;
                        this.tagsBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? getTagsFieldBuilder() : null;
                    } else {
                        this.tagsBuilder_.addAllMessages(other.tags_);
                    }
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public Builder addTags(UserTag.Builder builderForValue) {
                if (this.tagsBuilder_ == null) {
                    ensureTagsIsMutable();
                    this.tags_.add(builderForValue.build());
                    onChanged();
                } else {
                    this.tagsBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * Same partial-merge rule as the outer builder: tags read before a failure are merged
             * in before the exception propagates.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                GetTagListResponse.Data parsedMessage = null;
                try {
                    parsedMessage = GetTagListResponse.Data.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (GetTagListResponse.Data)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null)
                        mergeFrom(parsedMessage);
                }
                return this;
            }
        }
    }

    /**
     * Read-only view implemented by both Data and Data.Builder, so callers can read tags from
     * either one without building.
     */
    public static interface DataOrBuilder extends MessageOrBuilder {
        UserTag getTags(int index);

        int getTagsCount();

        List<UserTag> getTagsList();

        UserTagOrBuilder getTagsOrBuilder(int index);

        List<? extends UserTagOrBuilder> getTagsOrBuilderList();
    }
}
