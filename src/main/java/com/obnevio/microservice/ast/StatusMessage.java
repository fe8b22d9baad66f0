/*
 * Holds a status reply of three fields (an int code, a text message and a StatusCode) and converts
 * it to and from the protobuf wire format. Parsing enters through PARSER, which runs the stream
 * constructor tag by tag. Building goes through Builder, whose buildPartial copies its fields into
 * a new instance. After construction the fields stay fixed, except that msg_ switches between
 * String and ByteString on demand, and the serialized size and hash are cached on first use.
 * Fields left at their defaults are not written, and unknown fields are kept and written back.
 */
package com.obnevio.microservice.ast;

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

public final class StatusMessage extends GeneratedMessageV3 implements StatusMessageOrBuilder {
    /**
     * Field numbers fix the tags read in the parsing constructor: a tag is the field number
     * shifted left 3 plus the wire type. So code is 1<<3|0 = 8, msg is 2<<3|2 = 18 and commonCode
     * is 3<<3|0 = 24.
     */
    public static final int CODE_FIELD_NUMBER = 1;
    public static final int COMMONCODE_FIELD_NUMBER = 3;
    public static final int MSG_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0L;
    /**
     * Shared empty instance; toBuilder and mergeFrom compare against it by reference to skip
     * needless copying.
     */
    private static final StatusMessage DEFAULT_INSTANCE = new StatusMessage();
    /**
     * Each parse creates a new instance through the stream constructor, which attaches partial
     * results to any exception it throws.
     */
    private static final Parser<StatusMessage> PARSER = new AbstractParser() {
        public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new StatusMessage(input, extensionRegistry);
        }
    };
    /**
     * -1 means not yet checked, 1 means initialized and 0 means not; isInitialized fills it in.
     */
    private byte memoizedIsInitialized;
    private int code_;
    /**
     * Raw enum number, kept as an int so numbers unknown to StatusCode survive a parse and a write
     * unchanged.
     */
    private int commonCode_;
    /**
     * Holds either a String or a ByteString, whichever was last asked for; volatile so a converted
     * value cached by one thread is visible to others.
     */
    private volatile Object msg_;

    private StatusMessage() {
        this.memoizedIsInitialized = -1;
        this.code_ = 0;
        this.msg_ = "";
        this.commonCode_ = 0;
    }

    private StatusMessage(Builder builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    private StatusMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // The registry must not be null; the else branch throws NullPointerException before any
        // byte is read.
        if(extensionRegistry != null) {
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();

            try {
                boolean done = false;
                while(!done) {
                    // readTag returns 0 at the end of input, which ends the loop.
                    int tag = input.readTag();
                    if(tag != 0) {
                        if(tag != 8) {
                            if(tag != 18) {
                                if(tag != 24) {
                                    // Any other tag is stored in unknownFieldsBuilder; a false
                                    // return, such as for an end-group tag, stops parsing.
                                    if(!this.parseUnknownFieldProto3(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                                        done = true;
                                    }
                                } else {
                                    this.commonCode_ = input.readEnum();
                                }
                            } else {
                                // Rejects bytes that are not valid UTF-8, so msg_ holds decodable
                                // text after a parse.
                                this.msg_ = input.readStringRequireUtf8();
                            }
                        } else {
                            this.code_ = input.readInt32();
                        }
                    } else {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly filled message travels on the exception, so callers such as
                // Builder.mergeFrom can still merge what was read.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
            } finally {
                // Runs on success and failure alike, so even an aborted parse keeps the unknown
                // fields read so far.
                this.unknownFields = unknownFieldsBuilder.build();
                this.makeExtensionsImmutable();
            }

        } else {
            throw new NullPointerException();
        }
    }

    public static StatusMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return AstSummaryProto.commonResponseDescriptor;
    }

    public static StatusMessage.Builder newBuilder() {
        // Starts from the default instance, which toBuilder turns into a fresh empty Builder
        // without merging.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static StatusMessage.Builder newBuilder(StatusMessage prototype) {
        // Merges the prototype into an empty builder, so only the prototype's non-default fields
        // carry over.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static StatusMessage parseDelimitedFrom(InputStream input) throws IOException {
        // Reads a varint length prefix first, then exactly that many bytes as one message.
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static StatusMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static StatusMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static StatusMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static StatusMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static StatusMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static StatusMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static StatusMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static StatusMessage parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static StatusMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static StatusMessage parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static StatusMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static Parser<StatusMessage> parser() {
        return PARSER;
    }

    public boolean equals(Object obj) {
        boolean result = true;
        if(obj == this) {
            return result;
        } else if(!(obj instanceof StatusMessage)) {
            // Objects of another class go to the superclass comparison instead of returning false
            // outright.
            return super.equals(obj);
        } else {
            StatusMessage other = (StatusMessage)obj;
            boolean equal;
            if(this.getCode() == other.getCode()) {
                equal = true;
            } else {
                equal = false;
            }

            boolean fieldsEqual = equal;
            if(equal) {
                fieldsEqual = equal;
                if(!this.getMsg().equals(other.getMsg())) {
                    fieldsEqual = false;
                }
            }

            if(fieldsEqual) {
                // Compares raw numbers, so two different unrecognized codes stay unequal even
                // though both read as UNRECOGNIZED.
                if(this.commonCode_ != other.commonCode_) {
                    fieldsEqual = false;
                }
            }

            equal = fieldsEqual;
            if(fieldsEqual) {
                // Unknown fields count too: two messages with the same known fields but different
                // unknown data are not equal.
                if(!this.unknownFields.equals(other.unknownFields)) {
                    equal = false;
                } else {
                    equal = result;
                }
            }

            return equal;
        }
    }

    public int getCode() {
        return this.code_;
    }

    public StatusCode getCommonCode() {
        // A number with no StatusCode constant comes back as null from valueOf and is reported as
        // UNRECOGNIZED; getCommonCodeValue still gives the raw number.
        StatusCode parsed = StatusCode.valueOf(this.commonCode_);
        StatusCode commonCode = parsed;
        if(parsed == null) {
            commonCode = StatusCode.UNRECOGNIZED;
        }

        return commonCode;
    }

    public int getCommonCodeValue() {
        return this.commonCode_;
    }

    public StatusMessage getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public String getMsg() {
        Object ref = this.msg_;
        if(ref instanceof String) {
            return (String)ref;
        } else {
            // The first String read of the bytes decodes UTF-8 once and caches the String in place
            // of the bytes.
            String msg = ((ByteString)ref).toStringUtf8();
            this.msg_ = msg;
            return msg;
        }
    }

    public ByteString getMsgBytes() {
        Object ref = this.msg_;
        if(ref instanceof String) {
            // Encodes once and caches the bytes, which writeTo and getSerializedSize then reuse.
            ByteString bytes = ByteString.copyFromUtf8((String)ref);
            this.msg_ = bytes;
            return bytes;
        } else {
            return (ByteString)ref;
        }
    }

    public Parser<StatusMessage> getParserForType() {
        return PARSER;
    }

    public int getSerializedSize() {
        int memoized = this.memoizedSize;
        // -1 marks a size not yet computed; the result is stored in memoizedSize, which stays
        // valid because the fields do not change after construction.
        if(memoized != -1) {
            return memoized;
        } else {
            int code = this.code_;
            int size;
            if(code != 0) {
                // For example, code 150 takes 1 tag byte plus a 2-byte varint, 3 bytes in total; a
                // code of 0 adds nothing because defaults are not written.
                size = CodedOutputStream.computeInt32Size(1, code) + 0;
            } else {
                size = 0;
            }

            int sizeSoFar = size;
            if(!this.getMsgBytes().isEmpty()) {
                sizeSoFar = size + GeneratedMessageV3.computeStringSize(2, this.msg_);
            }

            size = sizeSoFar;
            // The common code is left out when it equals StatusCode.NONE's number, matching
            // writeTo.
            if(this.commonCode_ != StatusCode.NONE.getNumber()) {
                size = sizeSoFar + CodedOutputStream.computeEnumSize(3, this.commonCode_);
            }

            sizeSoFar = size + this.unknownFields.getSerializedSize();
            this.memoizedSize = sizeSoFar;
            return sizeSoFar;
        }
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    public int hashCode() {
        int hash = this.memoizedHashCode;
        if(hash != 0) {
            return hash;
        } else {
            // Folds each field number and value into the descriptor hash with primes 37 and 53,
            // then the unknown fields with 29, covering the same fields equals compares. Because 0
            // is the not-cached marker, a hash that is exactly 0 is recomputed on every call.
            hash = (((((((getDescriptor().hashCode() + 779) * 37 + 1) * 53 + this.getCode()) * 37 + 2) * 53 + this.getMsg().hashCode()) * 37 + 3) * 53 + this.commonCode_) * 29 + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AstSummaryProto.commonResponseFieldAccessorTable.ensureFieldAccessorsInitialized(StatusMessage.class, StatusMessage.Builder.class);
    }

    public final boolean isInitialized() {
        // No field is required, so the check always ends by storing 1 and returning true.
        byte initialized = this.memoizedIsInitialized;
        if(initialized == 1) {
            return true;
        } else if(initialized == 0) {
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    protected Builder newBuilderForType(BuilderParent parent) {
        return new Builder(parent);
    }

    public StatusMessage.Builder toBuilder() {
        // Copying is skipped for the default instance, since it has nothing to merge.
        return this == DEFAULT_INSTANCE?new StatusMessage.Builder():(new StatusMessage.Builder()).mergeFrom(this);
    }

    /**
     * Writes fields in number order and skips each one at its default, by the same rules
     * getSerializedSize counts, so the two must change together.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        int code = this.code_;
        if(code != 0) {
            output.writeInt32(1, code);
        }

        if(!this.getMsgBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, this.msg_);
        }

        if(this.commonCode_ != StatusCode.NONE.getNumber()) {
            output.writeEnum(3, this.commonCode_);
        }

        this.unknownFields.writeTo(output);
    }

    /**
     * Mutable staging area for StatusMessage; setters record values and call onChanged, and build
     * or buildPartial copy the current values into a new message, so one builder can produce
     * several messages.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements StatusMessageOrBuilder {
        private int code_;
        private int commonCode_;
        /**
         * Same String-or-ByteString scheme as the message's msg_, converted lazily by getMsg and
         * getMsgBytes.
         */
        private Object msg_;

        private Builder() {
            this.msg_ = "";
            this.commonCode_ = 0;
            this.maybeForceBuilderInitialization();
        }

        private Builder(BuilderParent parent) {
            super(parent);
            this.msg_ = "";
            this.commonCode_ = 0;
            this.maybeForceBuilderInitialization();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return AstSummaryProto.commonResponseDescriptor;
        }

        public StatusMessage.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        public StatusMessage build() {
            StatusMessage result = this.buildPartial();
            if(!result.isInitialized()) {
                // Never reached for this type, since StatusMessage.isInitialized always returns
                // true.
                throw newUninitializedMessageException(result);
            } else {
                return result;
            }
        }

        public StatusMessage buildPartial() {
            StatusMessage result = new StatusMessage(this);
            result.code_ = this.code_;
            // Shares the reference rather than copying; String and ByteString are both immutable,
            // so later setter calls cannot alter the built message.
            result.msg_ = this.msg_;
            result.commonCode_ = this.commonCode_;
            this.onBuilt();
            return result;
        }

        public StatusMessage.Builder clear() {
            super.clear();
            this.code_ = 0;
            this.msg_ = "";
            this.commonCode_ = 0;
            return this;
        }

        public StatusMessage.Builder clearCode() {
            this.code_ = 0;
            this.onChanged();
            return this;
        }

        public StatusMessage.Builder clearCommonCode() {
            this.commonCode_ = 0;
            this.onChanged();
            return this;
        }

        public StatusMessage.Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        public StatusMessage.Builder clearMsg() {
            // Resets to the default instance's text, the empty string set in its constructor.
            this.msg_ = StatusMessage.getDefaultInstance().getMsg();
            this.onChanged();
            return this;
        }

        public StatusMessage.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        public StatusMessage.Builder clone() {
            return super.clone();
        }

        public int getCode() {
            return this.code_;
        }

        public StatusCode getCommonCode() {
            StatusCode parsed = StatusCode.valueOf(this.commonCode_);
            StatusCode commonCode = parsed;
            if(parsed == null) {
                commonCode = StatusCode.UNRECOGNIZED;
            }

            return commonCode;
        }

        public int getCommonCodeValue() {
            return this.commonCode_;
        }

        public StatusMessage getDefaultInstanceForType() {
            return StatusMessage.getDefaultInstance();
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return AstSummaryProto.commonResponseDescriptor;
        }

        public String getMsg() {
            Object ref = this.msg_;
            if(!(ref instanceof String)) {
                String msg = ((ByteString)ref).toStringUtf8();
                this.msg_ = msg;
                return msg;
            } else {
                return (String)ref;
            }
        }

        public ByteString getMsgBytes() {
            Object ref = this.msg_;
            if(ref instanceof String) {
                ByteString bytes = ByteString.copyFromUtf8((String)ref);
                this.msg_ = bytes;
                return bytes;
            } else {
                return (ByteString)ref;
            }
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AstSummaryProto.commonResponseFieldAccessorTable.ensureFieldAccessorsInitialized(StatusMessage.class, StatusMessage.Builder.class);
        }

        public final boolean isInitialized() {
            return true;
        }

        private void maybeForceBuilderInitialization() {
            if(GeneratedMessageV3.alwaysUseFieldBuilders) {
                ;
            }

        }

        public StatusMessage.Builder mergeFrom(Message other) {
            if(other instanceof StatusMessage) {
                return this.mergeFrom((StatusMessage)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public StatusMessage.Builder mergeFrom(StatusMessage other) {
            // Merging the default instance changes nothing, so this returns at once without
            // calling onChanged.
            if(other == StatusMessage.getDefaultInstance()) {
                return this;
            } else {
                // Proto3 merge rule: only non-default values overwrite. If this builder has code 5
                // and other has code 0, the code stays 5; if other has 7, it becomes 7.
                if(other.getCode() != 0) {
                    this.setCode(other.getCode());
                }

                if(!other.getMsg().isEmpty()) {
                    // Takes the raw reference, String or ByteString, so no UTF-8 conversion
                    // happens here.
                    this.msg_ = other.msg_;
                    this.onChanged();
                }

                // Tests the raw number against 0 and copies it as a number, so unrecognized codes
                // pass through unchanged.
                if(other.commonCode_ != 0) {
                    this.setCommonCodeValue(other.getCommonCodeValue());
                }

                this.mergeUnknownFields(other.unknownFields);
                this.onChanged();
                return this;
            }
        }

        public StatusMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            StatusMessage parsedMessage = null;

            try {
                parsedMessage = StatusMessage.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Keeps what was read before the error; the finally block merges it into this
                // builder before the exception leaves, so a failed parse still changes the
                // builder.
                parsedMessage = (StatusMessage)e.getUnfinishedMessage();
                // unwrapIOException gives back the original IOException when the failure came from
                // the stream itself.
                throw e.unwrapIOException();
            } finally {
                if(parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }

            }
            return this;
        }

        public final StatusMessage.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        public StatusMessage.Builder setCode(int value) {
            this.code_ = value;
            this.onChanged();
            return this;
        }

        public StatusMessage.Builder setCommonCode(StatusCode value) {
            if(value == null) {
                throw new NullPointerException();
            } else {
                // Stores only the number; getCommonCode converts it back on each read.
                this.commonCode_ = value.getNumber();
                this.onChanged();
                return this;
            }
        }

        public StatusMessage.Builder setCommonCodeValue(int value) {
            // Accepts any int, including numbers with no StatusCode constant, which getCommonCode
            // then reports as UNRECOGNIZED.
            this.commonCode_ = value;
            this.onChanged();
            return this;
        }

        public StatusMessage.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        public StatusMessage.Builder setMsg(String value) {
            if(value == null) {
                throw new NullPointerException();
            } else {
                this.msg_ = value;
                this.onChanged();
                return this;
            }
        }

        public StatusMessage.Builder setMsgBytes(ByteString value) {
            if(value == null) {
                throw new NullPointerException();
            } else {
                // Throws if the bytes are not valid UTF-8, keeping msg_ decodable as text.
                checkByteStringIsUtf8(value);
                this.msg_ = value;
                this.onChanged();
                return this;
            }
        }

        public StatusMessage.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        public final StatusMessage.Builder setUnknownFields(UnknownFieldSet unknownFields) {
            // Uses the proto3 variant of the unknown-field setter, matching the
            // parseUnknownFieldProto3 call used when parsing.
            return super.setUnknownFieldsProto3(unknownFields);
        }
    }
}
