/*
 * Defines a Protocol Buffers message holding one optional CommonStatus in field 1 plus any unknown
 * fields read from the wire, along with its Builder, its parser and its static parse helpers. The
 * static parseFrom and parseDelimitedFrom methods pass bytes to PARSER, whose parsePartialFrom
 * runs the private stream constructor. Builder.buildPartial also makes messages, by copying the
 * builder's status into a new instance. A built message is read-only and caches its serialized
 * size and hash code in inherited memo fields. The Builder keeps the status either in status_ or
 * in a lazily created SingleFieldBuilderV3, one at a time, and every accessor checks the field
 * builder first.
 */
package com.obnevio.microservice.tag;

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

/**
 * Equality and hashing cover the status and the unknown fields, and nothing else.
 */
public final class SaveItemCopyTagsResponse extends GeneratedMessageV3 implements
        SaveItemCopyTagsResponseOrBuilder {
    /**
     * Shared empty message returned by getDefaultInstance, created in the static block before
     * PARSER; toBuilder and Builder.mergeFrom compare against it by identity to skip work.
     */
    private static final SaveItemCopyTagsResponse DEFAULT_INSTANCE;
    /**
     * Combined with the length-delimited wire type 2, field number 1 gives the tag value (1 << 3)
     * | 2 = 10 that the parsing constructor checks for.
     */
    public static final int STATUS_FIELD_NUMBER = 1;
    private static final Parser<SaveItemCopyTagsResponse> PARSER;
    private static final long serialVersionUID = 0;
    /**
     * Cached answer of isInitialized: -1 means not yet computed and 1 means initialized; both
     * constructors start it at -1.
     */
    private byte memoizedIsInitialized;
    /**
     * Null means the field is absent; getStatus then returns CommonStatus's default instance, so
     * only hasStatus tells an absent status from an empty one.
     */
    private CommonStatus status_;

    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements
            SaveItemCopyTagsResponseOrBuilder {
        /**
         * Created on the first call to getStatusFieldBuilder; from then on it holds the status and
         * status_ stays null.
         */
        private SingleFieldBuilderV3<CommonStatus, CommonStatus.Builder, CommonStatusOrBuilder> statusBuilder_;
        /**
         * Holds the status while no field builder exists; null means unset.
         */
        private CommonStatus status_;

        /**
         * The message has no required fields, so a builder is always complete.
         */
        public final boolean isInitialized() {
            return true;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Tag.internal_static_tag_SaveItemCopyTagsResponse_descriptor;
        }

        /**
         * Moves the current status into a new SingleFieldBuilderV3 tied to this builder's parent,
         * so edits made through getStatusBuilder send change notices up. status_ is nulled
         * straight after, so later reads and writes go only through the field builder.
         */
        private SingleFieldBuilderV3<CommonStatus, CommonStatus.Builder, CommonStatusOrBuilder> getStatusFieldBuilder() {
            if (this.statusBuilder_ == null) {
                this.statusBuilder_ = new SingleFieldBuilderV3<>(getStatus(), getParentForChildren(), isClean());
                this.status_ = null;
            }
            return this.statusBuilder_;
        }

        private void maybeForceBuilderInitialization() {
            boolean useFieldBuilders = GeneratedMessageV3.alwaysUseFieldBuilders;
        }

        /**
         * Drops the status from whichever store holds it; an existing field builder is discarded
         * rather than cleared, so a later getStatusBuilder starts again from the default status.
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

        public Descriptors.Descriptor getDescriptorForType() {
            return Tag.internal_static_tag_SaveItemCopyTagsResponse_descriptor;
        }

        /**
         * Reads from the field builder if one exists, otherwise from status_, falling back to the
         * default instance when unset.
         */
        public CommonStatus getStatus() {
            SingleFieldBuilderV3<CommonStatus, CommonStatus.Builder, CommonStatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 != null) {
                return singleFieldBuilderV3.getMessage();
            }
            CommonStatus commonStatus = this.status_;
            return commonStatus == null ? CommonStatus.getDefaultInstance() : commonStatus;
        }

        /**
         * Switches to field-builder mode and returns a mutable nested builder whose edits appear
         * in this builder's next build; hasStatus becomes true even if nothing is then edited.
         */
        public CommonStatus.Builder getStatusBuilder() {
            onChanged();
            return getStatusFieldBuilder().getBuilder();
        }

        /**
         * When a field builder exists this returns its live view, which keeps changing as that
         * nested builder is edited.
         */
        public CommonStatusOrBuilder getStatusOrBuilder() {
            SingleFieldBuilderV3<CommonStatus, CommonStatus.Builder, CommonStatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 != null) {
                return singleFieldBuilderV3.getMessageOrBuilder();
            }
            CommonStatus commonStatus = this.status_;
            return commonStatus == null ? CommonStatus.getDefaultInstance() : commonStatus;
        }

        /**
         * True as soon as either store holds something, including a field builder created only by
         * getStatusBuilder.
         */
        public boolean hasStatus() {
            return (this.statusBuilder_ == null && this.status_ == null) ? false : true;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return Tag.internal_static_tag_SaveItemCopyTagsResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(SaveItemCopyTagsResponse.class, Builder.class);
        }

        /**
         * With no current status the argument is stored as it is; otherwise the argument's set
         * fields are merged over a copy of the current status and built with buildPartial. For
         * example, merging a status that sets one field over an existing status keeps the existing
         * values of every other field.
         */
        public Builder mergeStatus(CommonStatus commonStatus) {
            SingleFieldBuilderV3<CommonStatus, CommonStatus.Builder, CommonStatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                CommonStatus commonStatus2 = this.status_;
                if (commonStatus2 != null) {
                    this.status_ = CommonStatus.newBuilder(commonStatus2).mergeFrom(commonStatus).buildPartial();
                } else {
                    this.status_ = commonStatus;
                }
                onChanged();
            } else {
                singleFieldBuilderV3.mergeFrom(commonStatus);
            }
            return this;
        }

        /**
         * In plain mode, getClass on the argument throws NullPointerException for null; any
         * existing status is replaced, not merged.
         */
        public Builder setStatus(CommonStatus commonStatus) {
            SingleFieldBuilderV3<CommonStatus, CommonStatus.Builder, CommonStatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                commonStatus.getClass();
                this.status_ = commonStatus;
                onChanged();
            } else {
                singleFieldBuilderV3.setMessage(commonStatus);
            }
            return this;
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return super.addRepeatedField(fieldDescriptor, obj);
        }

        /**
         * The check passes because this message has no required fields, so the built message is
         * returned.
         */
        public SaveItemCopyTagsResponse build() {
            SaveItemCopyTagsResponse buildPartial = buildPartial();
            if (buildPartial.isInitialized()) {
                return buildPartial;
            }
            throw AbstractMessage.Builder.newUninitializedMessageException(buildPartial);
        }

        /**
         * The private constructor takes the unknown fields from the builder through super. The
         * status comes from status_ or is built from the field builder, and onBuilt lets the base
         * builder record that a message was produced.
         */
        public SaveItemCopyTagsResponse buildPartial() {
            SaveItemCopyTagsResponse saveItemCopyTagsResponse = new SaveItemCopyTagsResponse(this);
            SingleFieldBuilderV3<CommonStatus, CommonStatus.Builder, CommonStatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                saveItemCopyTagsResponse.status_ = this.status_;
            } else {
                saveItemCopyTagsResponse.status_ = singleFieldBuilderV3.build();
            }
            onBuilt();
            return saveItemCopyTagsResponse;
        }

        public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
            return super.clearField(fieldDescriptor);
        }

        public SaveItemCopyTagsResponse getDefaultInstanceForType() {
            return SaveItemCopyTagsResponse.getDefaultInstance();
        }

        public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return super.setField(fieldDescriptor, obj);
        }

        public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int index, Object obj) {
            return super.setRepeatedField(fieldDescriptor, index, obj);
        }

        public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.setUnknownFields(unknownFieldSet);
        }

        public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
            return super.clearOneof(oneofDescriptor);
        }

        public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.mergeUnknownFields(unknownFieldSet);
        }

        private Builder(GeneratedMessageV3.BuilderParent builderParent) {
            super(builderParent);
            maybeForceBuilderInitialization();
        }

        /**
         * Resets the base state, including unknown fields, and drops both status stores.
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

        /**
         * Builds the given builder at once, so later edits to it do not reach this builder.
         */
        public Builder setStatus(CommonStatus.Builder builder) {
            SingleFieldBuilderV3<CommonStatus, CommonStatus.Builder, CommonStatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
            if (singleFieldBuilderV3 == null) {
                this.status_ = builder.build();
                onChanged();
            } else {
                singleFieldBuilderV3.setMessage(builder.build());
            }
            return this;
        }

        public Builder clone() {
            return super.clone();
        }

        /**
         * A message of this type takes the typed path; any other Message goes through the
         * reflective base merge, which matches fields by descriptor.
         */
        public Builder mergeFrom(Message message) {
            if (message instanceof SaveItemCopyTagsResponse) {
                return mergeFrom((SaveItemCopyTagsResponse) message);
            }
            super.mergeFrom(message);
            return this;
        }

        /**
         * The shared default instance has nothing set, so it is skipped by identity. Otherwise the
         * status is merged only when present, and the unknown fields are appended.
         */
        public Builder mergeFrom(SaveItemCopyTagsResponse saveItemCopyTagsResponse) {
            if (saveItemCopyTagsResponse == SaveItemCopyTagsResponse.getDefaultInstance()) {
                return this;
            }
            if (saveItemCopyTagsResponse.hasStatus()) {
                mergeStatus(saveItemCopyTagsResponse.getStatus());
            }
            mergeUnknownFields(saveItemCopyTagsResponse.unknownFields);
            onChanged();
            return this;
        }

        /**
         * Parses a whole message with PARSER and merges it in. On a parse error, the partial
         * message carried by the exception is merged first and the underlying IOException is then
         * rethrown to the caller.
         */
        public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            SaveItemCopyTagsResponse saveItemCopyTagsResponse = null;
            SaveItemCopyTagsResponse parsePartialFrom;
            try {
                try {
                    parsePartialFrom = SaveItemCopyTagsResponse.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                } catch (InvalidProtocolBufferException e) {
                    saveItemCopyTagsResponse = (SaveItemCopyTagsResponse) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                }
            } catch (Throwable throwable) {
                // keep whatever was parsed before the failure
                if (saveItemCopyTagsResponse != null) {
                    mergeFrom(saveItemCopyTagsResponse);
                }
                throw throwable;
            }
            if (parsePartialFrom != null) {
                mergeFrom(parsePartialFrom);
            }
            return this;
        }
    }

    public static SaveItemCopyTagsResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return Tag.internal_static_tag_SaveItemCopyTagsResponse_descriptor;
    }

    /**
     * The default instance's toBuilder returns a fresh empty Builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Reads a varint length prefix and then that many bytes, so several messages can be read one
     * after another from a single stream.
     */
    public static SaveItemCopyTagsResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
    }

    public static SaveItemCopyTagsResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer);
    }

    public static Parser<SaveItemCopyTagsResponse> parser() {
        return PARSER;
    }

    /**
     * Other types fall back to the base comparison. For this type, status presence must match
     * first, then the statuses when present, then the unknown fields.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SaveItemCopyTagsResponse)) {
            return super.equals(obj);
        }
        SaveItemCopyTagsResponse saveItemCopyTagsResponse = (SaveItemCopyTagsResponse) obj;
        if (hasStatus() != saveItemCopyTagsResponse.hasStatus()) {
            return false;
        }
        if ((hasStatus() && !getStatus().equals(saveItemCopyTagsResponse.getStatus())) || !this.unknownFields.equals(saveItemCopyTagsResponse.unknownFields)) {
            return false;
        }
        return true;
    }

    public Parser<SaveItemCopyTagsResponse> getParserForType() {
        return PARSER;
    }

    /**
     * A memoizedSize of -1 means not yet computed; the result is cached because the message cannot
     * change. The size is the tagged status when present plus the unknown fields.
     */
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int statusSize = 0;
        if (this.status_ != null) {
            // computeMessageSize counts the tag for field 1, the varint length prefix and the
            // nested message bytes.
            statusSize = 0 + CodedOutputStream.computeMessageSize(1, getStatus());
        }
        int serializedSize = statusSize + this.unknownFields.getSerializedSize();
        this.memoizedSize = serializedSize;
        return serializedSize;
    }

    public CommonStatus getStatus() {
        CommonStatus commonStatus = this.status_;
        return commonStatus == null ? CommonStatus.getDefaultInstance() : commonStatus;
    }

    public CommonStatusOrBuilder getStatusOrBuilder() {
        return getStatus();
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Tests the raw field, because getStatus never returns null and so cannot show absence.
     */
    public boolean hasStatus() {
        return this.status_ != null;
    }

    /**
     * A cached value of 0 means not computed, so a message whose real hash is 0 is rehashed on
     * every call. The hash starts from the descriptor's hash, folds in the field number and the
     * status hash only when a status is present, then mixes in the unknown fields' hash.
     */
    public int hashCode() {
        int cachedHashCode = this.memoizedHashCode;
        if (cachedHashCode != 0) {
            return cachedHashCode;
        }
        int hashCode = getDescriptor().hashCode() + 779;
        if (hasStatus()) {
            hashCode = ProtoHashCombiner.combine(hashCode, 37, 1, 53) + getStatus().hashCode();
        }
        int hashCode2 = this.unknownFields.hashCode() + (hashCode * 29);
        this.memoizedHashCode = hashCode2;
        return hashCode2;
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return Tag.internal_static_tag_SaveItemCopyTagsResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(SaveItemCopyTagsResponse.class, Builder.class);
    }

    /**
     * The constructors leave the flag at -1, so the first call stores 1 and returns true; later
     * calls return the cached flag.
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

    public Builder newBuilderForType() {
        return newBuilder();
    }

    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
        return new Builder(builderParent);
    }

    /**
     * Gives a blank message with no status and the initialization flag at -1.
     */
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
        return new SaveItemCopyTagsResponse();
    }

    /**
     * Writes exactly the parts that getSerializedSize counts, in the same order, so the two
     * methods must change together.
     */
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        if (this.status_ != null) {
            codedOutputStream.writeMessage(1, getStatus());
        }
        this.unknownFields.writeTo(codedOutputStream);
    }

    static {
        // The default instance is built before PARSER, so both are ready once the class has
        // loaded.
        SaveItemCopyTagsResponse saveItemCopyTagsResponse = new SaveItemCopyTagsResponse();
        DEFAULT_INSTANCE = saveItemCopyTagsResponse;
        // parsePartialFrom builds the message straight from the stream through the private parsing
        // constructor; the base parser's parseFrom variants add the initialization check on top.
        PARSER = new AbstractParser<SaveItemCopyTagsResponse>() {
            public SaveItemCopyTagsResponse parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new SaveItemCopyTagsResponse(codedInputStream, extensionRegistryLite);
            }
        };
    }

    private SaveItemCopyTagsResponse() {
        this.memoizedIsInitialized = -1;
    }

    /**
     * Copies every set field of the prototype into a fresh builder by merging.
     */
    public static Builder newBuilder(SaveItemCopyTagsResponse saveItemCopyTagsResponse) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(saveItemCopyTagsResponse);
    }

    public static SaveItemCopyTagsResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
    }

    public static SaveItemCopyTagsResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
    }

    public static SaveItemCopyTagsResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString);
    }

    public SaveItemCopyTagsResponse getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * The default instance has nothing to copy, so it gets an empty builder with no merge.
     */
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    public static SaveItemCopyTagsResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString, extensionRegistryLite);
    }

    /**
     * Used by buildPartial; the base constructor takes the builder's unknown fields.
     */
    private SaveItemCopyTagsResponse(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    public static SaveItemCopyTagsResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static SaveItemCopyTagsResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistryLite);
    }

    /**
     * Reads tag after tag until tag 0 marks the end of input or parseUnknownField returns false. A
     * second status entry is merged into the first, so two entries that each set a different field
     * give one status with both fields set. Any other tag is kept in the unknown-field set.
     */
    private SaveItemCopyTagsResponse(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        this();
        CommonStatus.Builder builder;
        // Throws NullPointerException when no extension registry is passed.
        extensionRegistryLite.getClass();
        UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
        boolean done = false;
        while (!done) {
            try {
                try {
                    int readTag = codedInputStream.readTag();
                    if (readTag != 0) {
                        if (readTag == 10) {
                            CommonStatus commonStatus = this.status_;
                            if (commonStatus != null) {
                                builder = commonStatus.toBuilder();
                            } else {
                                builder = null;
                            }
                            CommonStatus readMessage = codedInputStream.readMessage(CommonStatus.parser(), extensionRegistryLite);
                            this.status_ = readMessage;
                            if (builder != null) {
                                builder.mergeFrom(readMessage);
                                this.status_ = builder.buildPartial();
                            }
                            continue;
                        }
                        // Returns false on an end-group tag, which ends the loop as well.
                        if (parseUnknownField(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                            continue;
                        }
                    }
                    done = true;
                } catch (InvalidProtocolBufferException e) {
                    // Attaches this partly filled message so that callers such as
                    // Builder.mergeFrom can recover what was read; plain IOExceptions are wrapped
                    // first.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException ioException) {
                    throw new InvalidProtocolBufferException(ioException).setUnfinishedMessage(this);
                }
            } catch (Throwable throwable) {
                // Unknown fields are stored before the rethrow so that the unfinished message
                // attached to the exception carries them too.
                this.unknownFields = newBuilder.build();
                makeExtensionsImmutable();
                throw throwable;
            }
        }
        this.unknownFields = newBuilder.build();
        makeExtensionsImmutable();
    }

    public static SaveItemCopyTagsResponse parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
    }

    public static SaveItemCopyTagsResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
    }

    public static SaveItemCopyTagsResponse parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
    }

    public static SaveItemCopyTagsResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
    }
}
