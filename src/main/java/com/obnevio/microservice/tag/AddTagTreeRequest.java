/*
 * Holds an immutable request message with a session key string, a BusinessType enum, a space
 * string and a repeated list of UserTag messages, and converts it to and from the protocol buffer
 * wire format. Instances come from PARSER, which runs the private stream-reading constructor, or
 * from the nested Builder, whose buildPartial passes its field values to a new instance. Each
 * string field holds either a String or a UTF-8 ByteString and switches form lazily on access, so
 * getters may write to the field. Serialized size and hash code are computed once and cached in
 * base-class fields, which relies on field values not changing after construction.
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
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class AddTagTreeRequest extends GeneratedMessageV3 implements AddTagTreeRequestOrBuilder {
    /**
     * Field numbers on the wire. The parsing constructor's tag constants are these numbers shifted
     * left three bits, plus the wire type.
     */
    public static final int BUSINESSTYPE_FIELD_NUMBER = 2;
    public static final int SESSIONKEY_FIELD_NUMBER = 1;
    public static final int SPACE_FIELD_NUMBER = 3;
    public static final int TAGS_FIELD_NUMBER = 4;
    private static final long serialVersionUID = 0;
    private int businessType_;
    /**
     * Tri-state cache for isInitialized: -1 means not yet checked, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized;
    /**
     * Holds a String or a ByteString, whichever form was last produced. It is volatile so a thread
     * that reads it sees one complete form or the other.
     */
    private volatile Object sessionKey_;
    private volatile Object space_;
    /**
     * Set only during construction, either to Collections.emptyList or to a list built by parsing
     * or by the Builder.
     */
    private List<UserTag> tags_;
    /**
     * Shared all-default instance. toBuilder and Builder.mergeFrom compare against it by identity
     * to skip needless work.
     */
    private static final AddTagTreeRequest DEFAULT_INSTANCE = new AddTagTreeRequest();
    /**
     * Each static parseFrom and parseDelimitedFrom overload routes through this parser, which
     * delegates to the stream-reading constructor.
     */
    private static final Parser<AddTagTreeRequest> PARSER = new AbstractParser<AddTagTreeRequest>() {
        @Override
        public AddTagTreeRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new AddTagTreeRequest(input, extensionRegistry);
        }
    };

    public static AddTagTreeRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return Tag.internal_static_tag_AddTagTreeRequest_descriptor;
    }

    /**
     * Goes through toBuilder on the default instance, which returns a fresh Builder without
     * merging anything.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Reads a varint length prefix, then parses exactly that many following bytes as one message.
     */
    public static AddTagTreeRequest parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static AddTagTreeRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Parser<AddTagTreeRequest> parser() {
        return PARSER;
    }

    @Override
    public boolean equals(Object obj) {
        // An identical reference short-circuits before any field is compared. Objects of another
        // type fall back to the base-class comparison.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AddTagTreeRequest)) {
            return super.equals(obj);
        }
        AddTagTreeRequest other = (AddTagTreeRequest) obj;
        // Strings are compared by value through the getters, so a String-held and a
        // ByteString-held copy of the same text are equal. Unknown fields must match too.
        return getSessionKey().equals(other.getSessionKey()) && this.businessType_ == other.businessType_ && getSpace().equals(other.getSpace()) && getTagsList().equals(other.getTagsList()) && this.unknownFields.equals(other.unknownFields);
    }

    @Override
    public BusinessType getBusinessType() {
        // valueOf returns null for numbers that have no constant. These map to UNRECOGNIZED while
        // getBusinessTypeValue still reports the raw number.
        BusinessType result = BusinessType.valueOf(this.businessType_);
        return result == null ? BusinessType.UNRECOGNIZED : result;
    }

    @Override
    public int getBusinessTypeValue() {
        return this.businessType_;
    }

    @Override
    public AddTagTreeRequest getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<AddTagTreeRequest> getParserForType() {
        return PARSER;
    }

    @Override
    public int getSerializedSize() {
        // A cached value other than -1 is returned directly. The conditions below must stay
        // identical to those in writeTo.
        int i = this.memoizedSize;
        if (i != -1) {
            return i;
        }
        int size = 0;
        // Empty strings are not written at all. Calling getSessionKeyBytes also caches the
        // ByteString form for the size and write steps. Example: a key of "ab" costs 1 tag byte, 1
        // length byte and 2 data bytes, so 4 bytes.
        if (!getSessionKeyBytes().isEmpty()) {
            size = 0 + GeneratedMessageV3.computeStringSize(1, this.sessionKey_);
        }
        // The enum is omitted when it equals COLLECTOR's number and written as a varint otherwise.
        if (this.businessType_ != BusinessType.COLLECTOR.getNumber()) {
            size += CodedOutputStream.computeEnumSize(2, this.businessType_);
        }
        if (!getSpaceBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, this.space_);
        }
        // Each tag entry adds a tag byte, a length varint and the nested message's own serialized
        // size.
        for (int index = 0; index < this.tags_.size(); index++) {
            size += CodedOutputStream.computeMessageSize(4, this.tags_.get(index));
        }
        // Unknown fields kept from parsing are counted too, so they survive a round trip.
        int size2 = size + this.unknownFields.getSerializedSize();
        this.memoizedSize = size2;
        return size2;
    }

    @Override
    public String getSessionKey() {
        // Converts a ByteString to a String once and stores the String back, so later calls skip
        // the decoding.
        Object obj = this.sessionKey_;
        if (obj instanceof String) {
            return (String) obj;
        }
        ByteString bs = (ByteString) obj;
        String s = bs.toStringUtf8();
        this.sessionKey_ = s;
        return s;
    }

    @Override
    public ByteString getSessionKeyBytes() {
        // The reverse conversion: the String is encoded as UTF-8 once and the ByteString is cached
        // for serialization.
        Object obj = this.sessionKey_;
        if (obj instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) obj);
            this.sessionKey_ = b;
            return b;
        }
        return (ByteString) obj;
    }

    @Override
    public String getSpace() {
        Object obj = this.space_;
        if (obj instanceof String) {
            return (String) obj;
        }
        ByteString bs = (ByteString) obj;
        String s = bs.toStringUtf8();
        this.space_ = s;
        return s;
    }

    @Override
    public ByteString getSpaceBytes() {
        Object obj = this.space_;
        if (obj instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) obj);
            this.space_ = b;
            return b;
        }
        return (ByteString) obj;
    }

    @Override
    public UserTag getTags(int index) {
        return this.tags_.get(index);
    }

    @Override
    public int getTagsCount() {
        return this.tags_.size();
    }

    @Override
    public List<UserTag> getTagsList() {
        // Returns the stored list without copying. Parsing and the Builder store either an empty
        // list or an unmodifiable wrapper here.
        return this.tags_;
    }

    @Override
    public UserTagOrBuilder getTagsOrBuilder(int index) {
        return this.tags_.get(index);
    }

    @Override
    public List<? extends UserTagOrBuilder> getTagsOrBuilderList() {
        return this.tags_;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed. A message whose hash really is 0 is recomputed on every
        // call.
        int i = this.memoizedHashCode;
        if (i != 0) {
            return i;
        }
        // Seeds with 779, which is 41 times 19, mixed with the descriptor's hash so that messages
        // of different types tend to differ.
        int hash = 779 + getDescriptor().hashCode();
        // Each field mixes in 37 times its field number and then 53 times its value. The strings
        // hash through the getters, so the stored form does not affect the result.
        int hash2 = (((((((((((hash * 37) + 1) * 53) + getSessionKey().hashCode()) * 37) + 2) * 53) + this.businessType_) * 37) + 3) * 53) + getSpace().hashCode();
        // An empty tag list adds nothing, so it hashes the same as a message without the field,
        // matching how equals treats it.
        if (getTagsCount() > 0) {
            hash2 = (((hash2 * 37) + 4) * 53) + getTagsList().hashCode();
        }
        int hash3 = (hash2 * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = hash3;
        return hash3;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return Tag.internal_static_tag_AddTagTreeRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(AddTagTreeRequest.class, Builder.class);
    }

    @Override
    public final boolean isInitialized() {
        // The message has no required fields. The first call therefore moves the cache from -1 to
        // 1, and every call returns true.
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

    @Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new AddTagTreeRequest();
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder(AddTagTreeRequest prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static AddTagTreeRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static AddTagTreeRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static AddTagTreeRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so it gets a bare Builder. Any other instance
        // is merged into a new Builder field by field.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // The write order and the skip conditions mirror getSerializedSize. An enclosing message
        // writes this one's length prefix from that size, so any mismatch would corrupt the
        // framing.
        if (!getSessionKeyBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, this.sessionKey_);
        }
        if (this.businessType_ != BusinessType.COLLECTOR.getNumber()) {
            output.writeEnum(2, this.businessType_);
        }
        if (!getSpaceBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 3, this.space_);
        }
        for (int i = 0; i < this.tags_.size(); i++) {
            output.writeMessage(4, this.tags_.get(i));
        }
        // Unknown fields go last, re-emitting data read from records this class does not
        // recognise.
        this.unknownFields.writeTo(output);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    public static AddTagTreeRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static AddTagTreeRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    /**
     * Used for DEFAULT_INSTANCE and chained by the parsing constructor, so parsing starts from
     * default values.
     */
    private AddTagTreeRequest() {
        this.memoizedIsInitialized = (byte) -1;
        this.sessionKey_ = "";
        this.businessType_ = 0;
        this.space_ = "";
        this.tags_ = Collections.emptyList();
    }

    public static AddTagTreeRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static AddTagTreeRequest parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static AddTagTreeRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static AddTagTreeRequest parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static AddTagTreeRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * The base constructor takes the unknown fields from the builder. buildPartial assigns the
     * declared fields right afterwards.
     */
    private AddTagTreeRequest(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = (byte) -1;
    }

    /**
     * Reads tags until the input ends. It fills fields directly and collects any field it does not
     * recognise into an UnknownFieldSet.
     */
    private AddTagTreeRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        Objects.requireNonNull(extensionRegistry);
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        // Bit 1 records that tags_ has been replaced by a fresh ArrayList. The first tag-4 record
        // allocates that list and later records append to it.
        int mutable_bitField0_ = 0;
        while (!done) {
            try {
                try {
                    // readTag returns 0 at the end of the input, which stops the loop.
                    int tag = input.readTag();
                    if (tag != 0) {
                        // 10 is field 1 with wire type 2, length-delimited. For fields 1 to 3, a
                        // repeated occurrence overwrites the earlier one, so the last value wins.
                        if (tag == 10) {
                            // readStringRequireUtf8 rejects malformed UTF-8 with an
                            // InvalidProtocolBufferException.
                            this.sessionKey_ = input.readStringRequireUtf8();
                            continue;
                        }
                        // 16 is field 2 with wire type 0, a varint. readEnum keeps the raw number
                        // even when no BusinessType constant has it.
                        if (tag == 16) {
                            this.businessType_ = input.readEnum();
                            continue;
                        }
                        if (tag == 26) {
                            this.space_ = input.readStringRequireUtf8();
                            continue;
                        }
                        // 34 is field 4, length-delimited. Unlike the scalar fields, each
                        // occurrence adds one more UserTag.
                        if (tag == 34) {
                            if ((mutable_bitField0_ & 1) == 0) {
                                this.tags_ = new ArrayList<>();
                                mutable_bitField0_ |= 1;
                            }
                            this.tags_.add(input.readMessage(UserTag.parser(), extensionRegistry));
                            continue;
                        }
                        // parseUnknownField returns false on an end-group tag. That ends the loop
                        // the same way tag 0 does.
                        if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            continue;
                        }
                    }
                    done = true;
                } catch (InvalidProtocolBufferException e) {
                    // Attaches the partly filled message to the exception, so Builder.mergeFrom
                    // can still keep the fields read so far.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e2) {
                    // Other I/O failures are wrapped in the protocol exception type so they carry
                    // the unfinished message too.
                    throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                }
            } catch (Throwable th) {
                // The failure path completes the same steps as success. This ensures the
                // unfinished message attached to the exception has an unmodifiable list and built
                // unknown fields.
                if ((mutable_bitField0_ & 1) != 0) {
                    this.tags_ = Collections.unmodifiableList(this.tags_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
                throw th;
            }
        }
        // Freezes the list only if parsing allocated one. Otherwise the shared empty list from the
        // default constructor stays in place.
        if ((mutable_bitField0_ & 1) != 0) {
            this.tags_ = Collections.unmodifiableList(this.tags_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
    }

    /**
     * Mutable counterpart used to assemble a message. The tags live either in the plain list tags_
     * or in tagsBuilder_, and once getTagsFieldBuilder runs, only tagsBuilder_ is used.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements AddTagTreeRequestOrBuilder {
        /**
         * Bit 1 set means tags_ is an ArrayList this builder owns and may change in place. When
         * clear, tags_ may be shared with a message or be the empty list, so it must be copied
         * first.
         */
        private int bitField0_;
        private int businessType_;
        private Object sessionKey_;
        private Object space_;
        private RepeatedFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder> tagsBuilder_;
        private List<UserTag> tags_;

        /**
         * Copy-on-write: copies the current list into a new ArrayList only the first time it is
         * changed after being shared.
         */
        private void ensureTagsIsMutable() {
            if ((this.bitField0_ & 1) == 0) {
                this.tags_ = new ArrayList<>(this.tags_);
                this.bitField0_ |= 1;
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Tag.internal_static_tag_AddTagTreeRequest_descriptor;
        }

        /**
         * Switches tag storage to a RepeatedFieldBuilderV3 on first use. This lets nested UserTag
         * builders be edited in place and report changes to this builder.
         */
        private RepeatedFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder> getTagsFieldBuilder() {
            if (this.tagsBuilder_ == null) {
                // The second argument passes the ownership bit, telling the field builder whether
                // it may reuse the list or must copy it.
                this.tagsBuilder_ = new RepeatedFieldBuilderV3<>(this.tags_, (this.bitField0_ & 1) != 0, getParentForChildren(), isClean());
                // Nulling the plain list makes every tag method below branch to tagsBuilder_ from
                // now on.
                this.tags_ = null;
            }
            return this.tagsBuilder_;
        }

        private void maybeForceBuilderInitialization() {
            // When the runtime flag alwaysUseFieldBuilders is set, the builder starts directly in
            // field-builder mode.
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                getTagsFieldBuilder();
            }
        }

        public Builder addAllTags(Iterable<? extends UserTag> values) {
            RepeatedFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder> repeatedFieldBuilderV3 = this.tagsBuilder_;
            if (repeatedFieldBuilderV3 == null) {
                ensureTagsIsMutable();
                // AbstractMessageLite.Builder.addAll appends in iteration order to the list that
                // was just made mutable.
                AbstractMessageLite.Builder.addAll(values, this.tags_);
                onChanged();
            } else {
                repeatedFieldBuilderV3.addAllMessages(values);
            }
            return this;
        }

        public Builder addTags(UserTag value) {
            RepeatedFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder> repeatedFieldBuilderV3 = this.tagsBuilder_;
            if (repeatedFieldBuilderV3 == null) {
                // On the plain-list path a null tag is rejected before the list is copied or
                // changed.
                Objects.requireNonNull(value);
                ensureTagsIsMutable();
                this.tags_.add(value);
                onChanged();
            } else {
                repeatedFieldBuilderV3.addMessage(value);
            }
            return this;
        }

        /**
         * Appends a default UserTag and returns its live builder. This permanently moves the tags
         * into field-builder mode.
         */
        public UserTag.Builder addTagsBuilder() {
            return getTagsFieldBuilder().addBuilder(UserTag.getDefaultInstance());
        }

        public Builder clearBusinessType() {
            this.businessType_ = 0;
            onChanged();
            return this;
        }

        public Builder clearSessionKey() {
            // Resets to the default instance's value, which the default constructor sets to an
            // empty string.
            this.sessionKey_ = AddTagTreeRequest.getDefaultInstance().getSessionKey();
            onChanged();
            return this;
        }

        public Builder clearSpace() {
            this.space_ = AddTagTreeRequest.getDefaultInstance().getSpace();
            onChanged();
            return this;
        }

        public Builder clearTags() {
            RepeatedFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder> repeatedFieldBuilderV3 = this.tagsBuilder_;
            if (repeatedFieldBuilderV3 == null) {
                this.tags_ = Collections.emptyList();
                // Masking with -2 clears only bit 1, so the shared empty list will be copied
                // before any later change.
                this.bitField0_ &= -2;
                onChanged();
            } else {
                repeatedFieldBuilderV3.clear();
            }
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
            return Tag.internal_static_tag_AddTagTreeRequest_descriptor;
        }

        @Override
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
            // Same lazy conversion as getSessionKey, with the branches written in the opposite
            // order.
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.space_ = s;
                return s;
            }
            return (String) ref;
        }

        @Override
        public ByteString getSpaceBytes() {
            Object obj = this.space_;
            if (obj instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) obj);
                this.space_ = b;
                return b;
            }
            return (ByteString) obj;
        }

        @Override
        public UserTag getTags(int index) {
            RepeatedFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder> repeatedFieldBuilderV3 = this.tagsBuilder_;
            if (repeatedFieldBuilderV3 == null) {
                return this.tags_.get(index);
            }
            return repeatedFieldBuilderV3.getMessage(index);
        }

        public UserTag.Builder getTagsBuilder(int index) {
            return getTagsFieldBuilder().getBuilder(index);
        }

        public List<UserTag.Builder> getTagsBuilderList() {
            return getTagsFieldBuilder().getBuilderList();
        }

        @Override
        public int getTagsCount() {
            RepeatedFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder> repeatedFieldBuilderV3 = this.tagsBuilder_;
            if (repeatedFieldBuilderV3 == null) {
                return this.tags_.size();
            }
            return repeatedFieldBuilderV3.getCount();
        }

        @Override
        public List<UserTag> getTagsList() {
            RepeatedFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder> repeatedFieldBuilderV3 = this.tagsBuilder_;
            if (repeatedFieldBuilderV3 == null) {
                // Returns a read-only view rather than a copy. Later in-place additions to an
                // owned list show through it, but a later copy-on-write does not.
                return Collections.unmodifiableList(this.tags_);
            }
            return repeatedFieldBuilderV3.getMessageList();
        }

        @Override
        public UserTagOrBuilder getTagsOrBuilder(int index) {
            RepeatedFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder> repeatedFieldBuilderV3 = this.tagsBuilder_;
            if (repeatedFieldBuilderV3 == null) {
                return this.tags_.get(index);
            }
            return repeatedFieldBuilderV3.getMessageOrBuilder(index);
        }

        @Override
        public List<? extends UserTagOrBuilder> getTagsOrBuilderList() {
            RepeatedFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder> repeatedFieldBuilderV3 = this.tagsBuilder_;
            if (repeatedFieldBuilderV3 != null) {
                return repeatedFieldBuilderV3.getMessageOrBuilderList();
            }
            return Collections.unmodifiableList(this.tags_);
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return Tag.internal_static_tag_AddTagTreeRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(AddTagTreeRequest.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            // Always true because the message declares no required fields, so build never throws
            // for missing values.
            return true;
        }

        /**
         * Copies a shared list first so that removing from it cannot alter a message built
         * earlier. A bad index throws from List.remove.
         */
        public Builder removeTags(int index) {
            RepeatedFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder> repeatedFieldBuilderV3 = this.tagsBuilder_;
            if (repeatedFieldBuilderV3 == null) {
                ensureTagsIsMutable();
                this.tags_.remove(index);
                onChanged();
            } else {
                repeatedFieldBuilderV3.remove(index);
            }
            return this;
        }

        public Builder setBusinessType(BusinessType value) {
            // Stores only the enum's number, the same representation the parser uses.
            Objects.requireNonNull(value);
            this.businessType_ = value.getNumber();
            onChanged();
            return this;
        }

        /**
         * Accepts any int, including numbers with no BusinessType constant. Example: storing 99
         * when no constant has it makes getBusinessType return UNRECOGNIZED, while
         * getBusinessTypeValue returns 99.
         */
        public Builder setBusinessTypeValue(int value) {
            this.businessType_ = value;
            onChanged();
            return this;
        }

        public Builder setSessionKey(String value) {
            Objects.requireNonNull(value);
            this.sessionKey_ = value;
            onChanged();
            return this;
        }

        public Builder setSessionKeyBytes(ByteString value) {
            Objects.requireNonNull(value);
            // Validates the bytes as UTF-8 up front so that a later getSessionKey decode cannot
            // meet malformed input.
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.sessionKey_ = value;
            onChanged();
            return this;
        }

        public Builder setSpace(String value) {
            Objects.requireNonNull(value);
            this.space_ = value;
            onChanged();
            return this;
        }

        public Builder setSpaceBytes(ByteString value) {
            Objects.requireNonNull(value);
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.space_ = value;
            onChanged();
            return this;
        }

        /**
         * Replaces the tag at an existing index, so an index outside the list throws instead of
         * extending it.
         */
        public Builder setTags(int index, UserTag value) {
            RepeatedFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder> repeatedFieldBuilderV3 = this.tagsBuilder_;
            if (repeatedFieldBuilderV3 == null) {
                Objects.requireNonNull(value);
                ensureTagsIsMutable();
                this.tags_.set(index, value);
                onChanged();
            } else {
                repeatedFieldBuilderV3.setMessage(index, value);
            }
            return this;
        }

        private Builder() {
            this.sessionKey_ = "";
            this.businessType_ = 0;
            this.space_ = "";
            this.tags_ = Collections.emptyList();
            // Creates tagsBuilder_ at once if the runtime flag asks for field builders.
            maybeForceBuilderInitialization();
        }

        @Override
        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public AddTagTreeRequest build() {
            // buildPartial already fills every field, and the initialization check cannot fail
            // here, so build returns the same result.
            AddTagTreeRequest result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw AbstractMessage.Builder.newUninitializedMessageException((Message) result);
        }

        @Override
        public AddTagTreeRequest buildPartial() {
            // The string fields are passed on in whichever form they currently hold.
            AddTagTreeRequest result = new AddTagTreeRequest(this);
            result.sessionKey_ = this.sessionKey_;
            result.businessType_ = this.businessType_;
            result.space_ = this.space_;
            RepeatedFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder> repeatedFieldBuilderV3 = this.tagsBuilder_;
            if (repeatedFieldBuilderV3 == null) {
                // Freezes the owned list, hands it to the message and clears the ownership bit.
                // Any later change to this builder then copies first instead of altering the built
                // message.
                if ((this.bitField0_ & 1) != 0) {
                    this.tags_ = Collections.unmodifiableList(this.tags_);
                    this.bitField0_ &= -2;
                }
                result.tags_ = this.tags_;
            } else {
                result.tags_ = repeatedFieldBuilderV3.build();
            }
            // Lets the base builder record that a message was built, so later changes notify any
            // parent again.
            onBuilt();
            return result;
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

        public Builder addTags(int index, UserTag value) {
            RepeatedFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder> repeatedFieldBuilderV3 = this.tagsBuilder_;
            if (repeatedFieldBuilderV3 == null) {
                Objects.requireNonNull(value);
                ensureTagsIsMutable();
                this.tags_.add(index, value);
                onChanged();
            } else {
                repeatedFieldBuilderV3.addMessage(index, value);
            }
            return this;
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

        public UserTag.Builder addTagsBuilder(int index) {
            return getTagsFieldBuilder().addBuilder(index, UserTag.getDefaultInstance());
        }

        public Builder setTags(int index, UserTag.Builder builderForValue) {
            RepeatedFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder> repeatedFieldBuilderV3 = this.tagsBuilder_;
            if (repeatedFieldBuilderV3 == null) {
                ensureTagsIsMutable();
                // Stores a snapshot built from the given builder, so later edits to that builder
                // do not reach this list.
                this.tags_.set(index, builderForValue.build());
                onChanged();
            } else {
                repeatedFieldBuilderV3.setMessage(index, builderForValue.build());
            }
            return this;
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            // Parses a whole message from the stream and merges it in, with the same rules as
            // merging a built message.
            AddTagTreeRequest parsedMessage = null;
            AddTagTreeRequest result;
            try {
                try {
                    result = AddTagTreeRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On a parse error the fields read before the failure are kept. They are
                    // merged below, and then the original I/O error is rethrown.
                    parsedMessage = (AddTagTreeRequest) e.getUnfinishedMessage();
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

        @Override
        public AddTagTreeRequest getDefaultInstanceForType() {
            return AddTagTreeRequest.getDefaultInstance();
        }

        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        @Override
        public Builder clear() {
            // super.clear drops unknown fields. The declared fields are then reset to the same
            // defaults the constructors use.
            super.clear();
            this.sessionKey_ = "";
            this.businessType_ = 0;
            this.space_ = "";
            RepeatedFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder> repeatedFieldBuilderV3 = this.tagsBuilder_;
            if (repeatedFieldBuilderV3 == null) {
                this.tags_ = Collections.emptyList();
                this.bitField0_ &= -2;
            } else {
                // In field-builder mode the existing field builder is emptied and kept.
                repeatedFieldBuilderV3.clear();
            }
            return this;
        }

        public Builder addTags(int index, UserTag.Builder builderForValue) {
            RepeatedFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder> repeatedFieldBuilderV3 = this.tagsBuilder_;
            if (repeatedFieldBuilderV3 == null) {
                ensureTagsIsMutable();
                this.tags_.add(index, builderForValue.build());
                onChanged();
            } else {
                repeatedFieldBuilderV3.addMessage(index, builderForValue.build());
            }
            return this;
        }

        public Builder addTags(UserTag.Builder builderForValue) {
            RepeatedFieldBuilderV3<UserTag, UserTag.Builder, UserTagOrBuilder> repeatedFieldBuilderV3 = this.tagsBuilder_;
            if (repeatedFieldBuilderV3 == null) {
                ensureTagsIsMutable();
                this.tags_.add(builderForValue.build());
                onChanged();
            } else {
                repeatedFieldBuilderV3.addMessage(builderForValue.build());
            }
            return this;
        }

        @Override
        public Builder mergeFrom(Message other) {
            // Messages of this exact type take the typed merge below. Any other message goes
            // through the base class's descriptor-based merge.
            if (other instanceof AddTagTreeRequest) {
                return mergeFrom((AddTagTreeRequest) other);
            }
            super.mergeFrom(other);
            return this;
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            // Builds a nested builder that reports its changes to the given parent.
            super(parent);
            this.sessionKey_ = "";
            this.businessType_ = 0;
            this.space_ = "";
            this.tags_ = Collections.emptyList();
            maybeForceBuilderInitialization();
        }

        /**
         * Applies proto3 merge rules. Non-default scalars in other overwrite the ones here, and
         * other's tags are appended after the existing ones.
         */
        public Builder mergeFrom(AddTagTreeRequest other) {
            if (other == AddTagTreeRequest.getDefaultInstance()) {
                return this;
            }
            // An empty string in other never clears a value here. Example: if this builder holds
            // "a" and other holds an empty key, "a" stays.
            if (!other.getSessionKey().isEmpty()) {
                this.sessionKey_ = other.sessionKey_;
                onChanged();
            }
            // Copies the enum only when other's raw number is nonzero.
            if (other.businessType_ != 0) {
                setBusinessTypeValue(other.getBusinessTypeValue());
            }
            if (!other.getSpace().isEmpty()) {
                this.space_ = other.space_;
                onChanged();
            }
            if (this.tagsBuilder_ == null) {
                if (!other.tags_.isEmpty()) {
                    // When this side has no tags, other's list is shared without copying, and the
                    // cleared bit forces a copy on the next change. Example: 1 tag here plus 2 in
                    // other gives 3, in that order.
                    if (this.tags_.isEmpty()) {
                        this.tags_ = other.tags_;
                        this.bitField0_ &= -2;
                    } else {
                        ensureTagsIsMutable();
                        this.tags_.addAll(other.tags_);
                    }
                    onChanged();
                }
            } else if (!other.tags_.isEmpty()) {
                // An empty field builder is discarded so other's list can be shared as in
                // plain-list mode. Field-builder mode is re-created only if the runtime flag
                // requires it.
                if (this.tagsBuilder_.isEmpty()) {
                    this.tagsBuilder_.dispose();
                    this.tagsBuilder_ = null;
                    this.tags_ = other.tags_;
                    this.bitField0_ &= -2;
                    this.tagsBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? getTagsFieldBuilder() : null;
                } else {
                    this.tagsBuilder_.addAllMessages(other.tags_);
                }
            }
            // Unknown fields from other are combined with this builder's own unknown fields.
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }
    }
}
