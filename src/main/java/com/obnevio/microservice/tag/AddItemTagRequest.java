/*
 * Defines a protobuf request message and its Builder, with a session key, a business type enum, a
 * space string, an item GUID string, an item GUID type enum and an optional nested ItemTag. Bytes
 * are decoded by the parsing constructor, which PARSER and every static parse method reach.
 * writeTo and getSerializedSize encode only fields that differ from their defaults, in
 * field-number order. String fields are held as either String or ByteString and converted lazily
 * by their getters. The Builder holds the nested ItemTag either as a plain message or through a
 * lazily created field builder, and buildPartial copies everything into a new instance.
 */
package com.obnevio.microservice.tag;

import app.compose.ProtoHashCombiner;


import com.google.protobuf.AbstractMessage;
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
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code com.obnevio.microservice.tag.AddItemTagRequest}
 */
public final class AddItemTagRequest extends GeneratedMessageV3 implements AddItemTagRequestOrBuilder {
    /**
     * Shared instance with every field at its default. getDefaultInstance, newBuilder and
     * toBuilder start from it, and mergeFrom checks its identity to skip empty merges.
     */
    private static final AddItemTagRequest DEFAULT_INSTANCE = new AddItemTagRequest();
    /**
     * Every static parse method goes through this parser, whose parsePartialFrom runs the decoding
     * constructor.
     */
    private static final Parser<AddItemTagRequest> PARSER = new AbstractParser<AddItemTagRequest>() {
        @Override
        public AddItemTagRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new AddItemTagRequest(input, extensionRegistry);
        }
    };
    /**
     * Wire field numbers, listed by name rather than by number, so ITEMGUIDTYPE is 6 while
     * ITEMGUID is 4. Each is the field number inside the tags the decoding constructor reads; for
     * example, field 4 as a length-delimited value gives tag (4 << 3) | 2 = 34.
     */
    public static final int BUSINESSTYPE_FIELD_NUMBER = 2;
    public static final int ITEMGUIDTYPE_FIELD_NUMBER = 6;
    public static final int ITEMGUID_FIELD_NUMBER = 4;
    public static final int ITEMTAG_FIELD_NUMBER = 5;
    public static final int SESSIONKEY_FIELD_NUMBER = 1;
    public static final int SPACE_FIELD_NUMBER = 3;
    private static final long serialVersionUID = 0;
    /**
     * Enum fields keep the raw wire number rather than a constant, so numbers with no matching
     * constant survive a parse-and-write round trip.
     */
    private int businessType_;
    /**
     * Holds either a String or a UTF-8 ByteString, as do sessionKey_ and space_. They are volatile
     * so a form cached by one thread's getter is visible to other threads.
     */
    private volatile Object itemGuid_;
    private int itemGuidType_;
    /**
     * Null means the field is absent. getItemTag then substitutes ItemTag's default instance, and
     * hasItemTag, writeTo and getSerializedSize all test this null.
     */
    private ItemTag itemTag_;
    /**
     * Cache for isInitialized, where -1 means not yet computed and 1 means computed as true.
     */
    private byte memoizedIsInitialized;
    private volatile Object sessionKey_;
    private volatile Object space_;

    /**
     * Sets every field to its default. It is used for DEFAULT_INSTANCE, for newInstance and as the
     * first step of the decoding constructor.
     */
    private AddItemTagRequest() {
        this.memoizedIsInitialized = (byte) -1;
        this.sessionKey_ = "";
        this.businessType_ = 0;
        this.space_ = "";
        this.itemGuid_ = "";
        this.itemGuidType_ = 0;
    }

    /**
     * Reads tags until end of input (tag 0) or until parseUnknownField reports a terminating tag.
     * Each known tag is the field number shifted left by three, ORed with the wire type: 10 =
     * (1<<3)|2 for session key, 16 = (2<<3)|0 for business type, then 26 space, 34 item GUID, 42
     * item tag and 48 item GUID type. When a string or enum field repeats, the last value read
     * wins.
     */
    private AddItemTagRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Fields with unrecognised tags are collected here, so writeTo writes them back out
        // instead of dropping them.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
            while (!done) {
                int tag = input.readTag();
                if (tag == 0) {
                    done = true;
                } else if (tag == 10) {
                    // readStringRequireUtf8 fails the parse on invalid UTF-8 rather than storing
                    // malformed text.
                    this.sessionKey_ = input.readStringRequireUtf8();
                } else if (tag == 16) {
                    this.businessType_ = input.readEnum();
                } else if (tag == 26) {
                    this.space_ = input.readStringRequireUtf8();
                } else if (tag == 34) {
                    this.itemGuid_ = input.readStringRequireUtf8();
                } else if (tag == 42) {
                    // When field 5 appears more than once, the later occurrence is merged into the
                    // earlier one rather than replacing it. The existing value becomes a builder,
                    // the new value is merged on top, and the result is rebuilt.
                    ItemTag.Builder subBuilder = null;
                    if (this.itemTag_ != null) {
                        subBuilder = this.itemTag_.toBuilder();
                    }
                    this.itemTag_ = input.readMessage(ItemTag.parser(), extensionRegistry);
                    if (subBuilder != null) {
                        subBuilder.mergeFrom(this.itemTag_);
                        this.itemTag_ = subBuilder.buildPartial();
                    }
                } else if (tag == 48) {
                    this.itemGuidType_ = input.readEnum();
                } else if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                    done = true;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
        } catch (IOException e2) {
            // Plain I/O errors are wrapped, so this constructor throws only
            // InvalidProtocolBufferException, and that exception still carries the partial
            // message.
            throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure, so the unfinished message attached to an exception
            // also has its unknown fields set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Used only by buildPartial, which assigns every field right after this call.
     */
    private AddItemTagRequest(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = (byte) -1;
    }

    public static AddItemTagRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return Tag.internal_static_tag_AddItemTagRequest_descriptor;
    }

    /**
     * Starts a fresh builder; because toBuilder special-cases DEFAULT_INSTANCE, no merge is done
     * here.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies the prototype's non-default fields into a new builder through mergeFrom.
     */
    public static Builder newBuilder(AddItemTagRequest prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * The delimited variants first read a varint length and then parse exactly that many bytes, so
     * several messages can share one stream.
     */
    public static AddItemTagRequest parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static AddItemTagRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static AddItemTagRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static AddItemTagRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static AddItemTagRequest parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static AddItemTagRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static AddItemTagRequest parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static AddItemTagRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static AddItemTagRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static AddItemTagRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static AddItemTagRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static AddItemTagRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Parser<AddItemTagRequest> parser() {
        return PARSER;
    }

    /**
     * Compares field by field. Strings are compared in decoded form, so a String and a ByteString
     * holding the same text match. The nested item tag is compared only when both sides have one,
     * and unknown fields must match too. An object of another type falls back to the superclass
     * comparison.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AddItemTagRequest)) {
            return super.equals(obj);
        }
        AddItemTagRequest other = (AddItemTagRequest) obj;
        boolean result = ((((getSessionKey().equals(other.getSessionKey())) && this.businessType_ == other.businessType_) && getSpace().equals(other.getSpace())) && getItemGuid().equals(other.getItemGuid())) && hasItemTag() == other.hasItemTag();
        if (result && hasItemTag()) {
            result = result && getItemTag().equals(other.getItemTag());
        }
        result = result && this.itemGuidType_ == other.itemGuidType_;
        return result && this.unknownFields.equals(other.unknownFields);
    }

    public AddItemTagRequest getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Maps the stored number to its constant and returns UNRECOGNIZED when valueOf yields null,
     * while getBusinessTypeValue still returns the raw number.
     */
    public BusinessType getBusinessType() {
        BusinessType result = BusinessType.valueOf(this.businessType_);
        return result == null ? BusinessType.UNRECOGNIZED : result;
    }

    public int getBusinessTypeValue() {
        return this.businessType_;
    }

    /**
     * Decodes a cached ByteString once and replaces it with the String, so later calls return it
     * directly. getItemGuidBytes converts the other way, so alternating calls convert each time.
     */
    public String getItemGuid() {
        Object ref = this.itemGuid_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        this.itemGuid_ = s;
        return s;
    }

    /**
     * Encodes the String to UTF-8 and caches the ByteString. writeTo and getSerializedSize call
     * this to test for emptiness, which leaves the field in byte form afterwards.
     */
    public ByteString getItemGuidBytes() {
        Object ref = this.itemGuid_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.itemGuid_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public ItemGuidType getItemGuidType() {
        ItemGuidType result = ItemGuidType.valueOf(this.itemGuidType_);
        return result == null ? ItemGuidType.UNRECOGNIZED : result;
    }

    public int getItemGuidTypeValue() {
        return this.itemGuidType_;
    }

    public ItemTag getItemTag() {
        return this.itemTag_ == null ? ItemTag.getDefaultInstance() : this.itemTag_;
    }

    public ItemTagOrBuilder getItemTagOrBuilder() {
        return getItemTag();
    }

    public Parser<AddItemTagRequest> getParserForType() {
        return PARSER;
    }

    /**
     * The result is cached in memoizedSize, where -1 means not yet computed. The checks mirror
     * writeTo exactly: strings are skipped when empty, enums when equal to their default
     * constant's number, and the item tag when null, so the size matches the bytes written.
     * Unknown fields add their own size.
     */
    public int getSerializedSize() {
        int result;
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!getSessionKeyBytes().isEmpty()) {
            // size is still zero at this point, so this assignment is the same as adding to size.
            size = 0 + GeneratedMessageV3.computeStringSize(1, this.sessionKey_);
        }
        if (this.businessType_ != BusinessType.COLLECTOR.getNumber()) {
            size += CodedOutputStream.computeEnumSize(2, this.businessType_);
        }
        if (!getSpaceBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, this.space_);
        }
        if (!getItemGuidBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(4, this.itemGuid_);
        }
        if (this.itemTag_ != null) {
            size += CodedOutputStream.computeMessageSize(5, getItemTag());
        }
        if (this.itemGuidType_ != ItemGuidType.ITEM.getNumber()) {
            result = size + CodedOutputStream.computeEnumSize(6, this.itemGuidType_);
        } else {
            result = size;
        }
        result += this.unknownFields.getSerializedSize();
        this.memoizedSize = result;
        return result;
    }

    public String getSessionKey() {
        Object ref = this.sessionKey_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        this.sessionKey_ = s;
        return s;
    }

    public ByteString getSessionKeyBytes() {
        Object ref = this.sessionKey_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.sessionKey_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public String getSpace() {
        Object ref = this.space_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        this.space_ = s;
        return s;
    }

    public ByteString getSpaceBytes() {
        Object ref = this.space_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.space_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    public boolean hasItemTag() {
        return this.itemTag_ != null;
    }

    /**
     * Cached in memoizedHashCode, where 0 means not computed, so a hash that happens to be 0 is
     * recomputed on each call. The hash starts from the descriptor's hash. For fields 1 to 4, each
     * step computes hash*37 plus the field number, multiplies by 53 and adds the value's hash.
     * Fields 5 and 6 go through ProtoHashCombiner.combine with the same multipliers. The total is
     * then multiplied by 29 before the unknown fields' hash is added.
     */
    public int hashCode() {
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }
        int hash = (19 * 41) + getDescriptor().hashCode();
        hash = ((hash * 37) + 1) * 53;
        hash = (((((hash + getSessionKey().hashCode()) * 37) + 2) * 53 + this.businessType_) * 37 + 3) * 53;
        hash = (((hash + getSpace().hashCode()) * 37) + 4) * 53;
        hash += getItemGuid().hashCode();
        if (hasItemTag()) {
            // Hashing the item tag only when present matches equals, which also ignores the item
            // tag unless it is set.
            hash = ProtoHashCombiner.combine(hash, 37, 5, 53) + getItemTag().hashCode();
        }
        hash = (ProtoHashCombiner.combine(hash, 37, 6, 53) + this.itemGuidType_) * 29;
        hash += this.unknownFields.hashCode();
        this.memoizedHashCode = hash;
        return hash;
    }

    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return Tag.internal_static_tag_AddItemTagRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(AddItemTagRequest.class, Builder.class);
    }

    /**
     * No field is checked, so the first call caches 1 and every call returns true.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == (byte) 1) {
            return true;
        }
        if (isInitialized == (byte) 0) {
            return false;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    protected Builder newBuilderForType(BuilderParent parent) {
        return new Builder(parent);
    }

    protected Object newInstance(UnusedPrivateParameter unused) {
        return new AddItemTagRequest();
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * The shared default instance gets a blank builder with no merge; any other instance is copied
     * in through mergeFrom.
     */
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Writes fields in ascending field number, omits any that hold their default, then appends the
     * preserved unknown fields. The conditions must stay identical to getSerializedSize, whose
     * value callers use to size buffers. For example, a session key of "k" takes three bytes: tag
     * 10, length 1, then k.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!getSessionKeyBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, this.sessionKey_);
        }
        if (this.businessType_ != BusinessType.COLLECTOR.getNumber()) {
            output.writeEnum(2, this.businessType_);
        }
        if (!getSpaceBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 3, this.space_);
        }
        if (!getItemGuidBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 4, this.itemGuid_);
        }
        if (this.itemTag_ != null) {
            output.writeMessage(5, getItemTag());
        }
        if (this.itemGuidType_ != ItemGuidType.ITEM.getNumber()) {
            output.writeEnum(6, this.itemGuidType_);
        }
        this.unknownFields.writeTo(output);
    }

    /**
     * Mutable counterpart used to assemble requests, where each setter calls onChanged to report
     * the edit. The item tag sits in itemTag_ until getItemTagFieldBuilder is first called; from
     * then on only itemTagBuilder_ holds it.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements AddItemTagRequestOrBuilder {
        private SingleFieldBuilderV3<ItemTag, ItemTag.Builder, ItemTagOrBuilder> itemTagBuilder_;
        private ItemTag itemTag_;
        private Object sessionKey_ = "";
        private int businessType_ = 0;
        private Object space_ = "";
        private Object itemGuid_ = "";
        private int itemGuidType_ = 0;

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Tag.internal_static_tag_AddItemTagRequest_descriptor;
        }

        /**
         * Creates the field builder on first use, seeded with the current value (the default
         * instance if none) and linked to this builder as parent. It then nulls itemTag_ so that
         * the field builder is the only holder.
         */
        private SingleFieldBuilderV3<ItemTag, ItemTag.Builder, ItemTagOrBuilder> getItemTagFieldBuilder() {
            if (this.itemTagBuilder_ == null) {
                this.itemTagBuilder_ = new SingleFieldBuilderV3<>(getItemTag(), getParentForChildren(), isClean());
                this.itemTag_ = null;
            }
            return this.itemTagBuilder_;
        }

        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                // nested field builders are created lazily on first use
            }
        }

        /**
         * Zero is the same default number that the constructor and clear store.
         */
        public Builder clearBusinessType() {
            this.businessType_ = 0;
            onChanged();
            return this;
        }

        /**
         * Takes the empty default from DEFAULT_INSTANCE rather than a literal.
         */
        public Builder clearItemGuid() {
            this.itemGuid_ = AddItemTagRequest.getDefaultInstance().getItemGuid();
            onChanged();
            return this;
        }

        public Builder clearItemGuidType() {
            this.itemGuidType_ = 0;
            onChanged();
            return this;
        }

        /**
         * When a field builder exists, dropping it also cuts off any ItemTag.Builder already
         * handed out. Edits made through that builder afterwards no longer reach this request, and
         * a later getItemTagBuilder call creates a new one.
         */
        public Builder clearItemTag() {
            if (this.itemTagBuilder_ == null) {
                this.itemTag_ = null;
                onChanged();
            } else {
                this.itemTag_ = null;
                this.itemTagBuilder_ = null;
            }
            return this;
        }

        public Builder clearSessionKey() {
            this.sessionKey_ = AddItemTagRequest.getDefaultInstance().getSessionKey();
            onChanged();
            return this;
        }

        public Builder clearSpace() {
            this.space_ = AddItemTagRequest.getDefaultInstance().getSpace();
            onChanged();
            return this;
        }

        @Override
        public BusinessType getBusinessType() {
            BusinessType result = BusinessType.valueOf(this.businessType_);
            return result == null ? BusinessType.UNRECOGNIZED : result;
        }

        @Override
        public int getBusinessTypeValue() {
            return this.businessType_;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return Tag.internal_static_tag_AddItemTagRequest_descriptor;
        }

        @Override
        public String getItemGuid() {
            Object ref = this.itemGuid_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                this.itemGuid_ = s;
                return s;
            }
            return (String) ref;
        }

        @Override
        public ByteString getItemGuidBytes() {
            Object ref = this.itemGuid_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.itemGuid_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public ItemGuidType getItemGuidType() {
            ItemGuidType result = ItemGuidType.valueOf(this.itemGuidType_);
            return result == null ? ItemGuidType.UNRECOGNIZED : result;
        }

        @Override
        public int getItemGuidTypeValue() {
            return this.itemGuidType_;
        }

        /**
         * Reads from whichever holder is active; through the field builder, getMessage returns the
         * current nested state.
         */
        @Override
        public ItemTag getItemTag() {
            if (this.itemTagBuilder_ == null) {
                return this.itemTag_ == null ? ItemTag.getDefaultInstance() : this.itemTag_;
            }
            return this.itemTagBuilder_.getMessage();
        }

        /**
         * Marks this builder changed and switches the field to the field-builder form, so edits to
         * the returned builder appear in later builds. Calling this alone makes hasItemTag true,
         * so the built message carries a default ItemTag.
         */
        public ItemTag.Builder getItemTagBuilder() {
            onChanged();
            return getItemTagFieldBuilder().getBuilder();
        }

        @Override
        public ItemTagOrBuilder getItemTagOrBuilder() {
            if (this.itemTagBuilder_ != null) {
                return this.itemTagBuilder_.getMessageOrBuilder();
            }
            return this.itemTag_ == null ? ItemTag.getDefaultInstance() : this.itemTag_;
        }

        @Override
        public String getSessionKey() {
            Object ref = this.sessionKey_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                this.sessionKey_ = s;
                return s;
            }
            return (String) ref;
        }

        @Override
        public ByteString getSessionKeyBytes() {
            Object ref = this.sessionKey_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.sessionKey_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public String getSpace() {
            Object ref = this.space_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                this.space_ = s;
                return s;
            }
            return (String) ref;
        }

        @Override
        public ByteString getSpaceBytes() {
            Object ref = this.space_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.space_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public boolean hasItemTag() {
            // Returns true as soon as a field builder exists, even if nothing was set through it.
            return this.itemTagBuilder_ != null || this.itemTag_ != null;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Tag.internal_static_tag_AddItemTagRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(AddItemTagRequest.class, Builder.class);
        }

        /**
         * Merges value field by field into an existing item tag, or adopts it outright when none
         * is set. When a field builder exists, the merge is handed to it.
         */
        public Builder mergeItemTag(ItemTag value) {
            if (this.itemTagBuilder_ == null) {
                if (this.itemTag_ != null) {
                    this.itemTag_ = ItemTag.newBuilder(this.itemTag_).mergeFrom(value).buildPartial();
                } else {
                    this.itemTag_ = value;
                }
                onChanged();
            } else {
                this.itemTagBuilder_.mergeFrom(value);
            }
            return this;
        }

        public Builder setBusinessType(BusinessType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.businessType_ = value.getNumber();
            onChanged();
            return this;
        }

        /**
         * Accepts any number, including ones with no BusinessType constant; getBusinessType then
         * reports UNRECOGNIZED, while writeTo still writes the number as is.
         */
        public Builder setBusinessTypeValue(int value) {
            this.businessType_ = value;
            onChanged();
            return this;
        }

        public Builder setItemGuid(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.itemGuid_ = value;
            onChanged();
            return this;
        }

        /**
         * checkByteStringIsUtf8 throws on malformed UTF-8, so the stored bytes are always valid
         * for getItemGuid to decode.
         */
        public Builder setItemGuidBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            this.itemGuid_ = value;
            onChanged();
            return this;
        }

        public Builder setItemGuidType(ItemGuidType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.itemGuidType_ = value.getNumber();
            onChanged();
            return this;
        }

        public Builder setItemGuidTypeValue(int value) {
            this.itemGuidType_ = value;
            onChanged();
            return this;
        }

        public Builder setItemTag(ItemTag value) {
            if (this.itemTagBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.itemTag_ = value;
                onChanged();
            } else {
                this.itemTagBuilder_.setMessage(value);
            }
            return this;
        }

        /**
         * Builds builderForValue immediately, so later changes to that builder do not reach this
         * one.
         */
        public Builder setItemTag(ItemTag.Builder builderForValue) {
            if (this.itemTagBuilder_ == null) {
                this.itemTag_ = builderForValue.build();
                onChanged();
            } else {
                this.itemTagBuilder_.setMessage(builderForValue.build());
            }
            return this;
        }

        public Builder setSessionKey(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.sessionKey_ = value;
            onChanged();
            return this;
        }

        public Builder setSessionKeyBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            this.sessionKey_ = value;
            onChanged();
            return this;
        }

        public Builder setSpace(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.space_ = value;
            onChanged();
            return this;
        }

        public Builder setSpaceBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            this.space_ = value;
            onChanged();
            return this;
        }

        @Override
        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        /**
         * The message's isInitialized always returns true, so for this type the exception is not
         * thrown.
         */
        @Override
        public AddItemTagRequest build() {
            AddItemTagRequest result = buildPartial();
            if (!result.isInitialized()) {
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * String fields are shared in whichever form they hold, String or ByteString, and both are
         * immutable. The item tag is taken from the plain field or built from the field builder.
         */
        @Override
        public AddItemTagRequest buildPartial() {
            AddItemTagRequest result = new AddItemTagRequest(this);
            result.sessionKey_ = this.sessionKey_;
            result.businessType_ = this.businessType_;
            result.space_ = this.space_;
            result.itemGuid_ = this.itemGuid_;
            if (this.itemTagBuilder_ == null) {
                result.itemTag_ = this.itemTag_;
            } else {
                result.itemTag_ = this.itemTagBuilder_.build();
            }
            result.itemGuidType_ = this.itemGuidType_;
            onBuilt();
            return result;
        }

        /**
         * Resets every field to the same defaults as the private constructor and drops any item
         * tag field builder, while super.clear resets inherited state such as unknown fields.
         */
        @Override
        public Builder clear() {
            super.clear();
            this.sessionKey_ = "";
            this.businessType_ = 0;
            this.space_ = "";
            this.itemGuid_ = "";
            if (this.itemTagBuilder_ == null) {
                this.itemTag_ = null;
            } else {
                this.itemTag_ = null;
                this.itemTagBuilder_ = null;
            }
            this.itemGuidType_ = 0;
            return this;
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
        public Builder clone() {
            return super.clone();
        }

        @Override
        public AddItemTagRequest getDefaultInstanceForType() {
            return AddItemTagRequest.getDefaultInstance();
        }

        @Override
        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        @Override
        public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        /**
         * Messages of this type take the typed path below; any other message is merged by the
         * superclass through field descriptors.
         */
        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof AddItemTagRequest) {
                return mergeFrom((AddItemTagRequest) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * Only non-default values from other overwrite this builder, so an empty string or a zero
         * enum in other leaves the current value. For example, a builder session key of "a" merged
         * with other's "" stays "a", while other's "b" replaces it. The item tag is merged
         * recursively and unknown fields are combined. Merging the default instance returns at
         * once because of the identity check.
         */
        public Builder mergeFrom(AddItemTagRequest other) {
            if (other == AddItemTagRequest.getDefaultInstance()) {
                return this;
            }
            if (!other.getSessionKey().isEmpty()) {
                // The raw holder is copied, so a value held as a ByteString stays undecoded.
                this.sessionKey_ = other.sessionKey_;
                onChanged();
            }
            if (other.businessType_ != 0) {
                setBusinessTypeValue(other.getBusinessTypeValue());
            }
            if (!other.getSpace().isEmpty()) {
                this.space_ = other.space_;
                onChanged();
            }
            if (!other.getItemGuid().isEmpty()) {
                this.itemGuid_ = other.itemGuid_;
                onChanged();
            }
            if (other.hasItemTag()) {
                mergeItemTag(other.getItemTag());
            }
            if (other.itemGuidType_ != 0) {
                setItemGuidTypeValue(other.getItemGuidTypeValue());
            }
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        /**
         * Parses a whole message from input and merges it in. On a parse error, the finally block
         * still merges the partial message before the exception is rethrown, so fields read before
         * the failure stay in this builder.
         */
        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            AddItemTagRequest parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (AddItemTagRequest) e.getUnfinishedMessage();
                // unwrapIOException rethrows the original IOException when the parse error wraps
                // one; otherwise it returns the parse exception itself, which is thrown here.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * No field is required, so build never rejects any builder state.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }
    }
}
