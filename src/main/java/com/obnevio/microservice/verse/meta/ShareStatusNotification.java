/*
 * Defines an immutable protocol buffer message that carries a content type, a guid string, a space
 * string and two optional nested share-status messages, one for a space and one for a note. Bytes
 * come in through PARSER, which runs the private stream constructor to read each tagged field, and
 * go out through writeTo, whose field checks must match getSerializedSize. The nested Builder
 * collects values, and buildPartial copies them into a new message. String fields are held as
 * either a String or a UTF-8 ByteString, and each getter converts and caches the form it is asked
 * for. Serialized size and hash code are worked out once and then reused.
 */
package com.obnevio.microservice.verse.meta;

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

/**
 * Protobuf type {@code com.obnevio.microservice.verse.meta.ShareStatusNotification}
 */
public final class ShareStatusNotification extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:com.obnevio.microservice.verse.meta.ShareStatusNotification)
        ShareStatusNotificationOrBuilder {
private static final long serialVersionUID = 0L;
  // Use ShareStatusNotification.newBuilder() to construct.
  private ShareStatusNotification(GeneratedMessageV3.Builder<?> builder) {
    // Only the parent state is set up here; buildPartial fills in every field right after this
    // call.
    super(builder);
  }
  /**
   * Sets the proto3 defaults: type number 0 and empty strings, with both nested messages left null
   * to mean absent. DEFAULT_INSTANCE and the parse constructor both start from this state.
   */
  private ShareStatusNotification() {
    type_ = 0;
    guid_ = "";
    space_ = "";
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    // Holds fields with tags this type does not know, kept from parsing so that writeTo and equals
    // still take them into account.
    return this.unknownFields;
  }
  private ShareStatusNotification(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Starts from the defaults, so any field missing from the input keeps its zero or empty value.
    this();
    // A null registry is rejected before any bytes are read.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    // Collects every tag that matches no known field, so that it can be written back out
    // unchanged.
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // A tag is the field number shifted left by three, joined with the wire type. For example
        // 8 is field 1 as a varint, 18 is 2<<3|2 for field 2 as length-delimited, and 26, 34 and
        // 42 are fields 3, 4 and 5 in the same way. A tag of 0 means the input has ended.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          case 8: {
            int rawValue = input.readEnum();

            // The raw number is stored without any check, so a number this build does not know
            // survives the round trip and getType reports it as UNRECOGNIZED.
            type_ = rawValue;
            break;
          }
          case 18: {
            // Input that is not valid UTF-8 throws InvalidProtocolBufferException here and does
            // not end up stored as a broken string.
            String s = input.readStringRequireUtf8();

            guid_ = s;
            break;
          }
          case 26: {
            // When field 3 occurs more than once, each later occurrence is merged into the one
            // read before it rather than replacing it. For example, two chunks that set different
            // inner fields produce one message that holds both.
            ShareStatusSpaceMessage.Builder subBuilder = null;
            if (spaceShareStatus_ != null) {
              subBuilder = spaceShareStatus_.toBuilder();
            }
            spaceShareStatus_ = input.readMessage(ShareStatusSpaceMessage.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(spaceShareStatus_);
              spaceShareStatus_ = subBuilder.buildPartial();
            }

            break;
          }
          case 34: {
            // Field 4 follows the same merge-on-repeat rule as field 3.
            ShareStatusNoteMessage.Builder subBuilder = null;
            if (noteShareStatus_ != null) {
              subBuilder = noteShareStatus_.toBuilder();
            }
            noteShareStatus_ = input.readMessage(ShareStatusNoteMessage.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(noteShareStatus_);
              noteShareStatus_ = subBuilder.buildPartial();
            }

            break;
          }
          case 42: {
            // Field 5 is checked for UTF-8 in the same way as the guid.
            String s = input.readStringRequireUtf8();

            space_ = s;
            break;
          }
          default: {
            // parseUnknownField returns false on an end-group tag, and that stops this loop just
            // as tag 0 does.
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches whatever was read so far, so callers such as Builder.mergeFrom can still take in
      // the partial data.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Any other I/O failure is wrapped, so this constructor only ever throws
      // InvalidProtocolBufferException.
      throw new InvalidProtocolBufferException(e)
          .setUnfinishedMessage(this);
    } finally {
      // This runs in finally, so the unknown fields are set even when parsing fails and the
      // unfinished message stays usable.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    // Returns the shared schema descriptor that reflection-based protobuf code uses to look up
    // fields by name or number.
    return VerseMetaTypes.internal_static_verse_meta_ShareStatusNotification_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // The accessor table is bound to this class and its Builder on first use, and reflective get
    // and set calls then go through it.
    return VerseMetaTypes.internal_static_verse_meta_ShareStatusNotification_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            ShareStatusNotification.class, Builder.class);
  }

  /**
   * The field number constants match the numbers in the tags read by the parse constructor.
   */
  public static final int TYPE_FIELD_NUMBER = 1;
  /**
   * Holds the raw enum number, which can be one that ContentType does not define.
   */
  private int type_;
  /**
   * <code>.verse.meta.ContentType type = 1;</code>
   * @return The enum numeric value on the wire for type.
   */
  @Override public int getTypeValue() {
    return type_;
  }
  /**
   * <code>.verse.meta.ContentType type = 1;</code>
   * @return The type.
   */
  @Override public ContentType getType() {
    @SuppressWarnings("deprecation")
    ContentType result = ContentType.valueOf(type_);
    return result == null ? ContentType.UNRECOGNIZED : result;
  }

  public static final int GUID_FIELD_NUMBER = 2;
  /**
   * Holds either a String or a ByteString. It is volatile so that a converted value cached by one
   * thread is seen whole by others.
   */
  private volatile Object guid_;
  /**
   * <code>string guid = 2;</code>
   * @return The guid.
   */
  @Override
  public String getGuid() {
    Object ref = guid_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      // Only a ByteString reaches this branch, and it is decoded once; the String then replaces it
      // so later calls return at once.
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      guid_ = s;
      return s;
    }
  }
  /**
   * <code>string guid = 2;</code>
   * @return The bytes for guid.
   */
  @Override
  public ByteString
      getGuidBytes() {
    Object ref = guid_;
    if (ref instanceof String) {
      // Encodes once and caches the bytes. writeTo and getSerializedSize call this method, so the
      // cached bytes are then reused there.
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      guid_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int SPACESHARESTATUS_FIELD_NUMBER = 3;
  /**
   * Null means field 3 is absent; a message that is present but empty is not null.
   */
  private ShareStatusSpaceMessage spaceShareStatus_;
  /**
   * <pre>
   * Space shared status message
   * </pre>
   *
   * <code>.verse.meta.ShareStatusSpaceMessage spaceShareStatus = 3;</code>
   * @return Whether the spaceShareStatus field is set.
   */
  @Override
  public boolean hasSpaceShareStatus() {
    return spaceShareStatus_ != null;
  }
  /**
   * <pre>
   * Space shared status message
   * </pre>
   *
   * <code>.verse.meta.ShareStatusSpaceMessage spaceShareStatus = 3;</code>
   * @return The spaceShareStatus.
   */
  @Override
  public ShareStatusSpaceMessage getSpaceShareStatus() {
    // Never returns null, since an absent field reads as the shared default instance. Use
    // hasSpaceShareStatus to tell absent from present-but-empty.
    return spaceShareStatus_ == null ? ShareStatusSpaceMessage.getDefaultInstance() : spaceShareStatus_;
  }
  /**
   * <pre>
   * Space shared status message
   * </pre>
   *
   * <code>.verse.meta.ShareStatusSpaceMessage spaceShareStatus = 3;</code>
   */
  @Override
  public ShareStatusSpaceMessageOrBuilder getSpaceShareStatusOrBuilder() {
    // The message is immutable, so the message itself serves as its read-only view.
    return getSpaceShareStatus();
  }

  public static final int NOTESHARESTATUS_FIELD_NUMBER = 4;
  /**
   * Null means field 4 is absent, just as for field 3.
   */
  private ShareStatusNoteMessage noteShareStatus_;
  /**
   * <pre>
   * Note shared status message
   * </pre>
   *
   * <code>.verse.meta.ShareStatusNoteMessage noteShareStatus = 4;</code>
   * @return Whether the noteShareStatus field is set.
   */
  @Override
  public boolean hasNoteShareStatus() {
    return noteShareStatus_ != null;
  }
  /**
   * <pre>
   * Note shared status message
   * </pre>
   *
   * <code>.verse.meta.ShareStatusNoteMessage noteShareStatus = 4;</code>
   * @return The noteShareStatus.
   */
  @Override
  public ShareStatusNoteMessage getNoteShareStatus() {
    // An absent field reads as the default instance, not as null.
    return noteShareStatus_ == null ? ShareStatusNoteMessage.getDefaultInstance() : noteShareStatus_;
  }
  /**
   * <pre>
   * Note shared status message
   * </pre>
   *
   * <code>.verse.meta.ShareStatusNoteMessage noteShareStatus = 4;</code>
   */
  @Override
  public ShareStatusNoteMessageOrBuilder getNoteShareStatusOrBuilder() {
    return getNoteShareStatus();
  }

  public static final int SPACE_FIELD_NUMBER = 5;
  /**
   * Holds a String or a ByteString and is converted and cached in the same way as guid_.
   */
  private volatile Object space_;
  /**
   * <code>string space = 5;</code>
   * @return The space.
   */
  @Override
  public String getSpace() {
    Object ref = space_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      space_ = s;
      return s;
    }
  }
  /**
   * <code>string space = 5;</code>
   * @return The bytes for space.
   */
  @Override
  public ByteString
      getSpaceBytes() {
    Object ref = space_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      space_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Caches the result of isInitialized: -1 not yet checked, 0 false, 1 true.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // This type has no required fields and no checks, so the first call always stores and returns
    // true.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // A type equal to ContentType.SPACE's number is left out of the output. A reader that finds no
    // field 1 keeps type_ at 0.
    if (type_ != ContentType.SPACE.getNumber()) {
      output.writeEnum(1, type_);
    }
    // Empty strings are not written. Going through getGuidBytes caches the encoded bytes, so
    // writeString does not have to encode them again.
    if (!getGuidBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 2, guid_);
    }
    // A nested message is written whenever it is present, even if all of its own fields are
    // defaults, so presence survives a round trip.
    if (spaceShareStatus_ != null) {
      output.writeMessage(3, getSpaceShareStatus());
    }
    if (noteShareStatus_ != null) {
      output.writeMessage(4, getNoteShareStatus());
    }
    if (!getSpaceBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 5, space_);
    }
    // Unknown fields go last, after all known fields, so that data this type does not understand
    // is passed on.
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // -1 means the size has not been worked out yet. Since the message is immutable, the first
    // result holds for good.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    // Each check here must match the one in writeTo; if they differed, the size computed here
    // would not match the bytes written.
    if (type_ != ContentType.SPACE.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(1, type_);
    }
    if (!getGuidBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(2, guid_);
    }
    if (spaceShareStatus_ != null) {
      size += CodedOutputStream
        .computeMessageSize(3, getSpaceShareStatus());
    }
    if (noteShareStatus_ != null) {
      size += CodedOutputStream
        .computeMessageSize(4, getNoteShareStatus());
    }
    if (!getSpaceBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(5, space_);
    }
    // Unknown fields count toward the size, just as writeTo writes them.
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof ShareStatusNotification)) {
      // Any object of another class falls through to the base class equals, and this class does
      // not compare its fields against it.
      return super.equals(obj);
    }
    ShareStatusNotification other = (ShareStatusNotification) obj;

    // Raw numbers are compared, so two different unrecognized values count as different even
    // though both map to UNRECOGNIZED.
    if (type_ != other.type_) return false;
    if (!getGuid()
        .equals(other.getGuid())) return false;
    // Presence is compared first, so an absent nested message does not equal one that is present
    // but empty.
    if (hasSpaceShareStatus() != other.hasSpaceShareStatus()) return false;
    if (hasSpaceShareStatus()) {
      if (!getSpaceShareStatus()
          .equals(other.getSpaceShareStatus())) return false;
    }
    if (hasNoteShareStatus() != other.hasNoteShareStatus()) return false;
    if (hasNoteShareStatus()) {
      if (!getNoteShareStatus()
          .equals(other.getNoteShareStatus())) return false;
    }
    if (!getSpace()
        .equals(other.getSpace())) return false;
    // Two messages that differ only in unknown fields are not equal.
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 0 means not yet computed. A hash that really works out to 0 is therefore worked out again on
    // every call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Each field adds its field number and then its value, each step multiplied by a prime. The
    // nested messages add to the hash only when present, which matches equals.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + TYPE_FIELD_NUMBER;
    hash = (53 * hash) + type_;
    hash = (37 * hash) + GUID_FIELD_NUMBER;
    hash = (53 * hash) + getGuid().hashCode();
    if (hasSpaceShareStatus()) {
      hash = (37 * hash) + SPACESHARESTATUS_FIELD_NUMBER;
      hash = (53 * hash) + getSpaceShareStatus().hashCode();
    }
    if (hasNoteShareStatus()) {
      hash = (37 * hash) + NOTESHARESTATUS_FIELD_NUMBER;
      hash = (53 * hash) + getNoteShareStatus().hashCode();
    }
    hash = (37 * hash) + SPACE_FIELD_NUMBER;
    hash = (53 * hash) + getSpace().hashCode();
    // Unknown fields take part in the hash as well, just as they do in equals.
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static ShareStatusNotification parseFrom(
      java.nio.ByteBuffer data)
      throws InvalidProtocolBufferException {
    // The ByteBuffer, ByteString and byte-array overloads all pass straight to PARSER, which
    // throws InvalidProtocolBufferException on malformed input.
    return PARSER.parseFrom(data);
  }
  public static ShareStatusNotification parseFrom(
      java.nio.ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static ShareStatusNotification parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static ShareStatusNotification parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static ShareStatusNotification parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static ShareStatusNotification parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static ShareStatusNotification parseFrom(InputStream input)
      throws IOException {
    // The stream overloads go through parseWithIOException, so a failure in the stream itself
    // surfaces as a plain IOException.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static ShareStatusNotification parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static ShareStatusNotification parseDelimitedFrom(InputStream input)
      throws IOException {
    // Reads a varint length prefix first and then exactly that many bytes, so several messages can
    // be read one after another from one stream.
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static ShareStatusNotification parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static ShareStatusNotification parseFrom(
      CodedInputStream input)
      throws IOException {
    // Reads from a CodedInputStream the caller has already set up, and ends at tag 0 or at the end
    // of the stream.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static ShareStatusNotification parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // The default instance takes the shortcut in toBuilder, so this gives an empty Builder without
    // running a merge.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(ShareStatusNotification prototype) {
    // Starts empty and then merges the prototype, so only the prototype's non-default fields are
    // copied.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // Merging the default instance would change nothing, so that case skips the merge.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // The parent is told when this builder changes, which lets an enclosing builder's nested view
    // stay current.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.obnevio.microservice.verse.meta.ShareStatusNotification}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:com.obnevio.microservice.verse.meta.ShareStatusNotification)
      ShareStatusNotificationOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return VerseMetaTypes.internal_static_verse_meta_ShareStatusNotification_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return VerseMetaTypes.internal_static_verse_meta_ShareStatusNotification_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ShareStatusNotification.class, Builder.class);
    }

    // Construct using ShareStatusNotification.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (GeneratedMessageV3
              .alwaysUseFieldBuilders) {
      }
    }
    @Override
    public Builder clear() {
      // Resets every field to the same defaults that the no-arg message constructor uses, and
      // drops any nested field builders.
      super.clear();
      type_ = 0;

      guid_ = "";

      if (spaceShareStatusBuilder_ == null) {
        spaceShareStatus_ = null;
      } else {
        spaceShareStatus_ = null;
        spaceShareStatusBuilder_ = null;
      }
      if (noteShareStatusBuilder_ == null) {
        noteShareStatus_ = null;
      } else {
        noteShareStatus_ = null;
        noteShareStatusBuilder_ = null;
      }
      space_ = "";

      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return VerseMetaTypes.internal_static_verse_meta_ShareStatusNotification_descriptor;
    }

    @Override
    public ShareStatusNotification getDefaultInstanceForType() {
      return ShareStatusNotification.getDefaultInstance();
    }

    @Override
    public ShareStatusNotification build() {
      // isInitialized is always true for this type, so the exception here is never thrown and
      // build matches buildPartial.
      ShareStatusNotification result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public ShareStatusNotification buildPartial() {
      // Copies field references into a new message. A string field may still be a ByteString and
      // is decoded later when read.
      ShareStatusNotification result = new ShareStatusNotification(this);
      result.type_ = type_;
      result.guid_ = guid_;
      if (spaceShareStatusBuilder_ == null) {
        result.spaceShareStatus_ = spaceShareStatus_;
      } else {
        // In builder mode the nested message is taken from the field builder as a finished
        // message.
        result.spaceShareStatus_ = spaceShareStatusBuilder_.build();
      }
      if (noteShareStatusBuilder_ == null) {
        result.noteShareStatus_ = noteShareStatus_;
      } else {
        result.noteShareStatus_ = noteShareStatusBuilder_.build();
      }
      result.space_ = space_;
      // Marks this builder as built, so that later changes tell the parent again.
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      return super.clone();
    }
    @Override
    public Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    @Override
    public Builder clearField(
        Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    @Override
    public Builder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    @Override
    public Builder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @Override
    public Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    @Override
    public Builder mergeFrom(Message other) {
      // Another message of this same type takes the typed path below; any other message type is
      // merged by reflection in the base class.
      if (other instanceof ShareStatusNotification) {
        return mergeFrom((ShareStatusNotification)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(ShareStatusNotification other) {
      // The default instance has nothing to add, so the merge returns early.
      if (other == ShareStatusNotification.getDefaultInstance()) return this;
      // A type of 0 in the other message counts as unset and never overwrites this one. For
      // example, if this builder has type 3 and other has 0, the result keeps 3.
      if (other.type_ != 0) {
        setTypeValue(other.getTypeValue());
      }
      // Strings are copied only when non-empty, and the raw field is copied, which keeps whichever
      // form, String or ByteString, the other message holds.
      if (!other.getGuid().isEmpty()) {
        guid_ = other.guid_;
        onChanged();
      }
      // Nested messages are merged field by field, not replaced, just as in the parse constructor.
      if (other.hasSpaceShareStatus()) {
        mergeSpaceShareStatus(other.getSpaceShareStatus());
      }
      if (other.hasNoteShareStatus()) {
        mergeNoteShareStatus(other.getNoteShareStatus());
      }
      if (!other.getSpace().isEmpty()) {
        space_ = other.space_;
        onChanged();
      }
      // Unknown fields from other are added to those already in this builder.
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
      ShareStatusNotification parsedMessage = null;
      try {
        // parsePartialFrom skips the isInitialized check, so bytes are accepted without a
        // required-fields check.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On failure the partly read message is kept, so the finally block can merge it in before
        // the exception goes up.
        parsedMessage = (ShareStatusNotification) e.getUnfinishedMessage();
        // unwrapIOException gives back the underlying IOException when one caused the failure.
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          // This runs for success and for failure alike, so data read before an error still lands
          // in this builder.
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * Holds the raw enum number, which starts at 0.
     */
    private int type_ = 0;
    /**
     * <code>.verse.meta.ContentType type = 1;</code>
     * @return The enum numeric value on the wire for type.
     */
    @Override public int getTypeValue() {
      return type_;
    }
    /**
     * <code>.verse.meta.ContentType type = 1;</code>
     * @param value The enum numeric value on the wire for type to set.
     * @return This builder for chaining.
     */
    public Builder setTypeValue(int value) {
      
      // Any int is accepted, including numbers ContentType does not define; getType then reports
      // UNRECOGNIZED.
      type_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>.verse.meta.ContentType type = 1;</code>
     * @return The type.
     */
    @Override
    public ContentType getType() {
      @SuppressWarnings("deprecation")
      ContentType result = ContentType.valueOf(type_);
      return result == null ? ContentType.UNRECOGNIZED : result;
    }
    /**
     * <code>.verse.meta.ContentType type = 1;</code>
     * @param value The type to set.
     * @return This builder for chaining.
     */
    public Builder setType(ContentType value) {
      // Null is rejected, and otherwise the enum's wire number is stored.
      if (value == null) {
        throw new NullPointerException();
      }
      
      type_ = value.getNumber();
      onChanged();
      return this;
    }

    /**
     * Holds a String or a ByteString, just as in the message, and starts as an empty String.
     */
    private Object guid_ = "";
    /**
     * <code>string guid = 2;</code>
     * @return The guid.
     */
    public String getGuid() {
      Object ref = guid_;
      if (!(ref instanceof String)) {
        // A ByteString set through setGuidBytes or copied in by mergeFrom is decoded here once and
        // kept as a String.
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        guid_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string guid = 2;</code>
     * @return The bytes for guid.
     */
    public ByteString
        getGuidBytes() {
      Object ref = guid_;
      if (ref instanceof String) {
        // Encodes once and keeps the bytes, so repeated calls do not encode again.
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        guid_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string guid = 2;</code>
     * @param value The guid to set.
     * @return This builder for chaining.
     */
    public Builder setGuid(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      guid_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string guid = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearGuid() {
      
      // Takes the value from the default instance, which is the empty string.
      guid_ = getDefaultInstance().getGuid();
      onChanged();
      return this;
    }
    /**
     * <code>string guid = 2;</code>
     * @param value The bytes for guid to set.
     * @return This builder for chaining.
     */
    public Builder setGuidBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Bytes that are not valid UTF-8 throw IllegalArgumentException, so this field only ever holds
  // valid UTF-8.
  checkByteStringIsUtf8(value);
      
      guid_ = value;
      onChanged();
      return this;
    }

    /**
     * Used while no field builder exists; once getSpaceShareStatusFieldBuilder has run it stays
     * null and the field builder holds the value.
     */
    private ShareStatusSpaceMessage spaceShareStatus_;
    /**
     * Created on demand by getSpaceShareStatusFieldBuilder; while it exists it is the only place
     * the nested value lives.
     */
    private SingleFieldBuilderV3<
        ShareStatusSpaceMessage, ShareStatusSpaceMessage.Builder, ShareStatusSpaceMessageOrBuilder> spaceShareStatusBuilder_;
    /**
     * <pre>
     * Space shared status message
     * </pre>
     *
     * <code>.verse.meta.ShareStatusSpaceMessage spaceShareStatus = 3;</code>
     * @return Whether the spaceShareStatus field is set.
     */
    public boolean hasSpaceShareStatus() {
      // The field counts as present when either form holds it, so asking for the nested builder
      // makes it present.
      return spaceShareStatusBuilder_ != null || spaceShareStatus_ != null;
    }
    /**
     * <pre>
     * Space shared status message
     * </pre>
     *
     * <code>.verse.meta.ShareStatusSpaceMessage spaceShareStatus = 3;</code>
     * @return The spaceShareStatus.
     */
    public ShareStatusSpaceMessage getSpaceShareStatus() {
      if (spaceShareStatusBuilder_ == null) {
        return spaceShareStatus_ == null ? ShareStatusSpaceMessage.getDefaultInstance() : spaceShareStatus_;
      } else {
        // In builder mode the value comes from the field builder.
        return spaceShareStatusBuilder_.getMessage();
      }
    }
    /**
     * <pre>
     * Space shared status message
     * </pre>
     *
     * <code>.verse.meta.ShareStatusSpaceMessage spaceShareStatus = 3;</code>
     */
    public Builder setSpaceShareStatus(ShareStatusSpaceMessage value) {
      // Null is checked here only in plain mode; in builder mode the value goes straight to the
      // field builder.
      if (spaceShareStatusBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        spaceShareStatus_ = value;
        onChanged();
      } else {
        spaceShareStatusBuilder_.setMessage(value);
      }

      return this;
    }
    /**
     * <pre>
     * Space shared status message
     * </pre>
     *
     * <code>.verse.meta.ShareStatusSpaceMessage spaceShareStatus = 3;</code>
     */
    public Builder setSpaceShareStatus(
        ShareStatusSpaceMessage.Builder builderForValue) {
      if (spaceShareStatusBuilder_ == null) {
        // The given builder is built right away, so later changes to it do not reach this field.
        spaceShareStatus_ = builderForValue.build();
        onChanged();
      } else {
        spaceShareStatusBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <pre>
     * Space shared status message
     * </pre>
     *
     * <code>.verse.meta.ShareStatusSpaceMessage spaceShareStatus = 3;</code>
     */
    public Builder mergeSpaceShareStatus(ShareStatusSpaceMessage value) {
      if (spaceShareStatusBuilder_ == null) {
        if (spaceShareStatus_ != null) {
          // An existing value is merged with the new one, with fields set in value taking
          // priority. When nothing is set yet, value is adopted as it is.
          spaceShareStatus_ =
            ShareStatusSpaceMessage.newBuilder(spaceShareStatus_).mergeFrom(value).buildPartial();
        } else {
          spaceShareStatus_ = value;
        }
        onChanged();
      } else {
        // In builder mode the merge goes through the field builder.
        spaceShareStatusBuilder_.mergeFrom(value);
      }

      return this;
    }
    /**
     * <pre>
     * Space shared status message
     * </pre>
     *
     * <code>.verse.meta.ShareStatusSpaceMessage spaceShareStatus = 3;</code>
     */
    public Builder clearSpaceShareStatus() {
      // Both forms are reset, so hasSpaceShareStatus returns false afterwards.
      if (spaceShareStatusBuilder_ == null) {
        spaceShareStatus_ = null;
        onChanged();
      } else {
        spaceShareStatus_ = null;
        spaceShareStatusBuilder_ = null;
      }

      return this;
    }
    /**
     * <pre>
     * Space shared status message
     * </pre>
     *
     * <code>.verse.meta.ShareStatusSpaceMessage spaceShareStatus = 3;</code>
     */
    public ShareStatusSpaceMessage.Builder getSpaceShareStatusBuilder() {
      
      // Switches to builder mode; edits made through the returned builder are reflected in this
      // builder's state.
      onChanged();
      return getSpaceShareStatusFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     * Space shared status message
     * </pre>
     *
     * <code>.verse.meta.ShareStatusSpaceMessage spaceShareStatus = 3;</code>
     */
    public ShareStatusSpaceMessageOrBuilder getSpaceShareStatusOrBuilder() {
      // Returns a live view in builder mode, and otherwise the stored message or the default
      // instance.
      if (spaceShareStatusBuilder_ != null) {
        return spaceShareStatusBuilder_.getMessageOrBuilder();
      } else {
        return spaceShareStatus_ == null ?
            ShareStatusSpaceMessage.getDefaultInstance() : spaceShareStatus_;
      }
    }
    /**
     * <pre>
     * Space shared status message
     * </pre>
     *
     * <code>.verse.meta.ShareStatusSpaceMessage spaceShareStatus = 3;</code>
     */
    private SingleFieldBuilderV3<
        ShareStatusSpaceMessage, ShareStatusSpaceMessage.Builder, ShareStatusSpaceMessageOrBuilder> 
        getSpaceShareStatusFieldBuilder() {
      // Seeds the field builder with the current value, or the default instance when absent, and
      // then nulls the plain field so only one copy exists. For example, on an empty builder this
      // makes field 4's sibling field 3 present with empty content.
      if (spaceShareStatusBuilder_ == null) {
        spaceShareStatusBuilder_ = new SingleFieldBuilderV3<
            ShareStatusSpaceMessage, ShareStatusSpaceMessage.Builder, ShareStatusSpaceMessageOrBuilder>(
                getSpaceShareStatus(),
                getParentForChildren(),
                isClean());
        spaceShareStatus_ = null;
      }
      return spaceShareStatusBuilder_;
    }

    private ShareStatusNoteMessage noteShareStatus_;
    private SingleFieldBuilderV3<
        ShareStatusNoteMessage, ShareStatusNoteMessage.Builder, ShareStatusNoteMessageOrBuilder> noteShareStatusBuilder_;
    /**
     * <pre>
     * Note shared status message
     * </pre>
     *
     * <code>.verse.meta.ShareStatusNoteMessage noteShareStatus = 4;</code>
     * @return Whether the noteShareStatus field is set.
     */
    public boolean hasNoteShareStatus() {
      // Presence works like the space field: either the plain message or a field builder counts.
      return noteShareStatusBuilder_ != null || noteShareStatus_ != null;
    }
    /**
     * <pre>
     * Note shared status message
     * </pre>
     *
     * <code>.verse.meta.ShareStatusNoteMessage noteShareStatus = 4;</code>
     * @return The noteShareStatus.
     */
    public ShareStatusNoteMessage getNoteShareStatus() {
      if (noteShareStatusBuilder_ == null) {
        // Gives the default instance when no value is set.
        return noteShareStatus_ == null ? ShareStatusNoteMessage.getDefaultInstance() : noteShareStatus_;
      } else {
        return noteShareStatusBuilder_.getMessage();
      }
    }
    /**
     * <pre>
     * Note shared status message
     * </pre>
     *
     * <code>.verse.meta.ShareStatusNoteMessage noteShareStatus = 4;</code>
     */
    public Builder setNoteShareStatus(ShareStatusNoteMessage value) {
      // The null check applies only in plain mode, as for the space field.
      if (noteShareStatusBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        noteShareStatus_ = value;
        onChanged();
      } else {
        noteShareStatusBuilder_.setMessage(value);
      }

      return this;
    }
    /**
     * <pre>
     * Note shared status message
     * </pre>
     *
     * <code>.verse.meta.ShareStatusNoteMessage noteShareStatus = 4;</code>
     */
    public Builder setNoteShareStatus(
        ShareStatusNoteMessage.Builder builderForValue) {
      if (noteShareStatusBuilder_ == null) {
        // The argument builder is built at this point, so later changes to it do not carry over.
        noteShareStatus_ = builderForValue.build();
        onChanged();
      } else {
        noteShareStatusBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <pre>
     * Note shared status message
     * </pre>
     *
     * <code>.verse.meta.ShareStatusNoteMessage noteShareStatus = 4;</code>
     */
    public Builder mergeNoteShareStatus(ShareStatusNoteMessage value) {
      if (noteShareStatusBuilder_ == null) {
        if (noteShareStatus_ != null) {
          // An existing note value is merged with the new one; otherwise the new one is taken as
          // it is.
          noteShareStatus_ =
            ShareStatusNoteMessage.newBuilder(noteShareStatus_).mergeFrom(value).buildPartial();
        } else {
          noteShareStatus_ = value;
        }
        onChanged();
      } else {
        noteShareStatusBuilder_.mergeFrom(value);
      }

      return this;
    }
    /**
     * <pre>
     * Note shared status message
     * </pre>
     *
     * <code>.verse.meta.ShareStatusNoteMessage noteShareStatus = 4;</code>
     */
    public Builder clearNoteShareStatus() {
      // Both forms are reset, so hasNoteShareStatus returns false afterwards.
      if (noteShareStatusBuilder_ == null) {
        noteShareStatus_ = null;
        onChanged();
      } else {
        noteShareStatus_ = null;
        noteShareStatusBuilder_ = null;
      }

      return this;
    }
    /**
     * <pre>
     * Note shared status message
     * </pre>
     *
     * <code>.verse.meta.ShareStatusNoteMessage noteShareStatus = 4;</code>
     */
    public ShareStatusNoteMessage.Builder getNoteShareStatusBuilder() {
      
      // Switches field 4 to builder mode, as getSpaceShareStatusBuilder does for field 3.
      onChanged();
      return getNoteShareStatusFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     * Note shared status message
     * </pre>
     *
     * <code>.verse.meta.ShareStatusNoteMessage noteShareStatus = 4;</code>
     */
    public ShareStatusNoteMessageOrBuilder getNoteShareStatusOrBuilder() {
      // Gives a live view in builder mode, or else the stored message or the default instance.
      if (noteShareStatusBuilder_ != null) {
        return noteShareStatusBuilder_.getMessageOrBuilder();
      } else {
        return noteShareStatus_ == null ?
            ShareStatusNoteMessage.getDefaultInstance() : noteShareStatus_;
      }
    }
    /**
     * <pre>
     * Note shared status message
     * </pre>
     *
     * <code>.verse.meta.ShareStatusNoteMessage noteShareStatus = 4;</code>
     */
    private SingleFieldBuilderV3<
        ShareStatusNoteMessage, ShareStatusNoteMessage.Builder, ShareStatusNoteMessageOrBuilder> 
        getNoteShareStatusFieldBuilder() {
      // Seeds the builder with the current value and clears the plain field, so calling this on an
      // empty builder makes field 4 present.
      if (noteShareStatusBuilder_ == null) {
        noteShareStatusBuilder_ = new SingleFieldBuilderV3<
            ShareStatusNoteMessage, ShareStatusNoteMessage.Builder, ShareStatusNoteMessageOrBuilder>(
                getNoteShareStatus(),
                getParentForChildren(),
                isClean());
        noteShareStatus_ = null;
      }
      return noteShareStatusBuilder_;
    }

    /**
     * Follows the same String or ByteString rules as the builder's guid_.
     */
    private Object space_ = "";
    /**
     * <code>string space = 5;</code>
     * @return The space.
     */
    public String getSpace() {
      Object ref = space_;
      // A ByteString from setSpaceBytes or mergeFrom is decoded once here and then kept as a
      // String.
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        space_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string space = 5;</code>
     * @return The bytes for space.
     */
    public ByteString
        getSpaceBytes() {
      Object ref = space_;
      // The encoded bytes are cached, so repeated calls do not encode again.
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        space_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string space = 5;</code>
     * @param value The space to set.
     * @return This builder for chaining.
     */
    public Builder setSpace(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      space_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string space = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearSpace() {
      
      // Resets to the default instance's value, the empty string.
      space_ = getDefaultInstance().getSpace();
      onChanged();
      return this;
    }
    /**
     * <code>string space = 5;</code>
     * @param value The bytes for space to set.
     * @return This builder for chaining.
     */
    public Builder setSpaceBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Invalid UTF-8 is rejected with IllegalArgumentException before it can be stored.
  checkByteStringIsUtf8(value);
      
      space_ = value;
      onChanged();
      return this;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Replaces the whole unknown-field set.
      return super.setUnknownFields(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Adds to the unknown-field set rather than replacing it.
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:com.obnevio.microservice.verse.meta.ShareStatusNotification)
  }

  // @@protoc_insertion_point(class_scope:com.obnevio.microservice.verse.meta.ShareStatusNotification)
  private static final ShareStatusNotification DEFAULT_INSTANCE;
  static {
    // Built with the no-arg constructor, so every field holds its default. Getters return it for
    // absent values, and newBuilder starts from it.
    DEFAULT_INSTANCE = new ShareStatusNotification();
  }

  public static ShareStatusNotification getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<ShareStatusNotification>
      PARSER = new AbstractParser<ShareStatusNotification>() {
    @Override
    public ShareStatusNotification parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Each parse runs the stream constructor on a new instance. Parsing without the partial
      // suffix also checks isInitialized, which is always true here.
      return new ShareStatusNotification(input, extensionRegistry);
    }
  };

  public static Parser<ShareStatusNotification> parser() {
    // This is the same shared parser that the static parseFrom methods use.
    return PARSER;
  }

  @Override
  public Parser<ShareStatusNotification> getParserForType() {
    // Lets generic protobuf code parse this type without knowing its class.
    return PARSER;
  }

  @Override
  public ShareStatusNotification getDefaultInstanceForType() {
    // Returns the shared all-defaults instance.
    return DEFAULT_INSTANCE;
  }

}
