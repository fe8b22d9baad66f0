/*
 * A protocol buffer message for a response that carries one optional Status in field 1, along with
 * its Builder. Bytes enter through the static parse methods, which all go through PARSER and the
 * private stream constructor. Built messages are immutable, and they cache their size, hash and
 * initialization state after the first call. The Builder holds the Status either as a plain
 * message or inside a lazily created SingleFieldBuilderV3, never both at once. buildPartial copies
 * whichever of the two is active into a new message.
 */
package com.obnevio.microservice.verse.meta;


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

public final class IncreaseUploadedQuotaResponse extends GeneratedMessageV3 implements IncreaseUploadedQuotaResponseOrBuilder {
    /**
     * Shared empty message with no Status set. It is returned for "unset" lookups and lets
     * toBuilder and mergeFrom skip work by comparing against it by identity.
     */
    private static final IncreaseUploadedQuotaResponse DEFAULT_INSTANCE = new IncreaseUploadedQuotaResponse();
    public static final int STATUS_FIELD_NUMBER = 1;
    /**
     * Every static parseFrom and parseDelimitedFrom method below, and Builder.mergeFrom, route
     * through this parser, which reads the fields by way of the private stream constructor.
     */
    private static final Parser<IncreaseUploadedQuotaResponse> PARSER = new AbstractParser<IncreaseUploadedQuotaResponse>() {
        @Override
        public IncreaseUploadedQuotaResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new IncreaseUploadedQuotaResponse(input, extensionRegistry);
        }
    };
    private static final long serialVersionUID = 0;
    /**
     * Holds -1 while not yet computed and 1 once isInitialized has run; only those two values are
     * ever stored here.
     */
    private byte memoizedIsInitialized;
    /**
     * Null means the field is absent, which is what hasStatus, writeTo and getSerializedSize test;
     * getters replace null with Status.getDefaultInstance().
     */
    private Status status_;

    /**
     * Used only by Builder.buildPartial, which assigns status_ right after this call.
     */
    private IncreaseUploadedQuotaResponse(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = (byte) -1;
    }

    private IncreaseUploadedQuotaResponse() {
        this.memoizedIsInitialized = (byte) -1;
    }

    public static IncreaseUploadedQuotaResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_IncreaseUploadedQuotaResponse_descriptor;
    }

    /**
     * Starting from DEFAULT_INSTANCE makes toBuilder take its short path, so this returns an empty
     * Builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * The given message's Status and unknown fields are merged into an empty Builder, so the
     * result starts as a copy of that message.
     */
    public static Builder newBuilder(IncreaseUploadedQuotaResponse increaseUploadedQuotaResponse) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(increaseUploadedQuotaResponse);
    }

    /**
     * Reads a varint length prefix first and then exactly that many bytes, so several messages can
     * share one stream.
     */
    public static IncreaseUploadedQuotaResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
    }

    public static IncreaseUploadedQuotaResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
    }

    public static IncreaseUploadedQuotaResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer);
    }

    public static IncreaseUploadedQuotaResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
    }

    public static IncreaseUploadedQuotaResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString);
    }

    public static IncreaseUploadedQuotaResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString, extensionRegistryLite);
    }

    public static IncreaseUploadedQuotaResponse parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
    }

    public static IncreaseUploadedQuotaResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
    }

    public static IncreaseUploadedQuotaResponse parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
    }

    public static IncreaseUploadedQuotaResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
    }

    public static IncreaseUploadedQuotaResponse parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(bytes);
    }

    public static IncreaseUploadedQuotaResponse parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(bytes, extensionRegistryLite);
    }

    public static Parser<IncreaseUploadedQuotaResponse> parser() {
        return PARSER;
    }

    /**
     * Two messages are equal when both lack Status, or both have equal Status values, and their
     * unknown fields match. An object of another type is passed on to the superclass comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IncreaseUploadedQuotaResponse)) {
            return super.equals(obj);
        }
        IncreaseUploadedQuotaResponse increaseUploadedQuotaResponse = (IncreaseUploadedQuotaResponse) obj;
        if (hasStatus() != increaseUploadedQuotaResponse.hasStatus()) {
            return false;
        }
        return (!hasStatus() || getStatus().equals(increaseUploadedQuotaResponse.getStatus())) && this.unknownFields.equals(increaseUploadedQuotaResponse.unknownFields);
    }

    @Override
    public IncreaseUploadedQuotaResponse getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<IncreaseUploadedQuotaResponse> getParserForType() {
        return PARSER;
    }

    /**
     * The size is computed once and stored in memoizedSize, where -1 means it has not been
     * computed yet; this is sound because the message is immutable.
     */
    @Override
    public int getSerializedSize() {
        int i = this.memoizedSize;
        if (i != -1) {
            return i;
        }
        // An unset Status adds nothing. A set Status adds one tag byte, a varint length and the
        // body; for example, a 5-byte Status costs 1 + 1 + 5 = 7 bytes.
        int size = this.status_ != null ? 0 + CodedOutputStream.computeMessageSize(1, getStatus()) : 0;
        int serializedSize = this.unknownFields.getSerializedSize() + size;
        this.memoizedSize = serializedSize;
        return serializedSize;
    }

    /**
     * Never returns null; callers must use hasStatus to tell an absent Status from one that holds
     * only default values.
     */
    @Override
    public Status getStatus() {
        Status status = this.status_;
        return status == null ? Status.getDefaultInstance() : status;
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
    public boolean hasStatus() {
        return this.status_ != null;
    }

    /**
     * Cached in memoizedHashCode, where 0 means not yet computed, so a hash that really works out
     * to 0 is recomputed on each call. The descriptor, the field number 1 and the Status hash are
     * mixed in only when Status is present, and the unknown fields are mixed in last.
     */
    @Override
    public int hashCode() {
        int i = this.memoizedHashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = 779 + getDescriptor().hashCode();
        if (hasStatus()) {
            hashCode = (((hashCode * 37) + 1) * 53) + getStatus().hashCode();
        }
        int hashCode2 = (hashCode * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = hashCode2;
        return hashCode2;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_IncreaseUploadedQuotaResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(IncreaseUploadedQuotaResponse.class, Builder.class);
    }

    /**
     * No field here is required, so the first call stores 1 and every call returns true.
     */
    @Override
    public final boolean isInitialized() {
        byte initialized = this.memoizedIsInitialized;
        if (initialized == 1) {
            return true;
        }
        if (initialized == 0) {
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

    /**
     * The default instance gets a plain new Builder, because merging an empty message would have
     * no effect.
     */
    @Override
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Reads tags until the end of input. Field 1 is parsed as a Status, and any other tag goes
     * into the unknown-field set, so it survives a later writeTo.
     */
    private IncreaseUploadedQuotaResponse(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        this();
        // The registry is passed on to readMessage and parseUnknownField, so a null one is
        // rejected before any bytes are read.
        if (extensionRegistryLite == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
        boolean done = false;
        while (!done) {
            try {
                try {
                    // readTag returns 0 at the end of the input, which ends the loop.
                    int readTag = codedInputStream.readTag();
                    if (readTag != 0) {
                        // 10 is field 1 with wire type 2 (length-delimited), that is (1 << 3) | 2.
                        if (readTag != 10) {
                            if (parseUnknownField(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                                continue;
                            }
                        } else {
                            // If field 1 occurs more than once, the new Status is merged into the
                            // earlier one rather than replacing it, as protobuf requires for
                            // repeated singular message fields.
                            Status.Builder builder = null;
                            Status status = this.status_;
                            if (status != null) {
                                builder = status.toBuilder();
                            }
                            Status status2 = codedInputStream.readMessage(Status.parser(), extensionRegistryLite);
                            this.status_ = status2;
                            if (builder != null) {
                                builder.mergeFrom(status2);
                                this.status_ = builder.buildPartial();
                            }
                            continue;
                        }
                    }
                    // Reached at end of input, or when parseUnknownField returns false (an
                    // end-group tag), which stops parsing.
                    done = true;
                } catch (InvalidProtocolBufferException e) {
                    // The partly filled message is attached to the exception so that
                    // Builder.mergeFrom can keep the fields read so far.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                }
            } catch (Throwable e) {
                // The unknown fields gathered so far are stored even on failure, so the unfinished
                // message attached to the exception is complete up to the point of error.
                this.unknownFields = newBuilder.build();
                makeExtensionsImmutable();
                throw e;
            }
        }
        this.unknownFields = newBuilder.build();
        makeExtensionsImmutable();
    }

    /**
     * Writes Status as field 1 only when it is present, then writes the unknown fields unchanged,
     * so parsing and writing again keeps fields this code doesn't know.
     */
    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        if (this.status_ != null) {
            codedOutputStream.writeMessage(1, getStatus());
        }
        this.unknownFields.writeTo(codedOutputStream);
    }

    /**
     * Mutable companion of the message. Status is held either in status_ or in statusBuilder_;
     * once the field builder exists, status_ stays null and all reads and writes go through the
     * field builder.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements IncreaseUploadedQuotaResponseOrBuilder {
        private SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> statusBuilder_;
        private Status status_;

        public static final Descriptors.Descriptor getDescriptor() {
            return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_IncreaseUploadedQuotaResponse_descriptor;
        }

        /**
         * Created lazily on the first request for a nested Builder. The current value is moved
         * into the field builder and status_ is cleared, so the value lives in one place only.
         */
        private SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> getStatusFieldBuilder() {
            if (this.statusBuilder_ == null) {
                this.statusBuilder_ = new SingleFieldBuilderV3<>(getStatus(), getParentForChildren(), isClean());
                this.status_ = null;
            }
            return this.statusBuilder_;
        }

        private void maybeForceBuilderInitialization() {
            boolean alwaysUseFieldBuilders = GeneratedMessageV3.alwaysUseFieldBuilders;
        }

        /**
         * Drops both stores, so hasStatus returns false afterwards and a later getStatusBuilder
         * starts from the default Status.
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

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_IncreaseUploadedQuotaResponse_descriptor;
        }

        /**
         * Reads from whichever store is active and falls back to the default Status, so it never
         * returns null.
         */
        @Override
        public Status getStatus() {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                Status status = this.status_;
                return status == null ? Status.getDefaultInstance() : status;
            }
            return singleFieldBuilderV3.getMessage();
        }

        /**
         * Switches this Builder to field-builder mode for good. Edits made through the returned
         * Status.Builder appear in the next buildPartial.
         */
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
        public boolean hasStatus() {
            // True whenever the field builder exists, even if it holds only default values, since
            // getStatusFieldBuilder created it.
            return (this.statusBuilder_ == null && this.status_ == null) ? false : true;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_IncreaseUploadedQuotaResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(IncreaseUploadedQuotaResponse.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Field-by-field merge: values set in the given Status overwrite the current ones, and
         * fields it leaves unset keep their present values.
         */
        public Builder mergeStatus(Status status) {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                Status status2 = this.status_;
                // When nothing is set yet, the argument is stored as it is, with no copy.
                if (status2 != null) {
                    this.status_ = Status.newBuilder(status2).mergeFrom(status).buildPartial();
                } else {
                    this.status_ = status;
                }
                onChanged();
            } else {
                singleFieldBuilderV3.mergeFrom(status);
            }
            return this;
        }

        /**
         * Replaces the current Status entirely, unlike mergeStatus.
         */
        public Builder setStatus(Status status) {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                // getClass() throws NullPointerException for a null argument before status_ is
                // touched.
                status.getClass();
                this.status_ = status;
                onChanged();
            } else {
                singleFieldBuilderV3.setMessage(status);
            }
            return this;
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        @Override
        public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return super.addRepeatedField(fieldDescriptor, obj);
        }

        @Override
        public IncreaseUploadedQuotaResponse build() {
            IncreaseUploadedQuotaResponse buildPartial = buildPartial();
            if (buildPartial.isInitialized()) {
                return buildPartial;
            }
            throw AbstractMessage.Builder.newUninitializedMessageException(buildPartial);
        }

        /**
         * Takes Status from whichever store is active. The field builder's build() gives a
         * finished Status, so later edits to this Builder don't change the returned message.
         */
        @Override
        public IncreaseUploadedQuotaResponse buildPartial() {
            IncreaseUploadedQuotaResponse increaseUploadedQuotaResponse = new IncreaseUploadedQuotaResponse(this);
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                increaseUploadedQuotaResponse.status_ = this.status_;
            } else {
                increaseUploadedQuotaResponse.status_ = singleFieldBuilderV3.build();
            }
            onBuilt();
            return increaseUploadedQuotaResponse;
        }

        @Override
        public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
            return super.clearField(fieldDescriptor);
        }

        @Override
        public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
            return super.clearOneof(oneofDescriptor);
        }

        @Override
        public IncreaseUploadedQuotaResponse getDefaultInstanceForType() {
            return IncreaseUploadedQuotaResponse.getDefaultInstance();
        }

        @Override
        public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return super.setField(fieldDescriptor, obj);
        }

        @Override
        public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
            return super.setRepeatedField(fieldDescriptor, i, obj);
        }

        @Override
        public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.setUnknownFields(unknownFieldSet);
        }

        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.mergeUnknownFields(unknownFieldSet);
        }

        /**
         * Used by newBuilderForType(BuilderParent) when this message is nested in another
         * message's builder, so changes here can be reported to the parent.
         */
        private Builder(BuilderParent builderParent) {
            super(builderParent);
            maybeForceBuilderInitialization();
        }

        /**
         * Resets Status in both stores, and the superclass resets the unknown fields.
         */
        @Override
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

        /**
         * The given Status.Builder is built at once, so later changes to it do not affect this
         * Builder.
         */
        public Builder setStatus(Status.Builder builder) {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                this.status_ = builder.build();
                onChanged();
            } else {
                singleFieldBuilderV3.setMessage(builder.build());
            }
            return this;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        /**
         * Messages of this exact type take the typed merge; any other Message is merged through
         * the superclass using descriptors.
         */
        @Override
        public Builder mergeFrom(Message message) {
            if (message instanceof IncreaseUploadedQuotaResponse) {
                return mergeFrom((IncreaseUploadedQuotaResponse) message);
            }
            super.mergeFrom(message);
            return this;
        }

        /**
         * Parses a whole message from the stream and then merges it, so fields already set here
         * are merged with, not replaced by, the parsed values.
         */
        @Override
        public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            IncreaseUploadedQuotaResponse unfinished = null;
            IncreaseUploadedQuotaResponse parsed;
            try {
                try {
                    parsed = IncreaseUploadedQuotaResponse.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                } catch (InvalidProtocolBufferException e) {
                    unfinished = (IncreaseUploadedQuotaResponse) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                }
            } catch (Throwable e) {
                // keep whatever was read before the failure
                if (unfinished != null) {
                    mergeFrom(unfinished);
                }
                throw e;
            }
            // Merging happens only on success; on failure the catch block above has already merged
            // the partial message before rethrowing.
            if (parsed != null) {
                mergeFrom(parsed);
            }
            return this;
        }

        /**
         * Merges Status field by field when the source has it, and appends the source's unknown
         * fields to this Builder's.
         */
        public Builder mergeFrom(IncreaseUploadedQuotaResponse increaseUploadedQuotaResponse) {
            // Identity check against the empty default instance, which has nothing to merge.
            if (increaseUploadedQuotaResponse == IncreaseUploadedQuotaResponse.getDefaultInstance()) {
                return this;
            }
            if (increaseUploadedQuotaResponse.hasStatus()) {
                mergeStatus(increaseUploadedQuotaResponse.getStatus());
            }
            mergeUnknownFields(increaseUploadedQuotaResponse.unknownFields);
            onChanged();
            return this;
        }
    }
}
