/*
 * Holds a protocol buffer response whose one optional field, number 1, carries a Status message,
 * along with any unknown fields read from the wire. Every static parse method passes PARSER to the
 * library, and PARSER builds each message through the private stream constructor, which reads tags
 * until end of input. Output goes through writeTo, while getSerializedSize and hashCode cache
 * their results in memoized fields of the immutable instance. The nested Builder holds the status
 * either as a plain value or, once a nested builder is requested, inside a SingleFieldBuilderV3.
 * buildPartial copies whichever of the two is active into a new message.
 */
package com.obnevio.microservice.verse.meta;

import app.compose.ProtoHashCombiner;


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
import java.util.Objects;

public final class CompleteGuideResponse extends GeneratedMessageV3 implements CompleteGuideResponseOrBuilder {

    /**
     * Shared empty message with status unset, created in the static block. getDefaultInstance,
     * newBuilder, toBuilder and Builder.mergeFrom all compare against it by identity.
     */
    private static final CompleteGuideResponse DEFAULT_INSTANCE;
    /**
     * Every static parse method hands its input to this parser, which builds the message through
     * the stream constructor; partial parsing skips required-field checks, and this message has no
     * required fields.
     */
    private static final Parser<CompleteGuideResponse> PARSER = new AbstractParser<CompleteGuideResponse>() {

        public CompleteGuideResponse parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return new CompleteGuideResponse(codedInputStream, extensionRegistryLite);
        }
    };
    private static final long serialVersionUID = 0;
    public static final int STATUS_FIELD_NUMBER = 1;
    /**
     * -1 means not yet checked and 1 means checked and initialized; this class stores no other
     * value.
     */
    private byte memoizedIsInitialized;
    /**
     * A null value means field 1 is absent; getStatus substitutes Status.getDefaultInstance() so
     * callers get a non-null value.
     */
    private Status status_;

    /**
     * Used by Builder.buildPartial, which assigns status_ on the new instance after this
     * constructor returns.
     */
    private CompleteGuideResponse(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    public static CompleteGuideResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return VerseMetaServiceOuterClass.internal_static_verse_meta_CompleteGuideResponse_descriptor;
    }

    public static Parser<CompleteGuideResponse> parser() {
        return PARSER;
    }

    static {
        DEFAULT_INSTANCE = new CompleteGuideResponse();
    }

    /**
     * toBuilder on the default instance yields a fresh empty Builder without running a merge.
     */
    public static CompleteGuideResponse.Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Starts empty and then merges the given message, so its status and unknown fields are copied
     * into the builder.
     */
    public static CompleteGuideResponse.Builder newBuilder(CompleteGuideResponse completeGuideResponse) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(completeGuideResponse);
    }

    /**
     * Reads a varint length prefix first and then parses exactly that many bytes, so several
     * messages can follow one another on one stream.
     */
    public static CompleteGuideResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
    }

    public static CompleteGuideResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
    }

    public static CompleteGuideResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer);
    }

    public static CompleteGuideResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString);
    }

    public static CompleteGuideResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
    }

    public static CompleteGuideResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static CompleteGuideResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString, extensionRegistryLite);
    }

    public static CompleteGuideResponse parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
    }

    public static CompleteGuideResponse parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
    }

    public static CompleteGuideResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
    }

    public static CompleteGuideResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
    }

    public static CompleteGuideResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistryLite);
    }

    /**
     * Two messages are equal when their status presence matches, their statuses are equal if set,
     * and their unknown fields match; an object of another type falls back to the superclass
     * comparison.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CompleteGuideResponse)) {
            return super.equals(obj);
        }
        CompleteGuideResponse completeGuideResponse = (CompleteGuideResponse) obj;
        // Presence is compared first, so an unset status and an explicitly set default Status make
        // unequal messages, even though getStatus returns the same value for both.
        if (hasStatus() != completeGuideResponse.hasStatus()) {
            return false;
        }
        if ((!hasStatus() || getStatus().equals(completeGuideResponse.getStatus())) && this.unknownFields.equals(completeGuideResponse.unknownFields)) {
            return true;
        }
        return false;
    }

    public CompleteGuideResponse getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public Parser<CompleteGuideResponse> getParserForType() {
        return PARSER;
    }

    /**
     * A memoizedSize of -1 means not yet computed. For example, a status encoding to 4 bytes costs
     * 1 tag byte, 1 length byte and 4 payload bytes, giving 6, plus the size of the unknown
     * fields.
     */
    public int getSerializedSize() {
        int size;
        int i = this.memoizedSize;
        if (i != -1) {
            return i;
        }
        if (this.status_ != null) {
            size = CodedOutputStream.computeMessageSize(1, getStatus()) + 0;
        } else {
            size = 0;
        }
        int serializedSize = size + this.unknownFields.getSerializedSize();
        this.memoizedSize = serializedSize;
        return serializedSize;
    }

    @Override // com.obnevio.microservice.verse.meta.CompleteGuideResponseOrBuilder
    public Status getStatus() {
        Status status = this.status_;
        return status == null ? Status.getDefaultInstance() : status;
    }

    @Override // com.obnevio.microservice.verse.meta.CompleteGuideResponseOrBuilder
    public StatusOrBuilder getStatusOrBuilder() {
        // An immutable message serves as its own read-only view, so the plain status is returned.
        return getStatus();
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    @Override // com.obnevio.microservice.verse.meta.CompleteGuideResponseOrBuilder
    public boolean hasStatus() {
        return this.status_ != null;
    }

    /**
     * A memoizedHashCode of 0 means not cached, so a hash that happens to come out as 0 is
     * recomputed on every call. The result mixes the descriptor, the status when present, and the
     * unknown fields.
     */
    public int hashCode() {
        int i = this.memoizedHashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = getDescriptor().hashCode() + 779;
        if (hasStatus()) {
            // folds field number 1 into the running hash
            hashCode = ProtoHashCombiner.combine(hashCode, 37, 1, 53) + getStatus().hashCode();
        }
        int result = (hashCode * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = result;
        return result;
    }

    public CompleteGuideResponse.Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    protected CompleteGuideResponse.Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
        return new CompleteGuideResponse.Builder(builderParent);
    }

    /**
     * The default instance gets a plain new Builder, which skips a merge that would find nothing
     * to copy.
     */
    public CompleteGuideResponse.Builder toBuilder() {
        return this == DEFAULT_INSTANCE ? new CompleteGuideResponse.Builder() : new CompleteGuideResponse.Builder().mergeFrom(this);
    }

    /**
     * Field 1 is written only when set, followed by the kept unknown fields; this produces the
     * same byte count that getSerializedSize reports.
     */
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        if (this.status_ != null) {
            codedOutputStream.writeMessage(1, getStatus());
        }
        this.unknownFields.writeTo(codedOutputStream);
    }

    @Override // com.google.protobuf.GeneratedMessageV3
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return VerseMetaServiceOuterClass.internal_static_verse_meta_CompleteGuideResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(CompleteGuideResponse.class, CompleteGuideResponse.Builder.class);
    }

    /**
     * This message declares no required fields, so the check always ends in true and the byte only
     * caches that answer.
     */
    public final boolean isInitialized() {
        byte initialized = this.memoizedIsInitialized;
        if (initialized == 1) {
            return true;
        }
        if (initialized == 0) {
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    private CompleteGuideResponse() {
        this.memoizedIsInitialized = -1;
    }

    /**
     * Reads tag by tag until readTag returns 0, which marks the end of input. A null registry
     * skips parsing entirely and throws NullPointerException.
     */
    private CompleteGuideResponse(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        this();
        if (extensionRegistryLite != null) {
            UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int readTag = codedInputStream.readTag();
                        if (readTag != 0) {
                            // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2
                            // = 10.
                            if (readTag == 10) {
                                // If field 1 appears more than once, the earlier value becomes a
                                // builder and the new one is merged into it, so both occurrences
                                // combine instead of the last replacing the first.
                                Status.Builder builder = this.status_ != null ? this.status_.toBuilder() : null;
                                Status status = codedInputStream.readMessage(Status.parser(), extensionRegistryLite);
                                this.status_ = status;
                                if (builder != null) {
                                    builder.mergeFrom(status);
                                    this.status_ = builder.buildPartial();
                                }
                                continue;
                            }
                            // parseUnknownField keeps unrecognised fields in newBuilder; a false
                            // return stops the loop, as end of input does.
                            if (parseUnknownField(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        // Attaching the partly filled message lets Builder.mergeFrom recover the
                        // fields read before the failure.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException ioException) {
                        throw new InvalidProtocolBufferException(ioException).setUnfinishedMessage(this);
                    }
                } catch (Throwable t) {
                    // Unknown fields collected so far are still stored before rethrowing, so the
                    // unfinished message carries them too.
                    this.unknownFields = newBuilder.build();
                    makeExtensionsImmutable();
                    throw t;
                }
            }
            this.unknownFields = newBuilder.build();
            makeExtensionsImmutable();
            return;
        }
        throw new NullPointerException();
    }

    public static final class Builder extends GeneratedMessageV3.Builder<CompleteGuideResponse.Builder> implements CompleteGuideResponseOrBuilder {

        /**
         * At most one of these two holds the value: once statusBuilder_ exists, status_ stays null
         * and the nested builder is the source of truth.
         */
        private SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> statusBuilder_;
        private Status status_;

        public static final Descriptors.Descriptor getDescriptor() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_CompleteGuideResponse_descriptor;
        }

        /**
         * Created lazily and seeded with the current status, or with the default when unset.
         * status_ is then cleared so the two representations cannot disagree.
         */
        private SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> getStatusFieldBuilder() {
            if (this.statusBuilder_ == null) {
                this.statusBuilder_ = new SingleFieldBuilderV3<>(getStatus(), getParentForChildren(), isClean());
                this.status_ = null;
            }
            return this.statusBuilder_;
        }

        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
            }
        }

        /**
         * Drops the value in whichever representation is active, leaving hasStatus false.
         */
        public CompleteGuideResponse.Builder clearStatus() {
            if (this.statusBuilder_ == null) {
                this.status_ = null;
                onChanged();
            } else {
                this.status_ = null;
                this.statusBuilder_ = null;
            }
            return this;
        }

        public CompleteGuideResponse.Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return super.addRepeatedField(fieldDescriptor, obj);
        }

        @Override // com.google.protobuf.AbstractMessage.Builder
        public CompleteGuideResponse build() {
            // isInitialized is always true for this type, so the exception branch is not taken.
            CompleteGuideResponse buildPartial = buildPartial();
            if (buildPartial.isInitialized()) {
                return buildPartial;
            }
            throw newUninitializedMessageException(buildPartial);
        }

        /**
         * The status comes from the plain field or from the nested builder's build, whichever mode
         * is active; onBuilt is called after the copy.
         */
        public CompleteGuideResponse buildPartial() {
            CompleteGuideResponse completeGuideResponse = new CompleteGuideResponse(this);
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                completeGuideResponse.status_ = this.status_;
            } else {
                completeGuideResponse.status_ = singleFieldBuilderV3.build();
            }
            onBuilt();
            return completeGuideResponse;
        }

        public CompleteGuideResponse.Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
            return super.clearField(fieldDescriptor);
        }

        @Override // com.google.protobuf.GeneratedMessageV3.Builder
        public Descriptors.Descriptor getDescriptorForType() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_CompleteGuideResponse_descriptor;
        }

        @Override // com.google.protobuf.GeneratedMessageV3.Builder, com.google.protobuf.Message.Builder, com.google.protobuf.AbstractMessageLite.Builder, com.google.protobuf.MessageLiteOrBuilder
        public CompleteGuideResponse getDefaultInstanceForType() {
            return CompleteGuideResponse.getDefaultInstance();
        }

        @Override // com.obnevio.microservice.verse.meta.CompleteGuideResponseOrBuilder
        public Status getStatus() {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                Status status = this.status_;
                return status == null ? Status.getDefaultInstance() : status;
            }
            return singleFieldBuilderV3.getMessage();
        }

        /**
         * Switches the status to nested-builder mode for the rest of this builder's life. After
         * this call hasStatus reports true even if the nested builder is never changed.
         */
        public Status.Builder getStatusBuilder() {
            onChanged();
            return getStatusFieldBuilder().getBuilder();
        }

        @Override // com.obnevio.microservice.verse.meta.CompleteGuideResponseOrBuilder
        public StatusOrBuilder getStatusOrBuilder() {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 != null) {
                return singleFieldBuilderV3.getMessageOrBuilder();
            }
            Status status = this.status_;
            return status == null ? Status.getDefaultInstance() : status;
        }

        @Override // com.obnevio.microservice.verse.meta.CompleteGuideResponseOrBuilder
        public boolean hasStatus() {
            // Presence is true whenever a nested builder exists, whatever it holds.
            return (this.statusBuilder_ == null && this.status_ == null) ? false : true;
        }

        @Override // com.google.protobuf.GeneratedMessageV3.Builder
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_CompleteGuideResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(CompleteGuideResponse.class, CompleteGuideResponse.Builder.class);
        }

        public final boolean isInitialized() {
            return true;
        }

        /**
         * With an existing status, the incoming one is merged field by field: set singular fields
         * of the incoming Status overwrite, and the others are kept. With no existing status, the
         * incoming one is adopted as is.
         */
        public CompleteGuideResponse.Builder mergeStatus(Status status) {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                Status existing = this.status_;
                if (existing != null) {
                    this.status_ = Status.newBuilder(existing).mergeFrom(status).buildPartial();
                } else {
                    this.status_ = status;
                }
                onChanged();
            } else {
                singleFieldBuilderV3.mergeFrom(status);
            }
            return this;
        }

        public CompleteGuideResponse.Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return super.setField(fieldDescriptor, obj);
        }

        public CompleteGuideResponse.Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
            return super.setRepeatedField(fieldDescriptor, i, obj);
        }

        /**
         * In plain mode a null argument fails at requireNonNull before any state changes; in
         * nested mode the value goes to SingleFieldBuilderV3.setMessage.
         */
        public CompleteGuideResponse.Builder setStatus(Status status) {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                Objects.requireNonNull(status);
                this.status_ = status;
                onChanged();
            } else {
                singleFieldBuilderV3.setMessage(status);
            }
            return this;
        }

        public final CompleteGuideResponse.Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.setUnknownFields(unknownFieldSet);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        public CompleteGuideResponse.Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
            return super.clearOneof(oneofDescriptor);
        }

        public final CompleteGuideResponse.Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.mergeUnknownFields(unknownFieldSet);
        }

        private Builder(GeneratedMessageV3.BuilderParent builderParent) {
            super(builderParent);
            maybeForceBuilderInitialization();
        }

        /**
         * super.clear resets the unknown fields; the status is then dropped in either
         * representation.
         */
        public CompleteGuideResponse.Builder clear() {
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
         * Builds the given builder immediately, so later edits to that builder do not reach this
         * one.
         */
        public CompleteGuideResponse.Builder setStatus(Status.Builder builder) {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                this.status_ = builder.build();
                onChanged();
            } else {
                singleFieldBuilderV3.setMessage(builder.build());
            }
            return this;
        }

        public CompleteGuideResponse.Builder clone() {
            return super.clone();
        }

        /**
         * Messages of another type go through the superclass's descriptor-based merge.
         */
        public CompleteGuideResponse.Builder mergeFrom(Message message) {
            if (message instanceof CompleteGuideResponse) {
                return mergeFrom((CompleteGuideResponse) message);
            }
            super.mergeFrom(message);
            return this;
        }

        public CompleteGuideResponse.Builder mergeFrom(CompleteGuideResponse completeGuideResponse) {
            // Identity check against the default instance skips a merge that would change nothing.
            if (completeGuideResponse == CompleteGuideResponse.getDefaultInstance()) {
                return this;
            }
            if (completeGuideResponse.hasStatus()) {
                mergeStatus(completeGuideResponse.getStatus());
            }
            // Unknown fields from the source are appended to this builder's own, so they survive a
            // round trip.
            mergeUnknownFields(completeGuideResponse.unknownFields);
            onChanged();
            return this;
        }

        /**
         * Parses a whole message from the stream and merges it in. On a parse failure, the
         * unfinished message taken from the exception is merged first, so fields read before the
         * error stay in this builder. The exception is rethrown unwrapped to its underlying
         * IOException where there is one.
         */
        public CompleteGuideResponse.Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            CompleteGuideResponse completeGuideResponse = null;
            CompleteGuideResponse parsed;
            try {
                try {
                    parsed = CompleteGuideResponse.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                } catch (InvalidProtocolBufferException e) {
                    completeGuideResponse = (CompleteGuideResponse) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                }
            } catch (Throwable t) {
                if (completeGuideResponse != null) {
                    mergeFrom(completeGuideResponse);
                }
                throw t;
            }
            if (parsed != null) {
                mergeFrom(parsed);
            }
            return this;
        }
    }
}
