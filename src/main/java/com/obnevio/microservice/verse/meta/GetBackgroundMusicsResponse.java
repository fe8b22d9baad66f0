/*
 * Defines the protocol buffer message for a background-music lookup. It has an optional status
 * message in field 1 and an optional nested Data message in field 2, and Data holds a repeated
 * list of Music messages in its own field 1. Incoming bytes go through the static parseFrom
 * overloads to PARSER, whose stream constructor reads tags until end of input; writeTo and
 * getSerializedSize turn a message back into bytes. Built messages never change. Edits go through
 * the nested Builder classes, which hold either a plain field value or a lazily created field
 * builder and copy it into a fresh message in buildPartial.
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
 * A null field means "not present", and the getters substitute the type's default instance, so
 * callers must test presence with hasStatus and hasData rather than with null checks.
 */
public final class GetBackgroundMusicsResponse extends GeneratedMessageV3
        implements GetBackgroundMusicsResponseOrBuilder {
    /**
     * These are the field numbers as they appear on the wire: status is 1 and data is 2, so
     * writeTo emits status first even though data is declared first here.
     */
    public static final int DATA_FIELD_NUMBER = 2;
    public static final int STATUS_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0;
    /**
     * Cache for isInitialized: -1 means not yet computed, 0 means known false and 1 means known
     * true. Both constructors start it at -1.
     */
    private byte memoizedIsInitialized;
    /**
     * Null when the field was absent from the input or never set; getData then returns Data's
     * default instance instead.
     */
    private Data data_;
    private Status status_;

    /**
     * Builds a message straight from a stream. It reads tags until tag 0 (end of input) or an
     * end-group tag and routes fields 1 and 2 to their message parsers. Every other tag is kept as
     * an unknown field so that it survives a round trip through writeTo.
     */
    private GetBackgroundMusicsResponse(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite)  throws InvalidProtocolBufferException {
        this();
        // A null registry raises NullPointerException before any byte is read.
        if (extensionRegistryLite == null) {
            throw null;
        }
        UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
        boolean done = false;
        while (!done) {
            try {
                try {
                    int readTag = codedInputStream.readTag();
                    // readTag returns 0 only at end of input, which is the normal way out of the
                    // loop.
                    if (readTag == 0) {
                        done = true;
                    } else if (readTag == 10) {
                        // If status already appeared earlier in the same input, the earlier value
                        // is captured as a builder. The new occurrence is then merged into it
                        // instead of replacing it, following protobuf's rule for a singular
                        // message field seen twice.
                        Status.Builder statusBuilder = null;
                        Status status = this.status_;
                        if (status != null) {
                            statusBuilder = status.toBuilder();
                        }
                        // readMessage reads a varint length and then parses exactly that many
                        // bytes with Status's parser.
                        this.status_ = codedInputStream.readMessage(Status.parser(), extensionRegistryLite);
                        if (statusBuilder != null) {
                            statusBuilder.mergeFrom(this.status_);
                            this.status_ = statusBuilder.buildPartial();
                        }
                    } else if (readTag == 18) {
                        Data.Builder dataBuilder = null;
                        Data data = this.data_;
                        if (data != null) {
                            dataBuilder = data.toBuilder();
                        }
                        this.data_ = codedInputStream.readMessage(Data.parser(), extensionRegistryLite);
                        if (dataBuilder != null) {
                            dataBuilder.mergeFrom(this.data_);
                            this.data_ = dataBuilder.buildPartial();
                        }
                    } else if (!parseUnknownField(codedInputStream, builder, extensionRegistryLite, readTag)) {
                        done = true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Attaching this partly filled object lets callers such as Builder.mergeFrom
                    // keep the fields read before the error.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    // Plain I/O failures are wrapped, so every failure leaves as an
                    // InvalidProtocolBufferException carrying the unfinished message.
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                }
            } catch (Throwable t) {
                // Runs on every failure path before rethrowing. The unfinished message attached to
                // the exception therefore still gets its unknown fields and frozen extensions, the
                // same state a successful parse leaves.
                this.unknownFields = builder.build();
                makeExtensionsImmutable();
                throw t;
            }
        }
        // On a normal exit the unknown fields are frozen into an UnknownFieldSet and extensions
        // are made immutable; nothing changes the message after this.
        this.unknownFields = builder.build();
        makeExtensionsImmutable();
    }

    /**
     * Shared empty message with both fields null. Builders compare against it by identity so they
     * can skip merges that would change nothing.
     */
    public static GetBackgroundMusicsResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * hashCode folds the hash of this descriptor into every message hash.
     */
    public static final Descriptors.Descriptor getDescriptor() {
        return VerseMetaServiceOuterClass.internal_static_verse_meta_GetBackgroundMusicsResponse_descriptor;
    }

    /**
     * Starts from the default instance, whose toBuilder returns a fresh empty Builder without
     * doing any merge.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Returns a builder preloaded with the given message's status, data and unknown fields through
     * Builder.mergeFrom.
     */
    public static Builder newBuilder(GetBackgroundMusicsResponse getBackgroundMusicsResponse) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(getBackgroundMusicsResponse);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can be
     * read one after another from the same stream.
     */
    public static GetBackgroundMusicsResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
    }

    public static GetBackgroundMusicsResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
    }

    /**
     * The ByteString, ByteBuffer and byte array overloads throw only
     * InvalidProtocolBufferException; the stream overloads can also surface a plain IOException.
     */
    public static GetBackgroundMusicsResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString);
    }

    public static GetBackgroundMusicsResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString, extensionRegistryLite);
    }

    public static GetBackgroundMusicsResponse parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
    }

    public static GetBackgroundMusicsResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
    }

    public static GetBackgroundMusicsResponse parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
    }

    public static GetBackgroundMusicsResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
    }

    public static GetBackgroundMusicsResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer);
    }

    public static GetBackgroundMusicsResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
    }

    public static GetBackgroundMusicsResponse parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(bytes);
    }

    public static GetBackgroundMusicsResponse parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(bytes, extensionRegistryLite);
    }

    /**
     * Returns the single PARSER that every parseFrom overload in this class also uses.
     */
    public static Parser<GetBackgroundMusicsResponse> parser() {
        return PARSER;
    }

    /**
     * Compares presence first, then the content of each present field, then the unknown fields. A
     * field set to its default value differs from an absent one, because hasStatus and hasData
     * test for null and not for emptiness.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equals;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetBackgroundMusicsResponse)) {
            // Objects of another class fall back to the superclass comparison instead of returning
            // false outright.
            return super.equals(obj);
        }
        GetBackgroundMusicsResponse getBackgroundMusicsResponse = (GetBackgroundMusicsResponse) obj;
        if (hasStatus() != getBackgroundMusicsResponse.hasStatus()) {
            return false;
        }
        // Returns false when status is present on both sides but differs, or when only one side
        // has data.
        if ((hasStatus() && !getStatus().equals(getBackgroundMusicsResponse.getStatus())) || hasData() != getBackgroundMusicsResponse.hasData()) {
            return false;
        }
        // Data counts as matching when neither side has it (presence was already compared above)
        // or when both values are equal.
        if (!hasData() || getData().equals(getBackgroundMusicsResponse.getData())) {
            equals = true;
        } else {
            equals = false;
        }
        return equals && this.unknownFields.equals(getBackgroundMusicsResponse.unknownFields);
    }

    /**
     * Never returns null. An absent data field yields Data's default instance, so use hasData to
     * tell absence apart from an empty list.
     */
    public Data getData() {
        Data data = this.data_;
        return data == null ? Data.getDefaultInstance() : data;
    }

    @Override
    public DataOrBuilder getDataOrBuilder() {
        return getData();
    }

    @Override
    public Parser<GetBackgroundMusicsResponse> getParserForType() {
        return PARSER;
    }

    /**
     * Caches the total in memoizedSize, where -1 means not yet computed; this works because the
     * message never changes. Each present field costs one tag byte, a varint length and the nested
     * size. For example, a status whose own size is 5 bytes adds 1 + 1 + 5 = 7.
     */
    public int getSerializedSize() {
        int i = this.memoizedSize;
        if (i != -1) {
            return i;
        }
        int size = this.status_ != null ? CodedOutputStream.computeMessageSize(1, getStatus()) + 0 : 0;
        if (this.data_ != null) {
            size += CodedOutputStream.computeMessageSize(2, getData());
        }
        // Unknown fields kept from parsing are counted as well, matching what writeTo emits.
        int serializedSize = this.unknownFields.getSerializedSize() + size;
        this.memoizedSize = serializedSize;
        return serializedSize;
    }

    public Status getStatus() {
        Status status = this.status_;
        return status == null ? Status.getDefaultInstance() : status;
    }

    public StatusOrBuilder getStatusOrBuilder() {
        return getStatus();
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    public boolean hasData() {
        return this.data_ != null;
    }

    public boolean hasStatus() {
        return this.status_ != null;
    }

    /**
     * Memoized in memoizedHashCode, where 0 means not yet computed, so a hash that comes out as 0
     * is recomputed on every call. It starts from the descriptor's hash plus 779. For each present
     * field it passes the running value, 37, the field number and 53 to ProtoHashCombiner.combine
     * and then adds the field's own hash. Absent fields contribute nothing.
     */
    public int hashCode() {
        int i = this.memoizedHashCode;
        if (i != 0) {
            return i;
        }
        int combine = getDescriptor().hashCode() + 779;
        if (hasStatus()) {
            combine = ProtoHashCombiner.combine(combine, 37, 1, 53) + getStatus().hashCode();
        }
        if (hasData()) {
            combine = ProtoHashCombiner.combine(combine, 37, 2, 53) + getData().hashCode();
        }
        // The running value is multiplied by 29 and then the unknown-field hash is added last.
        int hashCode = this.unknownFields.hashCode() + (combine * 29);
        this.memoizedHashCode = hashCode;
        return hashCode;
    }

    /**
     * Accessor table for reflective field access in the superclass;
     * ensureFieldAccessorsInitialized binds it to this class and its Builder.
     */
    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return VerseMetaServiceOuterClass.internal_static_verse_meta_GetBackgroundMusicsResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(GetBackgroundMusicsResponse.class, Builder.class);
    }

    /**
     * There are no presence checks to run. The first call, with the cache at -1, stores 1 and
     * returns true, and later calls just read the cache.
     */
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

    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * The default instance gets a bare Builder, since merging it would change nothing; any other
     * message is copied into a new Builder.
     */
    @Override
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Writes status (field 1) before data (field 2), each as a tag plus length-prefixed bytes, and
     * skips null fields entirely. Unknown fields are appended last, so the byte count matches
     * getSerializedSize.
     */
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        if (this.status_ != null) {
            codedOutputStream.writeMessage(1, getStatus());
        }
        if (this.data_ != null) {
            codedOutputStream.writeMessage(2, getData());
        }
        this.unknownFields.writeTo(codedOutputStream);
    }

    /**
     * Used by Builder.buildPartial, which then fills status_ and data_ directly; the superclass
     * constructor takes the builder's unknown fields.
     */
    private GetBackgroundMusicsResponse(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    @Override
    public GetBackgroundMusicsResponse getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Used for DEFAULT_INSTANCE and as the first step of the parsing constructor; both fields
     * start out null.
     */
    private GetBackgroundMusicsResponse() {
        this.memoizedIsInitialized = -1;
    }

    /**
     * Creates a Builder tied to a parent, so edits inside a nested field builder reach the
     * enclosing builder.
     */
    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
        return new Builder(builderParent);
    }

    /**
     * Mutable counterpart of the message. Each field lives either in its plain field (status_,
     * data_) or, once a nested builder has been requested, in a SingleFieldBuilderV3. While a
     * field builder exists the plain field is null, and every accessor reads through the field
     * builder.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements GetBackgroundMusicsResponseOrBuilder {
        private SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> dataBuilder_;
        private Data data_;
        private SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> statusBuilder_;
        private Status status_;

        public static final Descriptors.Descriptor getDescriptor() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_GetBackgroundMusicsResponse_descriptor;
        }

        /**
         * On the first call, switches data storage to a field builder seeded with the current
         * value or the default instance, and clears data_ so there is only one holder. From then
         * on hasData reports true even if nothing was edited.
         */
        private SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> getDataFieldBuilder() {
            if (this.dataBuilder_ == null) {
                this.dataBuilder_ = new SingleFieldBuilderV3<>(getData(), getParentForChildren(), isClean());
                this.data_ = null;
            }
            return this.dataBuilder_;
        }

        /**
         * Status counterpart of getDataFieldBuilder, with the same handover. After the first call
         * status_ stays null and hasStatus reports true.
         */
        private SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> getStatusFieldBuilder() {
            if (this.statusBuilder_ == null) {
                this.statusBuilder_ = new SingleFieldBuilderV3<>(getStatus(), getParentForChildren(), isClean());
                this.status_ = null;
            }
            return this.statusBuilder_;
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        private void maybeForceBuilderInitialization() {
            boolean forceBuilders = GeneratedMessageV3.alwaysUseFieldBuilders;
        }

        /**
         * Resets both fields to absent and drops any field builder, so a later getStatusBuilder or
         * getDataBuilder starts again from the default instance. super.clear resets the unknown
         * fields.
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
         * On either path hasData becomes false afterwards, because data_ and dataBuilder_ both end
         * up null.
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
         * On either path hasStatus becomes false afterwards, because both holders end up null.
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
        public Builder clone() {
            return super.clone();
        }

        /**
         * Prefers the field builder when one exists, since data_ is null then. Otherwise it
         * returns data_, or the default instance when data_ is null.
         */
        public Data getData() {
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> singleFieldBuilderV3 = this.dataBuilder_;
            if (singleFieldBuilderV3 != null) {
                return singleFieldBuilderV3.getMessage();
            }
            Data data = this.data_;
            return data == null ? Data.getDefaultInstance() : data;
        }

        /**
         * Calling this marks data as present because it creates the field builder. It returns a
         * builder whose edits appear in the next buildPartial.
         */
        public Data.Builder getDataBuilder() {
            onChanged();
            return getDataFieldBuilder().getBuilder();
        }

        /**
         * Returns the live builder view when one exists, so callers can read without forcing a
         * build.
         */
        public DataOrBuilder getDataOrBuilder() {
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> singleFieldBuilderV3 = this.dataBuilder_;
            if (singleFieldBuilderV3 != null) {
                return singleFieldBuilderV3.getMessageOrBuilder();
            }
            Data data = this.data_;
            return data == null ? Data.getDefaultInstance() : data;
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_GetBackgroundMusicsResponse_descriptor;
        }

        @Override
        public GetBackgroundMusicsResponse getDefaultInstanceForType() {
            return GetBackgroundMusicsResponse.getDefaultInstance();
        }

        public Status getStatus() {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 != null) {
                return singleFieldBuilderV3.getMessage();
            }
            Status status = this.status_;
            return status == null ? Status.getDefaultInstance() : status;
        }

        public Status.Builder getStatusBuilder() {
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

        /**
         * Present when either holder is non-null. A field builder counts even while it still holds
         * only the default value.
         */
        public boolean hasData() {
            return (this.dataBuilder_ == null && this.data_ == null) ? false : true;
        }

        public boolean hasStatus() {
            return (this.statusBuilder_ == null && this.status_ == null) ? false : true;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_GetBackgroundMusicsResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(GetBackgroundMusicsResponse.class, Builder.class);
        }

        /**
         * With no field builder, an absent current value is simply replaced by the argument. A
         * present value is combined with the argument through Data.Builder, which appends the
         * argument's musics after the existing ones. With a field builder, the merge is delegated
         * to it.
         */
        public Builder mergeData(Data data) {
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> singleFieldBuilderV3 = this.dataBuilder_;
            if (singleFieldBuilderV3 == null) {
                Data currentData = this.data_;
                if (currentData != null) {
                    this.data_ = Data.newBuilder(currentData).mergeFrom(data).buildPartial();
                } else {
                    this.data_ = data;
                }
                onChanged();
            } else {
                singleFieldBuilderV3.mergeFrom(data);
            }
            return this;
        }

        /**
         * Messages of this exact type go to the typed merge; any other Message type goes through
         * the superclass's reflective merge.
         */
        public Builder mergeFrom(Message message) {
            if (message instanceof GetBackgroundMusicsResponse) {
                return mergeFrom((GetBackgroundMusicsResponse) message);
            }
            super.mergeFrom(message);
            return this;
        }

        /**
         * Uses the same strategy as mergeData. If nothing is set, it adopts the argument;
         * otherwise it merges the argument into the current status through Status's builder and
         * keeps the partial build.
         */
        public Builder mergeStatus(Status status) {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                Status currentStatus = this.status_;
                if (currentStatus != null) {
                    this.status_ = Status.newBuilder(currentStatus).mergeFrom(status).buildPartial();
                } else {
                    this.status_ = status;
                }
                onChanged();
            } else {
                singleFieldBuilderV3.mergeFrom(status);
            }
            return this;
        }

        public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.mergeUnknownFields(unknownFieldSet);
        }

        /**
         * Replaces data outright instead of merging. On the plain-field path a null argument
         * raises NullPointerException.
         */
        public Builder setData(Data data) {
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> singleFieldBuilderV3 = this.dataBuilder_;
            if (singleFieldBuilderV3 == null) {
                if (data != null) {
                    this.data_ = data;
                    onChanged();
                } else {
                    throw null;
                }
            } else {
                singleFieldBuilderV3.setMessage(data);
            }
            return this;
        }

        /**
         * Replaces status outright. On the plain-field path a null argument raises
         * NullPointerException.
         */
        public Builder setStatus(Status status) {
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                if (status != null) {
                    this.status_ = status;
                    onChanged();
                } else {
                    throw null;
                }
            } else {
                singleFieldBuilderV3.setMessage(status);
            }
            return this;
        }

        /**
         * Builds the given builder immediately, so later edits to that builder do not reach this
         * one.
         */
        public Builder setData(Data.Builder builder) {
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> singleFieldBuilderV3 = this.dataBuilder_;
            if (singleFieldBuilderV3 == null) {
                this.data_ = builder.build();
                onChanged();
            } else {
                singleFieldBuilderV3.setMessage(builder.build());
            }
            return this;
        }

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

        public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.setUnknownFields(unknownFieldSet);
        }

        /**
         * Child-builder constructor used by newBuilderForType(BuilderParent).
         */
        private Builder(GeneratedMessageV3.BuilderParent builderParent) {
            super(builderParent);
            maybeForceBuilderInitialization();
        }

        /**
         * Skips the shared default instance by identity. Otherwise it merges status, then data,
         * then unknown fields; fields absent from the argument leave the current values untouched.
         */
        public Builder mergeFrom(GetBackgroundMusicsResponse getBackgroundMusicsResponse) {
            if (getBackgroundMusicsResponse == GetBackgroundMusicsResponse.getDefaultInstance()) {
                return this;
            }
            if (getBackgroundMusicsResponse.hasStatus()) {
                mergeStatus(getBackgroundMusicsResponse.getStatus());
            }
            if (getBackgroundMusicsResponse.hasData()) {
                mergeData(getBackgroundMusicsResponse.getData());
            }
            mergeUnknownFields(getBackgroundMusicsResponse.unknownFields);
            onChanged();
            return this;
        }

        /**
         * Parses a whole message first and merges it only on success. On a parse error, whatever
         * the unfinished message had gathered is merged before the exception is rethrown.
         * unwrapIOException turns a wrapped I/O failure back into the original IOException.
         */
        public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            GetBackgroundMusicsResponse getBackgroundMusicsResponse = null;
            GetBackgroundMusicsResponse parsedResponse;
            try {
                try {
                    parsedResponse = GetBackgroundMusicsResponse.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                } catch (InvalidProtocolBufferException e) {
                    getBackgroundMusicsResponse = (GetBackgroundMusicsResponse) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                }
            } catch (Throwable t) {
                if (getBackgroundMusicsResponse != null) {
                    mergeFrom(getBackgroundMusicsResponse);
                }
                throw t;
            }
            if (parsedResponse != null) {
                mergeFrom(parsedResponse);
            }
            return this;
        }

        public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return super.addRepeatedField(fieldDescriptor, obj);
        }

        public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
            return super.clearField(fieldDescriptor);
        }

        public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
            return super.clearOneof(oneofDescriptor);
        }

        public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return super.setField(fieldDescriptor, obj);
        }

        public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
            return super.setRepeatedField(fieldDescriptor, i, obj);
        }

        /**
         * isInitialized on this message type always returns true, so build never throws here and
         * behaves like buildPartial.
         */
        public GetBackgroundMusicsResponse build() {
            GetBackgroundMusicsResponse buildPartial = buildPartial();
            if (buildPartial.isInitialized()) {
                return buildPartial;
            }
            throw AbstractMessage.Builder.newUninitializedMessageException(buildPartial);
        }

        /**
         * Copies whichever holder is active for each field into a fresh message. A field builder
         * is built, while a plain value is shared as is; this is fine because built messages never
         * change.
         */
        public GetBackgroundMusicsResponse buildPartial() {
            GetBackgroundMusicsResponse getBackgroundMusicsResponse = new GetBackgroundMusicsResponse(this);
            SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                getBackgroundMusicsResponse.status_ = this.status_;
            } else {
                getBackgroundMusicsResponse.status_ = singleFieldBuilderV3.build();
            }
            SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> dataFieldBuilder = this.dataBuilder_;
            if (dataFieldBuilder == null) {
                getBackgroundMusicsResponse.data_ = this.data_;
            } else {
                getBackgroundMusicsResponse.data_ = dataFieldBuilder.build();
            }
            onBuilt();
            return getBackgroundMusicsResponse;
        }
    }

    /**
     * Nested message holding the repeated musics list in field 1. musics_ is never null: the
     * no-arg constructor sets the shared empty list, and parsing wraps any list it fills as
     * unmodifiable.
     */
    public static final class Data extends GeneratedMessageV3 implements DataOrBuilder {
        public static final int MUSICS_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        private byte memoizedIsInitialized;
        private List<Music> musics_;

        /**
         * Uses the same tag loop as the outer parser, but each tag 10 (field 1, wire type 2)
         * appends one Music. A list with three entries therefore arrives as three separate
         * length-delimited records.
         */
        private Data(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite)  throws InvalidProtocolBufferException {
            this();
            if (extensionRegistryLite != null) {
                UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
                boolean done = false;
                // Bit 1 of i records that musics_ has been replaced by a fresh ArrayList. Without
                // that step, the first add would hit the shared empty list from the no-arg
                // constructor, which rejects additions.
                int i = 0;
                while (!done) {
                    try {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag == 0) {
                                done = true;
                            } else if (readTag == 10) {
                                if ((i & 1) == 0) {
                                    this.musics_ = new ArrayList<>();
                                    i |= 1;
                                }
                                this.musics_.add(codedInputStream.readMessage(Music.parser(), extensionRegistryLite));
                            } else if (!parseUnknownField(codedInputStream, builder, extensionRegistryLite, readTag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(this);
                        } catch (IOException e) {
                            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                        }
                    } catch (Throwable t) {
                        // Freezes the list on the failure path too, so the unfinished message
                        // attached to the exception cannot be modified.
                        if ((i & 1) != 0) {
                            this.musics_ = Collections.unmodifiableList(this.musics_);
                        }
                        this.unknownFields = builder.build();
                        makeExtensionsImmutable();
                        throw t;
                    }
                }
                if ((i & 1) != 0) {
                    this.musics_ = Collections.unmodifiableList(this.musics_);
                }
                this.unknownFields = builder.build();
                makeExtensionsImmutable();
                return;
            }
            // Reached only when the registry is null, and raises NullPointerException.
            throw null;
        }

        public static Data getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_GetBackgroundMusicsResponse_Data_descriptor;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Data data) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(data);
        }

        public static Data parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static Data parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static Data parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static Data parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static Data parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static Data parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public static Data parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static Data parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static Data parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static Data parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static Data parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes);
        }

        public static Data parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes, extensionRegistryLite);
        }

        public static Parser<Data> parser() {
            return PARSER;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Data)) {
                return super.equals(obj);
            }
            Data data = (Data) obj;
            // Lists compare element by element in order, so the same musics in a different order
            // make two messages unequal.
            return getMusicsList().equals(data.getMusicsList()) && this.unknownFields.equals(data.unknownFields);
        }

        @Override
        public Music getMusics(int i) {
            // An index outside 0 to getMusicsCount() - 1 throws IndexOutOfBoundsException from the
            // list.
            return this.musics_.get(i);
        }

        @Override
        public int getMusicsCount() {
            return this.musics_.size();
        }

        @Override
        public List<Music> getMusicsList() {
            return this.musics_;
        }

        @Override
        public MusicOrBuilder getMusicsOrBuilder(int i) {
            return (MusicOrBuilder) this.musics_.get(i);
        }

        @Override
        public List<? extends MusicOrBuilder> getMusicsOrBuilderList() {
            // Returns the same unmodifiable list as getMusicsList.
            return this.musics_;
        }

        @Override
        public Parser<Data> getParserForType() {
            return PARSER;
        }

        /**
         * Sums one tag byte, a length varint and the body for every element. With two musics of 10
         * and 200 bytes the result is (1 + 1 + 10) + (1 + 2 + 200) = 215, because 200 needs a
         * two-byte varint. The result is cached in memoizedSize.
         */
        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int size = 0;
            for (int index = 0; index < this.musics_.size(); index++) {
                size += CodedOutputStream.computeMessageSize(1, this.musics_.get(index));
            }
            int serializedSize = this.unknownFields.getSerializedSize() + size;
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * An empty list contributes nothing, so the hash of an empty Data depends only on the
         * descriptor and the unknown fields.
         */
        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int combine = getDescriptor().hashCode() + 779;
            if (getMusicsCount() > 0) {
                combine = ProtoHashCombiner.combine(combine, 37, 1, 53) + getMusicsList().hashCode();
            }
            int hashCode = this.unknownFields.hashCode() + (combine * 29);
            this.memoizedHashCode = hashCode;
            return hashCode;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_GetBackgroundMusicsResponse_Data_fieldAccessorTable.ensureFieldAccessorsInitialized(Data.class, Builder.class);
        }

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

        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Emits one field-1 record per element in list order, which is the order in which the
         * parser appends them back.
         */
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            for (int i = 0; i < this.musics_.size(); i++) {
                codedOutputStream.writeMessage(1, this.musics_.get(i));
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        private Data(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        @Override
        public Data getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Starts with the shared immutable empty list, so reads on the default instance need no
         * null checks.
         */
        private Data() {
            this.memoizedIsInitialized = -1;
            this.musics_ = Collections.emptyList();
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        /**
         * Keeps musics in a plain list until a per-element builder is requested. At that point it
         * hands the list to a RepeatedFieldBuilderV3 and nulls musics_.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements DataOrBuilder {
            /**
             * Bit 1 set means musics_ is this builder's own ArrayList and may be changed in place.
             * Bit 1 clear means the list may be shared with a built message or be the empty list,
             * so the first change must copy it.
             */
            private int bitField0_;
            private RepeatedFieldBuilderV3<Music, Music.Builder, MusicOrBuilder> musicsBuilder_;
            private List<Music> musics_ = Collections.emptyList();

            public static final Descriptors.Descriptor getDescriptor() {
                return VerseMetaServiceOuterClass.internal_static_verse_meta_GetBackgroundMusicsResponse_Data_descriptor;
            }

            /**
             * Passes the list together with whether this builder owns it, so the field builder
             * copies a shared list before editing. musics_ is nulled because the field builder now
             * holds the only copy.
             */
            private RepeatedFieldBuilderV3<Music, Music.Builder, MusicOrBuilder> getMusicsFieldBuilder() {
                if (this.musicsBuilder_ == null) {
                    this.musicsBuilder_ = new RepeatedFieldBuilderV3<>(this.musics_, (this.bitField0_ & 1) != 0, getParentForChildren(), isClean());
                    this.musics_ = null;
                }
                return this.musicsBuilder_;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            /**
             * Copy-on-write step. The first change after the list was shared copies it into a new
             * ArrayList and sets bit 1, so a Data built earlier never sees later edits.
             */
            private void ensureMusicsIsMutable() {
                if ((this.bitField0_ & 1) == 0) {
                    this.musics_ = new ArrayList<>(this.musics_);
                    this.bitField0_ |= 1;
                }
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * When the library flag alwaysUseFieldBuilders is set, the list builder is created at
             * once, so every access goes through it.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getMusicsFieldBuilder();
                }
            }

            /**
             * Makes sure the list is owned by this builder, then appends the elements in iteration
             * order.
             */
            public Builder addAllMusics(Iterable<? extends Music> iterable) {
                RepeatedFieldBuilderV3<Music, Music.Builder, MusicOrBuilder> repeatedFieldBuilderV3 = this.musicsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureMusicsIsMutable();
                    AbstractMessageLite.Builder.addAll(iterable, this.musics_);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addAllMessages(iterable);
                }
                return this;
            }

            public Builder addMusics(Music music) {
                RepeatedFieldBuilderV3<Music, Music.Builder, MusicOrBuilder> repeatedFieldBuilderV3 = this.musicsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (music != null) {
                        ensureMusicsIsMutable();
                        this.musics_.add(music);
                        onChanged();
                    } else {
                        throw null;
                    }
                } else {
                    repeatedFieldBuilderV3.addMessage(music);
                }
                return this;
            }

            /**
             * Appends a default Music and returns its builder. This forces the switch to the field
             * builder for the rest of this builder's life.
             */
            public Music.Builder addMusicsBuilder() {
                return getMusicsFieldBuilder().addBuilder(Music.getDefaultInstance());
            }

            /**
             * &= -2 clears bit 1 (-2 is all ones except the lowest bit, so 1 & -2 = 0), because
             * the shared empty list is not owned by this builder.
             */
            public Builder clear() {
                super.clear();
                RepeatedFieldBuilderV3<Music, Music.Builder, MusicOrBuilder> repeatedFieldBuilderV3 = this.musicsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    this.musics_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                } else {
                    repeatedFieldBuilderV3.clear();
                }
                return this;
            }

            public Builder clearMusics() {
                RepeatedFieldBuilderV3<Music, Music.Builder, MusicOrBuilder> repeatedFieldBuilderV3 = this.musicsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    this.musics_ = Collections.emptyList();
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

            public Descriptors.Descriptor getDescriptorForType() {
                return VerseMetaServiceOuterClass.internal_static_verse_meta_GetBackgroundMusicsResponse_Data_descriptor;
            }

            @Override
            public Data getDefaultInstanceForType() {
                return Data.getDefaultInstance();
            }

            @Override
            public Music getMusics(int i) {
                RepeatedFieldBuilderV3<Music, Music.Builder, MusicOrBuilder> repeatedFieldBuilderV3 = this.musicsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.musics_.get(i);
                }
                return repeatedFieldBuilderV3.getMessage(i);
            }

            public Music.Builder getMusicsBuilder(int i) {
                return getMusicsFieldBuilder().getBuilder(i);
            }

            public List<Music.Builder> getMusicsBuilderList() {
                return getMusicsFieldBuilder().getBuilderList();
            }

            @Override
            public int getMusicsCount() {
                RepeatedFieldBuilderV3<Music, Music.Builder, MusicOrBuilder> repeatedFieldBuilderV3 = this.musicsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.musics_.size();
                }
                return repeatedFieldBuilderV3.getCount();
            }

            /**
             * On the plain path the list is wrapped as unmodifiable, so callers cannot get around
             * the copy-on-write bookkeeping.
             */
            @Override
            public List<Music> getMusicsList() {
                RepeatedFieldBuilderV3<Music, Music.Builder, MusicOrBuilder> repeatedFieldBuilderV3 = this.musicsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return Collections.unmodifiableList(this.musics_);
                }
                return repeatedFieldBuilderV3.getMessageList();
            }

            @Override
            public MusicOrBuilder getMusicsOrBuilder(int i) {
                RepeatedFieldBuilderV3<Music, Music.Builder, MusicOrBuilder> repeatedFieldBuilderV3 = this.musicsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return (MusicOrBuilder) this.musics_.get(i);
                }
                return repeatedFieldBuilderV3.getMessageOrBuilder(i);
            }

            @Override
            public List<? extends MusicOrBuilder> getMusicsOrBuilderList() {
                RepeatedFieldBuilderV3<Music, Music.Builder, MusicOrBuilder> repeatedFieldBuilderV3 = this.musicsBuilder_;
                if (repeatedFieldBuilderV3 != null) {
                    return repeatedFieldBuilderV3.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.musics_);
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return VerseMetaServiceOuterClass.internal_static_verse_meta_GetBackgroundMusicsResponse_Data_fieldAccessorTable.ensureFieldAccessorsInitialized(Data.class, Builder.class);
            }

            public Builder mergeFrom(Message message) {
                if (message instanceof Data) {
                    return mergeFrom((Data) message);
                }
                super.mergeFrom(message);
                return this;
            }

            /**
             * Copies the list first if it is shared, so removing an element leaves any earlier
             * built message intact.
             */
            public Builder removeMusics(int i) {
                RepeatedFieldBuilderV3<Music, Music.Builder, MusicOrBuilder> repeatedFieldBuilderV3 = this.musicsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureMusicsIsMutable();
                    this.musics_.remove(i);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.remove(i);
                }
                return this;
            }

            /**
             * Replaces the element at index i. A null Music raises NullPointerException, and an
             * out-of-range index throws from the list.
             */
            public Builder setMusics(int i, Music music) {
                RepeatedFieldBuilderV3<Music, Music.Builder, MusicOrBuilder> repeatedFieldBuilderV3 = this.musicsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (music != null) {
                        ensureMusicsIsMutable();
                        this.musics_.set(i, music);
                        onChanged();
                    } else {
                        throw null;
                    }
                } else {
                    repeatedFieldBuilderV3.setMessage(i, music);
                }
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.setUnknownFields(unknownFieldSet);
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                this.musics_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            public Builder addMusics(int i, Music music) {
                RepeatedFieldBuilderV3<Music, Music.Builder, MusicOrBuilder> repeatedFieldBuilderV3 = this.musicsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (music != null) {
                        ensureMusicsIsMutable();
                        this.musics_.add(i, music);
                        onChanged();
                    } else {
                        throw null;
                    }
                } else {
                    repeatedFieldBuilderV3.addMessage(i, music);
                }
                return this;
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.addRepeatedField(fieldDescriptor, obj);
            }

            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return super.clearField(fieldDescriptor);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return super.clearOneof(oneofDescriptor);
            }

            /**
             * Appends the argument's musics after the current ones. When this builder is empty, it
             * adopts the other message's immutable list without copying and clears bit 1,
             * deferring the copy until the next edit. For example, merging a Data with 3 musics
             * into an empty builder shares that list, and a later addMusics copies it into a
             * 4-element ArrayList.
             */
            public Builder mergeFrom(Data data) {
                if (data == Data.getDefaultInstance()) {
                    return this;
                }
                if (this.musicsBuilder_ == null) {
                    if (!data.musics_.isEmpty()) {
                        if (this.musics_.isEmpty()) {
                            this.musics_ = data.musics_;
                            this.bitField0_ &= -2;
                        } else {
                            ensureMusicsIsMutable();
                            this.musics_.addAll(data.musics_);
                        }
                        onChanged();
                    }
                } else if (!data.musics_.isEmpty()) {
                    // An empty field builder is discarded and replaced by the adopted list. It is
                    // recreated only when alwaysUseFieldBuilders requires it.
                    if (this.musicsBuilder_.isEmpty()) {
                        this.musicsBuilder_.dispose();
                        this.musicsBuilder_ = null;
                        this.musics_ = data.musics_;
                        this.bitField0_ &= -2;
                        this.musicsBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? getMusicsFieldBuilder() : null;
                    } else {
                        this.musicsBuilder_.addAllMessages(data.musics_);
                    }
                }
                mergeUnknownFields(data.unknownFields);
                onChanged();
                return this;
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.mergeUnknownFields(unknownFieldSet);
            }

            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.setField(fieldDescriptor, obj);
            }

            public Builder setMusics(int i, Music.Builder builder) {
                RepeatedFieldBuilderV3<Music, Music.Builder, MusicOrBuilder> repeatedFieldBuilderV3 = this.musicsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureMusicsIsMutable();
                    this.musics_.set(i, builder.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.setMessage(i, builder.build());
                }
                return this;
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return super.setRepeatedField(fieldDescriptor, i, obj);
            }

            public Builder addMusics(Music.Builder builder) {
                RepeatedFieldBuilderV3<Music, Music.Builder, MusicOrBuilder> repeatedFieldBuilderV3 = this.musicsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureMusicsIsMutable();
                    this.musics_.add(builder.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(builder.build());
                }
                return this;
            }

            /**
             * Works like the outer builder's stream merge: the whole Data is parsed first, and on
             * failure the partial result is merged before the exception is rethrown.
             */
            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                Data data = null;
                Data parsedData;
                try {
                    try {
                        parsedData = Data.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    } catch (InvalidProtocolBufferException e) {
                        data = (Data) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable t) {
                    if (data != null) {
                        mergeFrom(data);
                    }
                    throw t;
                }
                if (parsedData != null) {
                    mergeFrom(parsedData);
                }
                return this;
            }

            public Builder addMusics(int i, Music.Builder builder) {
                RepeatedFieldBuilderV3<Music, Music.Builder, MusicOrBuilder> repeatedFieldBuilderV3 = this.musicsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureMusicsIsMutable();
                    this.musics_.add(i, builder.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(i, builder.build());
                }
                return this;
            }

            public Music.Builder addMusicsBuilder(int i) {
                return getMusicsFieldBuilder().addBuilder(i, Music.getDefaultInstance());
            }

            /**
             * isInitialized always returns true for Data, so this never throws.
             */
            public Data build() {
                Data buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(buildPartial);
            }

            /**
             * The list is frozen and bit 1 is cleared before the list is shared with the new Data.
             * The builder's next edit then copies the list instead of changing the built message.
             */
            public Data buildPartial() {
                Data data = new Data(this);
                int i = this.bitField0_;
                RepeatedFieldBuilderV3<Music, Music.Builder, MusicOrBuilder> repeatedFieldBuilderV3 = this.musicsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if ((i & 1) != 0) {
                        this.musics_ = Collections.unmodifiableList(this.musics_);
                        this.bitField0_ &= -2;
                    }
                    data.musics_ = this.musics_;
                } else {
                    data.musics_ = repeatedFieldBuilderV3.build();
                }
                onBuilt();
                return data;
            }
        }

        /**
         * Shared empty Data returned by getDefaultInstance; newBuilder and the identity check in
         * mergeFrom also use it.
         */
        private static final Data DEFAULT_INSTANCE = new Data();
        /**
         * Holds no state; each call returns a new Data built by the stream constructor.
         */
        private static final Parser<Data> PARSER = new AbstractParser<Data>() {
            @Override
            public Data parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new Data(codedInputStream, extensionRegistryLite);
            }
        };
    }

    /**
     * Read-only view shared by Data and Data.Builder, so code can inspect musics without knowing
     * whether it holds a built message or a builder.
     */
    public interface DataOrBuilder extends MessageOrBuilder {
        Music getMusics(int i);

        int getMusicsCount();

        List<Music> getMusicsList();

        MusicOrBuilder getMusicsOrBuilder(int i);

        List<? extends MusicOrBuilder> getMusicsOrBuilderList();
    }

    /**
     * Created during class initialization, before PARSER is assigned in the static block below.
     */
    private static final GetBackgroundMusicsResponse DEFAULT_INSTANCE = new GetBackgroundMusicsResponse();
    private static final Parser<GetBackgroundMusicsResponse> PARSER;

    static {
        // Each call builds a new message through the parsing constructor; a parse error carries
        // the partial message so callers can recover what was read.
        PARSER = new AbstractParser<GetBackgroundMusicsResponse>() {
            @Override
            public GetBackgroundMusicsResponse parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new GetBackgroundMusicsResponse(codedInputStream, extensionRegistryLite);
            }
        };
    }
}
