/*
 * Protocol buffer message holding one optional Status submessage as field 1, plus a nested Builder
 * that constructs it. Bytes come in through the static parseFrom and parseDelimitedFrom overloads,
 * which all pass through PARSER into the private stream constructor, and go out through writeTo,
 * whose length getSerializedSize reports. Apart from the size, hash and initialization caches, a
 * message's fields are set only while it is built or parsed. Changes go through toBuilder or
 * newBuilder, then edits on the Builder, then build or buildPartial, which copies the status into
 * a new instance. DEFAULT_INSTANCE is the shared empty message.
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

public final class CancelCollectionResponse extends GeneratedMessageV3 implements CancelCollectionResponseOrBuilder {
    /**
     * The parsing constructor checks for wire tag 10. That value is (1 << 3) | 2: field 1 with the
     * length-delimited wire type used for embedded messages.
     */
    public static final int STATUS_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0;
    /**
     * Shared empty message. toBuilder and Builder.mergeFrom compare against it by identity so they
     * can skip work for it.
     */
    private static final CancelCollectionResponse DEFAULT_INSTANCE = new CancelCollectionResponse();
    /**
     * Every static parse method ends up here. parsePartialFrom returns whatever the stream
     * constructor builds and does not check initialization.
     */
    private static final Parser<CancelCollectionResponse> PARSER = new AbstractParser<CancelCollectionResponse>() {
        public CancelCollectionResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new CancelCollectionResponse(input, extensionRegistry);
        }
    };
    /**
     * Cache used by isInitialized: -1 means not yet computed, 1 means true and 0 means false.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Null means the status field is absent, and the getters then return Status's default instance
     * in its place.
     */
    private Status status_;

    public static CancelCollectionResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return VerseMetaServiceOuterClass.internal_static_verse_meta_CancelCollectionResponse_descriptor;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static CancelCollectionResponse parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static CancelCollectionResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Parser<CancelCollectionResponse> parser() {
        return PARSER;
    }

    /**
     * Two messages are equal when both lack a status, or both carry equal statuses, and their
     * unknown fields are also equal. Objects of any other type are handed to the superclass
     * comparison.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CancelCollectionResponse)) {
            return super.equals(obj);
        }
        CancelCollectionResponse other = (CancelCollectionResponse) obj;
        if (hasStatus() != other.hasStatus()) {
            return false;
        }
        if ((!hasStatus() || getStatus().equals(other.getStatus())) && this.unknownFields.equals(other.unknownFields)) {
            return true;
        }
        return false;
    }

    public Parser<CancelCollectionResponse> getParserForType() {
        return PARSER;
    }

    public int getSerializedSize() {
        // memoizedSize is -1 until the first call, and every later call returns the cached total.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        // An absent status adds nothing, so an empty message with no unknown fields has size 0. A
        // present status adds its tag, its length prefix and its own encoded bytes.
        if (this.status_ != null) {
            size2 = 0 + CodedOutputStream.computeMessageSize(1, getStatus());
        }
        int size3 = size2 + this.unknownFields.getSerializedSize();
        this.memoizedSize = size3;
        return size3;
    }

    public Status getStatus() {
        Status status = this.status_;
        // Never returns null: an absent field reads as Status's default instance, and hasStatus is
        // what tells the two cases apart.
        return status == null ? Status.getDefaultInstance() : status;
    }

    public StatusOrBuilder getStatusOrBuilder() {
        return getStatus();
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    public boolean hasStatus() {
        return this.status_ != null;
    }

    public int hashCode() {
        int hash;
        // Zero marks a hash that has not been computed. If the real result were 0, it would be
        // recomputed on every call.
        int i = this.memoizedHashCode;
        if (i != 0) {
            return i;
        }
        int hash2 = 779 + getDescriptor().hashCode();
        // Status contributes only when present, so a message with no status and one whose status
        // is set to the default hash differently, matching equals.
        if (hasStatus()) {
            hash = ProtoHashCombiner.combine(hash2, 37, 1, 53) + getStatus().hashCode();
        } else {
            hash = hash2;
        }
        int hash3 = (hash * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = hash3;
        return hash3;
    }

    @Override // com.google.protobuf.GeneratedMessageV3
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return VerseMetaServiceOuterClass.internal_static_verse_meta_CancelCollectionResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(CancelCollectionResponse.class, Builder.class);
    }

    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        // No check here can fail, so the first call stores 1 and every call returns true.
        this.memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // The status field is written first and the unknown fields after it. getSerializedSize
        // must count exactly these parts or length-prefixed output will be wrong.
        if (this.status_ != null) {
            output.writeMessage(1, getStatus());
        }
        this.unknownFields.writeTo(output);
    }

    public static Builder newBuilder(CancelCollectionResponse prototype) {
        // Starts from an empty builder and merges prototype into it, so the builder receives
        // prototype's status and unknown fields.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static CancelCollectionResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    private CancelCollectionResponse(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    public static CancelCollectionResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static CancelCollectionResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public CancelCollectionResponse getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public Builder toBuilder() {
        // The default instance has nothing to copy, so it gets a fresh builder without a merge.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    public static CancelCollectionResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    private CancelCollectionResponse() {
    }

    public static CancelCollectionResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    public static CancelCollectionResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    private CancelCollectionResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // A null registry skips the whole parse and reaches the throw null at the end, which
        // raises NullPointerException before any byte is read.
        if (extensionRegistry != null) {
            UnknownFieldSet.Builder unknownFields2 = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        // readTag returns 0 at end of input, which falls through to done = true.
                        int tag = input.readTag();
                        if (tag != 0) {
                            if (tag == 10) {
                                Status.Builder subBuilder = null;
                                // A second occurrence of field 1 is merged into the status read so
                                // far instead of replacing it. For example, two occurrences that
                                // each set a different Status field yield one Status holding both.
                                if (this.status_ != null) {
                                    subBuilder = this.status_.toBuilder();
                                }
                                Status parse = input.readMessage(Status.parser(), extensionRegistry);
                                this.status_ = parse;
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(parse);
                                    this.status_ = subBuilder.buildPartial();
                                }
                                continue;
                            }
                            // Any other tag is kept in unknownFields2. parseUnknownField returns
                            // false on an end-group tag, and that also ends the loop.
                            if (parseUnknownField(input, unknownFields2, extensionRegistry, tag)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        // The partly filled message is attached to the exception so that callers
                        // such as Builder.mergeFrom can keep what was read before the error.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    // Unknown fields are built on the failure path as well, so the unfinished
                    // message attached to the exception carries them.
                    this.unknownFields = unknownFields2.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            this.unknownFields = unknownFields2.build();
            makeExtensionsImmutable();
            return;
        }
        throw null;
    }

    public static CancelCollectionResponse parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static CancelCollectionResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static CancelCollectionResponse parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static CancelCollectionResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements CancelCollectionResponseOrBuilder {
        /**
         * The status lives either in status_ or, once getStatusFieldBuilder has run, in this field
         * builder. The methods below keep at most one of the two non-null.
         */
        private SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> statusBuilder_;
        private Status status_;

        public static final Descriptors.Descriptor getDescriptor() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_CancelCollectionResponse_descriptor;
        }

        private SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> getStatusFieldBuilder() {
            // Created lazily from the current status, or from the default when none is set.
            // status_ is then cleared so the field builder becomes the only holder.
            if (this.statusBuilder_ == null) {
                this.statusBuilder_ = new SingleFieldBuilderV3<>(getStatus(), getParentForChildren(), isClean());
                this.status_ = null;
            }
            return this.statusBuilder_;
        }

        private void maybeForceBuilderInitialization() {
            boolean z = GeneratedMessageV3.alwaysUseFieldBuilders;
        }

        public Builder clearStatus() {
            // In plain mode only the value is dropped. In builder mode the field builder is
            // discarded too, which returns the Builder to plain mode.
            if (this.statusBuilder_ == null) {
                this.status_ = null;
                onChanged();
            } else {
                this.status_ = null;
                this.statusBuilder_ = null;
            }
            return this;
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_CancelCollectionResponse_descriptor;
        }

        public Status getStatus() {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                Status status = this.status_;
                return status == null ? Status.getDefaultInstance() : status;
            }
            return singleFieldBuilderV3.getMessage();
        }

        public Status.Builder getStatusBuilder() {
            // Returns a mutable nested builder whose edits appear in this builder's next
            // buildPartial. The call switches storage to field-builder mode, after which hasStatus
            // returns true even if no status was ever set.
            onChanged();
            return getStatusFieldBuilder().getBuilder();
        }

        public StatusOrBuilder getStatusOrBuilder() {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 != null) {
                return singleFieldBuilderV3.getMessageOrBuilder();
            }
            Status status = this.status_;
            return status == null ? Status.getDefaultInstance() : status;
        }

        public boolean hasStatus() {
            // Presence means either holder is non-null, so an existing field builder counts as a
            // set status.
            return (this.statusBuilder_ == null && this.status_ == null) ? false : true;
        }

        @Override // com.google.protobuf.GeneratedMessageV3.Builder
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_CancelCollectionResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(CancelCollectionResponse.class, Builder.class);
        }

        public final boolean isInitialized() {
            // Nothing in this Builder can be missing, so build never rejects a result for being
            // uninitialized.
            return true;
        }

        public Builder mergeStatus(Status value) {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                Status status = this.status_;
                // With an existing status, the two are merged field by field: set fields of value
                // overwrite, and unset ones leave the old values in place. With no existing
                // status, value is adopted as it is.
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

        public Builder setStatus(Status value) {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                // In plain mode a null value raises NullPointerException through throw null. In
                // builder mode the value goes to setMessage.
                if (value != null) {
                    this.status_ = value;
                    onChanged();
                } else {
                    throw null;
                }
            } else {
                singleFieldBuilderV3.setMessage(value);
            }
            return this;
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        public CancelCollectionResponse build() {
            CancelCollectionResponse result = buildPartial();
            // The message's isInitialized only ever stores and returns true, so build returns the
            // same result as buildPartial.
            if (result.isInitialized()) {
                return result;
            }
            throw AbstractMessage.Builder.newUninitializedMessageException((Message) result);
        }

        public CancelCollectionResponse buildPartial() {
            CancelCollectionResponse result = new CancelCollectionResponse(this);
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            // Whichever holder is active supplies the status. When neither is set, status_ is null
            // and the built message has no status.
            if (singleFieldBuilderV3 == null) {
                result.status_ = this.status_;
            } else {
                result.status_ = singleFieldBuilderV3.build();
            }
            // onBuilt runs after the result is assembled, so it takes effect only once the new
            // message has been populated.
            onBuilt();
            return result;
        }

        public Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        public CancelCollectionResponse getDefaultInstanceForType() {
            return CancelCollectionResponse.getDefaultInstance();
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

        public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        public Builder clear() {
            super.clear();
            // Both storage modes end with no status and no field builder, so the next edit starts
            // again in plain mode.
            if (this.statusBuilder_ == null) {
                this.status_ = null;
            } else {
                this.status_ = null;
                this.statusBuilder_ = null;
            }
            return this;
        }

        public Builder setStatus(Status.Builder builderForValue) {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                // The nested builder is built immediately, so later edits to builderForValue do
                // not reach this Builder.
                this.status_ = builderForValue.build();
                onChanged();
            } else {
                singleFieldBuilderV3.setMessage(builderForValue.build());
            }
            return this;
        }

        public Builder clone() {
            return super.clone();
        }

        public Builder mergeFrom(Message other) {
            // Messages of this type use the typed merge below; any other message goes through the
            // reflective merge in the superclass.
            if (other instanceof CancelCollectionResponse) {
                return mergeFrom((CancelCollectionResponse) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public Builder mergeFrom(CancelCollectionResponse other) {
            // Merging the shared empty message would change nothing, so it returns at once and
            // does not call onChanged.
            if (other == CancelCollectionResponse.getDefaultInstance()) {
                return this;
            }
            // The status is merged through mergeStatus rather than replaced, and unknown fields
            // are appended the same way.
            if (other.hasStatus()) {
                mergeStatus(other.getStatus());
            }
            mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            CancelCollectionResponse parsedMessage = null;
            CancelCollectionResponse parsedMessage2;
            try {
                try {
                    // Parses a complete message into a temporary instance and then merges it into
                    // this builder.
                    parsedMessage2 = CancelCollectionResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On a parse error, the fields read before the failure are merged in the catch
                    // below before the exception is rethrown. unwrapIOException rethrows the
                    // underlying IOException when there is one.
                    parsedMessage = (CancelCollectionResponse) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                }
            } catch (Throwable th) {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
                throw th;
            }
            if (parsedMessage2 != null) {
                mergeFrom(parsedMessage2);
            }
            return this;
        }
    }
}
