/*
 * Holds an immutable protocol buffer message with a UTF-8 GUID string (field 1) and an ordered
 * list of ItemTag messages (field 2), together with a nested Builder for assembling one. Every
 * static parseFrom and parseDelimitedFrom goes through PARSER to the stream-reading constructor.
 * Output goes through writeTo, whose byte count getSerializedSize computes and caches. The GUID is
 * stored as either a String or a ByteString, and each getter converts to the form it returns and
 * caches it. The Builder keeps tags in a plain list until a nested tag builder is requested, then
 * moves them into a RepeatedFieldBuilderV3, and every list operation branches on which holder is
 * active.
 */
package com.obnevio.microservice.tag;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf type {@code com.obnevio.microservice.tag.Item}
 */
public final class Item extends GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:com.obnevio.microservice.tag.Item)
        ItemOrBuilder {

    /**
     * Field numbers double as wire keys: the parser's case labels are number << 3 | 2
     * (length-delimited), so field 1 gives 10 and field 2 gives 18; hashCode also mixes these
     * numbers in.
     */
    public static final int ITEMGUID_FIELD_NUMBER = 1;
    public static final int ITEMTAGS_FIELD_NUMBER = 2;
    /**
     * Empty GUID and empty tag list; toBuilder compares against it by identity to skip merging,
     * and Builder.mergeFrom returns at once when handed it.
     */
    private static final Item DEFAULT_INSTANCE = new Item();
    /**
     * Single shared parser; every static parse method and Builder.mergeFrom(CodedInputStream) ends
     * up in parsePartialFrom.
     */
    private static final Parser<Item> PARSER = new AbstractParser<Item>() {
        @Override
        public Item parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Partial parse: no initialization check runs here, and the stream constructor does
            // all the decoding.
            return new Item(input, extensionRegistry);
        }
    };
    private static final long serialVersionUID = 0L;
    /**
     * Cache for isInitialized: -1 means not yet computed, 1 true, 0 false; only 1 is ever stored.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * <code>string itemGuid = 1;</code>
     */
    private volatile Object itemGuid_;

    /**
     * <code>repeated .tag.ItemTag itemTags = 2;</code>
     */
    private List<ItemTag> itemTags_;

    // Use Item.newBuilder() to construct.
    private Item(GeneratedMessageV3.Builder<?> builder) {
        // The superclass takes the builder's unknown fields; buildPartial assigns the two declared
        // fields right after this returns.
        super(builder);
    }

    /**
     * Default field values, shared by DEFAULT_INSTANCE, newInstance and the parsing constructor.
     */
    private Item() {
        itemGuid_ = "";
        itemTags_ = Collections.emptyList();
    }

    private Item(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Defaults go in first, so a field missing from the input stays empty rather than null.
        this();
        // A null registry fails before any byte is consumed.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        final UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        // Bit 0 records whether itemTags_ has been swapped for a private ArrayList; until then it
        // still points to the shared empty list, which cannot take additions.
        int mutable_bitField0_ = 0;
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at the end of input, which the first case turns into loop
                // exit.
                final int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10: {

                        // Invalid UTF-8 fails the whole parse; if the field appears more than
                        // once, the last value wins.
                        itemGuid_ = input.readStringRequireUtf8();
                        break;
                    }
                    case 18: {
                        // The first field-2 entry allocates the list and later entries append, so
                        // tags keep wire order; two entries produce a two-element list in the
                        // order they were read.
                        if ((mutable_bitField0_ & 0x00000001) == 0) {
                            itemTags_ = new ArrayList<ItemTag>();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        itemTags_.add(
                                input.readMessage(ItemTag.parser(), extensionRegistry));
                        break;
                    }
                    default: {
                        // Unrecognised tags are kept in unknownFields, so writeTo emits them
                        // again; a false return, as for an end-group tag, ends the loop.
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message travels with the exception, so a caller such as
            // Builder.mergeFrom can keep the fields read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Any other read failure is wrapped the same way, so callers see a single exception
            // type.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on failure too, so even an unfinished message gets a read-only tag list and a
            // built unknown-field set.
            if ((mutable_bitField0_ & 0x00000001) != 0) {
                itemTags_ = Collections.unmodifiableList(itemTags_);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static Item getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return com.obnevio.microservice.tag.Common.internal_static_tag_Item_descriptor;
    }

    public static Builder newBuilder() {
        // toBuilder on the default instance yields a blank Builder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Reads a varint length prefix, then only that many bytes, so several messages can follow one
     * another on one stream.
     */
    public static Item parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static Item parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return (PARSER.parseFrom(data));
    }

    public static Parser<Item> parser() {
        return PARSER;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // A non-Item argument falls through to the superclass comparison.
        if (!(obj instanceof Item)) {
            return super.equals(obj);
        }
        Item other = (Item) obj;

        boolean result = true;
        // GUIDs compare as text, so a String-cached and a ByteString-cached copy of the same value
        // are equal; tags compare element by element in order.
        result = result && getItemGuid()
                .equals(other.getItemGuid());
        result = result && getItemTagsList()
                .equals(other.getItemTagsList());
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public String getItemGuid() {
        // After the first call the String form is cached in place of the bytes; volatile makes the
        // swapped reference visible to other threads.
        Object ref = itemGuid_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            itemGuid_ = s;
            return s;
        }
    }

    @Override
    public ByteString getItemGuidBytes() {
        // Encodes and caches the UTF-8 bytes, which writeTo and getSerializedSize then reuse.
        Object ref = itemGuid_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            itemGuid_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public ItemTag getItemTags(int index) {
        // An index outside 0 to size-1 throws IndexOutOfBoundsException from the list.
        return itemTags_.get(index);
    }

    @Override
    public int getItemTagsCount() {
        return itemTags_.size();
    }

    @Override
    public List<ItemTag> getItemTagsList() {
        // Returns the stored list itself, which the constructors leave read-only: a frozen parsed
        // or built list, or the shared empty list.
        return itemTags_;
    }

    @Override
    public ItemTagOrBuilder getItemTagsOrBuilder(
            int index) {
        return itemTags_.get(index);
    }

    @Override
    public List<? extends ItemTagOrBuilder>
    getItemTagsOrBuilderList() {
        return itemTags_;
    }

    @Override
    public Parser<Item> getParserForType() {
        return PARSER;
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed; after the first call the cached size is returned unchanged.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        // An empty GUID is left out, matching writeTo; GUID "ab" costs 1 key byte + 1 length byte
        // + 2 data bytes = 4.
        if (!getItemGuidBytes().isEmpty()) {
            size += com.google.protobuf.GeneratedMessageV3.computeStringSize(1, itemGuid_);
        }
        // Each tag costs its key byte, its length prefix and its own serialized size.
        for (int i = 0; i < itemTags_.size(); i++) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(2, itemTags_.get(i));
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed, so a hash that really comes out as 0 is recomputed on every
        // call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + ITEMGUID_FIELD_NUMBER;
        hash = (53 * hash) + getItemGuid().hashCode();
        // The tag list is mixed in only when non-empty, so an empty list hashes the same as a
        // message that never had tags.
        if (getItemTagsCount() > 0) {
            hash = (37 * hash) + ITEMTAGS_FIELD_NUMBER;
            hash = (53 * hash) + getItemTagsList().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Reflection-based field access goes through this table, which is bound to Item and
        // Builder on first use.
        return com.obnevio.microservice.tag.Common.internal_static_tag_Item_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        Item.class, Builder.class);
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        // Nothing here can be missing, so the first call stores 1 and returns true.
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        // Blank message for library code that needs a new instance of this type.
        return new Item();
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Writes in the same order and with the same skip rule as getSerializedSize, so the
        // computed size matches the bytes written.
        if (!getItemGuidBytes().isEmpty()) {
            com.google.protobuf.GeneratedMessageV3.writeString(output, 1, itemGuid_);
        }
        for (int i = 0; i < itemTags_.size(); i++) {
            output.writeMessage(2, itemTags_.get(i));
        }
        unknownFields.writeTo(output);
    }

    public static Builder newBuilder(Item prototype) {
        // A fresh Builder that holds a copy of every non-default field of the prototype.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static Item parseFrom(ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Item parseFrom(ByteBuffer data,
                                 ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Item parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static Item parseFrom(ByteString data,
                                 ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    @Override
    public Item getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to merge, so it gets a blank builder directly.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    public static Item parseFrom(byte[] data,
                                 ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // Builder tied to a parent builder, which it notifies of changes.
        Builder builder = new Builder(parent);
        return builder;
    }

    public static Item parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Item parseFrom(InputStream input,
                                 ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static Item parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static Item parseFrom(
            CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static Item parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    /**
     * Protobuf type {@code com.obnevio.microservice.tag.Item}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageV3.Builder<Item.Builder>
            implements
            // @@protoc_insertion_point(builder_implements:com.obnevio.microservice.tag.Item)
            ItemOrBuilder {
        /**
         * Bit 0 set means itemTags_ is a private ArrayList this builder may edit in place; clear
         * means the list may be shared, for example the empty list, another message's list or a
         * list already handed to a built Item.
         */
        private int bitField0_;
        private Object itemGuid_ = "";
        private List<ItemTag> itemTags_ = Collections.emptyList();
        /**
         * Null until a nested tag builder is needed; once created, itemTags_ is nulled and every
         * tag operation goes through it.
         */
        private RepeatedFieldBuilderV3<
                ItemTag, ItemTag.Builder, ItemTagOrBuilder> itemTagsBuilder_;

        // Construct using com.obnevio.microservice.tag.Item.newBuilder()
        private Builder() {
            // Normally a no-op; only when the library flag is set does the tag field builder exist
            // from the start.
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void ensureItemTagsIsMutable() {
            // Copy-on-write: after mergeFrom shares another message's 3-tag list, the first add
            // copies those 3 into a new ArrayList and then appends, leaving the other message
            // unchanged.
            if ((bitField0_ & 0x00000001) == 0) {
                itemTags_ = new ArrayList<ItemTag>(itemTags_);
                bitField0_ |= 0x00000001;
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return com.obnevio.microservice.tag.Common.internal_static_tag_Item_descriptor;
        }

        private RepeatedFieldBuilderV3<
                ItemTag, ItemTag.Builder, ItemTagOrBuilder>
        getItemTagsFieldBuilder() {
            // Hands the current list and its ownership bit to the field builder, then drops the
            // local reference so the field builder is the only holder of the tags.
            if (itemTagsBuilder_ == null) {
                itemTagsBuilder_ = new RepeatedFieldBuilderV3<
                        ItemTag, ItemTag.Builder, ItemTagOrBuilder>(
                        itemTags_,
                        (bitField0_ & 0x00000001) != 0,
                        getParentForChildren(),
                        isClean());
                itemTags_ = null;
            }
            return itemTagsBuilder_;
        }

        private void maybeForceBuilderInitialization() {
            if (com.google.protobuf.GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
                getItemTagsFieldBuilder();
            }
        }

        public Builder addAllItemTags(
                Iterable<? extends ItemTag> values) {
            if (itemTagsBuilder_ == null) {
                ensureItemTagsIsMutable();
                // Copies the values into the list, which is now owned by this builder.
                com.google.protobuf.AbstractMessageLite.Builder.addAll(
                        values, itemTags_);
                onChanged();
            } else {
                itemTagsBuilder_.addAllMessages(values);
            }
            return this;
        }

        public Builder addItemTags(ItemTag value) {
            if (itemTagsBuilder_ == null) {
                // Null is rejected before the list is touched.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureItemTagsIsMutable();
                itemTags_.add(value);
                onChanged();
            } else {
                itemTagsBuilder_.addMessage(value);
            }
            return this;
        }

        public ItemTag.Builder addItemTagsBuilder() {
            // Switches to field-builder mode for good, appends a default ItemTag and returns its
            // builder, whose later edits show up in the next build.
            return getItemTagsFieldBuilder().addBuilder(
                    ItemTag.getDefaultInstance());
        }

        public Builder clearItemGuid() {

            // Resets to the default instance's value, the empty string.
            itemGuid_ = getDefaultInstance().getItemGuid();
            onChanged();
            return this;
        }

        public Builder clearItemTags() {
            if (itemTagsBuilder_ == null) {
                // Returns to the shared empty list and clears ownership, so a later add allocates
                // a new list.
                itemTags_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                onChanged();
            } else {
                itemTagsBuilder_.clear();
            }
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return com.obnevio.microservice.tag.Common.internal_static_tag_Item_descriptor;
        }

        @Override
        public String getItemGuid() {
            Object ref = itemGuid_;
            // Same lazy conversion and caching as the message getter.
            if (!(ref instanceof String)) {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                itemGuid_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getItemGuidBytes() {
            Object ref = itemGuid_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                itemGuid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public ItemTag getItemTags(int index) {
            if (itemTagsBuilder_ == null) {
                return itemTags_.get(index);
            } else {
                return itemTagsBuilder_.getMessage(index);
            }
        }

        public ItemTag.Builder getItemTagsBuilder(
                int index) {
            return getItemTagsFieldBuilder().getBuilder(index);
        }

        public List<ItemTag.Builder>
        getItemTagsBuilderList() {
            return getItemTagsFieldBuilder().getBuilderList();
        }

        @Override
        public int getItemTagsCount() {
            if (itemTagsBuilder_ == null) {
                return itemTags_.size();
            } else {
                return itemTagsBuilder_.getCount();
            }
        }

        @Override
        public List<ItemTag> getItemTagsList() {
            if (itemTagsBuilder_ == null) {
                // Wrapped as read-only so callers cannot edit around ensureItemTagsIsMutable; the
                // view still reflects later changes made through this builder.
                return Collections.unmodifiableList(itemTags_);
            } else {
                return itemTagsBuilder_.getMessageList();
            }
        }

        @Override
        public ItemTagOrBuilder getItemTagsOrBuilder(
                int index) {
            if (itemTagsBuilder_ == null) {
                return itemTags_.get(index);
            } else {
                return itemTagsBuilder_.getMessageOrBuilder(index);
            }
        }

        @Override
        public List<? extends ItemTagOrBuilder>
        getItemTagsOrBuilderList() {
            if (itemTagsBuilder_ != null) {
                return itemTagsBuilder_.getMessageOrBuilderList();
            } else {
                return Collections.unmodifiableList(itemTags_);
            }
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return com.obnevio.microservice.tag.Common.internal_static_tag_Item_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Item.class, Builder.class);
        }

        public Builder removeItemTags(int index) {
            if (itemTagsBuilder_ == null) {
                ensureItemTagsIsMutable();
                // An index outside the list throws IndexOutOfBoundsException.
                itemTags_.remove(index);
                onChanged();
            } else {
                itemTagsBuilder_.remove(index);
            }
            return this;
        }

        public Builder setItemGuid(
                String value) {
            // Null is rejected; an empty string is accepted and, being the default, is not
            // written.
            if (value == null) {
                throw new NullPointerException();
            }

            itemGuid_ = value;
            onChanged();
            return this;
        }

        public Builder setItemGuidBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8, the same rule the parser applies to field 1.
            checkByteStringIsUtf8(value);

            itemGuid_ = value;
            onChanged();
            return this;
        }

        public Builder setItemTags(
                int index, ItemTag value) {
            if (itemTagsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureItemTagsIsMutable();
                itemTags_.set(index, value);
                onChanged();
            } else {
                itemTagsBuilder_.setMessage(index, value);
            }
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // Always true, so build never throws for missing fields.
            return true;
        }

        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public Item build() {
            Item result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public Item buildPartial() {
            // The result shares the GUID object. In list mode the list is frozen and ownership
            // cleared, so a later add on this builder copies first; an Item built with 2 tags
            // keeps 2 after the builder adds a third.
            Item result = new Item(this);
            result.itemGuid_ = itemGuid_;
            if (itemTagsBuilder_ == null) {
                if ((bitField0_ & 0x00000001) != 0) {
                    itemTags_ = Collections.unmodifiableList(itemTags_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.itemTags_ = itemTags_;
            } else {
                // Produces the list of built tags for the result.
                result.itemTags_ = itemTagsBuilder_.build();
            }
            // Marks the builder clean, so the next change notifies a parent again.
            onBuilt();
            return result;
        }

        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }

        @Override
        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        @Override
        public Item getDefaultInstanceForType() {
            return Item.getDefaultInstance();
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        public Builder mergeFrom(Item other) {
            // The GUID is overwritten only when the other's is non-empty, so merging never clears
            // a set GUID.
            if (other == Item.getDefaultInstance()) return this;
            if (!other.getItemGuid().isEmpty()) {
                // Takes the stored object as it is, String or ByteString, with no conversion.
                itemGuid_ = other.itemGuid_;
                onChanged();
            }
            if (itemTagsBuilder_ == null) {
                // Tags append: [a] merged with [b, c] gives [a, b, c]; an empty side just shares
                // the other's list and clears ownership so a later edit copies it.
                if (!other.itemTags_.isEmpty()) {
                    if (itemTags_.isEmpty()) {
                        itemTags_ = other.itemTags_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        ensureItemTagsIsMutable();
                        itemTags_.addAll(other.itemTags_);
                    }
                    onChanged();
                }
            } else {
                if (!other.itemTags_.isEmpty()) {
                    if (itemTagsBuilder_.isEmpty()) {
                        // An empty field builder is dropped so the other's list can be shared, and
                        // it is recreated only when the library flag forces field builders.
                        itemTagsBuilder_.dispose();
                        itemTagsBuilder_ = null;
                        itemTags_ = other.itemTags_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                        itemTagsBuilder_ =
                                com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders
                                        ? getItemTagsFieldBuilder() : null;
                    } else {
                        itemTagsBuilder_.addAllMessages(other.itemTags_);
                    }
                }
            }
            // Unknown fields merge too, so fields this type does not know survive the merge.
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
            // An Item takes the typed path; any other message goes to the superclass's
            // descriptor-based merge.
            if (other instanceof Item) {
                return mergeFrom((Item) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder addItemTags(
                ItemTag.Builder builderForValue) {
            if (itemTagsBuilder_ == null) {
                ensureItemTagsIsMutable();
                // Stores a built snapshot, so later edits to builderForValue do not reach this
                // list.
                itemTags_.add(builderForValue.build());
                onChanged();
            } else {
                itemTagsBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }

        public ItemTag.Builder addItemTagsBuilder(
                int index) {
            return getItemTagsFieldBuilder().addBuilder(
                    index, ItemTag.getDefaultInstance());
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // On a parse error the fields read so far are merged in the finally block before the
            // error propagates, and an underlying IOException is rethrown in place of its wrapper.
            Item parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (Item) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        public Builder addItemTags(
                int index, ItemTag value) {
            if (itemTagsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureItemTagsIsMutable();
                // Shifts later tags right; an index equal to the size appends, and anything larger
                // throws.
                itemTags_.add(index, value);
                onChanged();
            } else {
                itemTagsBuilder_.addMessage(index, value);
            }
            return this;
        }

        public Builder addItemTags(
                int index, ItemTag.Builder builderForValue) {
            if (itemTagsBuilder_ == null) {
                ensureItemTagsIsMutable();
                itemTags_.add(index, builderForValue.build());
                onChanged();
            } else {
                itemTagsBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }

        public Builder setItemTags(
                int index, ItemTag.Builder builderForValue) {
            if (itemTagsBuilder_ == null) {
                ensureItemTagsIsMutable();
                // Replaces the tag at index with a built snapshot; the index must already exist.
                itemTags_.set(index, builderForValue.build());
                onChanged();
            } else {
                itemTagsBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }

// @@protoc_insertion_point(builder_scope:com.obnevio.microservice.tag.Item)
    }
}
