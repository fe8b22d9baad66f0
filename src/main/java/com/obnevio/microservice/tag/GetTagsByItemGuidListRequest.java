/*
 * Holds a request message with a session key, a business-type enum, a space string and a repeated
 * list of item GUID strings, and converts it to and from the protobuf wire format. Parsing goes
 * through the shared PARSER, which calls the stream constructor, and that constructor fills the
 * fields one tag at a time. A message is built by making a Builder, setting or merging fields, and
 * calling build or buildPartial, which copies the builder's fields into a new message. String
 * fields may hold either a String or a UTF-8 ByteString, and each getter converts between the two
 * and caches the result. Serialized size and hash code are computed once and then reused.
 */
package com.obnevio.microservice.tag;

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
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Once built or parsed, a message's fields are not changed again except when a string getter swaps
 * a String for its ByteString form or back. That keeps the memoized size and hash valid.
 */
public final class GetTagsByItemGuidListRequest extends GeneratedMessageV3 implements GetTagsByItemGuidListRequestOrBuilder {
    /**
     * Shared empty message that every new Builder starts from; toBuilder and mergeFrom compare
     * against it by identity.
     */
    private static final GetTagsByItemGuidListRequest DEFAULT_INSTANCE = new GetTagsByItemGuidListRequest();
    /**
     * parsePartialFrom does not check initialization, while the inherited parseFrom methods check
     * it after this returns.
     */
    private static final Parser<GetTagsByItemGuidListRequest> PARSER = new AbstractParser<GetTagsByItemGuidListRequest>() {
        @Override
        public GetTagsByItemGuidListRequest parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return new GetTagsByItemGuidListRequest(codedInputStream, extensionRegistryLite);
        }
    };
    /**
     * Field numbers as they appear on the wire; a tag byte is the field number shifted left three
     * bits plus the wire type.
     */
    public static final int BUSINESSTYPE_FIELD_NUMBER = 2;
    public static final int ITEMGUIDS_FIELD_NUMBER = 4;
    public static final int SESSIONKEY_FIELD_NUMBER = 1;
    public static final int SPACE_FIELD_NUMBER = 3;
    private static final long serialVersionUID = 0;
    /**
     * Raw enum number, kept even when BusinessType has no constant for it, so unknown values
     * survive a parse and write round trip.
     */
    private int businessType_;
    /**
     * Either LazyStringArrayList.EMPTY or a list frozen by the stream constructor; buildPartial
     * may hand over a builder's list, which is frozen if the builder had created it.
     */
    private LazyStringList itemGuids_;
    /**
     * Tri-state cache: -1 means not yet checked, 0 means not initialized, 1 means initialized.
     */
    private byte memoizedIsInitialized;
    /**
     * Holds a String or a ByteString; volatile so a getter's swap to the other form is seen by
     * other threads.
     */
    private volatile Object sessionKey_;
    private volatile Object space_;

    /**
     * Used by buildPartial, which assigns the fields after this returns.
     */
    private GetTagsByItemGuidListRequest(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = (byte) -1;
    }

    /**
     * Sets every field to its proto3 default; the stream constructor calls this first so absent
     * fields keep these values.
     */
    private GetTagsByItemGuidListRequest() {
        this.memoizedIsInitialized = (byte) -1;
        this.sessionKey_ = "";
        this.businessType_ = 0;
        this.space_ = "";
        this.itemGuids_ = LazyStringArrayList.EMPTY;
    }

    @Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
        return new GetTagsByItemGuidListRequest();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return Tag.internal_static_tag_GetTagsByItemGuidListRequest_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return Tag.internal_static_tag_GetTagsByItemGuidListRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(GetTagsByItemGuidListRequest.class, Builder.class);
    }

    /**
     * If the field holds bytes from parsing, decodes them once and stores the String so later
     * calls skip decoding.
     */
    @Override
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
     * Mirror of getSessionKey: encodes a String to UTF-8 once and caches the ByteString, which
     * writeTo and getSerializedSize then use.
     */
    @Override
    public ByteString getSessionKeyBytes() {
        Object obj = this.sessionKey_;
        if (obj instanceof String) {
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.sessionKey_ = copyFromUtf8;
            return copyFromUtf8;
        }
        return (ByteString) obj;
    }

    @Override
    public int getBusinessTypeValue() {
        return this.businessType_;
    }

    /**
     * Maps numbers with no BusinessType constant to UNRECOGNIZED; for example a parsed value of 99
     * gives UNRECOGNIZED here while getBusinessTypeValue still returns 99.
     */
    @Override
    public BusinessType getBusinessType() {
        BusinessType valueOf = BusinessType.valueOf(this.businessType_);
        return valueOf == null ? BusinessType.UNRECOGNIZED : valueOf;
    }

    @Override
    public String getSpace() {
        Object obj = this.space_;
        if (obj instanceof String) {
            return (String) obj;
        }
        String stringUtf8 = ((ByteString) obj).toStringUtf8();
        this.space_ = stringUtf8;
        return stringUtf8;
    }

    @Override
    public ByteString getSpaceBytes() {
        Object obj = this.space_;
        if (obj instanceof String) {
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.space_ = copyFromUtf8;
            return copyFromUtf8;
        }
        return (ByteString) obj;
    }

    /**
     * Returns the stored list itself rather than a copy.
     */
    @Override
    public ProtocolStringList getItemGuidsList() {
        return this.itemGuids_;
    }

    @Override
    public int getItemGuidsCount() {
        return this.itemGuids_.size();
    }

    @Override
    public String getItemGuids(int index) {
        return this.itemGuids_.get(index);
    }

    @Override
    public ByteString getItemGuidsBytes(int index) {
        return this.itemGuids_.getByteString(index);
    }

    /**
     * This message has no required fields, so the first call moves the cache from -1 to 1 and the
     * result is true.
     */
    @Override
    public final boolean isInitialized() {
        byte initialized = this.memoizedIsInitialized;
        if (initialized != 1) {
            if (initialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }
        return true;
    }

    /**
     * Writes fields in field-number order, skipping strings that are empty and an enum equal to
     * COLLECTOR's number, so a default-valued field takes no bytes.
     */
    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        if (!getSessionKeyBytes().isEmpty()) {
            GeneratedMessageV3.writeString(codedOutputStream, 1, this.sessionKey_);
        }
        // The same rule as in getSerializedSize; the two methods must skip the same fields or the
        // computed size will not match the bytes written.
        if (this.businessType_ != BusinessType.COLLECTOR.getNumber()) {
            codedOutputStream.writeEnum(2, this.businessType_);
        }
        if (!getSpaceBytes().isEmpty()) {
            GeneratedMessageV3.writeString(codedOutputStream, 3, this.space_);
        }
        // Each GUID gets its own tag 4 entry, since the strings are written one by one and not as
        // a single packed block.
        for (int i = 0; i < this.itemGuids_.size(); i++) {
            GeneratedMessageV3.writeString(codedOutputStream, 4, this.itemGuids_.getRaw(i));
        }
        this.unknownFields.writeTo(codedOutputStream);
    }

    /**
     * Reuses memoizedSize once computed; -1 means it has not been computed yet.
     */
    @Override
    public int getSerializedSize() {
        int cachedSize = this.memoizedSize;
        if (cachedSize != -1) {
            return cachedSize;
        }
        // Calling getSessionKeyBytes here also caches the ByteString, so computeStringSize works
        // on bytes without re-encoding.
        int computeStringSize = getSessionKeyBytes().isEmpty() ? 0 : GeneratedMessageV3.computeStringSize(1, this.sessionKey_) + 0;
        if (this.businessType_ != BusinessType.COLLECTOR.getNumber()) {
            computeStringSize += CodedOutputStream.computeEnumSize(2, this.businessType_);
        }
        if (!getSpaceBytes().isEmpty()) {
            computeStringSize += GeneratedMessageV3.computeStringSize(3, this.space_);
        }
        int dataSize = 0;
        for (int i = 0; i < this.itemGuids_.size(); i++) {
            dataSize += GeneratedMessageV3.computeStringSizeNoTag(this.itemGuids_.getRaw(i));
        }
        // Tag 34 fits in one varint byte, so each GUID adds exactly one tag byte; for example two
        // GUIDs of 36 bytes each give 2 * (1 + 36) + 2 = 76 bytes.
        int size = computeStringSize + dataSize + (getItemGuidsList().size() * 1) + this.unknownFields.getSerializedSize();
        this.memoizedSize = size;
        return size;
    }

    /**
     * Objects of another type are handed to the superclass equals and not simply treated as
     * unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetTagsByItemGuidListRequest)) {
            return super.equals(obj);
        }
        GetTagsByItemGuidListRequest getTagsByItemGuidListRequest = (GetTagsByItemGuidListRequest) obj;
        // Compares the raw enum numbers, so two messages with the same unrecognized value count as
        // equal; unknown fields must match too.
        return getSessionKey().equals(getTagsByItemGuidListRequest.getSessionKey()) && this.businessType_ == getTagsByItemGuidListRequest.businessType_ && getSpace().equals(getTagsByItemGuidListRequest.getSpace()) && getItemGuidsList().equals(getTagsByItemGuidListRequest.getItemGuidsList()) && this.unknownFields.equals(getTagsByItemGuidListRequest.unknownFields);
    }

    /**
     * A memoized hash of 0 is taken as not yet computed, so a message whose hash really is 0
     * recomputes it on every call.
     */
    @Override
    public int hashCode() {
        int cachedHash = this.memoizedHashCode;
        if (cachedHash != 0) {
            return cachedHash;
        }
        // Mixes in the descriptor hash and then, for each field, multiplies by 37, adds the field
        // number, multiplies by 53 and adds the value's hash.
        int hashCode = ((getDescriptor().hashCode() + 779) * 37 + 1) * 53;
        hashCode = ((((getSessionKey().hashCode() + hashCode) * 37 + 2) * 53 + this.businessType_) * 37 + 3) * 53;
        hashCode = getSpace().hashCode() + hashCode;
        // An empty GUID list adds nothing, so it hashes the same as a list that was never set.
        if (getItemGuidsCount() > 0) {
            int combined = ProtoHashCombiner.combine(hashCode, 37, 4, 53);
            hashCode = getItemGuidsList().hashCode() + combined;
        }
        // Unknown fields go in last with multiplier 29, so two messages that differ only in
        // unknown fields usually hash differently.
        int hashCode2 = (hashCode * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = hashCode2;
        return hashCode2;
    }

    public static GetTagsByItemGuidListRequest parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer);
    }

    public static GetTagsByItemGuidListRequest parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
    }

    public static GetTagsByItemGuidListRequest parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString);
    }

    public static GetTagsByItemGuidListRequest parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString, extensionRegistryLite);
    }

    public static GetTagsByItemGuidListRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static GetTagsByItemGuidListRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistryLite);
    }

    /**
     * parseWithIOException rethrows plain I/O failures as IOException rather than wrapping them as
     * protocol errors.
     */
    public static GetTagsByItemGuidListRequest parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
    }

    public static GetTagsByItemGuidListRequest parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
    }

    /**
     * Reads a varint length prefix first and then exactly that many bytes, so several messages can
     * be read in turn from one stream; returns null if the stream is already at its end.
     */
    public static GetTagsByItemGuidListRequest parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
    }

    public static GetTagsByItemGuidListRequest parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
    }

    public static GetTagsByItemGuidListRequest parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
    }

    public static GetTagsByItemGuidListRequest parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        // toBuilder on the default instance returns a fresh Builder, so every new builder starts
        // with default field values.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(GetTagsByItemGuidListRequest getTagsByItemGuidListRequest) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(getTagsByItemGuidListRequest);
    }

    @Override
    public Builder toBuilder() {
        // Merging from the default instance would change nothing, so that case skips the merge.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
        return new Builder(builderParent);
    }

    @Override
    public GetTagsByItemGuidListRequest getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public static GetTagsByItemGuidListRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<GetTagsByItemGuidListRequest> parser() {
        return PARSER;
    }

    @Override
    public Parser<GetTagsByItemGuidListRequest> getParserForType() {
        return PARSER;
    }

    /**
     * Reads tags until the end of the input; a repeated scalar tag overwrites the earlier value,
     * so the last occurrence wins, while GUIDs append in order.
     */
    private GetTagsByItemGuidListRequest(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        this();
        // Throws NullPointerException right away if the registry is null, before any bytes are
        // read.
        extensionRegistryLite.getClass();
        UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
        boolean done = false;
        // Bit 1 records that itemGuids_ has been replaced by a new mutable list; until then it is
        // the shared EMPTY list, which must not be added to.
        int mutableBitField0 = 0;
        try {
            while (!done) {
                // Tags combine the field number and wire type: 10 is field 1 as a length-delimited
                // string, 16 is field 2 as a varint, 26 is field 3 and 34 is field 4; 0 marks end
                // of input.
                int readTag = codedInputStream.readTag();
                if (readTag == 0) {
                    done = true;
                } else if (readTag == 10) {
                    this.sessionKey_ = codedInputStream.readStringRequireUtf8();
                } else if (readTag == 16) {
                    this.businessType_ = codedInputStream.readEnum();
                } else if (readTag == 26) {
                    this.space_ = codedInputStream.readStringRequireUtf8();
                } else if (readTag == 34) {
                    String readStringRequireUtf8 = codedInputStream.readStringRequireUtf8();
                    if ((mutableBitField0 & 1) == 0) {
                        this.itemGuids_ = new LazyStringArrayList();
                        mutableBitField0 |= 1;
                    }
                    this.itemGuids_.add(readStringRequireUtf8);
                } else if (!parseUnknownField(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                    done = true;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so callers such as Builder.mergeFrom can keep
            // what was read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so even a partial message ends with a
            // read-only GUID list and its unknown fields recorded.
            if ((mutableBitField0 & 1) != 0) {
                this.itemGuids_ = this.itemGuids_.getUnmodifiableView();
            }
            this.unknownFields = newBuilder.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Mutable counterpart of the message; its string fields follow the same String-or-ByteString
     * rule, and the GUID list is copied before the first change.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements GetTagsByItemGuidListRequestOrBuilder {
        /**
         * Bit 1 set means itemGuids_ is a list this builder created and may change; clear means
         * the list may be shared with a message or be EMPTY.
         */
        private int bitField0_;
        private int businessType_;
        private LazyStringList itemGuids_;
        private Object sessionKey_;
        private Object space_;

        public static final Descriptors.Descriptor getDescriptor() {
            return Tag.internal_static_tag_GetTagsByItemGuidListRequest_descriptor;
        }

        /**
         * Copy-on-write: the first edit after a build, merge or clear copies the list so the
         * message or EMPTY list it shares is never changed.
         */
        private void ensureItemGuidsIsMutable() {
            if ((this.bitField0_ & 1) == 0) {
                this.itemGuids_ = new LazyStringArrayList(this.itemGuids_);
                this.bitField0_ |= 1;
            }
        }

        private void maybeForceBuilderInitialization() {
            // this message has no nested message fields to set up
            boolean useFieldBuilders = GeneratedMessageV3.alwaysUseFieldBuilders;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return Tag.internal_static_tag_GetTagsByItemGuidListRequest_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return Tag.internal_static_tag_GetTagsByItemGuidListRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(GetTagsByItemGuidListRequest.class, Builder.class);
        }

        /**
         * Clearing bit 1 (the -2 mask is all bits but the lowest) marks the list as shared again,
         * because EMPTY must be copied before any add.
         */
        @Override
        public Builder clear() {
            super.clear();
            this.sessionKey_ = "";
            this.businessType_ = 0;
            this.space_ = "";
            this.itemGuids_ = LazyStringArrayList.EMPTY;
            this.bitField0_ &= -2;
            return this;
        }

        @Override
        public GetTagsByItemGuidListRequest getDefaultInstanceForType() {
            return GetTagsByItemGuidListRequest.getDefaultInstance();
        }

        /**
         * Throws only if isInitialized is false, which cannot happen here since the message has no
         * required fields.
         */
        @Override
        public GetTagsByItemGuidListRequest build() {
            GetTagsByItemGuidListRequest buildPartial = buildPartial();
            if (buildPartial.isInitialized()) {
                return buildPartial;
            }
            throw AbstractMessage.Builder.newUninitializedMessageException((Message) buildPartial);
        }

        /**
         * Scalar fields are copied by value; the GUID list is frozen and handed over, not copied.
         */
        @Override
        public GetTagsByItemGuidListRequest buildPartial() {
            GetTagsByItemGuidListRequest getTagsByItemGuidListRequest = new GetTagsByItemGuidListRequest(this);
            getTagsByItemGuidListRequest.sessionKey_ = this.sessionKey_;
            getTagsByItemGuidListRequest.businessType_ = this.businessType_;
            getTagsByItemGuidListRequest.space_ = this.space_;
            // After freezing, bit 1 is cleared so the next edit to this builder copies the list
            // and leaves the built message unchanged.
            if ((this.bitField0_ & 1) != 0) {
                this.itemGuids_ = this.itemGuids_.getUnmodifiableView();
                this.bitField0_ &= -2;
            }
            getTagsByItemGuidListRequest.itemGuids_ = this.itemGuids_;
            onBuilt();
            return getTagsByItemGuidListRequest;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        @Override
        public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object value) {
            return super.setField(fieldDescriptor, value);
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
        public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int index, Object value) {
            return super.setRepeatedField(fieldDescriptor, index, value);
        }

        @Override
        public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object value) {
            return super.addRepeatedField(fieldDescriptor, value);
        }

        /**
         * Messages of this exact type take the faster typed merge; others go through the
         * reflective merge in the superclass.
         */
        @Override
        public Builder mergeFrom(Message message) {
            if (message instanceof GetTagsByItemGuidListRequest) {
                return mergeFrom((GetTagsByItemGuidListRequest) message);
            }
            super.mergeFrom(message);
            return this;
        }

        /**
         * Proto3 merge: scalar fields overwrite only when the source holds a non-default value,
         * and GUID lists are concatenated.
         */
        public Builder mergeFrom(GetTagsByItemGuidListRequest getTagsByItemGuidListRequest) {
            if (getTagsByItemGuidListRequest == GetTagsByItemGuidListRequest.getDefaultInstance()) {
                return this;
            }
            if (!getTagsByItemGuidListRequest.getSessionKey().isEmpty()) {
                this.sessionKey_ = getTagsByItemGuidListRequest.sessionKey_;
                onChanged();
            }
            // Copies the raw number, so an unrecognized enum value in the source carries over
            // unchanged.
            if (getTagsByItemGuidListRequest.businessType_ != 0) {
                setBusinessTypeValue(getTagsByItemGuidListRequest.getBusinessTypeValue());
            }
            if (!getTagsByItemGuidListRequest.getSpace().isEmpty()) {
                this.space_ = getTagsByItemGuidListRequest.space_;
                onChanged();
            }
            // If this builder's list is empty it adopts the source's list without copying and
            // marks it shared; otherwise it appends, so [a] merged with [b, c] becomes [a, b, c].
            if (!getTagsByItemGuidListRequest.itemGuids_.isEmpty()) {
                if (this.itemGuids_.isEmpty()) {
                    this.itemGuids_ = getTagsByItemGuidListRequest.itemGuids_;
                    this.bitField0_ &= -2;
                } else {
                    ensureItemGuidsIsMutable();
                    this.itemGuids_.addAll(getTagsByItemGuidListRequest.itemGuids_);
                }
                onChanged();
            }
            // The unknown fields of both messages are merged together rather than replaced.
            mergeUnknownFields(getTagsByItemGuidListRequest.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a whole message from the stream and then merges it, so fields in the stream
         * overwrite or extend the current ones as in mergeFrom.
         */
        @Override
        public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            GetTagsByItemGuidListRequest parsedMessage = null;
            try {
                parsedMessage = GetTagsByItemGuidListRequest.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
            } catch (InvalidProtocolBufferException e) {
                // keep whatever was read before the failure
                parsedMessage = (GetTagsByItemGuidListRequest) e.getUnfinishedMessage();
                // Gives back the original IOException when the failure was an I/O error, not a
                // protocol error.
                throw e.unwrapIOException();
            } finally {
                // On failure this still merges the partial message, so the builder keeps the
                // fields read before the error even though the exception propagates.
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        @Override
        public String getSessionKey() {
            Object obj = this.sessionKey_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.sessionKey_ = stringUtf8;
            return stringUtf8;
        }

        @Override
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
         * Null throws NullPointerException; an empty string is allowed and leaves the field out of
         * the output.
         */
        public Builder setSessionKey(String str) {
            str.getClass();
            this.sessionKey_ = str;
            onChanged();
            return this;
        }

        public Builder clearSessionKey() {
            this.sessionKey_ = GetTagsByItemGuidListRequest.getDefaultInstance().getSessionKey();
            onChanged();
            return this;
        }

        /**
         * Rejects bytes that are not valid UTF-8 with IllegalArgumentException, so getSessionKey
         * can later decode them without loss.
         */
        public Builder setSessionKeyBytes(ByteString byteString) {
            byteString.getClass();
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.sessionKey_ = byteString;
            onChanged();
            return this;
        }

        @Override
        public int getBusinessTypeValue() {
            return this.businessType_;
        }

        /**
         * Accepts any int, including numbers BusinessType does not define; getBusinessType then
         * reports UNRECOGNIZED while the number is still written out.
         */
        public Builder setBusinessTypeValue(int value) {
            this.businessType_ = value;
            onChanged();
            return this;
        }

        @Override
        public BusinessType getBusinessType() {
            BusinessType valueOf = BusinessType.valueOf(this.businessType_);
            return valueOf == null ? BusinessType.UNRECOGNIZED : valueOf;
        }

        /**
         * Passing null throws NullPointerException; the enum is stored as its number.
         */
        public Builder setBusinessType(BusinessType businessType) {
            businessType.getClass();
            this.businessType_ = businessType.getNumber();
            onChanged();
            return this;
        }

        public Builder clearBusinessType() {
            this.businessType_ = 0;
            onChanged();
            return this;
        }

        @Override
        public String getSpace() {
            Object obj = this.space_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.space_ = stringUtf8;
            return stringUtf8;
        }

        @Override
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
            str.getClass();
            this.space_ = str;
            onChanged();
            return this;
        }

        public Builder clearSpace() {
            this.space_ = GetTagsByItemGuidListRequest.getDefaultInstance().getSpace();
            onChanged();
            return this;
        }

        public Builder setSpaceBytes(ByteString byteString) {
            byteString.getClass();
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.space_ = byteString;
            onChanged();
            return this;
        }

        /**
         * Returns a read-only view, so callers cannot change the builder's list by going around
         * the setters.
         */
        @Override
        public ProtocolStringList getItemGuidsList() {
            return this.itemGuids_.getUnmodifiableView();
        }

        @Override
        public int getItemGuidsCount() {
            return this.itemGuids_.size();
        }

        @Override
        public String getItemGuids(int index) {
            return this.itemGuids_.get(index);
        }

        @Override
        public ByteString getItemGuidsBytes(int index) {
            return this.itemGuids_.getByteString(index);
        }

        /**
         * Index must be within the current list size, or the list's own bounds check throws.
         */
        public Builder setItemGuids(int index, String str) {
            str.getClass();
            ensureItemGuidsIsMutable();
            this.itemGuids_.set(index, str);
            onChanged();
            return this;
        }

        public Builder addItemGuids(String str) {
            str.getClass();
            ensureItemGuidsIsMutable();
            this.itemGuids_.add(str);
            onChanged();
            return this;
        }

        /**
         * Copies the elements in order through the library helper, after making sure the list is
         * owned by this builder.
         */
        public Builder addAllItemGuids(Iterable<String> iterable) {
            ensureItemGuidsIsMutable();
            AbstractMessageLite.Builder.addAll(iterable, this.itemGuids_);
            onChanged();
            return this;
        }

        /**
         * Switching back to EMPTY needs bit 1 cleared, so a later add copies EMPTY instead of
         * adding to the shared list.
         */
        public Builder clearItemGuids() {
            this.itemGuids_ = LazyStringArrayList.EMPTY;
            this.bitField0_ &= -2;
            onChanged();
            return this;
        }

        /**
         * Checks UTF-8 like setSessionKeyBytes and stores the bytes without decoding; the list
         * decodes them when read as a String.
         */
        public Builder addItemGuidsBytes(ByteString byteString) {
            byteString.getClass();
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            ensureItemGuidsIsMutable();
            this.itemGuids_.add(byteString);
            onChanged();
            return this;
        }

        @Override
        public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.setUnknownFields(unknownFieldSet);
        }

        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.mergeUnknownFields(unknownFieldSet);
        }

        private Builder() {
            this.sessionKey_ = "";
            this.businessType_ = 0;
            this.space_ = "";
            this.itemGuids_ = LazyStringArrayList.EMPTY;
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent builderParent) {
            super(builderParent);
            this.sessionKey_ = "";
            this.businessType_ = 0;
            this.space_ = "";
            this.itemGuids_ = LazyStringArrayList.EMPTY;
            maybeForceBuilderInitialization();
        }
    }
}
