/*
 * Holds one item's id string (field 1) and a map from int keys to string values (field 2) as a
 * read-only protobuf message, plus a Builder for constructing or editing one. Bytes come in
 * through the static parseFrom methods, which all reach PARSER and the stream-reading constructor,
 * and go out through writeTo, whose size getSerializedSize computes and caches. The Builder
 * collects values, then buildPartial hands its map to a new message and freezes it, so the builder
 * copies the map before its next change. Both the message and the Builder answer the same queries
 * through InternalItemTagsOrBuilder.
 */
package com.obnevio.microservice.tag.internal;

import app.compose.ProtoHashCombiner;

import shared.helpers.common.text.ErrorLogger;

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
import com.google.protobuf.MapEntry;
import com.google.protobuf.MapField;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;

public final class InternalItemTags extends GeneratedMessageV3 implements InternalItemTagsOrBuilder {
    /**
     * Wire field numbers: the id string is written as field 1 and each map entry as its own field
     * 2 record.
     */
    public static final int ITEMGUID_FIELD_NUMBER = 1;
    public static final int TAGS_FIELD_NUMBER = 2;
    /**
     * Shared empty message returned by getDefaultInstance; mergeFrom and toBuilder compare against
     * it by identity to skip work.
     */
    private static final InternalItemTags DEFAULT_INSTANCE = new InternalItemTags();
    /**
     * Single parser behind every parseFrom overload; it delegates to the stream constructor, which
     * reads fields until the input ends.
     */
    private static final Parser<InternalItemTags> PARSER = new AbstractParser<InternalItemTags>() {

        @Override // com.google.protobuf.Parser
        public InternalItemTags parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return new InternalItemTags(codedInputStream, extensionRegistryLite);
        }
    };
    private static final long serialVersionUID = 0;
    /**
     * Holds either a String or a ByteString; the getters swap in whichever form was last asked
     * for, and volatile makes the swapped reference visible to other threads.
     */
    private volatile Object itemGuid_;
    /**
     * Cache for isInitialized: -1 means not yet checked, 1 means true, 0 means false.
     */
    private byte memoizedIsInitialized;
    /**
     * Null until a map entry is parsed or a builder supplies a map; readers go through
     * internalGetTags, which substitutes an empty map.
     */
    private MapField<Integer, String> tags_;

    /**
     * Starts with an empty id and no map, which is the state DEFAULT_INSTANCE keeps.
     */
    private InternalItemTags() {
        this.memoizedIsInitialized = -1;
        this.itemGuid_ = "";
    }

    @Override // com.google.protobuf.GeneratedMessageV3
    public final boolean isInitialized() {
        byte b = this.memoizedIsInitialized;
        if (b == 1) {
            return true;
        }
        if (b == 0) {
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Used by Builder.buildPartial, which fills itemGuid_ and tags_ right after this constructor
     * returns.
     */
    private InternalItemTags(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    @Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
        return new InternalItemTags();
    }

    /**
     * Reads tag after tag until readTag returns 0 at end of input or parseUnknownField reports an
     * end-group tag. A tag is the field number shifted left three bits plus the wire type, so
     * field 1 length-delimited is 1*8+2 = 10 and field 2 is 2*8+2 = 18.
     */
    private InternalItemTags(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        this();
        // Throws NullPointerException at once if no extension registry is given.
        extensionRegistryLite.getClass();
        UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
        // Bit 0 of i records that tags_ has been created, so the map is allocated only on the
        // first field 2 record.
        int i = 0;
        boolean z = false;
        while (!z) {
            try {
                try {
                    int readTag = codedInputStream.readTag();
                    if (readTag == 0) {
                        z = true;
                    } else if (readTag == 10) {
                        // readStringRequireUtf8 rejects invalid UTF-8, so an id read here is
                        // always valid text.
                        this.itemGuid_ = codedInputStream.readStringRequireUtf8();
                    } else if (readTag == 18) {
                        if ((i & 1) == 0) {
                            this.tags_ = MapField.newMapField(TagsDefaultEntryHolder.defaultEntry);
                            i |= 1;
                        }
                        MapEntry<Integer, String> readMessage = codedInputStream.readMessage(TagsDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistryLite);
                        // Each field 2 record carries one key/value pair; a repeated key replaces
                        // the earlier value, so the last one on the wire wins.
                        this.tags_.getMutableMap().put(readMessage.getKey(), readMessage.getValue());
                    } else if (!parseUnknownField(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                        z = true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Attaching the partly filled message lets callers such as Builder.mergeFrom
                    // keep what was read before the error.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e2) {
                    throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                }
            } catch (Throwable th) {
                // Runs on failure too, so the partial message still carries the unknown fields
                // read so far.
                this.unknownFields = newBuilder.build();
                makeExtensionsImmutable();
                throw th;
            }
        }
        this.unknownFields = newBuilder.build();
        makeExtensionsImmutable();
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return InternalTag.internal_static_tag_internal_InternalItemTags_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return InternalTag.internal_static_tag_internal_InternalItemTags_fieldAccessorTable.ensureFieldAccessorsInitialized(InternalItemTags.class, Builder.class);
    }

    /**
     * Reflection hook: only field 2 is a map, and any other number throws RuntimeException.
     */
    @Override
    protected MapField internalGetMapField(int i) {
        if (i == 2) {
            return internalGetTags();
        }
        throw new RuntimeException(ErrorLogger.concatInt("Invalid map field number: ", i));
    }

    @Override // com.obnevio.microservice.tag.internal.InternalItemTagsOrBuilder
    public String getItemGuid() {
        Object obj = this.itemGuid_;
        if (obj instanceof String) {
            return (String) obj;
        }
        String stringUtf8 = ((ByteString) obj).toStringUtf8();
        this.itemGuid_ = stringUtf8;
        return stringUtf8;
    }

    @Override // com.obnevio.microservice.tag.internal.InternalItemTagsOrBuilder
    public ByteString getItemGuidBytes() {
        Object obj = this.itemGuid_;
        if (obj instanceof String) {
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.itemGuid_ = copyFromUtf8;
            return copyFromUtf8;
        }
        return (ByteString) obj;
    }

    /**
     * Returns an empty map field when tags_ is null, so the query methods below never see null.
     */
    private MapField<Integer, String> internalGetTags() {
        MapField<Integer, String> mapField = this.tags_;
        return mapField == null ? MapField.emptyMapField(TagsDefaultEntryHolder.defaultEntry) : mapField;
    }

    @Override // com.obnevio.microservice.tag.internal.InternalItemTagsOrBuilder
    public int getTagsCount() {
        return internalGetTags().getMap().size();
    }

    @Override // com.obnevio.microservice.tag.internal.InternalItemTagsOrBuilder
    public boolean containsTags(int i) {
        return internalGetTags().getMap().containsKey(Integer.valueOf(i));
    }

    @Override
    @Deprecated
    public Map<Integer, String> getTags() {
        return getTagsMap();
    }

    @Override // com.obnevio.microservice.tag.internal.InternalItemTagsOrBuilder
    public Map<Integer, String> getTagsMap() {
        return internalGetTags().getMap();
    }

    @Override // com.obnevio.microservice.tag.internal.InternalItemTagsOrBuilder
    public String getTagsOrDefault(int i, String str) {
        Map<Integer, String> map = internalGetTags().getMap();
        return map.containsKey(Integer.valueOf(i)) ? map.get(Integer.valueOf(i)) : str;
    }

    @Override // com.obnevio.microservice.tag.internal.InternalItemTagsOrBuilder
    public String getTagsOrThrow(int i) {
        Map<Integer, String> map = internalGetTags().getMap();
        if (map.containsKey(Integer.valueOf(i))) {
            return map.get(Integer.valueOf(i));
        }
        throw new IllegalArgumentException();
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        if (!getItemGuidBytes().isEmpty()) {
            GeneratedMessageV3.writeString(codedOutputStream, 1, this.itemGuid_);
        }
        GeneratedMessageV3.serializeIntegerMapTo(codedOutputStream, internalGetTags(), TagsDefaultEntryHolder.defaultEntry, 2);
        this.unknownFields.writeTo(codedOutputStream);
    }

    @Override
    public int getSerializedSize() {
        int i = this.memoizedSize;
        if (i != -1) {
            return i;
        }
        int computeStringSize = !getItemGuidBytes().isEmpty() ? GeneratedMessageV3.computeStringSize(1, this.itemGuid_) + 0 : 0;
        for (Map.Entry<Integer, String> entry : internalGetTags().getMap().entrySet()) {
            // Builds a throwaway MapEntry per pair only to measure it; key 1 with value "a" gives
            // a 5-byte entry (2 bytes for the key, 3 for the value) plus 1 tag byte and 1 length
            // byte, 7 bytes in all.
            computeStringSize += CodedOutputStream.computeMessageSize(2, TagsDefaultEntryHolder.defaultEntry.newBuilderForType().setKey(entry.getKey()).setValue(entry.getValue()).build());
        }
        int serializedSize = this.unknownFields.getSerializedSize() + computeStringSize;
        this.memoizedSize = serializedSize;
        return serializedSize;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof InternalItemTags)) {
            return super.equals(obj);
        }
        InternalItemTags internalItemTags = (InternalItemTags) obj;
        return getItemGuid().equals(internalItemTags.getItemGuid()) && internalGetTags().equals(internalItemTags.internalGetTags()) && this.unknownFields.equals(internalItemTags.unknownFields);
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed, so a hash that works out to 0 is recomputed on each call.
        int i = this.memoizedHashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = ((((getDescriptor().hashCode() + 779) * 37) + 1) * 53) + getItemGuid().hashCode();
        if (!internalGetTags().getMap().isEmpty()) {
            // The map is mixed in only when it has entries, so a message with no tags hashes the
            // same whether tags_ is null or empty.
            hashCode = ProtoHashCombiner.combine(hashCode, 37, 2, 53) + internalGetTags().hashCode();
        }
        int hashInts = (hashCode * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = hashInts;
        return hashInts;
    }

    /**
     * The byte-source overloads throw InvalidProtocolBufferException on malformed input; the
     * stream overloads further down report read failures as IOException.
     */
    public static InternalItemTags parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer);
    }

    public static InternalItemTags parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
    }

    public static InternalItemTags parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString);
    }

    public static InternalItemTags parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString, extensionRegistryLite);
    }

    public static InternalItemTags parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(bArr);
    }

    public static InternalItemTags parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(bArr, extensionRegistryLite);
    }

    public static InternalItemTags parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
    }

    public static InternalItemTags parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
    }

    /**
     * Reads a varint length prefix first and then exactly that many bytes, so several messages can
     * follow one another in one stream.
     */
    public static InternalItemTags parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
    }

    public static InternalItemTags parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
    }

    public static InternalItemTags parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
    }

    public static InternalItemTags parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        // Starting from DEFAULT_INSTANCE makes toBuilder take its shortcut, so no merge happens.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(InternalItemTags internalItemTags) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(internalItemTags);
    }

    @Override
    public Builder toBuilder() {
        if (this == DEFAULT_INSTANCE) {
            return new Builder();
        }
        return new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
        return new Builder(builderParent);
    }

    /**
     * Mutable counterpart: setters change its fields, and build or buildPartial turns the current
     * values into a message.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements InternalItemTagsOrBuilder {
        private int bitField0_;
        private Object itemGuid_;
        private MapField<Integer, String> tags_;

        public static final Descriptors.Descriptor getDescriptor() {
            return InternalTag.internal_static_tag_internal_InternalItemTags_descriptor;
        }

        private MapField<Integer, String> internalGetTags() {
            MapField<Integer, String> mapField = this.tags_;
            return mapField == null ? MapField.emptyMapField(TagsDefaultEntryHolder.defaultEntry) : mapField;
        }

        /**
         * Every change to the map goes through here: it marks the builder changed, creates the map
         * on first use and copies it when buildPartial has frozen it, so messages already built
         * never see later edits.
         */
        private MapField<Integer, String> internalGetMutableTags() {
            onChanged();
            if (this.tags_ == null) {
                this.tags_ = MapField.newMapField(TagsDefaultEntryHolder.defaultEntry);
            }
            if (!this.tags_.isMutable()) {
                this.tags_ = this.tags_.copy();
            }
            return this.tags_;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return InternalTag.internal_static_tag_internal_InternalItemTags_fieldAccessorTable.ensureFieldAccessorsInitialized(InternalItemTags.class, Builder.class);
        }

        @Override
        protected MapField internalGetMapField(int i) {
            if (i == 2) {
                return internalGetTags();
            }
            throw new RuntimeException(ErrorLogger.concatInt("Invalid map field number: ", i));
        }

        @Override
        protected MapField internalGetMutableMapField(int i) {
            if (i == 2) {
                return internalGetMutableTags();
            }
            throw new RuntimeException(ErrorLogger.concatInt("Invalid map field number: ", i));
        }

        private Builder() {
            this.itemGuid_ = "";
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent builderParent) {
            super(builderParent);
            this.itemGuid_ = "";
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            boolean unused = GeneratedMessageV3.alwaysUseFieldBuilders;
        }

        @Override
        public Builder clear() {
            super.clear();
            this.itemGuid_ = "";
            // Goes through internalGetMutableTags, so a map shared with a built message is copied
            // before being emptied instead of cleared in place.
            internalGetMutableTags().clear();
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return InternalTag.internal_static_tag_internal_InternalItemTags_descriptor;
        }

        @Override
        public InternalItemTags getDefaultInstanceForType() {
            return InternalItemTags.getDefaultInstance();
        }

        @Override
        public InternalItemTags build() {
            InternalItemTags buildPartial = buildPartial();
            if (buildPartial.isInitialized()) {
                return buildPartial;
            }
            throw AbstractMessage.Builder.newUninitializedMessageException((Message) buildPartial);
        }

        @Override
        public InternalItemTags buildPartial() {
            // The new message shares this builder's MapField; makeImmutable freezes it, and the
            // builder's next edit copies it first.
            InternalItemTags internalItemTags = new InternalItemTags(this);
            internalItemTags.itemGuid_ = this.itemGuid_;
            // With no tags set, internalGetTags yields an empty map field, so the built message
            // holds a map, not null.
            internalItemTags.tags_ = internalGetTags();
            internalItemTags.tags_.makeImmutable();
            onBuilt();
            return internalItemTags;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        @Override
        public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return super.setField(fieldDescriptor, obj);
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
        public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
            return super.setRepeatedField(fieldDescriptor, i, obj);
        }

        @Override
        public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return super.addRepeatedField(fieldDescriptor, obj);
        }

        @Override
        public Builder mergeFrom(Message message) {
            // Messages of this type take the field-by-field merge below; other messages go through
            // the generic descriptor-based merge.
            if (message instanceof InternalItemTags) {
                return mergeFrom((InternalItemTags) message);
            }
            super.mergeFrom(message);
            return this;
        }

        public Builder mergeFrom(InternalItemTags internalItemTags) {
            // Merging the default instance changes nothing, so it returns at once without marking
            // the builder changed.
            if (internalItemTags == InternalItemTags.getDefaultInstance()) {
                return this;
            }
            // An empty incoming id leaves the current one in place. Map entries are added, with
            // incoming values replacing existing ones for the same key: {1:"a"} merged with
            // {1:"b",2:"c"} gives {1:"b",2:"c"}.
            if (!internalItemTags.getItemGuid().isEmpty()) {
                this.itemGuid_ = internalItemTags.itemGuid_;
                onChanged();
            }
            internalGetMutableTags().mergeFrom(internalItemTags.internalGetTags());
            mergeUnknownFields(internalItemTags.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            InternalItemTags internalItemTags = null;
            InternalItemTags parsePartialFrom;
            try {
                try {
                    parsePartialFrom = InternalItemTags.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                } catch (InvalidProtocolBufferException e) {
                    internalItemTags = (InternalItemTags) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                }
            } catch (Throwable th) {
                // keep whatever was parsed before the failure
                if (internalItemTags != null) {
                    mergeFrom(internalItemTags);
                }
                throw th;
            }
            if (parsePartialFrom != null) {
                mergeFrom(parsePartialFrom);
            }
            return this;
        }

        @Override // com.obnevio.microservice.tag.internal.InternalItemTagsOrBuilder
        public String getItemGuid() {
            Object obj = this.itemGuid_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.itemGuid_ = stringUtf8;
            return stringUtf8;
        }

        @Override // com.obnevio.microservice.tag.internal.InternalItemTagsOrBuilder
        public ByteString getItemGuidBytes() {
            Object obj = this.itemGuid_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.itemGuid_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public Builder setItemGuid(String str) {
            // A null str throws NullPointerException through getClass before anything changes.
            str.getClass();
            this.itemGuid_ = str;
            onChanged();
            return this;
        }

        public Builder clearItemGuid() {
            // Resets to the default instance's id, the empty string.
            this.itemGuid_ = InternalItemTags.getDefaultInstance().getItemGuid();
            onChanged();
            return this;
        }

        public Builder setItemGuidBytes(ByteString byteString) {
            byteString.getClass();
            // Rejects bytes that are not valid UTF-8 with IllegalArgumentException, so getItemGuid
            // can later decode them.
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.itemGuid_ = byteString;
            onChanged();
            return this;
        }

        @Override // com.obnevio.microservice.tag.internal.InternalItemTagsOrBuilder
        public int getTagsCount() {
            return internalGetTags().getMap().size();
        }

        @Override // com.obnevio.microservice.tag.internal.InternalItemTagsOrBuilder
        public boolean containsTags(int i) {
            return internalGetTags().getMap().containsKey(Integer.valueOf(i));
        }

        @Override
        @Deprecated
        public Map<Integer, String> getTags() {
            return getTagsMap();
        }

        @Override // com.obnevio.microservice.tag.internal.InternalItemTagsOrBuilder
        public Map<Integer, String> getTagsMap() {
            return internalGetTags().getMap();
        }

        @Override // com.obnevio.microservice.tag.internal.InternalItemTagsOrBuilder
        public String getTagsOrDefault(int i, String str) {
            Map<Integer, String> map = internalGetTags().getMap();
            return map.containsKey(Integer.valueOf(i)) ? map.get(Integer.valueOf(i)) : str;
        }

        @Override // com.obnevio.microservice.tag.internal.InternalItemTagsOrBuilder
        public String getTagsOrThrow(int i) {
            Map<Integer, String> map = internalGetTags().getMap();
            if (map.containsKey(Integer.valueOf(i))) {
                return map.get(Integer.valueOf(i));
            }
            throw new IllegalArgumentException();
        }

        public Builder clearTags() {
            internalGetMutableTags().getMutableMap().clear();
            return this;
        }

        public Builder removeTags(int i) {
            // Removing a key that is absent leaves the map unchanged.
            internalGetMutableTags().getMutableMap().remove(Integer.valueOf(i));
            return this;
        }

        @Deprecated
        public Map<Integer, String> getMutableTags() {
            // Returns the live map, so writes to it change this builder directly.
            return internalGetMutableTags().getMutableMap();
        }

        public Builder putTags(int i, String str) {
            // A null value throws NullPointerException; any int, including 0 and negatives, is
            // accepted as a key.
            str.getClass();
            internalGetMutableTags().getMutableMap().put(Integer.valueOf(i), str);
            return this;
        }

        public Builder putAllTags(Map<Integer, String> map) {
            internalGetMutableTags().getMutableMap().putAll(map);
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
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    private static final class TagsDefaultEntryHolder {
        /**
         * Prototype entry giving the map's key as int32 with default 0 and its value as string
         * with default ""; the nested holder class is initialized only when the map is first used.
         */
        static final MapEntry<Integer, String> defaultEntry = MapEntry.newDefaultInstance(InternalTag.internal_static_tag_internal_InternalItemTags_TagsEntry_descriptor, WireFormat.FieldType.INT32, 0, WireFormat.FieldType.STRING, "");
    }

    public static InternalItemTags getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Exposes the same PARSER that every parseFrom overload uses.
     */
    public static Parser<InternalItemTags> parser() {
        return PARSER;
    }

    @Override
    public Parser<InternalItemTags> getParserForType() {
        return PARSER;
    }

    @Override
    public InternalItemTags getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }
}
