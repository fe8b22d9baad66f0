/*
 * Defines a protocol buffer message with two optional sub-message fields, status (field 1) and
 * data (field 2), where Data holds a repeated list of Member entries (its field 1). Bytes come in
 * through the static parseFrom overloads, which all delegate to a PARSER that runs a private
 * stream constructor; that constructor reads tags until end of input and keeps unrecognised fields
 * in unknownFields. Builders collect values, and buildPartial copies them into a fresh instance,
 * while toBuilder and mergeFrom go the other way. Serialized size and hash code are computed once
 * and cached on the message, which relies on a built message never changing.
 */
package com.obnevio.microservice.verse.meta;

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
 * Immutable outer message. An absent sub-message is held as a null field and reported through
 * hasStatus or hasData, while the getters substitute the default instance so callers never receive
 * null.
 */
public final class GetAllMembersResponse extends GeneratedMessageV3 implements GetAllMembersResponseOrBuilder {
    /**
     * Wire field numbers: data is written as field 2 and status as field 1, which match the tags
     * 18 and 10 tested in the parsing constructor.
     */
    public static final int DATA_FIELD_NUMBER = 2;
    public static final int STATUS_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0;
    private Data data_;
    /**
     * Tri-state cache for isInitialized: -1 means not yet checked, 0 false and 1 true; every
     * constructor starts it at -1.
     */
    private byte memoizedIsInitialized;
    private Status status_;
    /**
     * Shared empty instance returned by getDefaultInstance; toBuilder and Builder.mergeFrom
     * compare against it by identity to skip needless work.
     */
    private static final GetAllMembersResponse DEFAULT_INSTANCE = new GetAllMembersResponse();
    /**
     * Stateless parser used by every static parse method; each parse ends in the private stream
     * constructor below.
     */
    private static final Parser<GetAllMembersResponse> PARSER = new AbstractParser<GetAllMembersResponse>() {
        @Override
        public GetAllMembersResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new GetAllMembersResponse(input, extensionRegistry);
        }
    };

    /**
     * Used by Builder.buildPartial, which fills status_ and data_ directly after this returns; the
     * superclass constructor takes the builder's unknown fields.
     */
    private GetAllMembersResponse(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    /**
     * Creates the empty message behind DEFAULT_INSTANCE and the starting state for parsing; both
     * sub-messages stay null, meaning absent.
     */
    private GetAllMembersResponse() {
        this.memoizedIsInitialized = -1;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads fields from the stream until tag 0, which marks end of input or end of the enclosing
     * length-delimited block. A null registry is rejected with NullPointerException before any
     * byte is read.
     */
    private GetAllMembersResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        if (extensionRegistry != null) {
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        // A tag is the field number shifted left three bits plus the wire type: 10
                        // is (1 << 3) | 2, field 1 length-delimited, and 18 is (2 << 3) | 2, field
                        // 2 length-delimited.
                        int tag = input.readTag();
                        if (tag != 0) {
                            if (tag == 10) {
                                // If status already appeared earlier in the same input, the new
                                // occurrence is merged into the earlier one instead of replacing
                                // it; two status blocks that each set a different field therefore
                                // yield one Status holding both.
                                Status.Builder subBuilder = this.status_ != null ? this.status_.toBuilder() : null;
                                this.status_ = input.readMessage(Status.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.status_);
                                    this.status_ = subBuilder.buildPartial();
                                }
                                continue;
                            } else if (tag != 18) {
                                // Any other tag is kept in unknownFields so that writeTo can emit
                                // it again; a false return falls through and ends the loop just
                                // like tag 0.
                                if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    continue;
                                }
                            } else {
                                // Same merge-on-repeat rule as for status: a second data block is
                                // merged into the first, so members from both blocks end up in one
                                // list.
                                Data.Builder dataSubBuilder = this.data_ != null ? this.data_.toBuilder() : null;
                                this.data_ = input.readMessage(Data.parser(), extensionRegistry);
                                if (dataSubBuilder != null) {
                                    dataSubBuilder.mergeFrom(this.data_);
                                    this.data_ = dataSubBuilder.buildPartial();
                                }
                                continue;
                            }
                        }
                        // Reached on tag 0 or when parseUnknownField declines the tag.
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches this partly filled object to the exception so that
                        // Builder.mergeFrom can keep the fields read before the failure.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        // Plain I/O failures are wrapped so this constructor only throws
                        // InvalidProtocolBufferException, still carrying the partial message.
                        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                    }
                } catch (Throwable t) {
                    this.unknownFields = unknownFields.build();
                    makeExtensionsImmutable();
                    throw t;
                }
            }
            // Normal completion: the collected unknown fields are frozen into this message.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
            return;
        }
        // Reached only when extensionRegistry is null.
        throw new NullPointerException();
    }

    /**
     * Schema descriptor held by VerseMetaServiceOuterClass; hashCode mixes it in and reflective
     * field access is driven by it.
     */
    public static final Descriptors.Descriptor getDescriptor() {
        return VerseMetaServiceOuterClass.internal_static_verse_meta_GetAllMembersResponse_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        // Binds the reflection accessors for this class and its Builder on first use, then returns
        // the same table.
        return VerseMetaServiceOuterClass.internal_static_verse_meta_GetAllMembersResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(GetAllMembersResponse.class, Builder.class);
    }

    @Override
    public boolean hasStatus() {
        return this.status_ != null;
    }

    @Override
    public Status getStatus() {
        // Never returns null: an absent status yields Status.getDefaultInstance(), so only
        // hasStatus can tell absent from empty.
        Status status = this.status_;
        return status == null ? Status.getDefaultInstance() : status;
    }

    @Override
    public StatusOrBuilder getStatusOrBuilder() {
        // A built message cannot change, so the message itself serves as its read-only view.
        return getStatus();
    }

    @Override
    public boolean hasData() {
        return this.data_ != null;
    }

    @Override
    public Data getData() {
        Data data = this.data_;
        // Like getStatus, an absent data yields the default Data, whose members list is empty.
        return data == null ? Data.getDefaultInstance() : data;
    }

    @Override
    public DataOrBuilder getDataOrBuilder() {
        return getData();
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields are written in ascending field number and only when present; a present but empty
        // Status still writes a field 1 header with length 0.
        if (this.status_ != null) {
            output.writeMessage(1, getStatus());
        }
        if (this.data_ != null) {
            output.writeMessage(2, getData());
        }
        // Unknown fields captured during parsing are appended unchanged, so a parse and
        // re-serialize round trip keeps them.
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize starts at -1 in the library base class; any other value is a cached result,
        // valid because the message cannot change.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int totalSize = 0;
        if (this.status_ != null) {
            // computeMessageSize counts tag, length varint and body; a Status whose body is 3
            // bytes costs 1 + 1 + 3 = 5 bytes.
            totalSize = 0 + CodedOutputStream.computeMessageSize(1, getStatus());
        }
        if (this.data_ != null) {
            totalSize += CodedOutputStream.computeMessageSize(2, getData());
        }
        // The cache holds the known fields plus the unknown fields, the same parts writeTo emits
        // in the same order.
        this.memoizedSize = totalSize + this.unknownFields.getSerializedSize();
        return this.memoizedSize;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares presence first, then contents, then unknown fields, so two messages differing
        // only in an unknown field are unequal. An object of another type falls back to the
        // library's reflective comparison.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetAllMembersResponse)) {
            return super.equals(obj);
        }
        GetAllMembersResponse other = (GetAllMembersResponse) obj;
        if (hasStatus() != other.hasStatus()) {
            return false;
        }
        // Status contents are compared only when both sides hold one; the data presence check is
        // folded into the same test.
        if ((hasStatus() && !getStatus().equals(other.getStatus())) || hasData() != other.hasData()) {
            return false;
        }
        // Data contents count only when present, while unknown fields must match in every case.
        if ((!hasData() || getData().equals(other.getData())) && this.unknownFields.equals(other.unknownFields)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A stored 0 means not yet computed; a hash that happens to come out as 0 is recomputed on
        // each call, still giving the same value.
        int memoized = this.memoizedHashCode;
        if (memoized != 0) {
            return memoized;
        }
        // Starts from the descriptor, then mixes each present field with its number; for status
        // the hash becomes ((hash * 37) + 1) * 53 + status hash, so the same content in field 1
        // and field 2 contributes differently.
        int hash = 779 + getDescriptor().hashCode();
        if (hasStatus()) {
            hash = (((hash * 37) + 1) * 53) + getStatus().hashCode();
        }
        if (hasData()) {
            hash = (((hash * 37) + 2) * 53) + getData().hashCode();
        }
        // Unknown fields are mixed in last, consistent with equals treating them as part of the
        // value.
        hash = (hash * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = hash;
        return hash;
    }

    /**
     * Parse overloads: the in-memory forms call PARSER directly, while the InputStream and
     * CodedInputStream forms go through helpers that rethrow an underlying IOException unwrapped.
     */
    public static GetAllMembersResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static GetAllMembersResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static GetAllMembersResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static GetAllMembersResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static GetAllMembersResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static GetAllMembersResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static GetAllMembersResponse parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static GetAllMembersResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * The delimited form first reads a varint length prefix and then exactly that many bytes, so
     * several messages can follow one another in a single stream.
     */
    public static GetAllMembersResponse parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static GetAllMembersResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static GetAllMembersResponse parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static GetAllMembersResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * New builders start from DEFAULT_INSTANCE, which toBuilder maps straight to an empty Builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(GetAllMembersResponse prototype) {
        // Present fields of prototype are merged into a fresh builder; absent ones stay absent.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The identity check avoids a merge pass when starting from the empty message.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    /**
     * Mutable counterpart. Each sub-message lives either as a plain value in status_ or data_, or
     * inside a lazily created SingleFieldBuilderV3; once the field builder exists the plain value
     * is set to null and the field builder alone holds the value.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements GetAllMembersResponseOrBuilder {
        private SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> dataBuilder_;
        private Data data_;
        private SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> statusBuilder_;
        private Status status_;

        public static final Descriptors.Descriptor getDescriptor() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_GetAllMembersResponse_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_GetAllMembersResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(GetAllMembersResponse.class, Builder.class);
        }

        private Builder() {
            // No field builder is created up front for status or data, so this only reads the
            // global flag.
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            boolean unused = GeneratedMessageV3.alwaysUseFieldBuilders;
        }

        @Override
        public Builder clear() {
            // Drops both sub-messages and any field builders; dropping a field builder detaches
            // builders handed out earlier by getStatusBuilder or getDataBuilder from this one.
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
        public Descriptors.Descriptor getDescriptorForType() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_GetAllMembersResponse_descriptor;
        }

        @Override
        public GetAllMembersResponse getDefaultInstanceForType() {
            return GetAllMembersResponse.getDefaultInstance();
        }

        @Override
        public GetAllMembersResponse build() {
            // isInitialized always passes for this message, so build returns the same result as
            // buildPartial.
            GetAllMembersResponse result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }

        @Override
        public GetAllMembersResponse buildPartial() {
            // The new message takes either the plain value or the built value of the field
            // builder; a null plain value leaves the field absent.
            GetAllMembersResponse result = new GetAllMembersResponse(this);
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> statusBuilder = this.statusBuilder_;
            if (statusBuilder == null) {
                result.status_ = this.status_;
            } else {
                result.status_ = statusBuilder.build();
            }
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> dataBuilder = this.dataBuilder_;
            if (dataBuilder == null) {
                result.data_ = this.data_;
            } else {
                result.data_ = dataBuilder.build();
            }
            // Marks this builder clean so that the next change will again notify a parent builder.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        @Override
        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        @Override
        public Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof GetAllMembersResponse) {
                return mergeFrom((GetAllMembersResponse) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public Builder mergeFrom(GetAllMembersResponse other) {
            // Merging the default instance changes nothing and skips even onChanged.
            if (other == GetAllMembersResponse.getDefaultInstance()) {
                return this;
            }
            // Only present fields are merged, so an absent status in other never clears one
            // already set here.
            if (other.hasStatus()) {
                mergeStatus(other.getStatus());
            }
            if (other.hasData()) {
                mergeData(other.getData());
            }
            // Unknown fields of other are added to this builder's set, then a parent builder, if
            // any, is told of the change.
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // No required fields exist here, so a builder is always buildable.
            return true;
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            GetAllMembersResponse partialMessage = null;
            GetAllMembersResponse parsedMessage;
            try {
                try {
                    // The parsed message is merged rather than assigned, so fields already in this
                    // builder combine with the input.
                    parsedMessage = GetAllMembersResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On a parse error the fields read before the failure are kept, then the
                    // underlying IOException is rethrown if one caused the error.
                    partialMessage = (GetAllMembersResponse) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                }
            } catch (Throwable t) {
                // keep whatever was read before the failure
                if (partialMessage != null) {
                    mergeFrom(partialMessage);
                }
                throw t;
            }
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
            return this;
        }

        @Override
        public boolean hasStatus() {
            // Present when either storage form holds a value; a field builder counts as present
            // even when it wraps the default Status.
            return (this.statusBuilder_ == null && this.status_ == null) ? false : true;
        }

        @Override
        public Status getStatus() {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> statusBuilder = this.statusBuilder_;
            if (statusBuilder == null) {
                Status status = this.status_;
                return status == null ? Status.getDefaultInstance() : status;
            }
            // Once a field builder exists the value lives there and status_ is null.
            return statusBuilder.getMessage();
        }

        /**
         * Replaces any earlier status without merging; on the plain path null is rejected with
         * NullPointerException, on the field-builder path the value is passed to setMessage.
         */
        public Builder setStatus(Status value) {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> statusBuilder = this.statusBuilder_;
            if (statusBuilder == null) {
                if (value != null) {
                    this.status_ = value;
                    onChanged();
                } else {
                    throw new NullPointerException();
                }
            } else {
                statusBuilder.setMessage(value);
            }
            return this;
        }

        public Builder setStatus(Status.Builder builderForValue) {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> statusBuilder = this.statusBuilder_;
            if (statusBuilder == null) {
                // The given builder is built at once, so later changes to it do not reach this
                // field.
                this.status_ = builderForValue.build();
                onChanged();
            } else {
                statusBuilder.setMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * If status is already set, value is merged field by field into it; otherwise value is
         * adopted as is. An existing status with one field set, merged with a value setting
         * another, gives a Status holding both.
         */
        public Builder mergeStatus(Status value) {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> statusBuilder = this.statusBuilder_;
            if (statusBuilder == null) {
                Status status = this.status_;
                if (status != null) {
                    // buildPartial keeps the merge from failing on a sub-message that is not fully
                    // initialized.
                    this.status_ = Status.newBuilder(status).mergeFrom(value).buildPartial();
                } else {
                    this.status_ = value;
                }
                onChanged();
            } else {
                statusBuilder.mergeFrom(value);
            }
            return this;
        }

        /**
         * Makes status absent again; when a field builder is in use it is discarded, so builders
         * obtained earlier from getStatusBuilder no longer affect this message.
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
         * Switches status to field-builder storage and returns its nested builder; edits through
         * it change this builder's status, and the call alone marks status present.
         */
        public Status.Builder getStatusBuilder() {
            onChanged();
            return getStatusFieldBuilder().getBuilder();
        }

        @Override
        public StatusOrBuilder getStatusOrBuilder() {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> statusBuilder = this.statusBuilder_;
            if (statusBuilder != null) {
                return statusBuilder.getMessageOrBuilder();
            }
            Status status = this.status_;
            return status == null ? Status.getDefaultInstance() : status;
        }

        /**
         * Creates the field builder on first use, seeding it from getStatus (the default Status
         * when absent) and clearing status_, so afterwards every read goes through statusBuilder_.
         */
        private SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> getStatusFieldBuilder() {
            if (this.statusBuilder_ == null) {
                this.statusBuilder_ = new SingleFieldBuilderV3<>(getStatus(), getParentForChildren(), isClean());
                this.status_ = null;
            }
            return this.statusBuilder_;
        }

        @Override
        public boolean hasData() {
            // Same two-form presence rule as hasStatus, applied to data.
            return (this.dataBuilder_ == null && this.data_ == null) ? false : true;
        }

        @Override
        public Data getData() {
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> dataBuilder = this.dataBuilder_;
            if (dataBuilder == null) {
                Data data = this.data_;
                return data == null ? Data.getDefaultInstance() : data;
            }
            return dataBuilder.getMessage();
        }

        /**
         * Mirrors setStatus: null is rejected on the plain path, and the value replaces any
         * previous Data without merging.
         */
        public Builder setData(Data value) {
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> dataBuilder = this.dataBuilder_;
            if (dataBuilder == null) {
                if (value != null) {
                    this.data_ = value;
                    onChanged();
                } else {
                    throw new NullPointerException();
                }
            } else {
                dataBuilder.setMessage(value);
            }
            return this;
        }

        public Builder setData(Data.Builder builderForValue) {
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> dataBuilder = this.dataBuilder_;
            if (dataBuilder == null) {
                // Built immediately; later edits to builderForValue are not seen here.
                this.data_ = builderForValue.build();
                onChanged();
            } else {
                dataBuilder.setMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * An existing data has value merged into it; members lists are appended by
         * Data.Builder.mergeFrom, so merging a Data with 2 members into one with 3 gives 5, the
         * existing 3 first.
         */
        public Builder mergeData(Data value) {
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> dataBuilder = this.dataBuilder_;
            if (dataBuilder == null) {
                Data data = this.data_;
                if (data != null) {
                    this.data_ = Data.newBuilder(data).mergeFrom(value).buildPartial();
                } else {
                    this.data_ = value;
                }
                onChanged();
            } else {
                dataBuilder.mergeFrom(value);
            }
            return this;
        }

        /**
         * Makes data absent again; a field builder in use is dropped along with any nested
         * builders taken from it.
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
         * Marks data present and returns a nested builder whose edits flow back into this builder.
         */
        public Data.Builder getDataBuilder() {
            onChanged();
            return getDataFieldBuilder().getBuilder();
        }

        @Override
        public DataOrBuilder getDataOrBuilder() {
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> dataBuilder = this.dataBuilder_;
            if (dataBuilder != null) {
                return dataBuilder.getMessageOrBuilder();
            }
            Data data = this.data_;
            return data == null ? Data.getDefaultInstance() : data;
        }

        /**
         * Seeds the field builder from getData, so an absent field starts as the default Data;
         * data_ is cleared because the field builder now owns the value.
         */
        private SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> getDataFieldBuilder() {
            if (this.dataBuilder_ == null) {
                this.dataBuilder_ = new SingleFieldBuilderV3<>(getData(), getParentForChildren(), isClean());
                this.data_ = null;
            }
            return this.dataBuilder_;
        }

        @Override
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }

    /**
     * The same shared parser object used by every static parse method of this class.
     */
    @Override
    public Parser<GetAllMembersResponse> getParserForType() {
        return PARSER;
    }

    @Override
    public GetAllMembersResponse getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty message; all its getters return defaults and both has methods return false.
     */
    public static GetAllMembersResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<GetAllMembersResponse> parser() {
        return PARSER;
    }

    /**
     * Nested message holding the repeated members field. An empty list, not null, means no
     * members, and the list of a parsed or built instance is wrapped so it cannot be modified.
     */
    public static final class Data extends GeneratedMessageV3 implements DataOrBuilder {
        /**
         * Wire number of members inside Data; each element is written as its own field 1 record,
         * tag 10.
         */
        public static final int MEMBERS_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        private static final Data DEFAULT_INSTANCE = new Data();
        private static final Parser<Data> PARSER = new AbstractParser<Data>() {
            @Override
            public Data parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Data(input, extensionRegistry);
            }
        };
        private byte memoizedIsInitialized;
        /**
         * Never null: starts as the shared empty list and is replaced by a wrapped list after
         * parsing or building.
         */
        private List<Member> members_;

        private Data(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private Data() {
            this.memoizedIsInitialized = -1;
            this.members_ = Collections.emptyList();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Stream constructor; each tag 10 appends one Member, so entries accumulate in input order
         * and three field 1 records give three members.
         */
        private Data(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry != null) {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                // Bit 0 records whether members_ has been replaced by a private ArrayList during
                // this parse.
                int mutable_bitField0_ = 0;
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                if (tag == 10) {
                                    // A list is allocated only for the first member, so a Data
                                    // with no members keeps the shared empty list.
                                    if ((mutable_bitField0_ & 1) == 0) {
                                        this.members_ = new ArrayList<>();
                                        mutable_bitField0_ |= 1;
                                    }
                                    // Each element is read as a length-delimited Member and
                                    // appended; duplicate entries are kept as separate elements.
                                    this.members_.add(input.readMessage(Member.parser(), extensionRegistry));
                                    continue;
                                } else if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    continue;
                                }
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(this);
                        } catch (IOException e) {
                            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                        }
                    } catch (Throwable t) {
                        // The list is wrapped even on failure, so the partial message attached to
                        // the exception cannot be changed through it.
                        if ((mutable_bitField0_ & 1) != 0) {
                            this.members_ = Collections.unmodifiableList(this.members_);
                        }
                        this.unknownFields = unknownFields.build();
                        makeExtensionsImmutable();
                        throw t;
                    }
                }
                // Only a list this parse created needs wrapping; the shared empty list is left as
                // it is.
                if ((mutable_bitField0_ & 1) != 0) {
                    this.members_ = Collections.unmodifiableList(this.members_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
                return;
            }
            throw new NullPointerException();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_GetAllMembersResponse_Data_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_GetAllMembersResponse_Data_fieldAccessorTable.ensureFieldAccessorsInitialized(Data.class, Builder.class);
        }

        @Override
        public List<Member> getMembersList() {
            return this.members_;
        }

        @Override
        public List<? extends MemberOrBuilder> getMembersOrBuilderList() {
            return this.members_;
        }

        @Override
        public int getMembersCount() {
            return this.members_.size();
        }

        /**
         * Indexed access throws IndexOutOfBoundsException for an index outside 0 to count - 1.
         */
        @Override
        public Member getMembers(int index) {
            return this.members_.get(index);
        }

        @Override
        public MemberOrBuilder getMembersOrBuilder(int index) {
            return this.members_.get(index);
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // One record per element in list order, so ordering survives the wire; an empty list
            // writes nothing but unknown fields.
            for (int i = 0; i < this.members_.size(); i++) {
                output.writeMessage(1, this.members_.get(i));
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int totalSize = 0;
            // Sums tag, length and body for each member; two members with 4 and 6 body bytes give
            // (1 + 1 + 4) + (1 + 1 + 6) = 14 bytes.
            for (int i = 0; i < this.members_.size(); i++) {
                totalSize += CodedOutputStream.computeMessageSize(1, this.members_.get(i));
            }
            this.memoizedSize = totalSize + this.unknownFields.getSerializedSize();
            return this.memoizedSize;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Data)) {
                return super.equals(obj);
            }
            Data other = (Data) obj;
            // List equality is element by element and order-sensitive, so the same members in
            // another order compare unequal.
            if (getMembersList().equals(other.getMembersList()) && this.unknownFields.equals(other.unknownFields)) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            int memoized = this.memoizedHashCode;
            if (memoized != 0) {
                return memoized;
            }
            int hash = 779 + getDescriptor().hashCode();
            // Members contribute only when the list is non-empty, so an empty list hashes the same
            // as one never filled.
            if (getMembersCount() > 0) {
                hash = (((hash * 37) + 1) * 53) + getMembersList().hashCode();
            }
            hash = (hash * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        /**
         * Parse overloads for a standalone Data, routed through this class's own PARSER in the
         * same way as the outer message.
         */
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

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            // New Data builders start from the default instance, which toBuilder maps straight to
            // an empty Builder.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Data prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            // Identity check skips the merge for the default instance; any other Data is copied in
            // through mergeFrom.
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        /**
         * Builder for Data. Members live either in members_, a list whose ownership is tracked by
         * bit 0 of bitField0_, or in membersBuilder_ once per-element builders are needed; after
         * that switch members_ is null.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements DataOrBuilder {
            /**
             * Bit 0 set means members_ is a private ArrayList that may be edited in place; clear
             * means it may be shared or wrapped and must be copied before any edit.
             */
            private int bitField0_;
            private RepeatedFieldBuilderV3<Member, Member.Builder, MemberOrBuilder> membersBuilder_;
            private List<Member> members_;

            public static final Descriptors.Descriptor getDescriptor() {
                return VerseMetaServiceOuterClass.internal_static_verse_meta_GetAllMembersResponse_Data_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return VerseMetaServiceOuterClass.internal_static_verse_meta_GetAllMembersResponse_Data_fieldAccessorTable.ensureFieldAccessorsInitialized(Data.class, Builder.class);
            }

            private Builder() {
                this.members_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.members_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                // The repeated field builder is created up front only when the library's global
                // flag asks for field builders.
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getMembersFieldBuilder();
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                RepeatedFieldBuilderV3<Member, Member.Builder, MemberOrBuilder> membersBuilder = this.membersBuilder_;
                if (membersBuilder == null) {
                    this.members_ = Collections.emptyList();
                    // &= -2 clears only bit 0, since -2 has every bit set except the lowest,
                    // marking the list as no longer privately owned.
                    this.bitField0_ &= -2;
                } else {
                    membersBuilder.clear();
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return VerseMetaServiceOuterClass.internal_static_verse_meta_GetAllMembersResponse_Data_descriptor;
            }

            @Override
            public Data getDefaultInstanceForType() {
                return Data.getDefaultInstance();
            }

            @Override
            public Data build() {
                Data result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }

            @Override
            public Data buildPartial() {
                Data result = new Data(this);
                int bits = this.bitField0_;
                RepeatedFieldBuilderV3<Member, Member.Builder, MemberOrBuilder> membersBuilder = this.membersBuilder_;
                if (membersBuilder == null) {
                    // An owned list is wrapped and ownership given up, so the next edit copies
                    // instead of changing the list the built Data now holds.
                    if ((bits & 1) != 0) {
                        this.members_ = Collections.unmodifiableList(this.members_);
                        this.bitField0_ &= -2;
                    }
                    result.members_ = this.members_;
                } else {
                    result.members_ = membersBuilder.build();
                }
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof Data) {
                    return mergeFrom((Data) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(Data other) {
                if (other == Data.getDefaultInstance()) {
                    return this;
                }
                // Plain-list path: with no members yet, other's list is adopted without copying
                // and bit 0 cleared so a later edit copies it first; otherwise other's members are
                // appended, so 2 existing plus 3 from other give 5 in that order.
                if (this.membersBuilder_ == null) {
                    if (!other.members_.isEmpty()) {
                        if (this.members_.isEmpty()) {
                            this.members_ = other.members_;
                            this.bitField0_ &= -2;
                        } else {
                            ensureMembersIsMutable();
                            this.members_.addAll(other.members_);
                        }
                        onChanged();
                    }
                } else if (!other.members_.isEmpty()) {
                    // An empty field builder is disposed and other's list adopted directly,
                    // returning to plain-list storage unless the global flag demands a field
                    // builder.
                    if (this.membersBuilder_.isEmpty()) {
                        this.membersBuilder_.dispose();
                        this.membersBuilder_ = null;
                        this.members_ = other.members_;
                        this.bitField0_ &= -2;
                        this.membersBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? getMembersFieldBuilder() : null;
                    } else {
                        // A non-empty field builder gets other's members appended after the
                        // existing ones.
                        this.membersBuilder_.addAllMessages(other.members_);
                    }
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Data partialMessage = null;
                Data parsedMessage;
                try {
                    try {
                        // Same flow as the outer builder: parse, then merge; on error the fields
                        // read before the failure are merged before rethrowing.
                        parsedMessage = Data.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        partialMessage = (Data) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable t) {
                    // keep whatever was read before the failure
                    if (partialMessage != null) {
                        mergeFrom(partialMessage);
                    }
                    throw t;
                }
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
                return this;
            }

            /**
             * Copy-on-write step run before every in-place edit: the current list is copied into a
             * new ArrayList once and bit 0 set, so further edits skip the copy.
             */
            private void ensureMembersIsMutable() {
                if ((this.bitField0_ & 1) == 0) {
                    this.members_ = new ArrayList<>(this.members_);
                    this.bitField0_ |= 1;
                }
            }

            @Override
            public List<Member> getMembersList() {
                RepeatedFieldBuilderV3<Member, Member.Builder, MemberOrBuilder> membersBuilder = this.membersBuilder_;
                if (membersBuilder == null) {
                    // Read-only view of the plain list; callers cannot change the builder through
                    // it.
                    return Collections.unmodifiableList(this.members_);
                }
                return membersBuilder.getMessageList();
            }

            @Override
            public int getMembersCount() {
                RepeatedFieldBuilderV3<Member, Member.Builder, MemberOrBuilder> membersBuilder = this.membersBuilder_;
                if (membersBuilder == null) {
                    return this.members_.size();
                }
                return membersBuilder.getCount();
            }

            @Override
            public Member getMembers(int index) {
                RepeatedFieldBuilderV3<Member, Member.Builder, MemberOrBuilder> membersBuilder = this.membersBuilder_;
                if (membersBuilder == null) {
                    return this.members_.get(index);
                }
                return membersBuilder.getMessage(index);
            }

            /**
             * Replaces the element at an existing index; null is rejected with
             * NullPointerException on the plain-list path.
             */
            public Builder setMembers(int index, Member value) {
                RepeatedFieldBuilderV3<Member, Member.Builder, MemberOrBuilder> membersBuilder = this.membersBuilder_;
                if (membersBuilder == null) {
                    if (value != null) {
                        ensureMembersIsMutable();
                        this.members_.set(index, value);
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    membersBuilder.setMessage(index, value);
                }
                return this;
            }

            public Builder setMembers(int index, Member.Builder builderForValue) {
                RepeatedFieldBuilderV3<Member, Member.Builder, MemberOrBuilder> membersBuilder = this.membersBuilder_;
                if (membersBuilder == null) {
                    ensureMembersIsMutable();
                    this.members_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    membersBuilder.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends at the end; null is rejected with NullPointerException.
             */
            public Builder addMembers(Member value) {
                RepeatedFieldBuilderV3<Member, Member.Builder, MemberOrBuilder> membersBuilder = this.membersBuilder_;
                if (membersBuilder == null) {
                    if (value != null) {
                        ensureMembersIsMutable();
                        this.members_.add(value);
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    membersBuilder.addMessage(value);
                }
                return this;
            }

            /**
             * Inserts at index, shifting later members right; index may equal the count to append
             * at the end.
             */
            public Builder addMembers(int index, Member value) {
                RepeatedFieldBuilderV3<Member, Member.Builder, MemberOrBuilder> membersBuilder = this.membersBuilder_;
                if (membersBuilder == null) {
                    if (value != null) {
                        ensureMembersIsMutable();
                        this.members_.add(index, value);
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    membersBuilder.addMessage(index, value);
                }
                return this;
            }

            /**
             * The given builder is built once, so its later edits are not seen here.
             */
            public Builder addMembers(Member.Builder builderForValue) {
                RepeatedFieldBuilderV3<Member, Member.Builder, MemberOrBuilder> membersBuilder = this.membersBuilder_;
                if (membersBuilder == null) {
                    ensureMembersIsMutable();
                    this.members_.add(builderForValue.build());
                    onChanged();
                } else {
                    membersBuilder.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addMembers(int index, Member.Builder builderForValue) {
                RepeatedFieldBuilderV3<Member, Member.Builder, MemberOrBuilder> membersBuilder = this.membersBuilder_;
                if (membersBuilder == null) {
                    ensureMembersIsMutable();
                    this.members_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    membersBuilder.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends every element of values in iteration order through the library helper, which
             * rejects null elements.
             */
            public Builder addAllMembers(Iterable<? extends Member> values) {
                RepeatedFieldBuilderV3<Member, Member.Builder, MemberOrBuilder> membersBuilder = this.membersBuilder_;
                if (membersBuilder == null) {
                    ensureMembersIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.members_);
                    onChanged();
                } else {
                    membersBuilder.addAllMessages(values);
                }
                return this;
            }

            /**
             * Resets to the shared empty list and clears bit 0, or empties the field builder when
             * one is in use.
             */
            public Builder clearMembers() {
                RepeatedFieldBuilderV3<Member, Member.Builder, MemberOrBuilder> membersBuilder = this.membersBuilder_;
                if (membersBuilder == null) {
                    this.members_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                    onChanged();
                } else {
                    membersBuilder.clear();
                }
                return this;
            }

            /**
             * Removes the element and shifts later members left; an index outside the list throws.
             */
            public Builder removeMembers(int index) {
                RepeatedFieldBuilderV3<Member, Member.Builder, MemberOrBuilder> membersBuilder = this.membersBuilder_;
                if (membersBuilder == null) {
                    ensureMembersIsMutable();
                    this.members_.remove(index);
                    onChanged();
                } else {
                    membersBuilder.remove(index);
                }
                return this;
            }

            /**
             * Forces field-builder storage and returns an editable builder for one element; its
             * edits show up in the next build.
             */
            public Member.Builder getMembersBuilder(int index) {
                return getMembersFieldBuilder().getBuilder(index);
            }

            @Override
            public MemberOrBuilder getMembersOrBuilder(int index) {
                RepeatedFieldBuilderV3<Member, Member.Builder, MemberOrBuilder> membersBuilder = this.membersBuilder_;
                if (membersBuilder == null) {
                    return this.members_.get(index);
                }
                return membersBuilder.getMessageOrBuilder(index);
            }

            @Override
            public List<? extends MemberOrBuilder> getMembersOrBuilderList() {
                RepeatedFieldBuilderV3<Member, Member.Builder, MemberOrBuilder> membersBuilder = this.membersBuilder_;
                if (membersBuilder != null) {
                    return membersBuilder.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.members_);
            }

            public Member.Builder addMembersBuilder() {
                // Appends a new default Member and returns its builder, so the count grows by one
                // at once.
                return getMembersFieldBuilder().addBuilder(Member.getDefaultInstance());
            }

            public Member.Builder addMembersBuilder(int index) {
                return getMembersFieldBuilder().addBuilder(index, Member.getDefaultInstance());
            }

            /**
             * Forces field-builder storage and returns builders for all elements in list order.
             */
            public List<Member.Builder> getMembersBuilderList() {
                return getMembersFieldBuilder().getBuilderList();
            }

            /**
             * Converts to field-builder storage once, handing over the current list and whether it
             * is privately owned (bit 0); members_ then becomes null, so every later access must
             * go through membersBuilder_.
             */
            private RepeatedFieldBuilderV3<Member, Member.Builder, MemberOrBuilder> getMembersFieldBuilder() {
                if (this.membersBuilder_ == null) {
                    this.membersBuilder_ = new RepeatedFieldBuilderV3<>(this.members_, (this.bitField0_ & 1) != 0, getParentForChildren(), isClean());
                    this.members_ = null;
                }
                return this.membersBuilder_;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }

        @Override
        public Parser<Data> getParserForType() {
            return PARSER;
        }

        @Override
        public Data getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static Data getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Data> parser() {
            return PARSER;
        }
    }

    /**
     * Read-only view shared by Data and Data.Builder, so code can inspect members without knowing
     * which of the two it holds.
     */
    public interface DataOrBuilder extends MessageOrBuilder {
        Member getMembers(int i);

        int getMembersCount();

        List<Member> getMembersList();

        MemberOrBuilder getMembersOrBuilder(int i);

        List<? extends MemberOrBuilder> getMembersOrBuilderList();
    }
}
