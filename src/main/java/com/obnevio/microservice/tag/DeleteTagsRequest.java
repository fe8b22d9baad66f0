/*
 * DeleteTagsRequest is a protobuf message holding a list of integer tag ids (field 1), a UTF-8
 * session key (field 2) and a business-type enum (field 3), plus an immutable Builder that
 * assembles one. Every parseFrom variant goes through PARSER, which calls the stream constructor;
 * that constructor reads wire tags until end of input and, on failure, attaches the partly filled
 * message to the exception so Builder.mergeFrom can keep it. Serialization runs getSerializedSize
 * before writing, because writeTo reuses the packed tag-id length that the size pass caches. The
 * builder shares tag-id lists with built messages and tracks ownership in bitField0_, copying
 * before any write.
 */
package com.obnevio.microservice.tag;

import app.compose.ProtoHashCombiner;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class DeleteTagsRequest extends
        GeneratedMessageV3 implements
        DeleteTagsRequestOrBuilder {
    private static final long serialVersionUID = 0L;

    /**
     * Numbers without a matching constant make valueOf return null, which is reported as
     * UNRECOGNIZED; getBusinessTypeValue still gives the raw number.
     */
    public BusinessType getBusinessType() {
        BusinessType type = BusinessType.valueOf(this.businessType_);
        return type == null ? BusinessType.UNRECOGNIZED : type;
    }

    public List<Integer> getTagIdsList() {
        return tagIds_;
    }

    public int getTagIdsCount() {
        return tagIds_.size();
    }

    public int getTagIds(int index) {
        return tagIds_.getInt(index);
    }

    /**
     * The key is held as either a String or a ByteString, and each accessor caches its converted
     * form back into the field so later calls of the same kind skip the UTF-8 conversion.
     */
    public String getSessionKey() {
        Object ref = sessionKey_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        sessionKey_ = s;
        return s;
    }

    public ByteString getSessionKeyBytes() {
        Object ref = sessionKey_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            sessionKey_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public int getBusinessTypeValue() {
        return this.businessType_;
    }

    /**
     * These numbers form the wire tags matched in the parsing constructor: field number shifted
     * left by 3, plus the wire type.
     */
    public static final int BUSINESSTYPE_FIELD_NUMBER = 3;
    public static final int SESSIONKEY_FIELD_NUMBER = 2;
    public static final int TAGIDS_FIELD_NUMBER = 1;

    public Parser<DeleteTagsRequest> getParserForType() {
        return PARSER;
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    public static DeleteTagsRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Assigned in the static block below; every static parse method delegates to it.
     */
    private static final Parser<DeleteTagsRequest> PARSER;
    /**
     * Built through the no-argument constructor, so its list is empty, its key is "" and its
     * business type is 0.
     */
    private static final DeleteTagsRequest DEFAULT_INSTANCE = new DeleteTagsRequest();

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return Tag.internal_static_tag_DeleteTagsRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(DeleteTagsRequest.class, Builder.class);
    }

    public static DeleteTagsRequest.Builder newBuilder() {
        // The default instance's toBuilder returns a fresh empty builder without merging anything.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static DeleteTagsRequest parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(buffer);
    }

    static {
        // parsePartialFrom does no initialization check; the stream constructor does all the
        // decoding.
        PARSER = new AbstractParser<DeleteTagsRequest>() {
            public DeleteTagsRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
                return new DeleteTagsRequest(input, registry);
            }
        };
    }

    /**
     * Mirrors the message fields; bit 1 of bitField0_ is set only while tagIds_ is a private
     * mutable list this builder may write to.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<DeleteTagsRequest.Builder> implements DeleteTagsRequestOrBuilder {
        private int bitField0_;
        private Internal.IntList tagIds_;
        private Object sessionKey_;
        private int businessType_;

        /**
         * Any list this builder did not create may be shared with a built message or be the shared
         * empty list, so it is copied before its first write.
         */
        private void ensureTagIdsIsMutable() {
            if ((this.bitField0_ & 1) == 0) {
                this.tagIds_ = GeneratedMessageV3.mutableCopy(this.tagIds_);
                this.bitField0_ |= 1;
            }

        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Tag.internal_static_tag_DeleteTagsRequest_descriptor;
        }

        private void maybeForceBuilderInitialization() {
        }

        public DeleteTagsRequest.Builder addAllTagIds(Iterable<? extends Integer> values) {
            this.ensureTagIdsIsMutable();
            com.google.protobuf.AbstractMessageLite.Builder.addAll(values, this.tagIds_);
            this.onChanged();
            return this;
        }

        public DeleteTagsRequest.Builder addTagIds(int value) {
            this.ensureTagIdsIsMutable();
            this.tagIds_.addInt(value);
            this.onChanged();
            return this;
        }

        /**
         * Zero is the same value the constructors and clear use.
         */
        public DeleteTagsRequest.Builder clearBusinessType() {
            this.businessType_ = 0;
            this.onChanged();
            return this;
        }

        public DeleteTagsRequest.Builder clearSessionKey() {
            // The default instance's key is "", so this resets the key to empty.
            this.sessionKey_ = DeleteTagsRequest.getDefaultInstance().getSessionKey();
            this.onChanged();
            return this;
        }

        public DeleteTagsRequest.Builder clearTagIds() {
            // The & -2 clears only bit 1, so the next add copies again instead of writing into the
            // shared empty list.
            this.tagIds_ = GeneratedMessageV3.emptyIntList();
            this.bitField0_ &= -2;
            this.onChanged();
            return this;
        }

        public BusinessType getBusinessType() {
            BusinessType type = BusinessType.valueOf(this.businessType_);
            return type == null ? BusinessType.UNRECOGNIZED : type;
        }

        public int getBusinessTypeValue() {
            return this.businessType_;
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return Tag.internal_static_tag_DeleteTagsRequest_descriptor;
        }

        public String getSessionKey() {
            Object ref = this.sessionKey_;
            if (!(ref instanceof String)) {
                ByteString bytes = (ByteString) ref;
                String value = bytes.toStringUtf8();
                this.sessionKey_ = value;
                return value;
            } else {
                return (String) ref;
            }
        }

        public ByteString getSessionKeyBytes() {
            Object ref = this.sessionKey_;
            if (ref instanceof String) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.sessionKey_ = bytes;
                return bytes;
            } else {
                return (ByteString) ref;
            }
        }

        public int getTagIds(int index) {
            return this.tagIds_.getInt(index);
        }

        public int getTagIdsCount() {
            return this.tagIds_.size();
        }

        /**
         * An owned list is wrapped read-only so callers cannot bypass onChanged; an unowned list
         * is returned as is, since it is shared and never written to without a copy.
         */
        public List<Integer> getTagIdsList() {
            return (this.bitField0_ & 1) != 0 ? Collections.unmodifiableList(this.tagIds_) : this.tagIds_;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Tag.internal_static_tag_DeleteTagsRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(DeleteTagsRequest.class, DeleteTagsRequest.Builder.class);
        }

        public DeleteTagsRequest.Builder setBusinessType(BusinessType value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.businessType_ = value.getNumber();
                this.onChanged();
                return this;
            }
        }

        /**
         * Any int is accepted, including numbers with no BusinessType constant.
         */
        public DeleteTagsRequest.Builder setBusinessTypeValue(int value) {
            this.businessType_ = value;
            this.onChanged();
            return this;
        }

        public DeleteTagsRequest.Builder setSessionKey(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.sessionKey_ = value;
                this.onChanged();
                return this;
            }
        }

        /**
         * Bytes that are not valid UTF-8 are rejected before they are stored.
         */
        public DeleteTagsRequest.Builder setSessionKeyBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.sessionKey_ = value;
                this.onChanged();
                return this;
            }
        }

        public DeleteTagsRequest.Builder setTagIds(int index, int value) {
            this.ensureTagIdsIsMutable();
            this.tagIds_.setInt(index, value);
            this.onChanged();
            return this;
        }

        private Builder() {
            this.tagIds_ = GeneratedMessageV3.emptyIntList();
            this.sessionKey_ = "";
            this.businessType_ = 0;
            this.maybeForceBuilderInitialization();
        }

        public DeleteTagsRequest.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        /**
         * The message's isInitialized returns true for this type, so this returns what
         * buildPartial gives.
         */
        public DeleteTagsRequest build() {
            DeleteTagsRequest result = this.buildPartial();
            if (!result.isInitialized()) {
                throw Builder.newUninitializedMessageException(result);
            } else {
                return result;
            }
        }

        /**
         * The list is frozen and ownership dropped before it is handed to the message, so later
         * builder edits copy first instead of changing the built message.
         */
        public DeleteTagsRequest buildPartial() {
            DeleteTagsRequest result = new DeleteTagsRequest(this);
            if ((this.bitField0_ & 1) != 0) {
                this.tagIds_.makeImmutable();
                this.bitField0_ &= -2;
            }

            result.tagIds_ = this.tagIds_;
            result.sessionKey_ = this.sessionKey_;
            result.businessType_ = this.businessType_;
            this.onBuilt();
            return result;
        }

        public DeleteTagsRequest.Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        public DeleteTagsRequest getDefaultInstanceForType() {
            return DeleteTagsRequest.getDefaultInstance();
        }

        public DeleteTagsRequest.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        public DeleteTagsRequest.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        public final DeleteTagsRequest.Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        public DeleteTagsRequest.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        public final DeleteTagsRequest.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        /**
         * Resets all three fields to the same defaults the constructors use.
         */
        public DeleteTagsRequest.Builder clear() {
            super.clear();
            this.tagIds_ = GeneratedMessageV3.emptyIntList();
            this.bitField0_ &= -2;
            this.sessionKey_ = "";
            this.businessType_ = 0;
            return this;
        }

        public DeleteTagsRequest.Builder clone() {
            return super.clone();
        }

        public DeleteTagsRequest.Builder mergeFrom(Message other) {
            // A DeleteTagsRequest goes to the typed merge below; other messages use the reflective
            // merge of the superclass.
            return other instanceof DeleteTagsRequest ? this.mergeFrom((DeleteTagsRequest) other) : super.mergeFrom(other);
        }

        public final boolean isInitialized() {
            return true;
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.tagIds_ = GeneratedMessageV3.emptyIntList();
            this.sessionKey_ = "";
            this.businessType_ = 0;
            this.maybeForceBuilderInitialization();
        }

        /**
         * Merging follows proto3 rules: empty lists, empty keys and a zero business type in other
         * leave this builder unchanged, while a non-empty list is appended. For example, merging
         * ids [3] into a builder holding [1, 2] gives [1, 2, 3].
         */
        public DeleteTagsRequest.Builder mergeFrom(DeleteTagsRequest other) {
            if (other == DeleteTagsRequest.getDefaultInstance()) {
                return this;
            } else {
                if (!other.tagIds_.isEmpty()) {
                    // With nothing to append to, the other message's list is shared instead of
                    // copied, and the ownership bit is cleared so a later edit copies it first.
                    if (this.tagIds_.isEmpty()) {
                        this.tagIds_ = other.tagIds_;
                        this.bitField0_ &= -2;
                    } else {
                        this.ensureTagIdsIsMutable();
                        this.tagIds_.addAll(other.tagIds_);
                    }

                    this.onChanged();
                }

                if (!other.getSessionKey().isEmpty()) {
                    this.sessionKey_ = other.sessionKey_;
                    this.onChanged();
                }

                if (other.businessType_ != 0) {
                    this.setBusinessTypeValue(other.getBusinessTypeValue());
                }

                this.mergeUnknownFields(other.unknownFields);
                this.onChanged();
                return this;
            }
        }

        /**
         * If parsing fails, the finally block merges the partial message before the exception
         * propagates, so fields read before the failure stay in the builder.
         */
        public DeleteTagsRequest.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
            DeleteTagsRequest unfinished = null;

            DeleteTagsRequest parsed;
            try {
                parsed = PARSER.parsePartialFrom(input, registry);
            } catch (InvalidProtocolBufferException e) {
                unfinished = (DeleteTagsRequest) e.getUnfinishedMessage();
                // unwrapIOException rethrows the underlying IOException when the parse error wraps
                // one.
                throw e.unwrapIOException();
            } finally {
                // keep whatever was read before the failure
                if (unfinished != null) {
                    this.mergeFrom(unfinished);
                }

            }

            if (parsed != null) {
                this.mergeFrom(parsed);
            }

            return this;
        }
    }

    /**
     * Fields are left unset here; buildPartial assigns them right after construction.
     */
    private DeleteTagsRequest(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    private DeleteTagsRequest() {
        this.tagIds_ = GeneratedMessageV3.emptyIntList();
        this.sessionKey_ = "";
        this.businessType_ = 0;
    }

    /**
     * Builds a message straight from the wire, keeping fields it does not recognize in
     * unknownFields; the list is allocated only once a tag-id element is actually seen.
     */
    private DeleteTagsRequest(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        this();
        if (registry == null) {
            throw new NullPointerException();
        } else {
            int mutableBits = 0;
            com.google.protobuf.UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();

            try {
                boolean done = false;

                while (!done) {
                    // readTag returns 0 at end of input, which ends the loop.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 8 is field 1 as a single varint, (1 << 3) | 0.
                        case 8:
                            if ((mutableBits & 1) == 0) {
                                this.tagIds_ = GeneratedMessageV3.newIntList();
                                mutableBits |= 1;
                            }

                            this.tagIds_.addInt(input.readInt32());
                            break;
                        // Tag 10 is field 1 as a length-delimited run, (1 << 3) | 2; both
                        // encodings append to the same list.
                        case 10:
                            // packed tag ids
                            int length = input.readRawVarint32();
                            // The limit confines the inner loop to this run's bytes, and the old
                            // limit is restored afterwards.
                            int oldLimit = input.pushLimit(length);
                            // An empty run allocates nothing, leaving the shared empty list in
                            // place.
                            if ((mutableBits & 1) == 0 && input.getBytesUntilLimit() > 0) {
                                this.tagIds_ = GeneratedMessageV3.newIntList();
                                mutableBits |= 1;
                            }

                            while (input.getBytesUntilLimit() > 0) {
                                this.tagIds_.addInt(input.readInt32());
                            }

                            input.popLimit(oldLimit);
                            break;
                        // Tag 18 is field 2, (2 << 3) | 2; the string is checked to be valid
                        // UTF-8.
                        case 18:
                            this.sessionKey_ = input.readStringRequireUtf8();
                            break;
                        // Tag 24 is field 3, (3 << 3) | 0; the raw number is stored even if no
                        // constant matches.
                        case 24:
                            this.businessType_ = input.readEnum();
                            break;
                        default:
                            // parseUnknownField returns false on an end-group tag, which also ends
                            // this message.
                            if (!this.parseUnknownField(input, unknownFieldsBuilder, registry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaching this lets callers recover the fields parsed so far.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
            } finally {
                // Runs on both success and failure so the list and unknown fields are frozen in
                // any message that escapes, complete or not.
                if ((mutableBits & 1) != 0) {
                    this.tagIds_.makeImmutable();
                }

                this.unknownFields = unknownFieldsBuilder.build();
                this.makeExtensionsImmutable();
            }

        }
    }

    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new DeleteTagsRequest();
    }

    public static DeleteTagsRequest parseFrom(ByteBuffer buffer, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(buffer, registry);
    }

    public static DeleteTagsRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite registry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, registry);
    }

    public static DeleteTagsRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static DeleteTagsRequest parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public DeleteTagsRequest getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public DeleteTagsRequest.Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Any other message is copied into a new builder through mergeFrom.
     */
    public DeleteTagsRequest.Builder toBuilder() {
        return this == DEFAULT_INSTANCE ? new DeleteTagsRequest.Builder() : (new DeleteTagsRequest.Builder()).mergeFrom(this);
    }

    protected DeleteTagsRequest.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new DeleteTagsRequest.Builder(parent);
    }

    public static DeleteTagsRequest parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static DeleteTagsRequest parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static DeleteTagsRequest parseFrom(InputStream input, ExtensionRegistryLite registry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, registry);
    }

    public static DeleteTagsRequest parseFrom(byte[] data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, registry);
    }

    public static DeleteTagsRequest parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, registry);
    }

    public static DeleteTagsRequest parseFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, registry);
    }

    public static DeleteTagsRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    /**
     * Objects of other types fall back to the superclass comparison; the business type is compared
     * by raw number, so two unrecognized values match only if their numbers are equal.
     */
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof DeleteTagsRequest)) {
            return super.equals(obj);
        } else {
            DeleteTagsRequest other = (DeleteTagsRequest) obj;
            if (!this.getTagIdsList().equals(other.getTagIdsList())) {
                return false;
            } else if (!this.getSessionKey().equals(other.getSessionKey())) {
                return false;
            } else if (this.businessType_ != other.businessType_) {
                return false;
            } else {
                return this.unknownFields.equals(other.unknownFields);
            }
        }
    }

    /**
     * Byte length of the packed tag-id payload, without its tag or length prefix; set by
     * getSerializedSize and read by writeTo.
     */
    private int tagIdsMemoizedSerializedSize = -1;

    /**
     * The result is cached in memoizedSize, with -1 meaning not yet computed. For ids [1, 300] and
     * nothing else set, the payload is 1 + 2 = 3 bytes, plus one tag byte and one length byte,
     * giving 5.
     */
    public int getSerializedSize() {
        int memoized = this.memoizedSize;
        if (memoized != -1) {
            return memoized;
        } else {
            int size = 0;
            int dataSize = 0;

            for (int i = 0; i < this.tagIds_.size(); ++i) {
                int elementSize = CodedOutputStream.computeInt32SizeNoTag(this.tagIds_.getInt(i));
                dataSize += elementSize;
            }

            size = size + dataSize;
            if (!this.getTagIdsList().isEmpty()) {
                // The one byte is tag 10, which fits in a single varint byte.
                ++size;
                size += CodedOutputStream.computeInt32SizeNoTag(dataSize);
            }

            // Saved even when the list is empty, in which case it is 0 and writeTo writes no
            // prefix.
            this.tagIdsMemoizedSerializedSize = dataSize;
            if (!this.getSessionKeyBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, this.sessionKey_);
            }

            // The enum is sized, and written in writeTo, only when its number differs from
            // COLLECTOR's number.
            if (this.businessType_ != BusinessType.COLLECTOR.getNumber()) {
                size += CodedOutputStream.computeEnumSize(3, this.businessType_);
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // Called for its side effect of filling tagIdsMemoizedSerializedSize, which the length
        // prefix below needs.
        this.getSerializedSize();
        if (this.getTagIdsList().size() > 0) {
            // Tag ids are always written in packed form, as tag 10 followed by the payload length.
            output.writeUInt32NoTag(10);
            output.writeUInt32NoTag(this.tagIdsMemoizedSerializedSize);
        }

        for (int i = 0; i < this.tagIds_.size(); ++i) {
            output.writeInt32NoTag(this.tagIds_.getInt(i));
        }

        if (!this.getSessionKeyBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, this.sessionKey_);
        }

        if (this.businessType_ != BusinessType.COLLECTOR.getNumber()) {
            output.writeEnum(3, this.businessType_);
        }

        this.unknownFields.writeTo(output);
    }

    /**
     * The result is cached in memoizedHashCode, with 0 meaning not yet computed, so a hash that
     * works out to 0 is recomputed on every call.
     */
    public int hashCode() {
        int memoized = this.memoizedHashCode;
        if (memoized != 0) {
            return memoized;
        } else {
            // The seed mixes in the descriptor's hash so messages of different types tend to hash
            // apart.
            int hash = getDescriptor().hashCode() + 779;
            if (this.getTagIdsCount() > 0) {
                byte tagPrime = 37;
                hash = ProtoHashCombiner.combine(hash, tagPrime, 1, 53);
                hash += this.getTagIdsList().hashCode();
            }

            byte prime = 37;
            byte fieldNumber = 2;
            hash = ProtoHashCombiner.combine(hash, prime, fieldNumber, 53);
            hash = this.getSessionKey().hashCode() + hash;
            // The business type is folded in with its field number 3, using the same 37 and 53
            // multipliers.
            hash = (hash * prime + 3) * 53 + this.businessType_;
            hash = hash * 29 + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }
    }

    public static Parser<DeleteTagsRequest> parser() {
        return PARSER;
    }

    /**
     * No field is required, so the first call caches 1 and the method returns true.
     */
    public final boolean isInitialized() {
        byte initialized = this.memoizedIsInitialized;
        if (initialized == 1) {
            return true;
        } else if (initialized == 0) {
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return Tag.internal_static_tag_DeleteTagsRequest_descriptor;
    }

    /**
     * -1 means not yet checked and 1 means initialized.
     */
    private byte memoizedIsInitialized = -1;
    private Internal.IntList tagIds_;
    /**
     * Holds either a String or a ByteString; volatile so a cached conversion written by one thread
     * is seen by others.
     */
    private volatile Object sessionKey_;
    private int businessType_;
}
