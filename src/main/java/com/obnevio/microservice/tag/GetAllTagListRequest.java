/*
 * Holds a request made of a business type, a space and a session key, and converts it to and from
 * the protocol buffer wire format. Every parseFrom and parseDelimitedFrom overload goes through
 * the static PARSER, which runs the stream constructor; that constructor reads tagged fields and
 * keeps unrecognised ones in unknownFields. A built message does not change: edits go through the
 * nested Builder, whose buildPartial copies its three fields into a new message and whose typed
 * mergeFrom copies over only non-default values. The two strings are stored as either String or
 * ByteString and converted on access, and serialized size and hash code are cached after the first
 * computation.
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
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class GetAllTagListRequest extends GeneratedMessageV3 implements GetAllTagListRequestOrBuilder {
    /**
     * Wire field numbers: space is 2 and session key is 3, so the order of these constants differs
     * from the order on the wire.
     */
    public static final int BUSINESSTYPE_FIELD_NUMBER = 1;
    public static final int SESSIONKEY_FIELD_NUMBER = 3;
    public static final int SPACE_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0;
    /**
     * Shared empty message returned by getDefaultInstance; toBuilder and Builder.mergeFrom compare
     * against it by identity to skip needless work.
     */
    private static final GetAllTagListRequest DEFAULT_INSTANCE = new GetAllTagListRequest();
    /**
     * Parser behind every static parse method; it only runs the stream constructor, which reports
     * failures with the partly read message attached.
     */
    private static final Parser<GetAllTagListRequest> PARSER = new AbstractParser<GetAllTagListRequest>() {
        @Override
        public GetAllTagListRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new GetAllTagListRequest(input, extensionRegistry);
        }
    };
    /**
     * Raw enum number, kept even when BusinessType has no constant for it, so unknown values are
     * written back unchanged.
     */
    private int businessType_;
    /**
     * Cache for isInitialized: -1 means not yet checked, 1 means initialized, 0 means not.
     */
    private byte memoizedIsInitialized;
    /**
     * Holds either a String or a UTF-8 ByteString; the getters swap in the converted form, and
     * volatile makes that swap visible to other threads.
     */
    private volatile Object sessionKey_;
    private volatile Object space_;

    /**
     * Used by Builder.buildPartial, which assigns the three fields right after this call.
     */
    private GetAllTagListRequest(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    /**
     * Sets the defaults (0 and two empty strings) used by DEFAULT_INSTANCE, newInstance and the
     * stream constructor before any field is read.
     */
    private GetAllTagListRequest() {
        this.memoizedIsInitialized = -1;
        this.businessType_ = 0;
        this.space_ = "";
        this.sessionKey_ = "";
    }

    public static GetAllTagListRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return Tag.internal_static_tag_GetAllTagListRequest_descriptor;
    }

    /**
     * Calling toBuilder on the default instance returns a fresh Builder with no merge step.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static GetAllTagListRequest parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static GetAllTagListRequest parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer);
    }

    public static Parser<GetAllTagListRequest> parser() {
        return PARSER;
    }

    /**
     * Starts from an empty Builder and overlays the given message's non-default fields and its
     * unknown fields.
     */
    public static Builder newBuilder(GetAllTagListRequest getAllTagListRequest) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(getAllTagListRequest);
    }

    public Builder toBuilder() {
        // The default instance has nothing to copy, so it gets a bare Builder; any other message
        // is merged into a new one.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
        return new Builder(builderParent);
    }

    public static GetAllTagListRequest parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
    }

    public static GetAllTagListRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistryLite);
    }

    public static GetAllTagListRequest parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString);
    }

    public static GetAllTagListRequest parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString, extensionRegistryLite);
    }

    public static GetAllTagListRequest parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(bytes);
    }

    public static GetAllTagListRequest parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(bytes, extensionRegistryLite);
    }

    public static GetAllTagListRequest parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static GetAllTagListRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistryLite);
    }

    public static GetAllTagListRequest parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static GetAllTagListRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistryLite);
    }

    public GetAllTagListRequest getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Reads fields until tag 0 (end of input) or until parseUnknownField returns false; a field
     * that repeats overwrites the earlier value.
     */
    private GetAllTagListRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        this();
        // Fails fast on a null registry rather than partway through parsing.
        Objects.requireNonNull(extensionRegistryLite);
        UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
        boolean done = false;
        while (!done) {
            try {
                try {
                    // A tag is the field number shifted left by 3 plus the wire type: 8 is field 1
                    // as varint, 18 is field 2 and 26 is field 3, both length-delimited.
                    int readTag = input.readTag();
                    if (readTag == 0) {
                        done = true;
                    } else if (readTag == 8) {
                        // Stores the raw number without checking it against BusinessType;
                        // getBusinessType maps unknown numbers later.
                        this.businessType_ = input.readEnum();
                    } else if (readTag == 18) {
                        // Invalid UTF-8 throws InvalidProtocolBufferException here, so a parsed
                        // string is always valid text.
                        this.space_ = input.readStringRequireUtf8();
                    } else if (readTag == 26) {
                        this.sessionKey_ = input.readStringRequireUtf8();
                    } else if (!parseUnknownField(input, newBuilder, extensionRegistryLite, readTag)) {
                        done = true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Attaching this partly filled message lets Builder.mergeFrom keep the fields
                    // read before the error.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    // Plain I/O errors are wrapped so callers see one exception type that still
                    // carries the partial message.
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                }
            } catch (Throwable t) {
                // Seals the unknown fields before rethrowing, so the partial message attached to
                // the exception is complete enough to merge.
                this.unknownFields = newBuilder.build();
                makeExtensionsImmutable();
                throw t;
            }
        }
        this.unknownFields = newBuilder.build();
        makeExtensionsImmutable();
    }

    /**
     * BusinessType.valueOf returns null for a number with no constant; that case is reported as
     * UNRECOGNIZED, while getBusinessTypeValue still returns the raw number.
     */
    public BusinessType getBusinessType() {
        BusinessType forNumber = BusinessType.valueOf(this.businessType_);
        return forNumber == null ? BusinessType.UNRECOGNIZED : forNumber;
    }

    @Override
    public int getBusinessTypeValue() {
        return this.businessType_;
    }

    public Parser<GetAllTagListRequest> getParserForType() {
        return PARSER;
    }

    /**
     * The first call on bytes read from the wire decodes them and replaces the field with the
     * String, so later calls skip decoding.
     */
    public String getSessionKey() {
        Object obj = this.sessionKey_;
        if (obj instanceof String) {
            return (String) obj;
        }
        String stringUtf8 = ((ByteString) obj).toStringUtf8();
        this.sessionKey_ = stringUtf8;
        return stringUtf8;
    }

    /**
     * The reverse of getSessionKey: encodes a String once and caches the bytes, which
     * getSerializedSize and writeTo then reuse.
     */
    public ByteString getSessionKeyBytes() {
        Object obj = this.sessionKey_;
        if (obj instanceof String) {
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.sessionKey_ = copyFromUtf8;
            return copyFromUtf8;
        }
        return (ByteString) obj;
    }

    /**
     * Same lazy decode-and-cache scheme as getSessionKey, applied to the space field.
     */
    public String getSpace() {
        Object obj = this.space_;
        if (obj instanceof String) {
            return (String) obj;
        }
        String stringUtf8 = ((ByteString) obj).toStringUtf8();
        this.space_ = stringUtf8;
        return stringUtf8;
    }

    public ByteString getSpaceBytes() {
        Object obj = this.space_;
        if (obj instanceof String) {
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.space_ = copyFromUtf8;
            return copyFromUtf8;
        }
        return (ByteString) obj;
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * memoizedSize is -1 until the first call; the cached value is valid because the message does
     * not change.
     */
    public int getSerializedSize() {
        int i = this.memoizedSize;
        if (i != -1) {
            return i;
        }
        int businessType = this.businessType_;
        // The business type adds nothing when it equals COLLECTOR's number, which matches the skip
        // rule in writeTo.
        int computeEnumSize = businessType != BusinessType.COLLECTOR.getNumber() ? 0 + CodedOutputStream.computeEnumSize(1, this.businessType_) : 0;
        // Empty strings are left off the wire; for example, space "ab" adds 4 bytes: 1 tag byte, 1
        // length byte and 2 data bytes.
        if (!getSpaceBytes().isEmpty()) {
            computeEnumSize += GeneratedMessageV3.computeStringSize(2, this.space_);
        }
        if (!getSessionKeyBytes().isEmpty()) {
            computeEnumSize += GeneratedMessageV3.computeStringSize(3, this.sessionKey_);
        }
        // Unknown fields count too, since writeTo writes them after the known fields.
        int serializedSize = computeEnumSize + this.unknownFields.getSerializedSize();
        this.memoizedSize = serializedSize;
        return serializedSize;
    }

    /**
     * Mutable counterpart of the message; each setter calls onChanged so a parent builder, if any,
     * learns of the edit.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements GetAllTagListRequestOrBuilder {
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return Tag.internal_static_tag_GetAllTagListRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(GetAllTagListRequest.class, Builder.class);
        }

        private int businessType_;
        private Object sessionKey_;
        /**
         * Same String-or-ByteString scheme as the message field, but not volatile, because a
         * builder is not shared across threads.
         */
        private Object space_;

        public static final Descriptors.Descriptor getDescriptor() {
            return Tag.internal_static_tag_GetAllTagListRequest_descriptor;
        }

        private Builder() {
            this.businessType_ = 0;
            this.space_ = "";
            this.sessionKey_ = "";
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent builderParent) {
            super(builderParent);
            this.businessType_ = 0;
            this.space_ = "";
            this.sessionKey_ = "";
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            boolean alwaysUseFieldBuilders = GeneratedMessageV3.alwaysUseFieldBuilders;
        }

        /**
         * Resets to the same defaults as the message's no-argument constructor, after the
         * superclass clears the unknown fields.
         */
        public Builder clear() {
            super.clear();
            this.businessType_ = 0;
            this.space_ = "";
            this.sessionKey_ = "";
            return this;
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return Tag.internal_static_tag_GetAllTagListRequest_descriptor;
        }

        public GetAllTagListRequest getDefaultInstanceForType() {
            return GetAllTagListRequest.getDefaultInstance();
        }

        /**
         * This message type has no required fields, so the isInitialized check passes and the
         * partial result is returned as it is.
         */
        public GetAllTagListRequest build() {
            GetAllTagListRequest buildPartial = buildPartial();
            if (buildPartial.isInitialized()) {
                return buildPartial;
            }
            throw AbstractMessage.Builder.newUninitializedMessageException(buildPartial);
        }

        /**
         * Copies the field objects themselves; both String and ByteString are immutable, so the
         * builder and the message can share them.
         */
        public GetAllTagListRequest buildPartial() {
            GetAllTagListRequest getAllTagListRequest = new GetAllTagListRequest(this);
            getAllTagListRequest.businessType_ = this.businessType_;
            getAllTagListRequest.space_ = this.space_;
            getAllTagListRequest.sessionKey_ = this.sessionKey_;
            onBuilt();
            return getAllTagListRequest;
        }

        public Builder clone() {
            return super.clone();
        }

        public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return super.setField(fieldDescriptor, obj);
        }

        public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
            return super.clearField(fieldDescriptor);
        }

        public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
            return super.clearOneof(oneofDescriptor);
        }

        public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
            return super.setRepeatedField(fieldDescriptor, i, obj);
        }

        public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return super.addRepeatedField(fieldDescriptor, obj);
        }

        /**
         * A message of this type takes the typed merge below; any other Message falls back to the
         * superclass's descriptor-driven merge.
         */
        public Builder mergeFrom(Message message) {
            if (message instanceof GetAllTagListRequest) {
                return mergeFrom((GetAllTagListRequest) message);
            }
            super.mergeFrom(message);
            return this;
        }

        /**
         * Only non-default values overwrite: if this builder has space "a" and the other message
         * has space "", space stays "a", while a non-empty session key replaces this one.
         */
        public Builder mergeFrom(GetAllTagListRequest getAllTagListRequest) {
            if (getAllTagListRequest == GetAllTagListRequest.getDefaultInstance()) {
                return this;
            }
            if (getAllTagListRequest.businessType_ != 0) {
                setBusinessTypeValue(getAllTagListRequest.getBusinessTypeValue());
            }
            if (!getAllTagListRequest.getSpace().isEmpty()) {
                // Copies the raw stored object, String or ByteString, though the emptiness check
                // above decoded it to text.
                this.space_ = getAllTagListRequest.space_;
                onChanged();
            }
            if (!getAllTagListRequest.getSessionKey().isEmpty()) {
                this.sessionKey_ = getAllTagListRequest.sessionKey_;
                onChanged();
            }
            // Unknown fields from both sides are combined, not replaced.
            mergeUnknownFields(getAllTagListRequest.unknownFields);
            onChanged();
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a complete message and merges it; if parsing fails, the fields read before the
         * error are still merged and then the exception is rethrown.
         */
        public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            GetAllTagListRequest getAllTagListRequest = null;
            GetAllTagListRequest parsedRequest;
            try {
                try {
                    parsedRequest = GetAllTagListRequest.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                } catch (InvalidProtocolBufferException e) {
                    getAllTagListRequest = (GetAllTagListRequest) e.getUnfinishedMessage();
                    // unwrapIOException gives back the original IOException when the parse error
                    // only wrapped one.
                    throw e.unwrapIOException();
                }
            } catch (Throwable t) {
                if (getAllTagListRequest != null) {
                    mergeFrom(getAllTagListRequest);
                }
                throw t;
            }
            if (parsedRequest != null) {
                mergeFrom(parsedRequest);
            }
            return this;
        }

        @Override
        public int getBusinessTypeValue() {
            return this.businessType_;
        }

        public BusinessType getBusinessType() {
            BusinessType forNumber = BusinessType.valueOf(this.businessType_);
            return forNumber == null ? BusinessType.UNRECOGNIZED : forNumber;
        }

        /**
         * Accepts any int without checking it, so a number that BusinessType does not map reads
         * back as UNRECOGNIZED.
         */
        public Builder setBusinessTypeValue(int i) {
            this.businessType_ = i;
            onChanged();
            return this;
        }

        public Builder setBusinessType(BusinessType businessType) {
            // A null enum is rejected here instead of failing later on getNumber.
            Objects.requireNonNull(businessType);
            this.businessType_ = businessType.getNumber();
            onChanged();
            return this;
        }

        public Builder clearBusinessType() {
            this.businessType_ = 0;
            onChanged();
            return this;
        }

        public String getSpace() {
            Object obj = this.space_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.space_ = stringUtf8;
            return stringUtf8;
        }

        public ByteString getSpaceBytes() {
            Object obj = this.space_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.space_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public Builder setSpace(String str) {
            // Null is rejected; use clearSpace to return to the empty default.
            Objects.requireNonNull(str);
            this.space_ = str;
            onChanged();
            return this;
        }

        public Builder clearSpace() {
            // Takes the default instance's space, which is the empty string set by its
            // constructor.
            this.space_ = GetAllTagListRequest.getDefaultInstance().getSpace();
            onChanged();
            return this;
        }

        public Builder setSpaceBytes(ByteString byteString) {
            Objects.requireNonNull(byteString);
            // Rejects bytes that are not valid UTF-8, so the stored value can always be decoded by
            // getSpace.
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.space_ = byteString;
            onChanged();
            return this;
        }

        public String getSessionKey() {
            Object obj = this.sessionKey_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.sessionKey_ = stringUtf8;
            return stringUtf8;
        }

        public ByteString getSessionKeyBytes() {
            Object obj = this.sessionKey_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.sessionKey_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public Builder setSessionKey(String str) {
            Objects.requireNonNull(str);
            this.sessionKey_ = str;
            onChanged();
            return this;
        }

        public Builder clearSessionKey() {
            this.sessionKey_ = GetAllTagListRequest.getDefaultInstance().getSessionKey();
            onChanged();
            return this;
        }

        public Builder setSessionKeyBytes(ByteString byteString) {
            Objects.requireNonNull(byteString);
            // Same UTF-8 check as setSpaceBytes, so getSessionKey can always decode the stored
            // bytes.
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.sessionKey_ = byteString;
            onChanged();
            return this;
        }

        public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.setUnknownFields(unknownFieldSet);
        }

        public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.mergeUnknownFields(unknownFieldSet);
        }
    }

    /**
     * Links the descriptor's fields to this class's and Builder's accessor methods;
     * ensureFieldAccessorsInitialized does that setup once, on first use.
     */
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return Tag.internal_static_tag_GetAllTagListRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(GetAllTagListRequest.class, Builder.class);
    }

    /**
     * Returns a message with only the default field values.
     */
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
        return new GetAllTagListRequest();
    }

    /**
     * No field is required, so the first call stores 1 and returns true; the check for 0 is for a
     * result stored earlier.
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

    /**
     * Writes fields 1, 2 and 3 in order and then the unknown fields, using the same skip rules as
     * getSerializedSize so the byte count matches.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.businessType_ != BusinessType.COLLECTOR.getNumber()) {
            output.writeEnum(1, this.businessType_);
        }
        if (!getSpaceBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, this.space_);
        }
        if (!getSessionKeyBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 3, this.sessionKey_);
        }
        this.unknownFields.writeTo(output);
    }

    /**
     * Compares raw enum numbers, so two different unrecognised values are not equal; strings are
     * compared as decoded text, whichever form is stored.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetAllTagListRequest)) {
            // Objects of another type go to the superclass comparison instead of simply returning
            // false.
            return super.equals(obj);
        }
        GetAllTagListRequest getAllTagListRequest = (GetAllTagListRequest) obj;
        return this.businessType_ == getAllTagListRequest.businessType_ && getSpace().equals(getAllTagListRequest.getSpace()) && getSessionKey().equals(getAllTagListRequest.getSessionKey()) && this.unknownFields.equals(getAllTagListRequest.unknownFields);
    }

    public int hashCode() {
        // 0 stands for "not yet computed"; a hash that really is 0 is computed again on each call.
        int i = this.memoizedHashCode;
        if (i != 0) {
            return i;
        }
        // Each field adds its field number times 37 and then its value times 53, so equal values
        // in different fields change the hash differently; unknown fields are added last.
        int hashCode = (((((((((((getDescriptor().hashCode() + 779) * 37) + 1) * 53 + this.businessType_) * 37 + 2) * 53 + getSpace().hashCode()) * 37) + 3) * 53) + getSessionKey().hashCode()) * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = hashCode;
        return hashCode;
    }
}
