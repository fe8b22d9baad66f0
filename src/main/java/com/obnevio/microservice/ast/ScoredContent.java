/*
 * Holds one protobuf message with three proto3 fields, a UTF-8 content string (field 1), a TagType
 * number (field 2) and a double score (field 3), together with its nested builder. Bytes reach the
 * message through PARSER, whose parsing constructor reads tag by tag into the fields and keeps
 * anything else as unknown fields. The builder instead collects values, and buildPartial copies
 * them into a new instance. Serialization writes only fields that differ from their defaults, so
 * writeTo and getSerializedSize must apply the same tests. The content slot holds either a String
 * or a ByteString, and both getters swap it to the form they return and cache it there.
 */
package com.obnevio.microservice.ast;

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

/**
 * Instances come only from the builder, the parser or the default instance, since all three
 * constructors are private.
 */
public final class ScoredContent extends
        GeneratedMessageV3 implements
        ScoredContentOrBuilder {
    /**
     * These numbers must agree with the wire tags decoded in the parsing constructor and with the
     * numbers passed to the size and write calls. Score is 3 and type is 2, so the order of these
     * declarations has no effect on the wire.
     */
    public static final int CONTENT_FIELD_NUMBER = 1;
    public static final int SCORE_FIELD_NUMBER = 3;
    public static final int TYPE_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0L;
    /**
     * Shared all-default instance with empty content, type 0 and score 0; toBuilder and the
     * builder's mergeFrom compare against it by identity as a fast path.
     */
    private static final ScoredContent DEFAULT_INSTANCE;
    private static final Parser<ScoredContent> PARSER;

    static {
        DEFAULT_INSTANCE = new ScoredContent();

        // Each parse goes through the parsing constructor, so a partly read message can still
        // travel inside the exception it throws.
        PARSER = new AbstractParser<ScoredContent>() {
            @Override
            public ScoredContent parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new ScoredContent(input, extensionRegistry);
            }
        };
    }

    /**
     * <code>string content = 1;</code>
     */
    private volatile Object content;
    /**
     * <code>TagType type = 2;</code>
     */
    private int type;
    /**
     * <code>double score = 3;</code>
     */
    private double score;
    /**
     * Cache for isInitialized: -1 means not yet checked and 1 means checked.
     */
    private byte memoizedIsInitialized = -1;

    // Use ScoredContent.newBuilder() to construct.
    private ScoredContent(GeneratedMessageV3.Builder<?> builder) {
        // The base constructor takes the builder's unknown fields, and buildPartial copies the
        // three field values afterwards.
        super(builder);
    }

    /**
     * Sets the proto3 defaults; the parsing constructor calls this first so any field absent from
     * the input keeps them.
     */
    private ScoredContent() {
        content = "";
        type = 0;
        score = 0.0D;
    }

    private ScoredContent(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected before any byte is read.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                com.google.protobuf.UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // Each tag packs the field number and wire type as (number << 3) | type, and
                // readTag returns 0 at the end of input.
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        done = true;
                        break;
                    }
                    // 10 = (1 << 3) | 2, which is field 1, length-delimited; the bytes must be
                    // valid UTF-8 or parsing fails.
                    case 10: {
                        String s = input.readStringRequireUtf8();

                        content = s;
                        break;
                    }
                    // 16 = (2 << 3) | 0, which is field 2 as a varint. The raw number is stored
                    // without checking it against TagType, so numbers unknown here survive a round
                    // trip.
                    case 16: {
                        int rawValue = input.readEnum();

                        type = rawValue;
                        break;
                    }
                    // 25 = (3 << 3) | 1, which is field 3 as a 64-bit fixed value. If a field
                    // appears twice, the last occurrence wins, because each case simply
                    // overwrites.
                    case 25: {

                        score = input.readDouble();
                        break;
                    }
                    // Any other tag is kept in unknownFields, including a known field number with
                    // an unexpected wire type. A false return from the helper stops the loop.
                    default: {
                        if (!parseUnknownFieldProto3(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message rides on the exception, so callers such as the builder's
            // mergeFrom can still use what was read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O errors are wrapped, so every failure leaves as
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(e)
                    .setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so even an unfinished message carries the unknown
            // fields read so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static ScoredContent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return AstSummaryProto.autoTagDescriptor;
    }

    public static ScoredContentBuilder newBuilder() {
        // Starts from the default instance, which toBuilder turns into an empty builder without
        // merging.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static ScoredContent parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Parser<ScoredContent> parser() {
        return PARSER;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // An object that is not a ScoredContent goes to the base-class comparison instead of
        // returning false here.
        if (!(obj instanceof ScoredContent)) {
            return super.equals(obj);
        }
        ScoredContent other = (ScoredContent) obj;

        boolean result = true;
        // Content compares as decoded strings, so a message holding a ByteString equals one
        // holding the same text as a String.
        result = result && getContent()
                .equals(other.getContent());
        result = result && type == other.type;
        // Score compares by bit pattern, so two NaN values with the same bits are equal while 0.0
        // and -0.0 differ, which matches hashCode.
        result = result && (
                Double.doubleToLongBits(getScore())
                        == Double.doubleToLongBits(
                        other.getScore()));
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public String getContent() {
        // Reads the slot once into a local because the volatile field may be swapped by the other
        // getter on another thread.
        Object ref = content;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;

            String s = bs.toStringUtf8();

            // Caches the decoded string. The parsing constructor already stores a String, so this
            // path runs for values that came in as bytes through the builder.
            content = s;
            return s;
        }
    }

    @Override
    public ByteString getContentBytes() {
        Object ref = content;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            // Caches the UTF-8 bytes in place of the String; getContent will decode them again on
            // its next call.
            content = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public Parser<ScoredContent> getParserForType() {
        return PARSER;
    }

    @Override
    public double getScore() {
        return score;
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize stays -1 until computed, and after that the stored value is returned, which
        // relies on the fields not changing.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        // Each field adds bytes only when it differs from its default. For example, content "ab"
        // with score 1.5 and type UNKNOWN_TAG_TYPE gives 1+1+2 = 4 bytes for content plus 1+8 = 9
        // for the score, 13 in all before unknown fields.
        if (!getContentBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(1, content);
        }
        if (type != TagType.UNKNOWN_TAG_TYPE.getNumber()) {
            size += CodedOutputStream.computeEnumSize(2, type);
        }
        // A score of -0.0 compares equal to 0D, so it is omitted just like 0.
        if (score != 0D) {
            size += CodedOutputStream
                    .computeDoubleSize(3, score);
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public TagType getType() {
        // Numbers without a TagType constant, which can arrive from the wire or from setTypeValue,
        // come back as UNRECOGNIZED, while getTypeValue still returns the raw number.
        TagType t = TagType.valueOf(type);
        return t == null ? TagType.UNRECOGNIZED : t;
    }

    @Override
    public int getTypeValue() {
        return type;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    @Override
    public int hashCode() {
        // 0 means not computed, so a hash that happens to be 0 is recomputed on every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // After the seed 41 and the descriptor hash, each field mixes in its number (times 37) and
        // then its value (times 53), in order 1, 2, 3. The score uses its raw bits, so messages
        // equal by equals hash alike.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + CONTENT_FIELD_NUMBER;
        hash = (53 * hash) + getContent().hashCode();
        hash = (37 * hash) + TYPE_FIELD_NUMBER;
        hash = (53 * hash) + type;
        hash = (37 * hash) + SCORE_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                Double.doubleToLongBits(getScore()));
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Binds the reflection accessors in the shared table to this class and its builder,
     * initializing them on first use.
     */
    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return AstSummaryProto.autoTagFieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        ScoredContent.class, ScoredContentBuilder.class);
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        // Nothing in this message can be missing, so the first check records 1 and every later
        // call returns true.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Writes fields in ascending number order with the same default tests as
        // getSerializedSize, so the bytes written match the memoized size.
        if (!getContentBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, content);
        }
        if (type != TagType.UNKNOWN_TAG_TYPE.getNumber()) {
            output.writeEnum(2, type);
        }
        if (score != 0D) {
            output.writeDouble(3, score);
        }
        // Unknown fields kept from parsing are written back unchanged after the known ones.
        unknownFields.writeTo(output);
    }

    /**
     * Copies the prototype's non-default fields into a fresh builder.
     */
    public static ScoredContentBuilder newBuilder(final ScoredContent prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static ScoredContent parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * The delimited variants first read a varint length prefix, so several messages can follow one
     * another on one stream.
     */
    public static ScoredContent parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static ScoredContent parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    @Override
    public ScoredContent getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public ScoredContentBuilder toBuilder() {
        // The default instance needs no merge because all its fields are defaults; any other
        // message is copied through mergeFrom.
        return this == DEFAULT_INSTANCE
                ? new ScoredContentBuilder() : new ScoredContentBuilder().mergeFrom(this);
    }

    public static ScoredContent parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    @Override
    public ScoredContentBuilder newBuilderForType() {
        return newBuilder();
    }

    public static ScoredContent parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    @Override
    protected ScoredContentBuilder newBuilderForType(BuilderParent parent) {
        return new ScoredContentBuilder(parent);
    }

    public static ScoredContent parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ScoredContent parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static ScoredContent parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ScoredContent parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static ScoredContent parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ScoredContent parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Mutable counterpart of the message: setters record values and call onChanged, and
     * buildPartial copies them into a new ScoredContent. As in the message, content holds either a
     * String or a ByteString.
     */
    public static final class ScoredContentBuilder
            extends GeneratedMessageV3.Builder<ScoredContentBuilder>
            implements ScoredContentOrBuilder {
        private Object content = "";
        private int type = 0;
        private double score;

        private ScoredContentBuilder() {
            maybeForceBuilderInitialization();
        }

        private ScoredContentBuilder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return AstSummaryProto.autoTagDescriptor;
        }

        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
            }
        }

        public ScoredContentBuilder clearContent() {

            // Resets to the default instance's content, which is the empty string.
            content = getDefaultInstance().getContent();
            onChanged();
            return this;
        }

        public ScoredContentBuilder clearScore() {

            score = 0D;
            onChanged();
            return this;
        }

        public ScoredContentBuilder clearType() {

            type = 0;
            onChanged();
            return this;
        }

        /**
         * Same lazy conversion as the message's getter, applied to the builder's own slot.
         */
        @Override
        public String getContent() {
            Object ref = content;
            if (!(ref instanceof String)) {
                ByteString bs =
                        (ByteString) ref;

                String s = bs.toStringUtf8();

                content = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getContentBytes() {
            Object ref = content;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                content = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return AstSummaryProto.autoTagDescriptor;
        }

        @Override
        public double getScore() {
            return score;
        }

        @Override
        public TagType getType() {
            TagType t = TagType.valueOf(type);
            return t == null ? TagType.UNRECOGNIZED : t;
        }

        @Override
        public int getTypeValue() {
            return type;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return AstSummaryProto.autoTagFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ScoredContent.class, ScoredContentBuilder.class);
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * null is refused, but any non-null String is accepted, including the empty one, which
         * serializes as absent.
         */
        public ScoredContentBuilder setContent(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            content = value;
            onChanged();
            return this;
        }

        public ScoredContentBuilder setContentBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Bytes that are not valid UTF-8 are rejected here, which is the same rule the parser
            // applies to field 1.
            checkByteStringIsUtf8(value);

            content = value;
            onChanged();
            return this;
        }

        public ScoredContentBuilder setScore(double value) {

            score = value;
            onChanged();
            return this;
        }

        /**
         * Stores the constant's number; setTypeValue takes a raw int instead.
         */
        public ScoredContentBuilder setType(TagType value) {
            if (value == null) {
                throw new NullPointerException();
            }

            type = value.getNumber();
            onChanged();
            return this;
        }

        /**
         * Any int is accepted, including numbers without a TagType constant, which getType then
         * reports as UNRECOGNIZED.
         */
        public ScoredContentBuilder setTypeValue(int value) {

            type = value;
            onChanged();
            return this;
        }

        @Override
        public ScoredContentBuilder addRepeatedField(final Descriptors.FieldDescriptor field,
                final Object value) {
            return super.addRepeatedField(field, value);
        }

        /**
         * Differs from buildPartial only by the isInitialized check, which passes every time for
         * this type.
         */
        @Override
        public ScoredContent build() {
            ScoredContent result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public ScoredContent buildPartial() {
            ScoredContent result = new ScoredContent(this);

            result.content = content;
            result.type = type;
            result.score = score;
            onBuilt();
            return result;
        }

        @Override
        public ScoredContentBuilder clearField(
                final Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public ScoredContentBuilder clearOneof(
                final Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public ScoredContent getDefaultInstanceForType() {
            return ScoredContent.getDefaultInstance();
        }

        @Override
        public ScoredContentBuilder setField(final Descriptors.FieldDescriptor field,
                final Object value) {
            return super.setField(field, value);
        }

        @Override
        public ScoredContentBuilder setRepeatedField(final Descriptors.FieldDescriptor field,
                final int index, final Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public final ScoredContentBuilder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFieldsProto3(unknownFields);
        }

        @Override
        public final ScoredContentBuilder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        @Override
        public ScoredContentBuilder clear() {
            super.clear();

            content = "";
            type = 0;
            score = 0D;
            return this;
        }

        @Override
        public ScoredContentBuilder clone() {
            return super.clone();
        }

        @Override
        public ScoredContentBuilder mergeFrom(Message other) {
            if (other instanceof ScoredContent) {
                return mergeFrom((ScoredContent) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Proto3 merge, where only fields of other that differ from their defaults overwrite this
         * builder. For example, a builder with score 0.5 merged with a message whose score is 0
         * keeps 0.5, while a message with score 2.0 sets it to 2.0.
         */
        public ScoredContentBuilder mergeFrom(ScoredContent other) {
            if (other == ScoredContent.getDefaultInstance()) {
                return this;
            }
            if (!other.getContent().isEmpty()) {
                // Copies the raw slot, String or ByteString, without converting it.
                content = other.content;
                onChanged();
            }
            if (other.type != 0) {
                setTypeValue(other.getTypeValue());
            }
            if (other.getScore() != 0D) {
                setScore(other.getScore());
            }
            // Unknown fields are merged, not replaced.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public ScoredContentBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ScoredContent parsedMessage = null;
            try {
                // Parses a whole message first and merges it in only afterwards.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On failure, whatever was read before the error is still merged by the finally
                // block before the exception leaves. unwrapIOException rethrows the underlying
                // IOException when there is one.
                parsedMessage = (ScoredContent) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
    }
}
