/*
 * Holds a protobuf message with three fields and converts it to and from the wire format: an int32
 * user id (field 1), a UTF-8 string space (field 2) and a repeated list of UTF-8 guids (field 3).
 * Parsing goes through PARSER into the stream constructor, which reads tags until the input ends.
 * Serialization goes through getSerializedSize and writeTo, and the two must skip the same fields.
 * The nested Builder collects values, and buildPartial hands them to a new message, sharing the
 * guids list after freezing it. Sizes, hash codes and initialization checks are memoized on each
 * message.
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
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ClearPrivilegeRequest extends GeneratedMessageV3 implements ClearPrivilegeRequestOrBuilder {
    /**
     * These are the schema field numbers. Each wire tag in the parser is the field number shifted
     * left by three plus the wire type, so guids give 3<<3|2 = 26.
     */
    public static final int GUIDS_FIELD_NUMBER = 3;
    public static final int SPACE_FIELD_NUMBER = 2;
    public static final int USERID_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0;
    /**
     * This shared empty message is returned by getDefaultInstance. toBuilder and mergeFrom compare
     * against it by identity so they can skip work.
     */
    private static final ClearPrivilegeRequest DEFAULT_INSTANCE = new ClearPrivilegeRequest();
    /**
     * Every static parse method ends here, and parsePartialFrom passes the stream straight to the
     * private constructor.
     */
    private static final Parser<ClearPrivilegeRequest> PARSER = new AbstractParser<ClearPrivilegeRequest>() {
        public ClearPrivilegeRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new ClearPrivilegeRequest(input, extensionRegistry);
        }
    };
    private int bitField0_;
    /**
     * Holds either the shared LazyStringArrayList.EMPTY or an unmodifiable view, so a message's
     * guids cannot be changed after construction.
     */
    private LazyStringList guids_;
    /**
     * -1 means not yet checked, 1 means initialized and 0 means not; isInitialized fills it in.
     */
    private byte memoizedIsInitialized;
    /**
     * Holds either a String or its UTF-8 ByteString, and the getters swap in whichever form was
     * last asked for. volatile makes the swapped reference visible to other threads.
     */
    private volatile Object space_;
    private int userId_;

    private ClearPrivilegeRequest() {
        this.memoizedIsInitialized = -1;
        this.space_ = "";
        this.guids_ = LazyStringArrayList.EMPTY;
    }

    private ClearPrivilegeRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        if (extensionRegistry != null) {
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            // Bit 4 records that guids_ has been replaced by a list owned by this message. The
            // first guid allocates that list and later guids reuse it.
            int mutable_bitField0_ = 0;
            boolean done = false;
            while (!done) {
                try {
                    try {
                        // A tag packs the field number and wire type, and 0 marks the end of
                        // input, which ends the loop.
                        int tag = input.readTag();
                        if (tag != 0) {
                            // 8 is field 1 with the varint wire type (1<<3|0).
                            if (tag == 8) {
                                this.userId_ = input.readInt32();
                                continue;
                            } else if (tag == 18) {
                                // Tag 18 is field 2, length-delimited (2<<3|2). If field 2
                                // repeats, the last value wins, and bytes that are not valid UTF-8
                                // fail the parse.
                                this.space_ = input.readStringRequireUtf8();
                                continue;
                            } else if (tag == 26) {
                                // Tag 26 is field 3, and each occurrence appends one guid in wire
                                // order, keeping duplicates.
                                String s = input.readStringRequireUtf8();
                                if ((mutable_bitField0_ & 4) == 0) {
                                    this.guids_ = new LazyStringArrayList();
                                    mutable_bitField0_ |= 4;
                                }
                                this.guids_.add(s);
                                continue;
                            } else if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                continue;
                            }
                        }
                        // Reached on tag 0, or when parseUnknownField declines a tag, such as an
                        // end-group tag. Every other unrecognized tag is kept in unknownFields so
                        // that writeTo can emit it again.
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        // The partly filled message travels on the exception, so Builder.mergeFrom
                        // can still merge what was read.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        // Plain I/O failures are wrapped the same way, so the parser throws a
                        // single exception type.
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    // Even on failure the list is frozen and the unknown fields are built, which
                    // leaves the unfinished message on the exception in a consistent state.
                    if ((mutable_bitField0_ & 4) != 0) {
                        this.guids_ = this.guids_.getUnmodifiableView();
                    }
                    this.unknownFields = unknownFields.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            // On success the guid list becomes an unmodifiable view, which keeps the rule that a
            // message's list never changes.
            if ((mutable_bitField0_ & 4) != 0) {
                this.guids_ = this.guids_.getUnmodifiableView();
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
            return;
        }
        throw null;
    }

    /**
     * Used by buildPartial. The base constructor takes the builder's unknown fields, and
     * buildPartial assigns the declared fields afterwards.
     */
    private ClearPrivilegeRequest(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    public static ClearPrivilegeRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_ClearPrivilegeRequest_descriptor;
    }

    public static Builder newBuilder() {
        // Every new builder starts from the default instance, which toBuilder turns into an empty
        // Builder without merging.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(ClearPrivilegeRequest prototype) {
        // Works as an empty builder merged with prototype, so a zero id or empty space in
        // prototype leaves the defaults in place.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * The delimited forms expect a varint length before the message bytes, so several messages can
     * share one stream.
     */
    public static ClearPrivilegeRequest parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static ClearPrivilegeRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static ClearPrivilegeRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ClearPrivilegeRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ClearPrivilegeRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ClearPrivilegeRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ClearPrivilegeRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ClearPrivilegeRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ClearPrivilegeRequest parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ClearPrivilegeRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static ClearPrivilegeRequest parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ClearPrivilegeRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static Parser<ClearPrivilegeRequest> parser() {
        return PARSER;
    }

    /**
     * Compares the user id, the space, the guid list in order and then the unknown fields. An
     * object of another type is left to the superclass equality.
     */
    public boolean equals(final Object obj) {
        boolean result;
        if (obj == this) {
            result = true;
        } else if (!(obj instanceof ClearPrivilegeRequest)) {
            return super.equals(obj);
        } else {
            ClearPrivilegeRequest other = (ClearPrivilegeRequest) obj;
            if (getUserId() != other.getUserId()) {
                result = false;
            } else if (!getSpace().equals(other.getSpace())) {
                result = false;
            } else if (!getGuidsList().equals(other.getGuidsList())) {
                result = false;
            } else if (this.unknownFields.equals(other.unknownFields)) {
                return true;
            } else {
                result = false;
            }
        }
        return result;
    }

    public String getGuids(int index) {
        return this.guids_.get(index);
    }

    public ByteString getGuidsBytes(int index) {
        return this.guids_.getByteString(index);
    }

    public int getGuidsCount() {
        return this.guids_.size();
    }

    public ProtocolStringList getGuidsList() {
        return this.guids_;
    }

    public ClearPrivilegeRequest getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public Parser<ClearPrivilegeRequest> getParserForType() {
        return PARSER;
    }

    /**
     * A memoizedSize of -1 means the size is not yet computed. The first result is cached for
     * later calls, including those made while writing.
     */
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int dataSize;
        int i = this.userId_;
        // Zero is the proto3 default and is not written, so it costs nothing. For example, id 5
        // costs 2 bytes: one tag byte and one varint byte.
        if (i != 0) {
            dataSize = 0 + CodedOutputStream.computeInt32Size(1, i);
        } else {
            dataSize = 0;
        }
        // The empty check goes through getSpaceBytes, which also caches the UTF-8 bytes for
        // computeStringSize and writeTo.
        if (!getSpaceBytes().isEmpty()) {
            dataSize += GeneratedMessageV3.computeStringSize(2, this.space_);
        }
        int dataSize2 = 0;
        // Each guid costs its varint length prefix plus its bytes, so the guids ab and c give 3 +
        // 2 = 5.
        for (int index = 0; index < this.guids_.size(); index++) {
            dataSize2 += GeneratedMessageV3.computeStringSizeNoTag(this.guids_.getRaw(index));
        }
        // Tag 26 fits in one byte, which adds one byte per guid: the two guids above cost 5 + 2 =
        // 7. This total must match what writeTo emits.
        int size2 = (dataSize + dataSize2) + (getGuidsList().size() * 1) + this.unknownFields.getSerializedSize();
        this.memoizedSize = size2;
        return size2;
    }

    /**
     * Decodes the stored bytes once and keeps the String, so later calls skip the decoding.
     */
    public String getSpace() {
        Object ref = this.space_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        this.space_ = s;
        return s;
    }

    /**
     * Does the reverse swap, encoding once and keeping the bytes, so the field's stored form
     * depends on which getter ran last.
     */
    public ByteString getSpaceBytes() {
        Object ref = this.space_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.space_ = b;
        return b;
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    public int getUserId() {
        return this.userId_;
    }

    /**
     * A memoizedHashCode of 0 means no hash is cached yet, so a message whose real hash is 0
     * recomputes it on every call.
     */
    public int hashCode() {
        int i = this.memoizedHashCode;
        if (i != 0) {
            return i;
        }
        // Starts from 41*19 = 779 and mixes in the descriptor. Each field then adds its number
        // after multiplying by 37 and its value after multiplying by 53, where 1 and 2 are the
        // user id and space field numbers.
        int hash = (((((41 * 19) + getDescriptor().hashCode()) * 37) + 1) * 53) + getUserId();
        int hash2 = (((hash * 37) + 2) * 53) + getSpace().hashCode();
        // Field 3 enters the hash only when the list is non-empty. Its number-mixing step is
        // passed to ProtoHashCombiner.combine with 37, 3 and 53.
        if (getGuidsCount() > 0) {
            hash2 = ProtoHashCombiner.combine(hash2, 37, 3, 53) + getGuidsList().hashCode();
        }
        // Unknown fields are mixed in too, matching equals, which also compares them.
        int hash3 = (hash2 * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = hash3;
        return hash3;
    }

    /**
     * The reflection table maps descriptor fields onto the accessors of this class and Builder,
     * and ensureFieldAccessorsInitialized sets it up on first use.
     */
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_ClearPrivilegeRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(ClearPrivilegeRequest.class, Builder.class);
    }

    /**
     * With no required fields to check, a first call stores 1 and returns true.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    public Builder toBuilder() {
        // The default instance has nothing to copy, so a fresh Builder is enough, while any other
        // message is merged in.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Writes the fields in number order and skips the same zero id and empty space that
     * getSerializedSize leaves out. Unknown fields go last.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        int i = this.userId_;
        if (i != 0) {
            output.writeInt32(1, i);
        }
        if (!getSpaceBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, this.space_);
        }
        for (int index = 0; index < this.guids_.size(); index++) {
            // Each guid is written with its own tag 26, one entry per element, in list order.
            GeneratedMessageV3.writeString(output, 3, this.guids_.getRaw(index));
        }
        this.unknownFields.writeTo(output);
    }

    /**
     * Mutable counterpart of the message. Setters check their input and call onChanged, and
     * buildPartial moves the current values into a new ClearPrivilegeRequest.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements ClearPrivilegeRequestOrBuilder {
        /**
         * When bit 4 is set, guids_ is a private mutable list. When it is clear, guids_ may be
         * shared with a built message or a merged one, so it must be copied before writing.
         */
        private int bitField0_;
        private LazyStringList guids_;
        private Object space_;
        private int userId_;

        private Builder() {
            this.space_ = "";
            this.guids_ = LazyStringArrayList.EMPTY;
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.space_ = "";
            this.guids_ = LazyStringArrayList.EMPTY;
            maybeForceBuilderInitialization();
        }

        /**
         * Copy-on-write: the first change after a build or merge copies the shared list, so
         * earlier messages keep their contents.
         */
        private void ensureGuidsIsMutable() {
            if ((this.bitField0_ & 4) == 0) {
                this.guids_ = new LazyStringArrayList(this.guids_);
                this.bitField0_ |= 4;
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_ClearPrivilegeRequest_descriptor;
        }

        private void maybeForceBuilderInitialization() {
            boolean unused = GeneratedMessageV3.alwaysUseFieldBuilders;
        }

        /**
         * Copies every element into the private list and reports the whole call through a single
         * onChanged.
         */
        public Builder addAllGuids(Iterable<String> values) {
            ensureGuidsIsMutable();
            AbstractMessageLite.Builder.addAll(values, this.guids_);
            onChanged();
            return this;
        }

        public Builder addGuids(String value) {
            // A null guid is refused before the list is touched, so a failed call leaves the
            // builder unchanged.
            if (value != null) {
                ensureGuidsIsMutable();
                this.guids_.add(value);
                onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        public Builder addGuidsBytes(ByteString value) {
            if (value != null) {
                // The bytes must be valid UTF-8, matching the parser's readStringRequireUtf8, and
                // the check runs before the list is copied.
                AbstractMessageLite.checkByteStringIsUtf8(value);
                ensureGuidsIsMutable();
                this.guids_.add(value);
                onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        public Builder clearGuids() {
            // Goes back to the shared empty list. -5 is ~4, so clearing bit 4 makes the next add
            // allocate a fresh list.
            this.guids_ = LazyStringArrayList.EMPTY;
            this.bitField0_ &= -5;
            onChanged();
            return this;
        }

        public Builder clearSpace() {
            // The default instance's space is the empty string, the same value the constructors
            // start from.
            this.space_ = ClearPrivilegeRequest.getDefaultInstance().getSpace();
            onChanged();
            return this;
        }

        public Builder clearUserId() {
            this.userId_ = 0;
            onChanged();
            return this;
        }

        public Builder clone() {
            return super.clone();
        }

        public ClearPrivilegeRequest getDefaultInstanceForType() {
            return ClearPrivilegeRequest.getDefaultInstance();
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_ClearPrivilegeRequest_descriptor;
        }

        public String getGuids(int index) {
            return this.guids_.get(index);
        }

        public ByteString getGuidsBytes(int index) {
            return this.guids_.getByteString(index);
        }

        public int getGuidsCount() {
            return this.guids_.size();
        }

        public ProtocolStringList getGuidsList() {
            // Readers get an unmodifiable view, so guids change only through the builder's
            // methods.
            return this.guids_.getUnmodifiableView();
        }

        public String getSpace() {
            Object ref = this.space_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.space_ = s;
            return s;
        }

        public ByteString getSpaceBytes() {
            Object ref = this.space_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.space_ = b;
            return b;
        }

        public int getUserId() {
            return this.userId_;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return VerseMetaInternalServiceOuterClass.internal_static_verse_meta_ClearPrivilegeRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(ClearPrivilegeRequest.class, Builder.class);
        }

        public final boolean isInitialized() {
            return true;
        }

        /**
         * Copies a shared list first, so a message built earlier keeps the old value.
         */
        public Builder setGuids(int index, String value) {
            if (value != null) {
                ensureGuidsIsMutable();
                this.guids_.set(index, value);
                onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        public Builder setSpace(String value) {
            if (value != null) {
                this.space_ = value;
                onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        public Builder setSpaceBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.space_ = value;
                onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        public Builder setUserId(int value) {
            this.userId_ = value;
            onChanged();
            return this;
        }

        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        /**
         * Adds only the initialization check to buildPartial, and that check has nothing that can
         * fail.
         */
        public ClearPrivilegeRequest build() {
            ClearPrivilegeRequest result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }

        public ClearPrivilegeRequest buildPartial() {
            ClearPrivilegeRequest result = new ClearPrivilegeRequest(this);
            result.userId_ = this.userId_;
            result.space_ = this.space_;
            // Freezing the list and clearing bit 4 lets the message and the builder share it. The
            // builder's next guid change then copies the list instead of altering the message.
            if ((this.bitField0_ & 4) != 0) {
                this.guids_ = this.guids_.getUnmodifiableView();
                this.bitField0_ &= -5;
            }
            result.guids_ = this.guids_;
            result.bitField0_ = 0;
            onBuilt();
            return result;
        }

        public Builder clear() {
            // super.clear resets the unknown fields, and the declared fields are reset here to the
            // constructors' defaults.
            super.clear();
            this.userId_ = 0;
            this.space_ = "";
            this.guids_ = LazyStringArrayList.EMPTY;
            this.bitField0_ &= -5;
            return this;
        }

        public Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        public Builder mergeFrom(Message other) {
            // A message of this type takes the typed merge below, and any other message goes
            // through descriptor-based merging.
            if (other instanceof ClearPrivilegeRequest) {
                return mergeFrom((ClearPrivilegeRequest) other);
            }
            super.mergeFrom(other);
            return this;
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

        public Builder mergeFrom(ClearPrivilegeRequest other) {
            // Merging the default instance changes nothing, so the method returns at once.
            if (other == ClearPrivilegeRequest.getDefaultInstance()) {
                return this;
            }
            // Proto3 merge rules apply: a zero id or empty space in other does not overwrite this
            // builder's values.
            if (other.getUserId() != 0) {
                setUserId(other.getUserId());
            }
            if (!other.getSpace().isEmpty()) {
                // Takes other's stored form directly, whether String or ByteString, without
                // converting it.
                this.space_ = other.space_;
                onChanged();
            }
            if (!other.guids_.isEmpty()) {
                // An empty list adopts other's frozen list without copying and clears bit 4, so a
                // later add copies first. Otherwise other's guids are appended after this
                // builder's own.
                if (this.guids_.isEmpty()) {
                    this.guids_ = other.guids_;
                    this.bitField0_ &= -5;
                } else {
                    ensureGuidsIsMutable();
                    this.guids_.addAll(other.guids_);
                }
                onChanged();
            }
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        /**
         * Parses a whole message and merges it. On failure it merges the partial message from the
         * exception before rethrowing, so fields read before the error stay in the builder.
         */
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ClearPrivilegeRequest parsedMessage = null;
            ClearPrivilegeRequest result;
            try {
                try {
                    result = ClearPrivilegeRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ClearPrivilegeRequest) e.getUnfinishedMessage();
                    // unwrapIOException rethrows the underlying I/O error if there is one, and
                    // otherwise the parse exception itself.
                    throw e.unwrapIOException();
                }
            } catch (Throwable th) {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
                throw th;
            }
            if (result != null) {
                mergeFrom(result);
            }
            return this;
        }

        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }
}
