/*
 * Holds one user-permission record (a user id, a space string, a content-type enum, a target
 * string and a permission int) and converts it to and from the protocol buffer wire format through
 * the GeneratedMessageV3 machinery. Parsing runs through the static PARSER, whose parsePartialFrom
 * calls the stream constructor. The Builder collects field values, and buildPartial copies them
 * into a new message that is not changed afterwards. Serialization writes only fields that differ
 * from their defaults, and getSerializedSize and hashCode cache their results in inherited memo
 * fields. Each of the two string fields holds either a String or a ByteString and is converted on
 * access, with the converted form kept.
 */
package com.obnevio.microservice.verse.meta;

import com.google.protobuf.AbstractMessage;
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
import java.util.Objects;

public final class UserPermissionsMessage extends GeneratedMessageV3 implements UserPermissionsMessageOrBuilder {
    /**
     * Created in the static block with empty strings and zero numbers; toBuilder and
     * Builder.mergeFrom compare against it by identity to skip work.
     */
    private static final UserPermissionsMessage DEFAULT_INSTANCE;
    private static final Parser<UserPermissionsMessage> PARSER;

    /**
     * Field numbers used on the wire. The tags in the parsing constructor are a field number
     * shifted left three bits plus the wire type, so user id 1 as a varint gives 8 and space 2 as
     * a length-delimited string gives 18.
     */
    public static final int CONTENTTYPE_FIELD_NUMBER = 3;
    public static final int PERMISSION_FIELD_NUMBER = 5;
    public static final int SPACE_FIELD_NUMBER = 2;
    public static final int TARGET_FIELD_NUMBER = 4;
    public static final int USERID_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0;
    private int contentType_;
    /**
     * Cache for isInitialized: -1 means not yet checked, 1 means initialized and 0 means not. Only
     * isInitialized writes it, and it only ever stores 1.
     */
    private byte memoizedIsInitialized = (byte) -1;
    private int permission_;
    /**
     * Holds either a String or a ByteString; the getters swap in whichever form was last asked
     * for. It is volatile so that form, once written back, is visible to other threads, and both
     * forms are immutable.
     */
    private volatile Object space_;
    private volatile Object target_;
    private long userId_;

    /**
     * Reads tags in a loop until the input is exhausted or parseUnknownField reports an end, and
     * fills the fields that match known tags.
     */
    private UserPermissionsMessage(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        // Runs the no-argument constructor first so that the string fields start as "" rather than
        // null when their tags never appear.
        this();
        Objects.requireNonNull(extensionRegistryLite);
        UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        boolean done = false;
        while (!done) {
            try {
                try {
                    // Tags 8, 24 and 40 are varints for fields 1, 3 and 5; tags 18 and 34 are
                    // length-delimited strings for fields 2 and 4.
                    int readTag = codedInputStream.readTag();
                    if (readTag != 0) {
                        if (readTag != 8) {
                            if (readTag != 18) {
                                if (readTag != 24) {
                                    if (readTag != 34) {
                                        if (readTag != 40) {
                                            // Any other tag is stored in unknownFieldsBuilder so
                                            // it is written out again on serialization; a false
                                            // result, such as from an end-group tag, stops the
                                            // loop.
                                            if (!parseUnknownField(codedInputStream, unknownFieldsBuilder, extensionRegistryLite, readTag)) {
                                                done = true;
                                            }
                                        } else {
                                            // A field that appears more than once is overwritten
                                            // each time, so the last value on the wire wins.
                                            this.permission_ = codedInputStream.readInt32();
                                        }
                                    } else {
                                        // readStringRequireUtf8 fails the whole parse on invalid
                                        // UTF-8, so target_ and space_ only ever hold valid text
                                        // after parsing.
                                        this.target_ = codedInputStream.readStringRequireUtf8();
                                    }
                                } else {
                                    // readEnum keeps the raw number even when no ContentType
                                    // constant matches; getContentType then reports UNRECOGNIZED
                                    // while getContentTypeValue still returns the number.
                                    this.contentType_ = codedInputStream.readEnum();
                                }
                            } else {
                                this.space_ = codedInputStream.readStringRequireUtf8();
                            }
                        } else {
                            this.userId_ = codedInputStream.readInt64();
                        }
                    } else {
                        // A tag of 0 means the input ran out, which ends the message normally.
                        done = true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Attaches the partly filled message to the exception so Builder.mergeFrom can
                    // keep the fields read before the error.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                }
            } catch (Throwable t) {
                // On any failure the unknown fields gathered so far are still stored before
                // rethrowing, so the unfinished message attached to the exception is complete up
                // to the failure point.
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
                throw t;
            }
        }
        this.unknownFields = unknownFieldsBuilder.build();
        makeExtensionsImmutable();
    }

    public static UserPermissionsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return VerseMetaTypes.internal_static_verse_meta_UserPermissionsMessage_descriptor;
    }

    public static Builder newBuilder() {
        // Goes through toBuilder, which returns an empty Builder for the default instance without
        // merging.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(UserPermissionsMessage userPermissionsMessage) {
        // Starts from an empty builder and merges in the given message's non-default fields.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(userPermissionsMessage);
    }

    public static UserPermissionsMessage parseDelimitedFrom(InputStream inputStream) throws IOException {
        // Reads a varint length prefix before the message body, so several messages can be read
        // one after another from the same stream.
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
    }

    public static UserPermissionsMessage parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer);
    }

    public static Parser<UserPermissionsMessage> parser() {
        return PARSER;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any other type is handed to the inherited comparison rather than returning false
        // directly.
        if (!(obj instanceof UserPermissionsMessage)) {
            return super.equals(obj);
        }
        UserPermissionsMessage userPermissionsMessage = (UserPermissionsMessage) obj;
        // Compares the raw contentType_ number, so two different unrecognized enum numbers are not
        // equal even though both report UNRECOGNIZED. Unknown fields must match too.
        return (((((getUserId() == userPermissionsMessage.getUserId()) && getSpace().equals(userPermissionsMessage.getSpace())) && this.contentType_ == userPermissionsMessage.contentType_) && getTarget().equals(userPermissionsMessage.getTarget())) && getPermission() == userPermissionsMessage.getPermission()) && this.unknownFields.equals(userPermissionsMessage.unknownFields);
    }

    @Override // com.obnevio.microservice.verse.meta.UserPermissionsMessageOrBuilder
    public ContentType getContentType() {
        // valueOf returns null for a number with no constant, as the null check shows, and that
        // case is turned into UNRECOGNIZED.
        ContentType type = ContentType.valueOf(this.contentType_);
        return type == null ? ContentType.UNRECOGNIZED : type;
    }

    @Override // com.obnevio.microservice.verse.meta.UserPermissionsMessageOrBuilder
    public int getContentTypeValue() {
        return this.contentType_;
    }

    public UserPermissionsMessage getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override // com.obnevio.microservice.verse.meta.UserPermissionsMessageOrBuilder
    public int getPermission() {
        return this.permission_;
    }

    public Parser<UserPermissionsMessage> getParserForType() {
        return PARSER;
    }

    public int getSerializedSize() {
        // memoizedSize is -1 until the first call. The cached value stays correct because the
        // fields don't change after the message is built.
        int i = this.memoizedSize;
        if (i != -1) {
            return i;
        }
        long userId = this.userId_;
        // Fields at their default cost no bytes. For example, a userId of 5 costs one tag byte
        // plus one varint byte, which is 2 bytes.
        int size = userId != 0 ? CodedOutputStream.computeInt64Size(1, userId) + 0 : 0;
        // getSpaceBytes converts and keeps the UTF-8 bytes, so the later writeTo reuses them
        // instead of encoding the string again.
        if (!getSpaceBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, this.space_);
        }
        // Field 3 is left out when it equals the number of ContentType.SPACE, and writeTo makes
        // the same test so that the size and the written bytes agree.
        if (this.contentType_ != ContentType.SPACE.getNumber()) {
            size += CodedOutputStream.computeEnumSize(3, this.contentType_);
        }
        if (!getTargetBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(4, this.target_);
        }
        int permission = this.permission_;
        if (permission != 0) {
            size += CodedOutputStream.computeInt32Size(5, permission);
        }
        // Unknown fields are counted so that a parsed message re-serializes to the same length.
        int serializedSize = size + this.unknownFields.getSerializedSize();
        this.memoizedSize = serializedSize;
        return serializedSize;
    }

    @Override // com.obnevio.microservice.verse.meta.UserPermissionsMessageOrBuilder
    public String getSpace() {
        Object obj = this.space_;
        // A ByteString left by parsing is decoded once and then cached as a String; parsing
        // already required UTF-8, so the decode does not fail.
        if (obj instanceof String) {
            return (String) obj;
        }
        String string = ((ByteString) obj).toStringUtf8();
        this.space_ = string;
        return string;
    }

    @Override // com.obnevio.microservice.verse.meta.UserPermissionsMessageOrBuilder
    public ByteString getSpaceBytes() {
        Object obj = this.space_;
        if (obj instanceof String) {
            // Encodes once and caches the bytes. Alternating calls to getSpace and getSpaceBytes
            // switch the stored form back and forth, and each switch converts again.
            ByteString bytes = ByteString.copyFromUtf8((String) obj);
            this.space_ = bytes;
            return bytes;
        }
        return (ByteString) obj;
    }

    @Override // com.obnevio.microservice.verse.meta.UserPermissionsMessageOrBuilder
    public String getTarget() {
        Object obj = this.target_;
        if (obj instanceof String) {
            return (String) obj;
        }
        String string = ((ByteString) obj).toStringUtf8();
        this.target_ = string;
        return string;
    }

    @Override // com.obnevio.microservice.verse.meta.UserPermissionsMessageOrBuilder
    public ByteString getTargetBytes() {
        Object obj = this.target_;
        if (obj instanceof String) {
            ByteString bytes = ByteString.copyFromUtf8((String) obj);
            this.target_ = bytes;
            return bytes;
        }
        return (ByteString) obj;
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    @Override // com.obnevio.microservice.verse.meta.UserPermissionsMessageOrBuilder
    public long getUserId() {
        return this.userId_;
    }

    public int hashCode() {
        // A memoizedHashCode of 0 means not yet computed, so a message whose hash really comes out
        // as 0 recomputes it on every call.
        int i = this.memoizedHashCode;
        if (i != 0) {
            return i;
        }
        // For each field in field-number order, the running value is multiplied by 37, the field
        // number is added, then it is multiplied by 53 and the field's hash is added. Content type
        // adds its raw number, matching what equals compares.
        int hashCode = ((((((((((((((((((((getDescriptor().hashCode() + 779) * 37) + 1) * 53) + Internal.hashLong(getUserId())) * 37) + 2) * 53) + getSpace().hashCode()) * 37) + 3) * 53) + this.contentType_) * 37) + 4) * 53) + getTarget().hashCode()) * 37) + 5) * 53) + getPermission();
        int result = (hashCode * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = result;
        return result;
    }

    @Override // com.google.protobuf.GeneratedMessageV3
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        // The accessor table backs the reflective calls such as setField and getField; it is
        // initialized on first use.
        return VerseMetaTypes.internal_static_verse_meta_UserPermissionsMessage_fieldAccessorTable.ensureFieldAccessorsInitialized(UserPermissionsMessage.class, Builder.class);
    }

    public final boolean isInitialized() {
        // The message has no required fields, so the check always ends true.
        byte initialized = this.memoizedIsInitialized;
        if (initialized == 1) {
            return true;
        }
        if (initialized == 0) {
            return false;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
        return new Builder(builderParent);
    }

    @Override // com.google.protobuf.GeneratedMessageV3
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public Builder toBuilder() {
        // The default instance has nothing to copy, so an empty Builder is returned directly.
        if (this == DEFAULT_INSTANCE) {
            return new Builder();
        }
        return new Builder().mergeFrom(this);
    }

    /**
     * Writes fields in ascending field-number order and skips defaults by the same tests as
     * getSerializedSize, so the two stay in step.
     */
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        long userId = this.userId_;
        if (userId != 0) {
            codedOutputStream.writeInt64(1, userId);
        }
        if (!getSpaceBytes().isEmpty()) {
            GeneratedMessageV3.writeString(codedOutputStream, 2, this.space_);
        }
        if (this.contentType_ != ContentType.SPACE.getNumber()) {
            codedOutputStream.writeEnum(3, this.contentType_);
        }
        if (!getTargetBytes().isEmpty()) {
            GeneratedMessageV3.writeString(codedOutputStream, 4, this.target_);
        }
        int permission = this.permission_;
        if (permission != 0) {
            codedOutputStream.writeInt32(5, permission);
        }
        // Unknown fields from parsing are appended after the known ones so they survive a round
        // trip.
        this.unknownFields.writeTo(codedOutputStream);
    }

    public static UserPermissionsMessage parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
    }

    public static UserPermissionsMessage parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
    }

    public static UserPermissionsMessage parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
    }

    /**
     * Used only by buildPartial, which assigns the field values right after this call returns.
     */
    private UserPermissionsMessage(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Sets the defaults: empty strings and content type number 0, while the numeric fields keep
     * Java's zero.
     */
    private UserPermissionsMessage() {
        this.space_ = "";
        this.contentType_ = 0;
        this.target_ = "";
    }

    public static UserPermissionsMessage parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
    }

    public static UserPermissionsMessage parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
    }

    public static UserPermissionsMessage parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
    }

    public static UserPermissionsMessage parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString);
    }

    public static UserPermissionsMessage parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString, extensionRegistryLite);
    }

    public static UserPermissionsMessage parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(bytes);
    }

    public static UserPermissionsMessage parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(bytes, extensionRegistryLite);
    }

    static {
        // DEFAULT_INSTANCE is assigned before PARSER; only the constructor, not the static
        // getters, runs here.
        UserPermissionsMessage userPermissionsMessage = new UserPermissionsMessage();
        DEFAULT_INSTANCE = userPermissionsMessage;
        PARSER = new AbstractParser<UserPermissionsMessage>() {

            @Override // com.google.protobuf.Parser
            public UserPermissionsMessage parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                // Every static parseFrom overload ends up here through PARSER; the library's
                // parseFrom wraps this call with its own completion checks.
                return new UserPermissionsMessage(codedInputStream, extensionRegistryLite);
            }
        };
    }

    /**
     * Mutable counterpart of the message with the same five fields and the same
     * String-or-ByteString storage. Each setter calls onChanged and returns this for chaining.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements UserPermissionsMessageOrBuilder {
        private int contentType_;
        private int permission_;
        private Object space_;
        private Object target_;
        private long userId_;

        // No nested field builders to create; only the flag is read.
        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return VerseMetaTypes.internal_static_verse_meta_UserPermissionsMessage_descriptor;
        }

        public Builder clearContentType() {
            this.contentType_ = 0;
            onChanged();
            return this;
        }

        public Builder clearPermission() {
            this.permission_ = 0;
            onChanged();
            return this;
        }

        public Builder clearSpace() {
            // Resets to the default instance's value, which is the empty string.
            this.space_ = UserPermissionsMessage.getDefaultInstance().getSpace();
            onChanged();
            return this;
        }

        public Builder clearTarget() {
            this.target_ = UserPermissionsMessage.getDefaultInstance().getTarget();
            onChanged();
            return this;
        }

        public Builder clearUserId() {
            this.userId_ = 0;
            onChanged();
            return this;
        }

        @Override // com.obnevio.microservice.verse.meta.UserPermissionsMessageOrBuilder
        public ContentType getContentType() {
            // Same mapping as the message: a number with no matching constant is reported as
            // UNRECOGNIZED.
            ContentType type = ContentType.valueOf(this.contentType_);
            return type == null ? ContentType.UNRECOGNIZED : type;
        }

        @Override // com.obnevio.microservice.verse.meta.UserPermissionsMessageOrBuilder
        public int getContentTypeValue() {
            return this.contentType_;
        }

        @Override // com.google.protobuf.MessageOrBuilder, com.google.protobuf.GeneratedMessageV3.Builder
        public Descriptors.Descriptor getDescriptorForType() {
            return VerseMetaTypes.internal_static_verse_meta_UserPermissionsMessage_descriptor;
        }

        @Override // com.obnevio.microservice.verse.meta.UserPermissionsMessageOrBuilder
        public int getPermission() {
            return this.permission_;
        }

        @Override // com.obnevio.microservice.verse.meta.UserPermissionsMessageOrBuilder
        public String getSpace() {
            Object obj = this.space_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String string = ((ByteString) obj).toStringUtf8();
            this.space_ = string;
            return string;
        }

        @Override // com.obnevio.microservice.verse.meta.UserPermissionsMessageOrBuilder
        public ByteString getSpaceBytes() {
            Object obj = this.space_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString bytes = ByteString.copyFromUtf8((String) obj);
            this.space_ = bytes;
            return bytes;
        }

        @Override // com.obnevio.microservice.verse.meta.UserPermissionsMessageOrBuilder
        public String getTarget() {
            Object obj = this.target_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String string = ((ByteString) obj).toStringUtf8();
            this.target_ = string;
            return string;
        }

        @Override // com.obnevio.microservice.verse.meta.UserPermissionsMessageOrBuilder
        public ByteString getTargetBytes() {
            Object obj = this.target_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString bytes = ByteString.copyFromUtf8((String) obj);
            this.target_ = bytes;
            return bytes;
        }

        @Override // com.obnevio.microservice.verse.meta.UserPermissionsMessageOrBuilder
        public long getUserId() {
            return this.userId_;
        }

        @Override // com.google.protobuf.GeneratedMessageV3.Builder
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return VerseMetaTypes.internal_static_verse_meta_UserPermissionsMessage_fieldAccessorTable.ensureFieldAccessorsInitialized(UserPermissionsMessage.class, Builder.class);
        }

        public final boolean isInitialized() {
            return true;
        }

        public Builder setContentType(ContentType contentType) {
            Objects.requireNonNull(contentType);
            // Stores only the number, so the message keeps an int and getContentType maps it back.
            this.contentType_ = contentType.getNumber();
            onChanged();
            return this;
        }

        /**
         * Accepts any int, including numbers with no ContentType constant; such values survive
         * serialization and read back as UNRECOGNIZED.
         */
        public Builder setContentTypeValue(int value) {
            this.contentType_ = value;
            onChanged();
            return this;
        }

        public Builder setPermission(int value) {
            this.permission_ = value;
            onChanged();
            return this;
        }

        public Builder setSpace(String str) {
            Objects.requireNonNull(str);
            this.space_ = str;
            onChanged();
            return this;
        }

        public Builder setSpaceBytes(ByteString byteString) {
            Objects.requireNonNull(byteString);
            // Rejects bytes that are not valid UTF-8, so the stored ByteString always decodes to
            // text.
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.space_ = byteString;
            onChanged();
            return this;
        }

        public Builder setTarget(String str) {
            Objects.requireNonNull(str);
            this.target_ = str;
            onChanged();
            return this;
        }

        public Builder setTargetBytes(ByteString byteString) {
            Objects.requireNonNull(byteString);
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.target_ = byteString;
            onChanged();
            return this;
        }

        public Builder setUserId(long value) {
            this.userId_ = value;
            onChanged();
            return this;
        }

        private Builder() {
            this.space_ = "";
            this.contentType_ = 0;
            this.target_ = "";
            // Runs the same constructor-time step as the parent-aware constructor below.
            maybeForceBuilderInitialization();
        }

        @Override // com.google.protobuf.GeneratedMessageV3.Builder
        public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return super.addRepeatedField(fieldDescriptor, obj);
        }

        @Override // com.google.protobuf.Message.Builder, com.google.protobuf.AbstractMessageLite.Builder
        public UserPermissionsMessage build() {
            // Because isInitialized always returns true for this type, the exception branch below
            // is never reached here.
            UserPermissionsMessage message = buildPartial();
            if (message.isInitialized()) {
                return message;
            }
            throw AbstractMessage.Builder.newUninitializedMessageException((Message) message);
        }

        @Override // com.google.protobuf.Message.Builder, com.google.protobuf.AbstractMessageLite.Builder
        public UserPermissionsMessage buildPartial() {
            // The builder's values are copied field by field. The stored String or ByteString
            // object is shared with the message, which is fine because both are immutable, and the
            // builder can keep being changed afterwards.
            UserPermissionsMessage userPermissionsMessage = new UserPermissionsMessage(this);
            userPermissionsMessage.userId_ = this.userId_;
            userPermissionsMessage.space_ = this.space_;
            userPermissionsMessage.contentType_ = this.contentType_;
            userPermissionsMessage.target_ = this.target_;
            userPermissionsMessage.permission_ = this.permission_;
            // onBuilt is the library's hook for a builder whose message has just been built.
            onBuilt();
            return userPermissionsMessage;
        }

        @Override // com.google.protobuf.GeneratedMessageV3.Builder
        public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
            return super.clearField(fieldDescriptor);
        }

        public UserPermissionsMessage getDefaultInstanceForType() {
            return UserPermissionsMessage.getDefaultInstance();
        }

        @Override // com.google.protobuf.GeneratedMessageV3.Builder
        public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return super.setField(fieldDescriptor, obj);
        }

        @Override // com.google.protobuf.GeneratedMessageV3.Builder
        public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
            return super.setRepeatedField(fieldDescriptor, i, obj);
        }

        public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.setUnknownFields(unknownFieldSet);
        }

        @Override // com.google.protobuf.GeneratedMessageV3.Builder
        public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
            return super.clearOneof(oneofDescriptor);
        }

        public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.mergeUnknownFields(unknownFieldSet);
        }

        @Override // com.google.protobuf.GeneratedMessageV3.Builder, com.google.protobuf.Message.Builder, com.google.protobuf.AbstractMessage.Builder
        public Builder clear() {
            // super.clear resets the inherited state, such as unknown fields, before each own
            // field is put back to its constructor default.
            super.clear();
            this.userId_ = 0;
            this.space_ = "";
            this.contentType_ = 0;
            this.target_ = "";
            this.permission_ = 0;
            return this;
        }

        public Builder clone() {
            return super.clone();
        }

        @Override // com.google.protobuf.AbstractMessage.Builder, com.google.protobuf.Message.Builder
        public Builder mergeFrom(Message message) {
            // A message of this exact type takes the field-by-field merge below; any other message
            // goes through the inherited reflective merge.
            if (message instanceof UserPermissionsMessage) {
                return mergeFrom((UserPermissionsMessage) message);
            }
            super.mergeFrom(message);
            return this;
        }

        private Builder(GeneratedMessageV3.BuilderParent builderParent) {
            // Builder attached to a parent builder, created through
            // newBuilderForType(BuilderParent) when this message is built inside another message's
            // builder.
            super(builderParent);
            this.space_ = "";
            this.contentType_ = 0;
            this.target_ = "";
            maybeForceBuilderInitialization();
        }

        public Builder mergeFrom(UserPermissionsMessage userPermissionsMessage) {
            // Merging the default instance would change nothing, so it returns early.
            if (userPermissionsMessage == UserPermissionsMessage.getDefaultInstance()) {
                return this;
            }
            // Only non-default values overwrite. For example, a builder holding userId 7 keeps 7
            // when merged with a message whose userId is 0, and takes 9 from one whose userId is
            // 9.
            if (userPermissionsMessage.getUserId() != 0) {
                setUserId(userPermissionsMessage.getUserId());
            }
            if (!userPermissionsMessage.getSpace().isEmpty()) {
                // Copies the stored object as it is, String or ByteString, so no conversion
                // happens during the merge.
                this.space_ = userPermissionsMessage.space_;
                onChanged();
            }
            // Content type counts as set whenever its number is not 0.
            if (userPermissionsMessage.contentType_ != 0) {
                setContentTypeValue(userPermissionsMessage.getContentTypeValue());
            }
            if (!userPermissionsMessage.getTarget().isEmpty()) {
                this.target_ = userPermissionsMessage.target_;
                onChanged();
            }
            if (userPermissionsMessage.getPermission() != 0) {
                setPermission(userPermissionsMessage.getPermission());
            }
            // Unknown fields are merged rather than replaced, so those from both sources are kept.
            mergeUnknownFields(userPermissionsMessage.unknownFields);
            onChanged();
            return this;
        }

        public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            UserPermissionsMessage unfinishedMessage = null;
            UserPermissionsMessage parsedMessage;
            try {
                try {
                    parsedMessage = UserPermissionsMessage.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                } catch (InvalidProtocolBufferException e) {
                    // The unfinished message carries every field read before the failure.
                    unfinishedMessage = (UserPermissionsMessage) e.getUnfinishedMessage();
                    // unwrapIOException rethrows the underlying IOException when the failure came
                    // from the stream itself.
                    throw e.unwrapIOException();
                }
            } catch (Throwable t) {
                if (unfinishedMessage != null) {
                    // The fields read before the failure are merged into this builder before the
                    // exception propagates, so the builder keeps them.
                    mergeFrom(unfinishedMessage);
                }
                throw t;
            }
            if (parsedMessage != null) {
                // A successful parse is merged with the same rule: only non-default fields
                // overwrite the builder's values.
                mergeFrom(parsedMessage);
            }
            return this;
        }
    }
}
