/*
 * Protobuf message holding a status code (field 1, an ErrorCode enum kept as its raw number) and a
 * text message (field 2, a UTF-8 string), with its descriptor and accessor table taken from
 * SearchProto. Bytes are read by PARSER, which runs the private stream constructor, while new
 * values are assembled in StatusReplyBuilder and copied out by buildPartial. The message text is
 * stored as either a String or a ByteString and converted lazily in whichever direction a getter
 * needs, caching the result. Serialized size and hash code are computed once and memoized, since a
 * built message exposes no setters.
 */
package com.obnevio.microservice.search;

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
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class StatusReply extends GeneratedMessageV3 implements StatusReplyOrBuilder {
    private static final StatusReply DEFAULT_INSTANCE;
    private static final Parser<StatusReply> PARSER;
    public static final int CODE_FIELD_NUMBER = 1;
    public static final int MESSAGE_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0L;
    private int code_;
    /**
     * Holds either a String or a ByteString; volatile so a representation cached by one thread's
     * getter is seen whole by others.
     */
    private volatile Object message_;
    /**
     * -1 means not yet computed; isInitialized replaces it with 1.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Used by buildPartial; the builder fills in the fields right after this returns.
     */
    private StatusReply(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Gives the proto3 defaults, code 0 and empty message; the default instance and the stream
     * constructor both start from here.
     */
    private StatusReply() {
        this.code_ = 0;
        this.message_ = "";
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads fields until the input ends, signalled by tag 0. A tag is the field number shifted
     * left three bits plus the wire type, so 8 is field 1 as a varint and 18 is field 2
     * length-delimited. A field that appears twice overwrites the earlier value. Any other tag is
     * kept in the unknown set so it is written back out unchanged.
     */
    private StatusReply(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;

        try {
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 8:
                        this.code_ = input.readEnum();
                        break;
                    case 18:
                        this.message_ = input.readStringRequireUtf8();
                        break;
                    default:
                        // Stops the loop when parseUnknownField reports that this message has
                        // ended.
                        if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching the partial message lets callers such as the builder's mergeFrom keep the
            // fields read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so even a partial message carries the unknown
            // fields read so far.
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return SearchProto.commonResponseDescriptor;
    }

    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return SearchProto.commonResponseFieldAccessorTable.ensureFieldAccessorsInitialized(StatusReply.class, StatusReplyBuilder.class);
    }

    public int getCodeValue() {
        return this.code_;
    }

    /**
     * Maps the stored number to the enum; a number ErrorCode does not define gives UNRECOGNIZED,
     * while getCodeValue still returns the raw number.
     */
    public codes.ErrorCode getCode() {
        codes.ErrorCode result = codes.ErrorCode.valueOf(this.code_);
        return result == null ? codes.ErrorCode.UNRECOGNIZED : result;
    }

    /**
     * If the field still holds the bytes read from the wire, decodes them once and stores the
     * String so later calls skip the decoding.
     */
    public String getMessage() {
        Object ref = this.message_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            this.message_ = s;
            return s;
        }
    }

    /**
     * The reverse of getMessage: encodes the String once and caches the ByteString, which writeTo
     * and getSerializedSize use to test emptiness.
     */
    public ByteString getMessageBytes() {
        Object ref = this.message_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.message_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * No field here is required, so the first call records 1 and every later call returns the
     * cached true.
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
     * Proto3 leaves default values off the wire: the code is written only when it differs from
     * ErrorCode.NONE, and the message only when non-empty. Unknown fields follow so they survive a
     * round trip.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.code_ != codes.ErrorCode.NONE.getNumber()) {
            output.writeEnum(1, this.code_);
        }

        if (!this.getMessageBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, this.message_);
        }

        this.unknownFields.writeTo(output);
    }

    /**
     * Must skip exactly the fields writeTo skips, or a length prefix written for a nested or
     * delimited message would not match the bytes. A stored -1 marks the size as not yet computed,
     * so the first call computes and stores it.
     */
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if (this.code_ != codes.ErrorCode.NONE.getNumber()) {
                size += CodedOutputStream.computeEnumSize(1, this.code_);
            }

            if (!this.getMessageBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, this.message_);
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }
    }

    /**
     * Compares the raw code numbers, so two unrecognized codes are equal only if their numbers
     * match. It compares message text rather than its stored form, so a String and an equal
     * ByteString compare equal.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof StatusReply)) {
            return super.equals(obj);
        } else {
            StatusReply other = (StatusReply) obj;
            if (this.code_ != other.code_) {
                return false;
            } else if (!this.getMessage().equals(other.getMessage())) {
                return false;
            } else {
                return this.unknownFields.equals(other.unknownFields);
            }
        }
    }

    /**
     * Mixes the descriptor, each field number with its value, and the unknown fields. For code 3,
     * the step after the descriptor turns h into 53 * (37 * h + 1) + 3. A computed hash of 0 fails
     * the cache check and is recomputed on each call.
     */
    public int hashCode() {
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        } else {
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + this.code_;
            hash = 37 * hash + 2;
            hash = 53 * hash + this.getMessage().hashCode();
            hash *= 29;
            hash += this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }
    }

    /**
     * Each ByteBuffer, ByteString and byte-array overload hands the data to PARSER, which returns
     * a message or throws InvalidProtocolBufferException.
     */
    public static StatusReply parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static StatusReply parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static StatusReply parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static StatusReply parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static StatusReply parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static StatusReply parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * The stream forms go through parseWithIOException so a read failure surfaces as an
     * IOException rather than a wrapped protocol error.
     */
    public static StatusReply parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static StatusReply parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length first and then exactly that many bytes, so several messages can follow
     * one another in one stream.
     */
    public static StatusReply parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static StatusReply parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static StatusReply parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static StatusReply parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public StatusReplyBuilder newBuilderForType() {
        return newBuilder();
    }

    public static StatusReplyBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static StatusReplyBuilder newBuilder(StatusReply prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * The default instance has nothing to copy, so it gets a fresh builder; any other message is
     * merged into a new one.
     */
    public StatusReplyBuilder toBuilder() {
        return this == DEFAULT_INSTANCE ? new StatusReplyBuilder() : (new StatusReplyBuilder()).mergeFrom(this);
    }

    protected StatusReplyBuilder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        StatusReplyBuilder builder = new StatusReplyBuilder(parent);
        return builder;
    }

    public StatusReply getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public static StatusReply getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<StatusReply> parser() {
        return PARSER;
    }

    public Parser<StatusReply> getParserForType() {
        return PARSER;
    }

    static {
        // DEFAULT_INSTANCE must exist before any builder is made, because newBuilder and
        // clearMessage read it.
        DEFAULT_INSTANCE = new StatusReply();
        // Every parse path ends in the stream constructor through this parser.
        PARSER = new AbstractParser<StatusReply>() {
            public StatusReply parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new StatusReply(input, extensionRegistry);
            }
        };
    }

    /**
     * Mutable counterpart holding the same two fields with the same defaults. buildPartial copies
     * them into a new StatusReply, and the setters call onChanged so a parent builder learns of
     * edits.
     */
    public static final class StatusReplyBuilder extends GeneratedMessageV3.Builder<StatusReplyBuilder> implements StatusReplyOrBuilder {
        private int code_ = 0;
        private Object message_ = "";

        private StatusReplyBuilder() {
            this.maybeForceBuilderInitialization();
        }

        private StatusReplyBuilder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
            }

        }

        public StatusReplyBuilder clear() {
            super.clear();
            this.code_ = 0;
            this.message_ = "";
            return this;
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return SearchProto.commonResponseDescriptor;
        }

        public StatusReply getDefaultInstanceForType() {
            return StatusReply.getDefaultInstance();
        }

        /**
         * The initialization check can only pass here, so build behaves like buildPartial.
         */
        public StatusReply build() {
            StatusReply result = this.buildPartial();
            if (!result.isInitialized()) {
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            } else {
                return result;
            }
        }

        /**
         * Copies the field values as they stand, so the message shares the builder's String or
         * ByteString object. Later setter calls replace the builder's reference without touching
         * the built message.
         */
        public StatusReply buildPartial() {
            StatusReply result = new StatusReply(this);
            result.code_ = this.code_;
            result.message_ = this.message_;
            this.onBuilt();
            return result;
        }

        public StatusReplyBuilder clone() {
            return super.clone();
        }

        public StatusReplyBuilder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        public StatusReplyBuilder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        public StatusReplyBuilder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        public StatusReplyBuilder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        public StatusReplyBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        /**
         * A StatusReply takes the typed path below; other Message types fall back to the
         * reflective merge in the base class.
         */
        public StatusReplyBuilder mergeFrom(Message other) {
            if (other instanceof StatusReply) {
                return this.mergeFrom((StatusReply) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Follows proto3 merge rules: a field overwrites this builder only when the source has it
         * set, so a zero code or empty message in other leaves the current value. Unknown fields
         * are merged as well. Merging the default instance returns at once, since it has no fields
         * set.
         */
        public StatusReplyBuilder mergeFrom(StatusReply other) {
            if (other == StatusReply.getDefaultInstance()) {
                return this;
            } else {
                if (other.code_ != 0) {
                    this.setCodeValue(other.getCodeValue());
                }

                if (!other.getMessage().isEmpty()) {
                    this.message_ = other.message_;
                    this.onChanged();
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
         * If parsing fails midway, the finally block still merges the fields read before the
         * error. The cause is rethrown as an IOException when it wraps one.
         */
        public StatusReplyBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            StatusReply parsedMessage = null;

            try {
                parsedMessage = StatusReply.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (StatusReply) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }

            }

            return this;
        }

        public StatusReplyBuilder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        public final StatusReplyBuilder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        public int getCodeValue() {
            return this.code_;
        }

        public StatusReplyBuilder setCodeValue(int value) {
            this.code_ = value;
            this.onChanged();
            return this;
        }

        /**
         * Same lookup as StatusReply.getCode, on the builder's current number.
         */
        public codes.ErrorCode getCode() {
            codes.ErrorCode result = codes.ErrorCode.valueOf(this.code_);
            return result == null ? codes.ErrorCode.UNRECOGNIZED : result;
        }

        /**
         * Stores the enum's number; null is rejected rather than clearing the code, for which
         * clearCode exists.
         */
        public StatusReplyBuilder setCode(codes.ErrorCode value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.code_ = value.getNumber();
                this.onChanged();
                return this;
            }
        }

        public StatusReplyBuilder clearCode() {
            this.code_ = 0;
            this.onChanged();
            return this;
        }

        public String getMessage() {
            Object ref = this.message_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.message_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        public ByteString getMessageBytes() {
            Object ref = this.message_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.message_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Stores the String as given; the byte form is made only when getMessageBytes is called.
         */
        public StatusReplyBuilder setMessage(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.message_ = value;
                this.onChanged();
                return this;
            }
        }

        /**
         * Resets to the message the default instance holds.
         */
        public StatusReplyBuilder clearMessage() {
            this.message_ = StatusReply.getDefaultInstance().getMessage();
            this.onChanged();
            return this;
        }

        /**
         * Rejects bytes that are not valid UTF-8 before storing them, matching the check the
         * parser makes with readStringRequireUtf8.
         */
        public StatusReplyBuilder setMessageBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.message_ = value;
                this.onChanged();
                return this;
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return SearchProto.commonResponseDescriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return SearchProto.commonResponseFieldAccessorTable.ensureFieldAccessorsInitialized(StatusReply.class, StatusReplyBuilder.class);
        }
    }
}
