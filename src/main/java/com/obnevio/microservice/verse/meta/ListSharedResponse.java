/*
 * Defines the verse meta service's ListSharedResponse message: an optional Status and an optional
 * Data payload, where Data holds a repeated list of GUID strings and a repeated list of SharedNote
 * messages. Messages come from the static PARSER, whose private stream constructors read one tag
 * at a time and keep unrecognized fields, or from a Builder whose buildPartial hands its current
 * values to a fresh message. Both message classes write known fields in field-number order, then
 * the kept unknown fields, and cache their size, hash and initialization results. Builders hold
 * each nested value either as a plain message or, once a field builder is asked for, inside a
 * SingleFieldBuilderV3 or RepeatedFieldBuilderV3, which from then on owns that value.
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
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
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
 * Holds the two optional submessages as nullable references; null means absent, and every reader
 * substitutes the type's default instance, so getters never return null.
 */
public final class ListSharedResponse extends
        GeneratedMessageV3 implements
        ListSharedResponseOrBuilder {
    private static final long serialVersionUID = 0L;

    /**
     * Shared empty message with both fields null; toBuilder and Builder.mergeFrom compare against
     * it by identity to skip copying work.
     */
    private static final ListSharedResponse DEFAULT_INSTANCE;

    /**
     * The parser used by every static parse method; it runs the private stream constructor and
     * leaves any initialization check to the parse entry point that called it.
     */
    private static final Parser<ListSharedResponse> PARSER;

    static {
        // The default instance is created before the parser, and the no-argument constructor does
        // not use PARSER, so this order is enough for class loading.
        DEFAULT_INSTANCE = new ListSharedResponse();
        PARSER = new AbstractParser<ListSharedResponse>() {
            @Override
            public ListSharedResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // Reads the whole message from the stream; on a malformed stream the constructor
                // attaches what it had read to the thrown exception.
                return new ListSharedResponse(input, extensionRegistry);
            }
        };
    }

    /**
     * Protocol buffer tags combine the field number and wire type as (number << 3) | type; with
     * length-delimited type 2, field 1 gives tag 10 and field 2 gives tag 18, the cases in the
     * parsing constructor.
     */
    public static final int STATUS_FIELD_NUMBER = 1;
    public static final int DATA_FIELD_NUMBER = 2;

    /**
     * Cache for isInitialized: -1 means not yet computed, 1 means initialized.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Null until set by Builder.buildPartial or by parsing a tag-10 entry; hasStatus reports
     * presence from this reference alone.
     */
    private Status status_;
    private Data data_;

    // Use ListSharedResponse.newBuilder() to construct.
    private ListSharedResponse(GeneratedMessageV3.Builder<?> builder) {
        // The base constructor takes the builder's unknown fields; status_ and data_ stay null
        // here and are assigned by Builder.buildPartial right after this call.
        super(builder);
    }

    /**
     * Leaves both fields null; used for DEFAULT_INSTANCE and as the first step of the parsing
     * constructor.
     */
    private ListSharedResponse() {
    }

    public static ListSharedResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return VerseMetaServiceOuterClass.internal_static_verse_meta_ListSharedResponse_descriptor;
    }

    public static ListSharedResponse.Builder newBuilder() {
        // Because toBuilder special-cases the default instance, this always yields a fresh, empty
        // Builder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static ListSharedResponse.Builder newBuilder(ListSharedResponse listSharedResponse) {
        // Starts from an empty Builder and copies in only the fields the given message has set,
        // plus its unknown fields.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(listSharedResponse);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can be
     * read one after another from the same stream; the library returns null when the stream is
     * already at its end.
     */
    public static ListSharedResponse parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static ListSharedResponse parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * The ByteBuffer, ByteString and byte-array overloads all parse the complete input as one
     * message and report bad bytes as InvalidProtocolBufferException.
     */
    public static ListSharedResponse parseFrom(ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ListSharedResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ListSharedResponse parseFrom(ByteString listSharedResponse)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(listSharedResponse);
    }

    public static ListSharedResponse parseFrom(ByteString listSharedResponse, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(listSharedResponse, extensionRegistry);
    }

    public static ListSharedResponse parseFrom(byte[] bytes)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(bytes);
    }

    public static ListSharedResponse parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(bytes, extensionRegistry);
    }

    /**
     * The stream overloads go through parseWithIOException, which turns an exception wrapping an
     * I/O failure back into that original IOException.
     */
    public static ListSharedResponse parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static ListSharedResponse parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static ListSharedResponse parseFrom(CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static ListSharedResponse parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Lets callers and generic code reach the same parser instance without reflection.
     */
    public static Parser<ListSharedResponse> parser() {
        return PARSER;
    }

    @Override
    public Parser<ListSharedResponse> getParserForType() {
        return PARSER;
    }

    @Override
    public ListSharedResponse getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    @Override
    public boolean hasStatus() {
        // A Status that was set but is empty still counts as present and is written as a
        // zero-length submessage.
        return status_ != null;
    }

    @Override
    public Status getStatus() {
        // Falls back to the shared default so callers can read nested fields without a null check.
        return status_ == null ? Status.getDefaultInstance() : status_;
    }

    @Override
    public StatusOrBuilder getStatusOrBuilder() {
        // The message itself satisfies the OrBuilder view, so no separate object is needed.
        return getStatus();
    }

    @Override
    public boolean hasData() {
        // Same presence rule as hasStatus: present exactly when data_ is non-null.
        return data_ != null;
    }

    @Override
    public Data getData() {
        return data_ == null ? Data.getDefaultInstance() : data_;
    }

    @Override
    public DataOrBuilder getDataOrBuilder() {
        return getData();
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds the reflective accessors for this class and its Builder on first use; the
        // reflective setField, clearField and merge paths rely on this table.
        return VerseMetaServiceOuterClass.internal_static_verse_meta_ListSharedResponse_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        ListSharedResponse.class, ListSharedResponse.Builder.class);
    }

    @Override
    public final boolean isInitialized() {
        // The message declares no required fields, so the first call stores 1 and every later call
        // returns the cached true.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Only present fields are written, status before data, so the bytes follow field-number
        // order.
        if (status_ != null) {
            output.writeMessage(1, getStatus());
        }
        if (data_ != null) {
            output.writeMessage(2, getData());
        }
        // Unknown fields go last, so data the parser did not recognize is written back unchanged.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize is -1 until the first call; the message does not change afterwards, so the
        // cached value stays valid.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (status_ != null) {
            // Each present submessage costs a one-byte tag, a varint length and its own size; a
            // 3-byte Status adds 1 + 1 + 3 = 5.
            size += CodedOutputStream
                    .computeMessageSize(1, getStatus());
        }
        if (data_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(2, getData());
        }
        // The cached size includes the unknown fields, matching exactly what writeTo emits.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        // Identity short-cut before any field comparison.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ListSharedResponse)) {
            // Other message types go to the base class comparison instead of returning false
            // outright.
            return super.equals(obj);
        }
        ListSharedResponse other = (ListSharedResponse) obj;

        // Presence is compared first, so an absent Status and a present but empty Status make two
        // messages unequal.
        if (hasStatus() != other.hasStatus()) return false;
        if (hasStatus()) {
            if (!getStatus()
                    .equals(other.getStatus())) return false;
        }
        if (hasData() != other.hasData()) return false;
        if (hasData()) {
            if (!getData()
                    .equals(other.getData())) return false;
        }
        // Kept unknown fields take part in equality, so two messages differing only in
        // unrecognized data are not equal.
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed; a hash that actually works out to zero is recomputed on
        // every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Seeding with the descriptor hash keeps messages of different types apart even when their
        // fields match.
        hash = (19 * hash) + getDescriptor().hashCode();
        if (hasStatus()) {
            // Each present field folds into the running hash through ProtoHashCombiner.combine
            // with the multipliers 37 and 53 and its field number, then the field value's own hash
            // is added; absent fields leave the hash untouched, matching the presence checks in
            // equals.
            hash = ProtoHashCombiner.combine(hash, 37, STATUS_FIELD_NUMBER, 53) + getStatus().hashCode();
        }
        if (hasData()) {
            hash = ProtoHashCombiner.combine(hash, 37, DATA_FIELD_NUMBER, 53) + getData().hashCode();
        }
        // Unknown fields are mixed in last, consistent with their role in equals.
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    @Override
    public ListSharedResponse.Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    protected ListSharedResponse.Builder newBuilderForType(
            GeneratedMessageV3.BuilderParent parent) {
        // Used when this message is edited as a nested field; the parent is told of changes
        // through onChanged.
        ListSharedResponse.Builder builder = new ListSharedResponse.Builder(parent);
        return builder;
    }

    @Override
    public ListSharedResponse.Builder toBuilder() {
        // The default instance has nothing to copy, so it skips mergeFrom; any other message gives
        // a Builder holding a copy of its fields.
        return this == DEFAULT_INSTANCE
                ? new ListSharedResponse.Builder() : new ListSharedResponse.Builder().mergeFrom(this);
    }

    /**
     * Parses one message from the stream; fields can arrive in any order and may repeat, and each
     * repeat is merged into what was read before.
     */
    private ListSharedResponse(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected up front instead of failing deep inside a nested readMessage
        // call.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Collects every tag that is not 10 or 18 so it can be written back later.
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 once the input is used up, which ends the loop below.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // parseUnknownField stores the field and returns false only on an
                        // end-group tag, which also ends this message.
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 is field 1, Status, as a length-delimited submessage.
                    case 10: {
                        Status.Builder subBuilder = null;
                        // If Status was already read, the new occurrence is merged onto it rather
                        // than replacing it, so two partial Status entries give one combined
                        // Status, as protocol buffers require for a repeated singular message
                        // field.
                        if (status_ != null) {
                            subBuilder = status_.toBuilder();
                        }
                        status_ = input.readMessage(Status.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(status_);
                            status_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    // Tag 18 is field 2, Data; a repeat merges as well, so Data entries with guids
                    // ["a"] then ["b"] give one Data with guids ["a", "b"].
                    case 18: {
                        Data.Builder subBuilder = null;
                        if (data_ != null) {
                            subBuilder = data_.toBuilder();
                        }
                        data_ = input.readMessage(Data.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(data_);
                            data_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly built message so Builder.mergeFrom can keep the fields read
            // before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O failures are wrapped so callers see one exception type, still carrying the
            // partial message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so even a partial message gets its unknown
            // fields and is frozen.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Read-only view shared by Data and Data.Builder, so code can inspect either one without
     * building first.
     */
    public interface DataOrBuilder extends
            MessageOrBuilder {

        String getGuids(int index);

        /**
         * Returns the element as UTF-8 bytes, which avoids decoding when the value came off the
         * wire as bytes.
         */
        ByteString getGuidsBytes(int index);

        int getGuidsCount();

        List<String> getGuidsList();

        SharedNote getSharedNotes(int index);

        int getSharedNotesCount();

        List<SharedNote> getSharedNotesList();

        SharedNoteOrBuilder getSharedNotesOrBuilder(int index);

        List<? extends SharedNoteOrBuilder> getSharedNotesOrBuilderList();
    }

    /**
     * The response payload: two repeated fields, GUID strings and SharedNote messages, each kept
     * in the order it was added or parsed.
     */
    public static final class Data extends
            GeneratedMessageV3 implements
            DataOrBuilder {
        private static final long serialVersionUID = 0L;

        /**
         * Empty Data whose lists are the shared empty instances; getData falls back to it when the
         * outer message has no Data.
         */
        private static final Data DEFAULT_INSTANCE;

        private static final Parser<Data> PARSER;

        static {
            DEFAULT_INSTANCE = new Data();
            PARSER = new AbstractParser<Data>() {
                @Override
                public Data parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new Data(input, extensionRegistry);
                }
            };
        }

        /**
         * Both fields are repeated and length-delimited, giving tags 10 and 18 in the parsing
         * constructor.
         */
        public static final int GUIDS_FIELD_NUMBER = 1;
        public static final int SHAREDNOTES_FIELD_NUMBER = 2;
        /**
         * Each element may be held as a String or as raw UTF-8 bytes; getRaw returns whichever
         * form is stored, and getGuids returns it as a String.
         */
        private LazyStringList guids_;
        /**
         * Starts as the shared empty list and is replaced by a fresh list only when the parser or
         * a Builder adds elements.
         */
        private List<SharedNote> sharedNotes_;
        /**
         * Same -1 then 1 caching scheme as the outer message.
         */
        private byte memoizedIsInitialized = -1;

        // Use Data.newBuilder() to construct.
        private Data(GeneratedMessageV3.Builder<?> builder) {
            // The base constructor copies unknown fields; Builder.buildPartial then assigns guids_
            // and sharedNotes_ directly.
            super(builder);
        }

        private Data() {
            // The shared empty lists must never be added to; the parsing constructor and builders
            // swap in a fresh list before the first add.
            guids_ =
                    LazyStringArrayList.EMPTY;
            sharedNotes_ = Collections.emptyList();
        }

        public static Data getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_ListSharedResponse_Data_descriptor;
        }

        public static Data.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Data.Builder newBuilder(ListSharedResponse.Data data) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(data);
        }

        public static Data parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static Data parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Data parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Data parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Data parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Data parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Data parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Data parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Data parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static Data parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Data parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static Data parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Parser<Data> parser() {
            return PARSER;
        }

        @Override
        public Parser<Data> getParserForType() {
            return PARSER;
        }

        @Override
        public Data getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        @Override
        public ProtocolStringList getGuidsList() {
            // Returned without wrapping; the list stored here is either the shared empty list or
            // an unmodifiable view, as set by the parsing constructor and Builder.buildPartial.
            return guids_;
        }

        @Override
        public int getGuidsCount() {
            return guids_.size();
        }

        @Override
        public String getGuids(int index) {
            return guids_.get(index);
        }

        @Override
        public ByteString getGuidsBytes(int index) {
            return guids_.getByteString(index);
        }

        @Override
        public List<SharedNote> getSharedNotesList() {
            return sharedNotes_;
        }

        @Override
        public List<? extends SharedNoteOrBuilder> getSharedNotesOrBuilderList() {
            // Each SharedNote is its own OrBuilder, so the same list serves both views.
            return sharedNotes_;
        }

        @Override
        public int getSharedNotesCount() {
            return sharedNotes_.size();
        }

        @Override
        public SharedNote getSharedNotes(int index) {
            return sharedNotes_.get(index);
        }

        @Override
        public SharedNoteOrBuilder getSharedNotesOrBuilder(int index) {
            return sharedNotes_.get(index);
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_ListSharedResponse_Data_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Data.class, Data.Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            // No required fields exist in Data either, so the check always ends in true.
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Each GUID is written as its own field-1 entry, in list order; an empty string still
            // writes a tag and a zero length.
            for (int i = 0; i < guids_.size(); i++) {
                // Writing the raw element sends stored bytes as they are and encodes stored
                // Strings, without first turning one form into the other.
                GeneratedMessageV3.writeString(output, 1, guids_.getRaw(i));
            }
            // Each SharedNote becomes a separate field-2 entry, so the parser's append rebuilds
            // the same order.
            for (int i = 0; i < sharedNotes_.size(); i++) {
                output.writeMessage(2, sharedNotes_.get(i));
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            {
                // Sums only the length-prefixed string bodies; the tags are added below.
                int dataSize = 0;
                for (int i = 0; i < guids_.size(); i++) {
                    dataSize += GeneratedMessageV3.computeStringSizeNoTag(guids_.getRaw(i));
                }
                size += dataSize;
                // Tag 10 fits in one byte, so each element adds exactly 1; guids ["ab", "c"] cost
                // (1+2) + (1+1) = 5 for bodies plus 2 for tags, 7 bytes.
                size += 1 * getGuidsList().size();
            }
            // computeMessageSize counts each note's tag, length prefix and body together.
            for (int i = 0; i < sharedNotes_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(2, sharedNotes_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Data)) {
                return super.equals(obj);
            }
            Data other = (Data) obj;

            // List equality is element by element in order, so the same GUIDs in another order, or
            // with a duplicate, make Data unequal.
            if (!getGuidsList()
                    .equals(other.getGuidsList())) return false;
            if (!getSharedNotesList()
                    .equals(other.getSharedNotesList())) return false;
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            // Empty lists add nothing, so two Data values with empty lists hash alike, as equals
            // requires.
            if (getGuidsCount() > 0) {
                hash = ProtoHashCombiner.combine(hash, 37, GUIDS_FIELD_NUMBER, 53) + getGuidsList().hashCode();
            }
            if (getSharedNotesCount() > 0) {
                // Same combine step as for guids, keyed by field number 2.
                hash = ProtoHashCombiner.combine(hash, 37, SHAREDNOTES_FIELD_NUMBER, 53) + getSharedNotesList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public Data.Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected ListSharedResponse.Data.Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            ListSharedResponse.Data.Builder builder = new ListSharedResponse.Data.Builder(parent);
            return builder;
        }

        @Override
        public Data.Builder toBuilder() {
            // Builder for the default instance starts empty; otherwise the new Builder shares this
            // message's lists until it first writes to them.
            return this == DEFAULT_INSTANCE
                    ? new Data.Builder() : new Data.Builder().mergeFrom(this);
        }

        /**
         * Parses repeated entries by appending each occurrence to its list, whatever order tags
         * arrive in.
         */
        private Data(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Bit 0x1 records that guids_ was replaced by a fresh list during this parse, bit 0x2
            // the same for sharedNotes_; the finally block uses them to freeze only lists that
            // were allocated here.
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            // Rejects entries that are not valid UTF-8 with an
                            // InvalidProtocolBufferException, so every stored GUID decodes
                            // cleanly.
                            String s = input.readStringRequireUtf8();
                            // The first GUID swaps the shared empty list for a fresh one; later
                            // GUIDs reuse it.
                            if ((mutable_bitField0_ & 0x00000001) == 0) {
                                guids_ = new LazyStringArrayList();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            // Interleaved entries keep wire order: field 1 "x", a note, then field
                            // 1 "y" give guids ["x", "y"].
                            guids_.add(s);
                            break;
                        }
                        case 18: {
                            // The note list is allocated on the first tag-18 entry, like guids_.
                            if ((mutable_bitField0_ & 0x00000002) == 0) {
                                sharedNotes_ = new ArrayList<SharedNote>();
                                mutable_bitField0_ |= 0x00000002;
                            }
                            // Each note is parsed by SharedNote's own parser with the same
                            // registry, then appended.
                            sharedNotes_.add(input.readMessage(SharedNote.parser(), extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                // Even on failure the partial message gets unmodifiable lists, so no one can
                // change the lists it carries in the exception.
                if ((mutable_bitField0_ & 0x00000001) != 0) {
                    guids_ = guids_.getUnmodifiableView();
                }
                if ((mutable_bitField0_ & 0x00000002) != 0) {
                    sharedNotes_ = Collections.unmodifiableList(sharedNotes_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Mutable builder for Data; its lists are copy-on-write, tracked by bitField0_, so lists
         * shared with built messages are never changed in place.
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<ListSharedResponse.Data.Builder> implements
                ListSharedResponse.DataOrBuilder {
            /**
             * Bit 0x1 set means guids_ is a private mutable copy, bit 0x2 the same for
             * sharedNotes_; a clear bit means the list may be shared and must be copied before any
             * write.
             */
            private int bitField0_;
            private LazyStringList guids_ =
                    LazyStringArrayList.EMPTY;
            private List<SharedNote> sharedNotes_ =
                    Collections.emptyList();
            /**
             * Created lazily; once it exists it owns the note list and sharedNotes_ is set to
             * null.
             */
            private RepeatedFieldBuilderV3<
                    SharedNote, SharedNote.Builder, SharedNoteOrBuilder> sharedNotesBuilder_;

            public static final Descriptors.Descriptor
            getDescriptor() {
                return VerseMetaServiceOuterClass.internal_static_verse_meta_ListSharedResponse_Data_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return VerseMetaServiceOuterClass.internal_static_verse_meta_ListSharedResponse_Data_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                ListSharedResponse.Data.class, ListSharedResponse.Data.Builder.class);
            }

            // Construct using ListSharedResponse.Data.newBuilder()
            private Builder() {
                // Both constructors may create the note field builder at once, depending on the
                // library-wide flag.
                maybeForceBuilderInitialization();
            }

            private Builder(
                    GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                // When the library-wide alwaysUseFieldBuilders flag is set, the repeated field
                // builder is created at construction instead of on first need.
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getSharedNotesFieldBuilder();
                }
            }

            @Override
            public Data.Builder clear() {
                // Resets inherited state such as unknown fields before the two lists.
                super.clear();
                // Goes back to the shared empty list and clears the ownership bit instead of
                // clearing in place, since the old list may belong to a built message.
                guids_ =
                        LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000001);
                // With a field builder present the notes are cleared through it, keeping it as the
                // owner of the list.
                if (sharedNotesBuilder_ == null) {
                    sharedNotes_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000002);
                } else {
                    sharedNotesBuilder_.clear();
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return VerseMetaServiceOuterClass.internal_static_verse_meta_ListSharedResponse_Data_descriptor;
            }

            @Override
            public ListSharedResponse.Data getDefaultInstanceForType() {
                return ListSharedResponse.Data.getDefaultInstance();
            }

            @Override
            public ListSharedResponse.Data build() {
                // Data has no required fields, so the check passes and build returns the same
                // result as buildPartial.
                ListSharedResponse.Data result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public ListSharedResponse.Data buildPartial() {
                ListSharedResponse.Data result = new ListSharedResponse.Data(this);
                // Freezes the owned list and clears its bit, so the next change in this Builder
                // copies the list instead of changing the one now held by the result.
                if (((bitField0_ & 0x00000001) != 0)) {
                    guids_ = guids_.getUnmodifiableView();
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.guids_ = guids_;
                // Without a field builder the list is handed over the same way as guids; with one,
                // the field builder produces the immutable list.
                if (sharedNotesBuilder_ == null) {
                    if (((bitField0_ & 0x00000002) != 0)) {
                        sharedNotes_ = Collections.unmodifiableList(sharedNotes_);
                        bitField0_ = (bitField0_ & ~0x00000002);
                    }
                    result.sharedNotes_ = sharedNotes_;
                } else {
                    result.sharedNotes_ = sharedNotesBuilder_.build();
                }
                // Lets the base builder note that a message was built, for parent-change tracking.
                onBuilt();
                return result;
            }

            @Override
            public Data.Builder clone() {
                return super.clone();
            }

            @Override
            public Data.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public Data.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Data.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Data.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Data.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public final Data.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Data.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            @Override
            public Data.Builder mergeFrom(Message other) {
                // A Data argument takes the typed, field-aware merge; any other message goes
                // through the base reflective merge.
                if (other instanceof ListSharedResponse.Data) {
                    return mergeFrom((ListSharedResponse.Data) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Data.Builder mergeFrom(ListSharedResponse.Data other) {
                // Merging the empty default changes nothing, so it returns early without calling
                // onChanged.
                if (other == ListSharedResponse.Data.getDefaultInstance()) return this;
                // If this Builder has no GUIDs it simply shares the other's list and clears the
                // ownership bit; otherwise it copies its own list if needed and appends, so ["a"]
                // merged with ["b", "c"] gives ["a", "b", "c"].
                if (!other.guids_.isEmpty()) {
                    if (guids_.isEmpty()) {
                        guids_ = other.guids_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        ensureGuidsIsMutable();
                        guids_.addAll(other.guids_);
                    }
                    onChanged();
                }
                // Notes merge like GUIDs when no field builder exists: share if empty, else
                // copy-on-write and append.
                if (sharedNotesBuilder_ == null) {
                    if (!other.sharedNotes_.isEmpty()) {
                        if (sharedNotes_.isEmpty()) {
                            sharedNotes_ = other.sharedNotes_;
                            bitField0_ = (bitField0_ & ~0x00000002);
                        } else {
                            ensureSharedNotesIsMutable();
                            sharedNotes_.addAll(other.sharedNotes_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.sharedNotes_.isEmpty()) {
                        // An empty field builder is dropped so the other's list can be shared
                        // without copying; a new field builder is created only when the
                        // library-wide flag demands one.
                        if (sharedNotesBuilder_.isEmpty()) {
                            sharedNotesBuilder_.dispose();
                            sharedNotesBuilder_ = null;
                            sharedNotes_ = other.sharedNotes_;
                            bitField0_ = (bitField0_ & ~0x00000002);
                            sharedNotesBuilder_ =
                                    GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getSharedNotesFieldBuilder() : null;
                        } else {
                            // A non-empty field builder appends the other's notes after its
                            // existing entries.
                            sharedNotesBuilder_.addAllMessages(other.sharedNotes_);
                        }
                    }
                }
                // Unknown fields are merged too, so data the parser did not recognize carries
                // over.
                this.mergeUnknownFields(other.unknownFields);
                // onChanged tells a parent builder, if any, that this nested value changed.
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Nothing is required, so a Builder is complete in any state.
                return true;
            }

            @Override
            public Data.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                ListSharedResponse.Data parsedMessage = null;
                try {
                    // Parses a whole Data from the stream, then merges it into this Builder in the
                    // finally block.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On a parse error the fields read so far are still merged before the
                    // IOException is rethrown, so the Builder may hold a partial result.
                    parsedMessage = (ListSharedResponse.Data) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Copies into a new list owned by this Builder and sets bit 0x1; later writes then
             * never touch a shared list.
             */
            private void ensureGuidsIsMutable() {
                if (!((bitField0_ & 0x00000001) != 0)) {
                    guids_ = new LazyStringArrayList(guids_);
                    bitField0_ |= 0x00000001;
                }
            }

            @Override
            public ProtocolStringList getGuidsList() {
                // Returns an unmodifiable view so callers cannot change the list without going
                // through ensureGuidsIsMutable and onChanged.
                return guids_.getUnmodifiableView();
            }

            @Override
            public int getGuidsCount() {
                return guids_.size();
            }

            @Override
            public String getGuids(int index) {
                return guids_.get(index);
            }

            @Override
            public ByteString getGuidsBytes(int index) {
                return guids_.getByteString(index);
            }

            /**
             * Null values are rejected; an index outside the current size makes the list's set
             * throw.
             */
            public ListSharedResponse.Data.Builder setGuids(
                    int index, String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureGuidsIsMutable();
                guids_.set(index, value);
                onChanged();
                return this;
            }

            /**
             * Null is rejected before the list is copied, so a failed call leaves the Builder as
             * it was.
             */
            public ListSharedResponse.Data.Builder addGuids(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureGuidsIsMutable();
                guids_.add(value);
                onChanged();
                return this;
            }

            /**
             * Copies the list first, then appends every element of values in iteration order.
             */
            public ListSharedResponse.Data.Builder addAllGuids(
                    Iterable<String> values) {
                ensureGuidsIsMutable();
                AbstractMessageLite.Builder.addAll(
                        values, guids_);
                onChanged();
                return this;
            }

            /**
             * Replaces rather than clears, since the current list may be shared with a built
             * message or another Builder.
             */
            public ListSharedResponse.Data.Builder clearGuids() {
                guids_ =
                        LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000001);
                onChanged();
                return this;
            }

            /**
             * The bytes are checked for valid UTF-8 and stored as they are; getGuids later returns
             * them decoded as a String.
             */
            public ListSharedResponse.Data.Builder addGuidsBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);
                ensureGuidsIsMutable();
                guids_.add(value);
                onChanged();
                return this;
            }

            /**
             * Copy-on-write step for notes, the counterpart of ensureGuidsIsMutable, marked by bit
             * 0x2.
             */
            private void ensureSharedNotesIsMutable() {
                if (!((bitField0_ & 0x00000002) != 0)) {
                    sharedNotes_ = new ArrayList<SharedNote>(sharedNotes_);
                    bitField0_ |= 0x00000002;
                }
            }

            /**
             * Reads from whichever side owns the notes: the plain list, wrapped unmodifiable, or
             * the field builder's message list.
             */
            @Override
            public List<SharedNote> getSharedNotesList() {
                if (sharedNotesBuilder_ == null) {
                    return Collections.unmodifiableList(sharedNotes_);
                } else {
                    return sharedNotesBuilder_.getMessageList();
                }
            }

            @Override
            public int getSharedNotesCount() {
                if (sharedNotesBuilder_ == null) {
                    return sharedNotes_.size();
                } else {
                    return sharedNotesBuilder_.getCount();
                }
            }

            @Override
            public SharedNote getSharedNotes(int index) {
                if (sharedNotesBuilder_ == null) {
                    return sharedNotes_.get(index);
                } else {
                    return sharedNotesBuilder_.getMessage(index);
                }
            }

            /**
             * Without a field builder the value is checked for null and stored in the
             * copy-on-write list; with one, the field builder takes it.
             */
            public ListSharedResponse.Data.Builder setSharedNotes(
                    int index, SharedNote value) {
                if (sharedNotesBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureSharedNotesIsMutable();
                    sharedNotes_.set(index, value);
                    onChanged();
                } else {
                    sharedNotesBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * The given builder is built immediately, so later changes to it do not show up here.
             */
            public ListSharedResponse.Data.Builder setSharedNotes(
                    int index, SharedNote.Builder builderForValue) {
                if (sharedNotesBuilder_ == null) {
                    ensureSharedNotesIsMutable();
                    sharedNotes_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    sharedNotesBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends at the end of the list; inserting at an index is the overload below.
             */
            public ListSharedResponse.Data.Builder addSharedNotes(SharedNote value) {
                if (sharedNotesBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureSharedNotesIsMutable();
                    sharedNotes_.add(value);
                    onChanged();
                } else {
                    sharedNotesBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * Shifts the note at index and all later notes one place to the right.
             */
            public ListSharedResponse.Data.Builder addSharedNotes(
                    int index, SharedNote value) {
                if (sharedNotesBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureSharedNotesIsMutable();
                    sharedNotes_.add(index, value);
                    onChanged();
                } else {
                    sharedNotesBuilder_.addMessage(index, value);
                }
                return this;
            }

            public ListSharedResponse.Data.Builder addSharedNotes(
                    SharedNote.Builder builderForValue) {
                if (sharedNotesBuilder_ == null) {
                    ensureSharedNotesIsMutable();
                    sharedNotes_.add(builderForValue.build());
                    onChanged();
                } else {
                    sharedNotesBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public ListSharedResponse.Data.Builder addSharedNotes(
                    int index, SharedNote.Builder builderForValue) {
                if (sharedNotesBuilder_ == null) {
                    ensureSharedNotesIsMutable();
                    sharedNotes_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    sharedNotesBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends all given notes in iteration order, into the owned list or through the field
             * builder.
             */
            public ListSharedResponse.Data.Builder addAllSharedNotes(
                    Iterable<? extends SharedNote> values) {
                if (sharedNotesBuilder_ == null) {
                    ensureSharedNotesIsMutable();
                    AbstractMessageLite.Builder.addAll(
                            values, sharedNotes_);
                    onChanged();
                } else {
                    sharedNotesBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * Without a field builder the shared empty list comes back and the bit is cleared;
             * with one, it is emptied in place.
             */
            public ListSharedResponse.Data.Builder clearSharedNotes() {
                if (sharedNotesBuilder_ == null) {
                    sharedNotes_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000002);
                    onChanged();
                } else {
                    sharedNotesBuilder_.clear();
                }
                return this;
            }

            /**
             * Later notes shift one place to the left.
             */
            public ListSharedResponse.Data.Builder removeSharedNotes(int index) {
                if (sharedNotesBuilder_ == null) {
                    ensureSharedNotesIsMutable();
                    sharedNotes_.remove(index);
                    onChanged();
                } else {
                    sharedNotesBuilder_.remove(index);
                }
                return this;
            }

            /**
             * Switches the Builder to field-builder mode for good; edits made on the returned
             * builder show up in this Builder's notes.
             */
            public SharedNote.Builder getSharedNotesBuilder(
                    int index) {
                return getSharedNotesFieldBuilder().getBuilder(index);
            }

            @Override
            public SharedNoteOrBuilder getSharedNotesOrBuilder(
                    int index) {
                if (sharedNotesBuilder_ == null) {
                    return sharedNotes_.get(index);
                } else {
                    return sharedNotesBuilder_.getMessageOrBuilder(index);
                }
            }

            @Override
            public List<? extends SharedNoteOrBuilder> getSharedNotesOrBuilderList() {
                if (sharedNotesBuilder_ != null) {
                    return sharedNotesBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(sharedNotes_);
                }
            }

            /**
             * Appends a note set to SharedNote's default values and returns its builder so the
             * caller can fill it in place.
             */
            public SharedNote.Builder addSharedNotesBuilder() {
                return getSharedNotesFieldBuilder().addBuilder(
                        SharedNote.getDefaultInstance());
            }

            public SharedNote.Builder addSharedNotesBuilder(
                    int index) {
                return getSharedNotesFieldBuilder().addBuilder(
                        index, SharedNote.getDefaultInstance());
            }

            /**
             * Forces field-builder mode and returns builders for every note, in list order.
             */
            public List<SharedNote.Builder> getSharedNotesBuilderList() {
                return getSharedNotesFieldBuilder().getBuilderList();
            }

            /**
             * Moves ownership of the note list into a RepeatedFieldBuilderV3, telling it whether
             * the list is already a private mutable copy so a shared list is copied before any
             * write.
             */
            private RepeatedFieldBuilderV3<
                    SharedNote, SharedNote.Builder, SharedNoteOrBuilder>
            getSharedNotesFieldBuilder() {
                if (sharedNotesBuilder_ == null) {
                    sharedNotesBuilder_ = new RepeatedFieldBuilderV3<
                            SharedNote, SharedNote.Builder, SharedNoteOrBuilder>(
                            sharedNotes_,
                            ((bitField0_ & 0x00000002) != 0),
                            getParentForChildren(),
                            isClean());
                    // From now on sharedNotes_ stays null and every note method goes through the
                    // field builder.
                    sharedNotes_ = null;
                }
                return sharedNotesBuilder_;
            }
        }
    }

    /**
     * Builder for the outer message; each submessage is held either as a plain message or inside a
     * SingleFieldBuilderV3, never both at once.
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            ListSharedResponseOrBuilder {
        /**
         * Plain value used until a field builder is requested; null means absent.
         */
        private Status status_;
        /**
         * Once created, this owns the Status value and status_ is null.
         */
        private SingleFieldBuilderV3<
                Status, Status.Builder, StatusOrBuilder> statusBuilder_;
        private Data data_;
        private SingleFieldBuilderV3<
                Data, Data.Builder, DataOrBuilder> dataBuilder_;

        // Construct using ListSharedResponse.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_ListSharedResponse_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_ListSharedResponse_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ListSharedResponse.class, ListSharedResponse.Builder.class);
        }

        private Builder(
                GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Builder clear() {
            // Dropping any field builders returns both fields to plain, absent state.
            super.clear();
            if (statusBuilder_ == null) {
                status_ = null;
            } else {
                status_ = null;
                statusBuilder_ = null;
            }
            if (dataBuilder_ == null) {
                data_ = null;
            } else {
                data_ = null;
                dataBuilder_ = null;
            }
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_ListSharedResponse_descriptor;
        }

        @Override
        public ListSharedResponse getDefaultInstanceForType() {
            return ListSharedResponse.getDefaultInstance();
        }

        @Override
        public ListSharedResponse build() {
            // No required fields exist, so build returns the same result as buildPartial.
            ListSharedResponse result = buildPartial();
            if (!result.isInitialized()) {
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public ListSharedResponse buildPartial() {
            // A plain submessage is shared with the result as it is; one held in a field builder
            // is built to an immutable message first.
            ListSharedResponse result = new ListSharedResponse(this);
            if (statusBuilder_ == null) {
                result.status_ = status_;
            } else {
                result.status_ = statusBuilder_.build();
            }
            if (dataBuilder_ == null) {
                result.data_ = data_;
            } else {
                result.data_ = dataBuilder_.build();
            }
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        @Override
        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        @Override
        public Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof ListSharedResponse) {
                return mergeFrom((ListSharedResponse) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(ListSharedResponse other) {
            // Merging the default instance changes nothing and triggers no change notice.
            if (other == ListSharedResponse.getDefaultInstance()) return this;
            // Only fields the other message has set are merged, so an absent field there never
            // clears one here.
            if (other.hasStatus()) {
                mergeStatus(other.getStatus());
            }
            if (other.hasData()) {
                mergeData(other.getData());
            }
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            ListSharedResponse parsedMessage = null;
            try {
                // As in the Data builder, whatever was parsed before an error is merged before the
                // exception reaches the caller.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (ListSharedResponse) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        @Override
        public boolean hasStatus() {
            // Presence also counts an existing field builder, so just calling getStatusBuilder
            // makes hasStatus true even if nothing was set on it.
            return statusBuilder_ != null || status_ != null;
        }

        @Override
        public Status getStatus() {
            if (statusBuilder_ == null) {
                return status_ == null ? Status.getDefaultInstance() : status_;
            } else {
                return statusBuilder_.getMessage();
            }
        }

        /**
         * Replaces the whole Status, not merging it; null is rejected on the plain path.
         */
        public Builder setStatus(Status value) {
            if (statusBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                status_ = value;
                onChanged();
            } else {
                statusBuilder_.setMessage(value);
            }
            return this;
        }

        /**
         * Stores a snapshot built from the given builder at the time of the call.
         */
        public Builder setStatus(
                Status.Builder builderForValue) {
            if (statusBuilder_ == null) {
                status_ = builderForValue.build();
                onChanged();
            } else {
                statusBuilder_.setMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * With no current Status the given value is adopted as it is; otherwise a merged copy is
         * built from the current value through Status.Builder.mergeFrom.
         */
        public Builder mergeStatus(Status value) {
            if (statusBuilder_ == null) {
                if (status_ != null) {
                    status_ = Status.newBuilder(status_).mergeFrom(value).buildPartial();
                } else {
                    status_ = value;
                }
                onChanged();
            } else {
                statusBuilder_.mergeFrom(value);
            }
            return this;
        }

        /**
         * Makes the field absent again; a field builder, if any, is dropped.
         */
        public Builder clearStatus() {
            if (statusBuilder_ == null) {
                status_ = null;
                onChanged();
            } else {
                status_ = null;
                statusBuilder_ = null;
            }
            return this;
        }

        /**
         * Creating the field builder seeds it with the current Status, or the default if absent,
         * so the returned builder starts from the existing value.
         */
        public Status.Builder getStatusBuilder() {
            onChanged();
            return getStatusFieldBuilder().getBuilder();
        }

        @Override
        public StatusOrBuilder getStatusOrBuilder() {
            if (statusBuilder_ != null) {
                return statusBuilder_.getMessageOrBuilder();
            } else {
                return status_ == null ?
                        Status.getDefaultInstance() : status_;
            }
        }

        private SingleFieldBuilderV3<
                Status, Status.Builder, StatusOrBuilder>
        getStatusFieldBuilder() {
            if (statusBuilder_ == null) {
                // The field builder is seeded from getStatus and linked to this Builder, so
                // changes made through it notify this Builder.
                statusBuilder_ = new SingleFieldBuilderV3<
                        Status, Status.Builder, StatusOrBuilder>(
                        getStatus(),
                        getParentForChildren(),
                        isClean());
                // Clears the plain reference so the field builder is the only owner of the value.
                status_ = null;
            }
            return statusBuilder_;
        }

        @Override
        public boolean hasData() {
            // Same presence rule as hasStatus: an existing field builder counts as present.
            return dataBuilder_ != null || data_ != null;
        }

        @Override
        public Data getData() {
            if (dataBuilder_ == null) {
                return data_ == null ? Data.getDefaultInstance() : data_;
            } else {
                return dataBuilder_.getMessage();
            }
        }

        /**
         * Replaces the whole Data; to combine lists use mergeData.
         */
        public Builder setData(ListSharedResponse.Data value) {
            if (dataBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                data_ = value;
                onChanged();
            } else {
                dataBuilder_.setMessage(value);
            }
            return this;
        }

        /**
         * The given Data builder is built now; later edits to it are not seen.
         */
        public Builder setData(
                ListSharedResponse.Data.Builder builderForValue) {
            if (dataBuilder_ == null) {
                data_ = builderForValue.build();
                onChanged();
            } else {
                dataBuilder_.setMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * With existing Data the lists are joined: current guids ["a"] merged with incoming ["b"]
         * become ["a", "b"], and notes likewise.
         */
        public Builder mergeData(ListSharedResponse.Data value) {
            if (dataBuilder_ == null) {
                if (data_ != null) {
                    data_ = ListSharedResponse.Data.newBuilder(data_).mergeFrom(value).buildPartial();
                } else {
                    data_ = value;
                }
                onChanged();
            } else {
                dataBuilder_.mergeFrom(value);
            }
            return this;
        }

        /**
         * Drops both the plain value and any field builder, leaving Data absent.
         */
        public Builder clearData() {
            if (dataBuilder_ == null) {
                data_ = null;
                onChanged();
            } else {
                data_ = null;
                dataBuilder_ = null;
            }
            return this;
        }

        /**
         * Switches Data to field-builder mode, seeded with the current value, and returns its
         * editable builder.
         */
        public ListSharedResponse.Data.Builder getDataBuilder() {
            onChanged();
            return getDataFieldBuilder().getBuilder();
        }

        @Override
        public DataOrBuilder getDataOrBuilder() {
            if (dataBuilder_ != null) {
                return dataBuilder_.getMessageOrBuilder();
            } else {
                return data_ == null ?
                        ListSharedResponse.Data.getDefaultInstance() : data_;
            }
        }

        private SingleFieldBuilderV3<
                Data, Data.Builder, DataOrBuilder>
        getDataFieldBuilder() {
            if (dataBuilder_ == null) {
                // Seeded from getData, so an absent Data starts as the empty default and from then
                // on counts as present.
                dataBuilder_ = new SingleFieldBuilderV3<
                        Data, Data.Builder, DataOrBuilder>(
                        getData(),
                        getParentForChildren(),
                        isClean());
                // From here on data_ stays null and every Data access goes through dataBuilder_.
                data_ = null;
            }
            return dataBuilder_;
        }
    }
}
