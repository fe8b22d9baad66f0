/*
 * Defines an immutable protocol-buffer response message holding an optional CommonStatus and an
 * optional nested Data message, where Data carries a repeated list of ItemTag entries and two
 * UTF-8 string fields. Instances come either from the static PARSER, which runs a private
 * constructor that reads tag/value pairs from a CodedInputStream, or from a Builder whose
 * buildPartial copies its current field values into a fresh instance. toBuilder,
 * newBuilder(prototype) and the mergeFrom methods go the other way, seeding a builder from an
 * existing message. Both message classes cache their serialized size and hash code in inherited
 * fields, and those caches stay correct only because instances are never changed after
 * construction. Descriptors and reflective field-accessor tables are fetched from Tag, which must
 * be loadable whenever reflective access is used.
 */
package com.obnevio.microservice.tag;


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
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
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
 * Each sub-message field is a plain reference that stays null when the field is absent, and that
 * null is what lets hasStatus and hasData tell an unset field apart from one explicitly set to its
 * default value.
 */
public final class GetTagsByItemGuidResponse extends GeneratedMessageV3 implements GetTagsByItemGuidResponseOrBuilder {
  private static final long serialVersionUID = 0L;
  /**
   * Field numbers feed writeTo and getSerializedSize; on the wire each field's tag is number
   * shifted left by three bits, OR'd with wire type 2 for length-delimited data, which is why the
   * parser switches on 10 and 18.
   */
  public static final int STATUS_FIELD_NUMBER = 1;
  /**
   * Null means absent; readers go through getStatus, which substitutes CommonStatus's default
   * instance so callers never see null.
   */
  private CommonStatus status_;
  public static final int DATA_FIELD_NUMBER = 2;
  private Data data_;
  /**
   * Shared empty instance built in the static block; toBuilder and newBuilder compare against it
   * by identity to skip copying.
   */
  private static final GetTagsByItemGuidResponse DEFAULT_INSTANCE;
  private static final Parser<GetTagsByItemGuidResponse> PARSER;

  /**
   * The base constructor carries over the builder's unknown fields only; buildPartial assigns
   * status_ and data_ right after this returns.
   */
  private GetTagsByItemGuidResponse(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }

  /**
   * Leaves both fields null, so the default instance and every parse start with both fields
   * absent.
   */
  private GetTagsByItemGuidResponse() {
  }

  /**
   * Hook the protobuf base class calls when it needs a blank instance of this type.
   */
  protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
    return new GetTagsByItemGuidResponse();
  }

  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }

  /**
   * Reads tag/value pairs until readTag returns 0 at end of input or parseUnknownField returns
   * false (an end-group tag), so a truncated stream stops at the last complete field; a null
   * registry is rejected before any bytes are consumed.
   */
  private GetTagsByItemGuidResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    this();
    if (extensionRegistry == null) {
      throw new NullPointerException();
    } else {
      UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
      boolean done = false;

      try {
        while(!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Tag 10 is field 1 with wire type 2: 1 << 3 = 8, plus 2 gives 10.
            case 10:
              // If status already appeared earlier in the same input, the new occurrence is merged
              // into the old one instead of replacing it, so two partial status records in one
              // stream combine field by field.
              CommonStatus.Builder statusBuilder;
              if (this.status_ != null) {
                statusBuilder = this.status_.toBuilder();
              } else {
                statusBuilder = null;
              }

              this.status_ = input.readMessage(CommonStatus.parser(), extensionRegistry);
              if (statusBuilder != null) {
                statusBuilder.mergeFrom(this.status_);
                this.status_ = statusBuilder.buildPartial();
              }
              break;
            // Tag 18 is field 2 with wire type 2: 2 << 3 = 16, plus 2 gives 18; a repeated
            // occurrence merges just as for status.
            case 18:
              Data.Builder subBuilder;
              if (this.data_ != null) {
                subBuilder = this.data_.toBuilder();
              } else {
                subBuilder = null;
              }

              this.data_ = input.readMessage(GetTagsByItemGuidResponse.Data.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(this.data_);
                this.data_ = subBuilder.buildPartial();
              }
              break;
            // Unrecognized tags are kept in unknownFields, so writeTo emits them again and fields
            // unknown to this reader survive a read/write round trip.
            default:
              if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaching the half-built message lets Builder.mergeFrom(CodedInputStream) still merge
        // whatever fields were read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Any other I/O failure is wrapped so callers see a single exception type that still
        // carries the partial message.
        throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
      } finally {
        // Runs on success and failure alike, so even a partially parsed message has a non-null,
        // immutable unknown-field set.
        this.unknownFields = unknownFields.build();
        this.makeExtensionsImmutable();
      }

    }
  }

  public static final Descriptors.Descriptor getDescriptor() {
    return Tag.internal_static_tag_GetTagsByItemGuidResponse_descriptor;
  }

  /**
   * ensureFieldAccessorsInitialized binds the reflective accessors to this class and its Builder
   * the first time it is called.
   */
  protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
    return Tag.internal_static_tag_GetTagsByItemGuidResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(GetTagsByItemGuidResponse.class, GetTagsByItemGuidResponse.Builder.class);
  }

  /**
   * Presence is tracked only by the reference being non-null, so a status set to an empty
   * CommonStatus still counts as present.
   */
  public boolean hasStatus() {
    return this.status_ != null;
  }

  /**
   * Never returns null; an absent status reads as CommonStatus's default instance, so use
   * hasStatus to tell the two cases apart.
   */
  public CommonStatus getStatus() {
    return this.status_ == null ? CommonStatus.getDefaultInstance() : this.status_;
  }

  public CommonStatusOrBuilder getStatusOrBuilder() {
    return this.getStatus();
  }

  public boolean hasData() {
    return this.data_ != null;
  }

  public Data getData() {
    return this.data_ == null ? GetTagsByItemGuidResponse.Data.getDefaultInstance() : this.data_;
  }

  public DataOrBuilder getDataOrBuilder() {
    return this.getData();
  }

  /**
   * -1 means not yet computed; isInitialized stores 1 after its first call.
   */
  private byte memoizedIsInitialized = -1;

  /**
   * The first call records 1 and returns true; later calls read the cached byte without
   * re-checking.
   */
  public final boolean isInitialized() {
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized == 1) {
      return true;
    } else if (isInitialized == 0) {
      return false;
    } else {
      this.memoizedIsInitialized = 1;
      return true;
    }
  }

  /**
   * Writes field 1, then field 2, then any unknown fields; an absent field writes nothing at all,
   * so the bytes of an empty message are just its unknown fields.
   */
  public void writeTo(CodedOutputStream output) throws IOException {
    if (this.status_ != null) {
      output.writeMessage(1, this.getStatus());
    }

    if (this.data_ != null) {
      output.writeMessage(2, this.getData());
    }

    this.unknownFields.writeTo(output);
  }

  /**
   * memoizedSize of -1 means not yet computed; the sum must match exactly what writeTo emits,
   * because enclosing messages write this value as the length prefix before the bytes.
   */
  public int getSerializedSize() {
    int size = this.memoizedSize;
    if (size != -1) {
      return size;
    } else {
      size = 0;
      if (this.status_ != null) {
        size += CodedOutputStream.computeMessageSize(1, this.getStatus());
      }

      if (this.data_ != null) {
        size += CodedOutputStream.computeMessageSize(2, this.getData());
      }

      size += this.unknownFields.getSerializedSize();
      this.memoizedSize = size;
      return size;
    }
  }

  /**
   * Presence is compared before content, so a message with status unset is not equal to one whose
   * status is set to the default value; other object types fall through to the base-class
   * comparison.
   */
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    } else if (!(obj instanceof GetTagsByItemGuidResponse)) {
      return super.equals(obj);
    } else {
      GetTagsByItemGuidResponse other = (GetTagsByItemGuidResponse)obj;
      if (this.hasStatus() != other.hasStatus()) {
        return false;
      } else if (this.hasStatus() && !this.getStatus().equals(other.getStatus())) {
        return false;
      } else if (this.hasData() != other.hasData()) {
        return false;
      } else if (this.hasData() && !this.getData().equals(other.getData())) {
        return false;
      } else {
        return this.unknownFields.equals(other.unknownFields);
      }
    }
  }

  /**
   * A cached value of 0 means not yet computed, so a message whose hash happens to work out to 0
   * is recomputed on each call.
   */
  public int hashCode() {
    int memoizedHashCode = this.memoizedHashCode;
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    } else {
      // Starts from 779 plus the descriptor's hash, then for each present field mixes h = 37 * h +
      // field number followed by h = 53 * h + value hash, and finally h = 29 * h + unknown-field
      // hash; with only status set the mix is 37*h + 1 then 53*h + status hash.
      memoizedHashCode = 779 + getDescriptor().hashCode();
      if (this.hasStatus()) {
        memoizedHashCode = 37 * memoizedHashCode + 1;
        memoizedHashCode = 53 * memoizedHashCode + this.getStatus().hashCode();
      }

      if (this.hasData()) {
        memoizedHashCode = 37 * memoizedHashCode + 2;
        memoizedHashCode = 53 * memoizedHashCode + this.getData().hashCode();
      }

      memoizedHashCode = 29 * memoizedHashCode + this.unknownFields.hashCode();
      this.memoizedHashCode = memoizedHashCode;
      return memoizedHashCode;
    }
  }

  /**
   * The byte-source overloads report malformed input as InvalidProtocolBufferException; the
   * InputStream and CodedInputStream overloads below also let plain IOExceptions from the stream
   * through.
   */
  public static GetTagsByItemGuidResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static GetTagsByItemGuidResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static GetTagsByItemGuidResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static GetTagsByItemGuidResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static GetTagsByItemGuidResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static GetTagsByItemGuidResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static GetTagsByItemGuidResponse parseFrom(InputStream input) throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input);
  }

  public static GetTagsByItemGuidResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
  }

  /**
   * Reads a varint length prefix first and then exactly that many bytes, so several messages can
   * be written one after another on the same stream.
   */
  public static GetTagsByItemGuidResponse parseDelimitedFrom(InputStream input) throws IOException {
    return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
  }

  public static GetTagsByItemGuidResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }

  public static GetTagsByItemGuidResponse parseFrom(CodedInputStream input) throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input);
  }

  public static GetTagsByItemGuidResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
  }

  public GetTagsByItemGuidResponse.Builder newBuilderForType() {
    return newBuilder();
  }

  /**
   * DEFAULT_INSTANCE.toBuilder() takes the identity shortcut, so this returns an empty builder
   * with both fields absent.
   */
  public static GetTagsByItemGuidResponse.Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  /**
   * Copies the prototype's present fields and unknown fields into a fresh builder; later builder
   * changes do not affect the prototype.
   */
  public static GetTagsByItemGuidResponse.Builder newBuilder(GetTagsByItemGuidResponse prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * The default instance has nothing to copy, so it skips the merge; any other instance is merged
   * field by field into the new builder.
   */
  public GetTagsByItemGuidResponse.Builder toBuilder() {
    return this == DEFAULT_INSTANCE ? new GetTagsByItemGuidResponse.Builder() : (new GetTagsByItemGuidResponse.Builder()).mergeFrom(this);
  }

  /**
   * A builder with a parent reports its changes upward, which is how a nested builder obtained
   * from an enclosing builder invalidates that enclosing builder's state.
   */
  protected GetTagsByItemGuidResponse.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
    GetTagsByItemGuidResponse.Builder builder = new GetTagsByItemGuidResponse.Builder(parent);
    return builder;
  }

  public static GetTagsByItemGuidResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Parser<GetTagsByItemGuidResponse> parser() {
    return PARSER;
  }

  public Parser<GetTagsByItemGuidResponse> getParserForType() {
    return PARSER;
  }

  public GetTagsByItemGuidResponse getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  static {
    // The default instance is built first; PARSER then turns every parse into a call to the stream
    // constructor, so parse errors arrive with the partially read message attached.
    DEFAULT_INSTANCE = new GetTagsByItemGuidResponse();
    PARSER = new AbstractParser<GetTagsByItemGuidResponse>() {
      public GetTagsByItemGuidResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new GetTagsByItemGuidResponse(input, extensionRegistry);
      }
    };
  }

  /**
   * Holds the payload: a list of ItemTag records plus the itemGuid and space strings, each string
   * kept as either a String or a ByteString and converted lazily to whichever form a caller last
   * asked for.
   */
  public static final class Data extends GeneratedMessageV3 implements GetTagsByItemGuidResponse.DataOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Field numbers 1, 2 and 3 give wire tags 10, 18 and 26 for the list element, itemGuid and
     * space.
     */
    public static final int SELECTEDTAGS_FIELD_NUMBER = 1;
    /**
     * After construction this list is always immutable: either Collections.emptyList(), an
     * unmodifiable wrapper set by the parser, or the unmodifiable list handed over by
     * Builder.buildPartial.
     */
    private List<ItemTag> selectedTags_;
    public static final int ITEMGUID_FIELD_NUMBER = 2;
    /**
     * Holds a String or a ByteString; volatile makes a cached conversion written by one thread
     * visible to others reading the same message.
     */
    private volatile Object itemGuid_;
    public static final int SPACE_FIELD_NUMBER = 3;
    private volatile Object space_;
    private static final GetTagsByItemGuidResponse.Data DEFAULT_INSTANCE;
    private static final Parser<GetTagsByItemGuidResponse.Data> PARSER;

    private Data(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }

    /**
     * Starts with an empty list and empty strings, so getters on the default instance never return
     * null.
     */
    private Data() {
      this.selectedTags_ = Collections.emptyList();
      this.itemGuid_ = "";
      this.space_ = "";
    }

    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new Data();
    }

    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    /**
     * mutable_bitField0_ bit 0 records whether this parse has already swapped the shared empty
     * list for its own ArrayList; the first tag-10 record allocates it and later records just
     * append.
     */
    private Data(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      if (extensionRegistry == null) {
        throw new NullPointerException();
      } else {
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;

        try {
          while(!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Each ItemTag arrives as its own length-delimited record with tag 10, so a list of
              // n tags is n separate records appended in the order they were read.
              case 10:
                if ((mutable_bitField0_ & 1) == 0) {
                  this.selectedTags_ = new ArrayList<>();
                  mutable_bitField0_ |= 1;
                }

                this.selectedTags_.add(input.readMessage(ItemTag.parser(), extensionRegistry));
                break;
              case 18:
                // readStringRequireUtf8 throws on invalid UTF-8, so after parsing the field holds
                // a String; if tag 18 appears twice, the later value wins.
                this.itemGuid_ = input.readStringRequireUtf8();
                break;
              case 26:
                // Tag 26 is field 3 with wire type 2: 3 << 3 = 24, plus 2 gives 26.
                this.space_ = input.readStringRequireUtf8();
                break;
              default:
                if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                  done = true;
                }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
          throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
        } finally {
          // Only a list this parse allocated is wrapped; if no tag 10 was seen the field is still
          // the immutable empty list from the no-arg constructor, and on a failed parse the
          // partial list is still frozen before being attached to the exception.
          if ((mutable_bitField0_ & 1) != 0) {
            this.selectedTags_ = Collections.unmodifiableList(this.selectedTags_);
          }

          this.unknownFields = unknownFields.build();
          this.makeExtensionsImmutable();
        }

      }
    }

    public static final Descriptors.Descriptor getDescriptor() {
      return Tag.internal_static_tag_GetTagsByItemGuidResponse_Data_descriptor;
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return Tag.internal_static_tag_GetTagsByItemGuidResponse_Data_fieldAccessorTable.ensureFieldAccessorsInitialized(GetTagsByItemGuidResponse.Data.class, GetTagsByItemGuidResponse.Data.Builder.class);
    }

    /**
     * Returns the stored immutable list itself, with no copy, so callers cannot alter the message
     * through it.
     */
    public List<ItemTag> getSelectedTagsList() {
      return this.selectedTags_;
    }

    public List<? extends ItemTagOrBuilder> getSelectedTagsOrBuilderList() {
      return this.selectedTags_;
    }

    public int getSelectedTagsCount() {
      return this.selectedTags_.size();
    }

    /**
     * Index checks are those of the underlying List, so an index outside 0..count-1 throws
     * IndexOutOfBoundsException.
     */
    public ItemTag getSelectedTags(int index) {
      return this.selectedTags_.get(index);
    }

    public ItemTagOrBuilder getSelectedTagsOrBuilder(int index) {
      return (ItemTagOrBuilder)this.selectedTags_.get(index);
    }

    /**
     * If the field holds bytes, from getItemGuidBytes or from a builder given bytes, it decodes
     * them once and caches the String back into the field, so repeated calls do not decode again.
     */
    public String getItemGuid() {
      Object ref = this.itemGuid_;
      if (ref instanceof String) {
        return (String)ref;
      } else {
        ByteString bs = (ByteString)ref;
        String s = bs.toStringUtf8();
        this.itemGuid_ = s;
        return s;
      }
    }

    /**
     * Encodes the String to UTF-8 once and caches the ByteString; writeTo and getSerializedSize
     * call this, so after serialization the field is held as bytes until getItemGuid is called
     * again.
     */
    public ByteString getItemGuidBytes() {
      Object ref = this.itemGuid_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.itemGuid_ = b;
        return b;
      } else {
        return (ByteString)ref;
      }
    }

    /**
     * Same lazy String caching as getItemGuid, applied to the space field.
     */
    public String getSpace() {
      Object ref = this.space_;
      if (ref instanceof String) {
        return (String)ref;
      } else {
        ByteString bs = (ByteString)ref;
        String s = bs.toStringUtf8();
        this.space_ = s;
        return s;
      }
    }

    /**
     * Same lazy byte caching as getItemGuidBytes; after serialization space_ is held as bytes.
     */
    public ByteString getSpaceBytes() {
      Object ref = this.space_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.space_ = b;
        return b;
      } else {
        return (ByteString)ref;
      }
    }

    /**
     * -1 means not yet computed; isInitialized stores 1 after its first call.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * The first call records 1 and returns true; later calls read the cached byte.
     */
    public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      } else if (isInitialized == 0) {
        return false;
      } else {
        this.memoizedIsInitialized = 1;
        return true;
      }
    }

    /**
     * Writes each list element as its own field-1 record in list order, then the two strings, then
     * unknown fields; an empty string is omitted, so empty and unset strings look the same on the
     * wire.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      for(int i = 0; i < this.selectedTags_.size(); ++i) {
        output.writeMessage(1, this.selectedTags_.get(i));
      }

      // The emptiness check converts itemGuid_ to a cached ByteString as a side effect, so
      // writeString then finds bytes already in the field instead of encoding the text a second
      // time.
      if (!this.getItemGuidBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 2, this.itemGuid_);
      }

      if (!this.getSpaceBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 3, this.space_);
      }

      this.unknownFields.writeTo(output);
    }

    /**
     * Worked example: no tags, itemGuid "ab" and an empty space add up to 4 bytes for itemGuid
     * (one tag byte for 18, one length byte, two data bytes) plus 0 for space plus the
     * unknown-field size; the result is cached in memoizedSize.
     */
    public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1) {
        return size;
      } else {
        size = 0;

        for(int i = 0; i < this.selectedTags_.size(); ++i) {
          size += CodedOutputStream.computeMessageSize(1, this.selectedTags_.get(i));
        }

        if (!this.getItemGuidBytes().isEmpty()) {
          size += GeneratedMessageV3.computeStringSize(2, this.itemGuid_);
        }

        if (!this.getSpaceBytes().isEmpty()) {
          size += GeneratedMessageV3.computeStringSize(3, this.space_);
        }

        size += this.unknownFields.getSerializedSize();
        this.memoizedSize = size;
        return size;
      }
    }

    /**
     * The list is compared element by element in order, and the strings by their decoded text, so
     * a field held as a String equals one held as the same text in ByteString form.
     */
    public boolean equals(Object obj) {
      if (obj == this) {
        return true;
      } else if (!(obj instanceof GetTagsByItemGuidResponse.Data)) {
        return super.equals(obj);
      } else {
        GetTagsByItemGuidResponse.Data other = (GetTagsByItemGuidResponse.Data)obj;
        // getItemGuid and getSpace here may convert cached bytes back to Strings on both messages
        // as a side effect.
        if (!this.getSelectedTagsList().equals(other.getSelectedTagsList())) {
          return false;
        } else if (!this.getItemGuid().equals(other.getItemGuid())) {
          return false;
        } else if (!this.getSpace().equals(other.getSpace())) {
          return false;
        } else {
          return this.unknownFields.equals(other.unknownFields);
        }
      }
    }

    /**
     * The list is mixed in only when it has elements, but both strings are always mixed in,
     * including when they are empty; 0 again means not yet computed.
     */
    public int hashCode() {
      int memoizedHashCode = this.memoizedHashCode;
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      } else {
        memoizedHashCode = 779 + getDescriptor().hashCode();
        if (this.getSelectedTagsCount() > 0) {
          memoizedHashCode = 37 * memoizedHashCode + 1;
          memoizedHashCode = 53 * memoizedHashCode + this.getSelectedTagsList().hashCode();
        }

        memoizedHashCode = 37 * memoizedHashCode + 2;
        memoizedHashCode = 53 * memoizedHashCode + this.getItemGuid().hashCode();
        memoizedHashCode = 37 * memoizedHashCode + 3;
        memoizedHashCode = 53 * memoizedHashCode + this.getSpace().hashCode();
        memoizedHashCode = 29 * memoizedHashCode + this.unknownFields.hashCode();
        this.memoizedHashCode = memoizedHashCode;
        return memoizedHashCode;
      }
    }

    /**
     * The byte-source overloads report malformed input as InvalidProtocolBufferException; the
     * stream overloads below may also throw plain IOException.
     */
    public static GetTagsByItemGuidResponse.Data parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static GetTagsByItemGuidResponse.Data parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static GetTagsByItemGuidResponse.Data parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static GetTagsByItemGuidResponse.Data parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static GetTagsByItemGuidResponse.Data parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static GetTagsByItemGuidResponse.Data parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static GetTagsByItemGuidResponse.Data parseFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static GetTagsByItemGuidResponse.Data parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix before the message bytes, so several Data messages can share
     * one stream.
     */
    public static GetTagsByItemGuidResponse.Data parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static GetTagsByItemGuidResponse.Data parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static GetTagsByItemGuidResponse.Data parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static GetTagsByItemGuidResponse.Data parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public GetTagsByItemGuidResponse.Data.Builder newBuilderForType() {
      return newBuilder();
    }

    /**
     * The default instance takes the identity shortcut in toBuilder, so this returns an empty
     * builder.
     */
    public static GetTagsByItemGuidResponse.Data.Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies the prototype's tags, non-empty strings and unknown fields into a fresh builder.
     */
    public static GetTagsByItemGuidResponse.Data.Builder newBuilder(GetTagsByItemGuidResponse.Data prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * The default instance has nothing to copy; any other instance is merged into the new builder,
     * whose list then shares this message's immutable list until the builder first mutates it.
     */
    public GetTagsByItemGuidResponse.Data.Builder toBuilder() {
      return this == DEFAULT_INSTANCE ? new GetTagsByItemGuidResponse.Data.Builder() : (new GetTagsByItemGuidResponse.Data.Builder()).mergeFrom(this);
    }

    /**
     * Used when this Data is edited through an enclosing builder, so its changes reach that
     * parent.
     */
    protected GetTagsByItemGuidResponse.Data.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      GetTagsByItemGuidResponse.Data.Builder builder = new GetTagsByItemGuidResponse.Data.Builder(parent);
      return builder;
    }

    public static GetTagsByItemGuidResponse.Data getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<GetTagsByItemGuidResponse.Data> parser() {
      return PARSER;
    }

    public Parser<GetTagsByItemGuidResponse.Data> getParserForType() {
      return PARSER;
    }

    public GetTagsByItemGuidResponse.Data getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    static {
      // The default instance must exist before the parser runs, since the stream constructor
      // starts from the same empty state.
      DEFAULT_INSTANCE = new GetTagsByItemGuidResponse.Data();
      PARSER = new AbstractParser<GetTagsByItemGuidResponse.Data>() {
        public GetTagsByItemGuidResponse.Data parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
          return new GetTagsByItemGuidResponse.Data(input, extensionRegistry);
        }
      };
    }

    /**
     * The list lives in one of two places: the plain selectedTags_ list, or selectedTagsBuilder_
     * once per-element builders are needed; creating the field builder nulls selectedTags_, and
     * every list accessor branches on whether selectedTagsBuilder_ is null.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<GetTagsByItemGuidResponse.Data.Builder> implements GetTagsByItemGuidResponse.DataOrBuilder {
      /**
       * Bit 0 is set only while selectedTags_ is an ArrayList this builder created and may mutate
       * in place; when it is clear the list may be shared with a built message or another Data and
       * must be copied before any change.
       */
      private int bitField0_;
      private List<ItemTag> selectedTags_;
      private RepeatedFieldBuilderV3<ItemTag, ItemTag.Builder, ItemTagOrBuilder> selectedTagsBuilder_;
      private Object itemGuid_;
      private Object space_;

      public static final Descriptors.Descriptor getDescriptor() {
        return Tag.internal_static_tag_GetTagsByItemGuidResponse_Data_descriptor;
      }

      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return Tag.internal_static_tag_GetTagsByItemGuidResponse_Data_fieldAccessorTable.ensureFieldAccessorsInitialized(GetTagsByItemGuidResponse.Data.class, GetTagsByItemGuidResponse.Data.Builder.class);
      }

      /**
       * Both constructors start from the same empty values as Data's no-arg constructor so clear()
       * and a new builder agree.
       */
      private Builder() {
        this.selectedTags_ = Collections.emptyList();
        this.itemGuid_ = "";
        this.space_ = "";
        this.maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        this.selectedTags_ = Collections.emptyList();
        this.itemGuid_ = "";
        this.space_ = "";
        this.maybeForceBuilderInitialization();
      }

      /**
       * alwaysUseFieldBuilders is a static flag in the protobuf library; when it is set, the
       * per-element field builder is created eagerly instead of on first need.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3.alwaysUseFieldBuilders) {
          this.getSelectedTagsFieldBuilder();
        }

      }

      /**
       * -2 has every bit set except bit 0, so the AND clears the owned flag and the next mutation
       * copies into a fresh ArrayList; with a field builder active its own clear empties the list.
       */
      public GetTagsByItemGuidResponse.Data.Builder clear() {
        super.clear();
        if (this.selectedTagsBuilder_ == null) {
          this.selectedTags_ = Collections.emptyList();
          this.bitField0_ &= -2;
        } else {
          this.selectedTagsBuilder_.clear();
        }

        this.itemGuid_ = "";
        this.space_ = "";
        return this;
      }

      public Descriptors.Descriptor getDescriptorForType() {
        return Tag.internal_static_tag_GetTagsByItemGuidResponse_Data_descriptor;
      }

      public GetTagsByItemGuidResponse.Data getDefaultInstanceForType() {
        return GetTagsByItemGuidResponse.Data.getDefaultInstance();
      }

      /**
       * Data.isInitialized returns true, so this check passes and the partially built result is
       * returned.
       */
      public GetTagsByItemGuidResponse.Data build() {
        GetTagsByItemGuidResponse.Data result = this.buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        } else {
          return result;
        }
      }

      /**
       * The owned list is wrapped unmodifiable and the owned bit cleared before being handed over,
       * so a later add on this builder copies into a new ArrayList rather than changing the built
       * message; strings are passed on in whichever form they are held.
       */
      public GetTagsByItemGuidResponse.Data buildPartial() {
        GetTagsByItemGuidResponse.Data result = new GetTagsByItemGuidResponse.Data(this);
        if (this.selectedTagsBuilder_ == null) {
          if ((this.bitField0_ & 1) != 0) {
            this.selectedTags_ = Collections.unmodifiableList(this.selectedTags_);
            this.bitField0_ &= -2;
          }

          result.selectedTags_ = this.selectedTags_;
        } else {
          result.selectedTags_ = this.selectedTagsBuilder_.build();
        }

        result.itemGuid_ = this.itemGuid_;
        result.space_ = this.space_;
        this.onBuilt();
        return result;
      }

      public GetTagsByItemGuidResponse.Data.Builder clone() {
        return super.clone();
      }

      public GetTagsByItemGuidResponse.Data.Builder setField(Descriptors.FieldDescriptor field, Object value) {
        return super.setField(field, value);
      }

      public GetTagsByItemGuidResponse.Data.Builder clearField(Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }

      public GetTagsByItemGuidResponse.Data.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }

      public GetTagsByItemGuidResponse.Data.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }

      public GetTagsByItemGuidResponse.Data.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
        return super.addRepeatedField(field, value);
      }

      /**
       * A Data argument takes the typed fast path; any other message type is merged reflectively
       * by the base class.
       */
      public GetTagsByItemGuidResponse.Data.Builder mergeFrom(Message other) {
        if (other instanceof GetTagsByItemGuidResponse.Data) {
          return this.mergeFrom((GetTagsByItemGuidResponse.Data)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * The list is concatenated, while strings overwrite only when the other value is non-empty,
       * so merging never clears a string: with this at [A] and itemGuid "x", merging [B, C] with
       * itemGuid "" gives [A, B, C] and "x".
       */
      public GetTagsByItemGuidResponse.Data.Builder mergeFrom(GetTagsByItemGuidResponse.Data other) {
        if (other == GetTagsByItemGuidResponse.Data.getDefaultInstance()) {
          return this;
        } else {
          if (this.selectedTagsBuilder_ == null) {
            if (!other.selectedTags_.isEmpty()) {
              // When this list is empty it adopts the other message's immutable list without
              // copying and marks it unowned, so the first later mutation copies it.
              if (this.selectedTags_.isEmpty()) {
                this.selectedTags_ = other.selectedTags_;
                this.bitField0_ &= -2;
              } else {
                this.ensureSelectedTagsIsMutable();
                this.selectedTags_.addAll(other.selectedTags_);
              }

              this.onChanged();
            }
          } else if (!other.selectedTags_.isEmpty()) {
            // An empty field builder is discarded and replaced by the other's list directly,
            // avoiding per-element builders; one is created again only when the library flag
            // forces it.
            if (this.selectedTagsBuilder_.isEmpty()) {
              this.selectedTagsBuilder_.dispose();
              this.selectedTagsBuilder_ = null;
              this.selectedTags_ = other.selectedTags_;
              this.bitField0_ &= -2;
              this.selectedTagsBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? this.getSelectedTagsFieldBuilder() : null;
            } else {
              this.selectedTagsBuilder_.addAllMessages(other.selectedTags_);
            }
          }

          if (!other.getItemGuid().isEmpty()) {
            this.itemGuid_ = other.itemGuid_;
            this.onChanged();
          }

          if (!other.getSpace().isEmpty()) {
            this.space_ = other.space_;
            this.onChanged();
          }

          // Unknown fields from the other message are merged in rather than replacing this
          // builder's own.
          this.mergeUnknownFields(other.unknownFields);
          this.onChanged();
          return this;
        }
      }

      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses into a fresh Data and merges it; on a parse error the finally block still merges
       * whatever was read before the error, and unwrapIOException rethrows the underlying
       * IOException when the failure came from the stream.
       */
      public GetTagsByItemGuidResponse.Data.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        GetTagsByItemGuidResponse.Data parsedMessage = null;

        try {
          parsedMessage = GetTagsByItemGuidResponse.Data.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (GetTagsByItemGuidResponse.Data)e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            this.mergeFrom(parsedMessage);
          }

        }

        return this;
      }

      /**
       * Copy-on-write: after buildPartial has handed [A] to a message, the next add copies [A]
       * into a new ArrayList, sets bit 0, and appends there, leaving the built message's list as
       * [A].
       */
      private void ensureSelectedTagsIsMutable() {
        if ((this.bitField0_ & 1) == 0) {
          this.selectedTags_ = new ArrayList<>(this.selectedTags_);
          this.bitField0_ |= 1;
        }

      }

      /**
       * In list mode this returns an unmodifiable view that still reflects later changes made
       * through this builder while the same list is owned.
       */
      public List<ItemTag> getSelectedTagsList() {
        return this.selectedTagsBuilder_ == null ? Collections.unmodifiableList(this.selectedTags_) : this.selectedTagsBuilder_.getMessageList();
      }

      public int getSelectedTagsCount() {
        return this.selectedTagsBuilder_ == null ? this.selectedTags_.size() : this.selectedTagsBuilder_.getCount();
      }

      public ItemTag getSelectedTags(int index) {
        return this.selectedTagsBuilder_ == null ? this.selectedTags_.get(index) : this.selectedTagsBuilder_.getMessage(index);
      }

      /**
       * Replaces the element at index; in list mode a null value throws before the list is copied.
       */
      public GetTagsByItemGuidResponse.Data.Builder setSelectedTags(int index, ItemTag value) {
        if (this.selectedTagsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }

          this.ensureSelectedTagsIsMutable();
          this.selectedTags_.set(index, value);
          this.onChanged();
        } else {
          this.selectedTagsBuilder_.setMessage(index, value);
        }

        return this;
      }

      /**
       * The given builder is built at call time, so later changes to that builder are not
       * reflected in this list.
       */
      public GetTagsByItemGuidResponse.Data.Builder setSelectedTags(int index, ItemTag.Builder builderForValue) {
        if (this.selectedTagsBuilder_ == null) {
          this.ensureSelectedTagsIsMutable();
          this.selectedTags_.set(index, builderForValue.build());
          this.onChanged();
        } else {
          this.selectedTagsBuilder_.setMessage(index, builderForValue.build());
        }

        return this;
      }

      /**
       * Appends one tag; in list mode a null value throws before the list is copied.
       */
      public GetTagsByItemGuidResponse.Data.Builder addSelectedTags(ItemTag value) {
        if (this.selectedTagsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }

          this.ensureSelectedTagsIsMutable();
          this.selectedTags_.add(value);
          this.onChanged();
        } else {
          this.selectedTagsBuilder_.addMessage(value);
        }

        return this;
      }

      /**
       * Inserts at index and shifts later elements right; index may range from 0 to the current
       * count.
       */
      public GetTagsByItemGuidResponse.Data.Builder addSelectedTags(int index, ItemTag value) {
        if (this.selectedTagsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }

          this.ensureSelectedTagsIsMutable();
          this.selectedTags_.add(index, value);
          this.onChanged();
        } else {
          this.selectedTagsBuilder_.addMessage(index, value);
        }

        return this;
      }

      /**
       * Builds the given builder immediately and appends the result.
       */
      public GetTagsByItemGuidResponse.Data.Builder addSelectedTags(ItemTag.Builder builderForValue) {
        if (this.selectedTagsBuilder_ == null) {
          this.ensureSelectedTagsIsMutable();
          this.selectedTags_.add(builderForValue.build());
          this.onChanged();
        } else {
          this.selectedTagsBuilder_.addMessage(builderForValue.build());
        }

        return this;
      }

      public GetTagsByItemGuidResponse.Data.Builder addSelectedTags(int index, ItemTag.Builder builderForValue) {
        if (this.selectedTagsBuilder_ == null) {
          this.ensureSelectedTagsIsMutable();
          this.selectedTags_.add(index, builderForValue.build());
          this.onChanged();
        } else {
          this.selectedTagsBuilder_.addMessage(index, builderForValue.build());
        }

        return this;
      }

      /**
       * Appends every element in iteration order through the library helper, copying the current
       * list first if it is not owned.
       */
      public GetTagsByItemGuidResponse.Data.Builder addAllSelectedTags(Iterable<? extends ItemTag> values) {
        if (this.selectedTagsBuilder_ == null) {
          this.ensureSelectedTagsIsMutable();
          AbstractMessageLite.Builder.addAll(values, this.selectedTags_);
          this.onChanged();
        } else {
          this.selectedTagsBuilder_.addAllMessages(values);
        }

        return this;
      }

      /**
       * Resets to the shared empty list and clears the owned bit; in field-builder mode the field
       * builder's own clear is used instead.
       */
      public GetTagsByItemGuidResponse.Data.Builder clearSelectedTags() {
        if (this.selectedTagsBuilder_ == null) {
          this.selectedTags_ = Collections.emptyList();
          this.bitField0_ &= -2;
          this.onChanged();
        } else {
          this.selectedTagsBuilder_.clear();
        }

        return this;
      }

      /**
       * Removes the element at index and shifts later elements left, copying first if the list is
       * shared.
       */
      public GetTagsByItemGuidResponse.Data.Builder removeSelectedTags(int index) {
        if (this.selectedTagsBuilder_ == null) {
          this.ensureSelectedTagsIsMutable();
          this.selectedTags_.remove(index);
          this.onChanged();
        } else {
          this.selectedTagsBuilder_.remove(index);
        }

        return this;
      }

      /**
       * Switches this builder to field-builder mode for good; edits made through the returned
       * ItemTag builder appear in the next build.
       */
      public ItemTag.Builder getSelectedTagsBuilder(int index) {
        return this.getSelectedTagsFieldBuilder().getBuilder(index);
      }

      public ItemTagOrBuilder getSelectedTagsOrBuilder(int index) {
        return this.selectedTagsBuilder_ == null ? (ItemTagOrBuilder)this.selectedTags_.get(index) : this.selectedTagsBuilder_.getMessageOrBuilder(index);
      }

      /**
       * In field-builder mode the elements may be live builders rather than built messages.
       */
      public List<? extends ItemTagOrBuilder> getSelectedTagsOrBuilderList() {
        return this.selectedTagsBuilder_ != null ? this.selectedTagsBuilder_.getMessageOrBuilderList() : Collections.unmodifiableList(this.selectedTags_);
      }

      /**
       * Appends a default ItemTag and returns its builder so the new element can be filled in
       * place.
       */
      public ItemTag.Builder addSelectedTagsBuilder() {
        return this.getSelectedTagsFieldBuilder().addBuilder(ItemTag.getDefaultInstance());
      }

      public ItemTag.Builder addSelectedTagsBuilder(int index) {
        return this.getSelectedTagsFieldBuilder().addBuilder(index, ItemTag.getDefaultInstance());
      }

      public List<ItemTag.Builder> getSelectedTagsBuilderList() {
        return this.getSelectedTagsFieldBuilder().getBuilderList();
      }

      /**
       * Passes the current list with its owned flag so the field builder knows whether it may
       * mutate that list or must copy it, then nulls selectedTags_ so from here on only the field
       * builder holds the elements.
       */
      private RepeatedFieldBuilderV3<ItemTag, ItemTag.Builder, ItemTagOrBuilder> getSelectedTagsFieldBuilder() {
        if (this.selectedTagsBuilder_ == null) {
          this.selectedTagsBuilder_ = new RepeatedFieldBuilderV3<>(this.selectedTags_, (bitField0_ & 1) != 0, this.getParentForChildren(), this.isClean());
          this.selectedTags_ = null;
        }

        return this.selectedTagsBuilder_;
      }

      /**
       * Decodes cached bytes once and stores the String back, as Data.getItemGuid does.
       */
      public String getItemGuid() {
        Object ref = this.itemGuid_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString)ref;
          String s = bs.toStringUtf8();
          this.itemGuid_ = s;
          return s;
        } else {
          return (String)ref;
        }
      }

      /**
       * Encodes once and caches the ByteString, as Data.getItemGuidBytes does.
       */
      public ByteString getItemGuidBytes() {
        Object ref = this.itemGuid_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String)ref);
          this.itemGuid_ = b;
          return b;
        } else {
          return (ByteString)ref;
        }
      }

      /**
       * Rejects null; an empty string is accepted and serializes the same as an unset field.
       */
      public GetTagsByItemGuidResponse.Data.Builder setItemGuid(String value) {
        if (value == null) {
          throw new NullPointerException();
        } else {
          this.itemGuid_ = value;
          this.onChanged();
          return this;
        }
      }

      /**
       * Resets to the default instance's value, the empty string set in Data's no-arg constructor.
       */
      public GetTagsByItemGuidResponse.Data.Builder clearItemGuid() {
        this.itemGuid_ = GetTagsByItemGuidResponse.Data.getDefaultInstance().getItemGuid();
        this.onChanged();
        return this;
      }

      /**
       * Rejects bytes that are not valid UTF-8 up front, so a stored ByteString always decodes and
       * the built message never carries malformed text.
       */
      public GetTagsByItemGuidResponse.Data.Builder setItemGuidBytes(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        } else {
          AbstractMessageLite.checkByteStringIsUtf8(value);
          this.itemGuid_ = value;
          this.onChanged();
          return this;
        }
      }

      /**
       * Same lazy String caching as getItemGuid, applied to space.
       */
      public String getSpace() {
        Object ref = this.space_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString)ref;
          String s = bs.toStringUtf8();
          this.space_ = s;
          return s;
        } else {
          return (String)ref;
        }
      }

      /**
       * Same lazy byte caching as getItemGuidBytes, applied to space.
       */
      public ByteString getSpaceBytes() {
        Object ref = this.space_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String)ref);
          this.space_ = b;
          return b;
        } else {
          return (ByteString)ref;
        }
      }

      /**
       * Rejects null; an empty string serializes the same as an unset field.
       */
      public GetTagsByItemGuidResponse.Data.Builder setSpace(String value) {
        if (value == null) {
          throw new NullPointerException();
        } else {
          this.space_ = value;
          this.onChanged();
          return this;
        }
      }

      /**
       * Resets to the default instance's empty string.
       */
      public GetTagsByItemGuidResponse.Data.Builder clearSpace() {
        this.space_ = GetTagsByItemGuidResponse.Data.getDefaultInstance().getSpace();
        this.onChanged();
        return this;
      }

      /**
       * Validates UTF-8 before storing, as setItemGuidBytes does.
       */
      public GetTagsByItemGuidResponse.Data.Builder setSpaceBytes(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        } else {
          AbstractMessageLite.checkByteStringIsUtf8(value);
          this.space_ = value;
          this.onChanged();
          return this;
        }
      }

      public final GetTagsByItemGuidResponse.Data.Builder setUnknownFields(UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      public final GetTagsByItemGuidResponse.Data.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }
    }
  }

  /**
   * Read-only view shared by Data and Data.Builder, so code can read either one without building
   * first.
   */
  public interface DataOrBuilder extends MessageOrBuilder {
    List<ItemTag> getSelectedTagsList();

    ItemTag getSelectedTags(int index);

    int getSelectedTagsCount();

    List<? extends ItemTagOrBuilder> getSelectedTagsOrBuilderList();

    ItemTagOrBuilder getSelectedTagsOrBuilder(int index);

    String getItemGuid();

    ByteString getItemGuidBytes();

    String getSpace();

    ByteString getSpaceBytes();
  }

  /**
   * Each sub-message is held either as a plain reference (null when absent) or, once a nested
   * builder has been requested, inside a SingleFieldBuilderV3 while the reference is nulled;
   * accessors check the field builder first.
   */
  public static final class Builder extends GeneratedMessageV3.Builder<GetTagsByItemGuidResponse.Builder> implements GetTagsByItemGuidResponseOrBuilder {
    private CommonStatus status_;
    private SingleFieldBuilderV3<CommonStatus, CommonStatus.Builder, CommonStatusOrBuilder> statusBuilder_;
    private Data data_;
    private SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> dataBuilder_;

    public static final Descriptors.Descriptor getDescriptor() {
      return Tag.internal_static_tag_GetTagsByItemGuidResponse_descriptor;
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return Tag.internal_static_tag_GetTagsByItemGuidResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(GetTagsByItemGuidResponse.class, GetTagsByItemGuidResponse.Builder.class);
    }

    /**
     * Both constructors leave status and data absent; the parent variant links this builder to an
     * enclosing builder for change notification.
     */
    private Builder() {
      this.maybeForceBuilderInitialization();
    }

    private Builder(GeneratedMessageV3.BuilderParent parent) {
      super(parent);
      this.maybeForceBuilderInitialization();
    }

    private void maybeForceBuilderInitialization() {
      if (GeneratedMessageV3.alwaysUseFieldBuilders) {
      }

    }

    /**
     * Drops both values and any field builders, so both fields become absent and a later
     * getStatusBuilder or getDataBuilder starts again from the default instance.
     */
    public GetTagsByItemGuidResponse.Builder clear() {
      super.clear();
      if (this.statusBuilder_ == null) {
        this.status_ = null;
      } else {
        this.status_ = null;
        this.statusBuilder_ = null;
      }

      if (this.dataBuilder_ == null) {
        this.data_ = null;
      } else {
        this.data_ = null;
        this.dataBuilder_ = null;
      }

      return this;
    }

    public Descriptors.Descriptor getDescriptorForType() {
      return Tag.internal_static_tag_GetTagsByItemGuidResponse_descriptor;
    }

    public GetTagsByItemGuidResponse getDefaultInstanceForType() {
      return GetTagsByItemGuidResponse.getDefaultInstance();
    }

    /**
     * The outer isInitialized returns true, so this returns the result of buildPartial.
     */
    public GetTagsByItemGuidResponse build() {
      GetTagsByItemGuidResponse result = this.buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      } else {
        return result;
      }
    }

    /**
     * A present field builder is built into the current sub-message; otherwise the reference is
     * copied as-is, and a null stays null so the built message reports the field absent.
     */
    public GetTagsByItemGuidResponse buildPartial() {
      GetTagsByItemGuidResponse result = new GetTagsByItemGuidResponse(this);
      if (this.statusBuilder_ == null) {
        result.status_ = this.status_;
      } else {
        result.status_ = this.statusBuilder_.build();
      }

      if (this.dataBuilder_ == null) {
        result.data_ = this.data_;
      } else {
        result.data_ = this.dataBuilder_.build();
      }

      this.onBuilt();
      return result;
    }

    public GetTagsByItemGuidResponse.Builder clone() {
      return super.clone();
    }

    public GetTagsByItemGuidResponse.Builder setField(Descriptors.FieldDescriptor field, Object value) {
      return super.setField(field, value);
    }

    public GetTagsByItemGuidResponse.Builder clearField(Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }

    public GetTagsByItemGuidResponse.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }

    public GetTagsByItemGuidResponse.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }

    public GetTagsByItemGuidResponse.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
      return super.addRepeatedField(field, value);
    }

    /**
     * A GetTagsByItemGuidResponse takes the typed fast path; other message types are merged
     * reflectively by the base class.
     */
    public GetTagsByItemGuidResponse.Builder mergeFrom(Message other) {
      if (other instanceof GetTagsByItemGuidResponse) {
        return this.mergeFrom((GetTagsByItemGuidResponse)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Only present fields are merged, and they are merged rather than replaced: if this builder
     * has a status and the other does not, the status is kept unchanged.
     */
    public GetTagsByItemGuidResponse.Builder mergeFrom(GetTagsByItemGuidResponse other) {
      if (other == GetTagsByItemGuidResponse.getDefaultInstance()) {
        return this;
      } else {
        if (other.hasStatus()) {
          this.mergeStatus(other.getStatus());
        }

        if (other.hasData()) {
          this.mergeData(other.getData());
        }

        this.mergeUnknownFields(other.unknownFields);
        this.onChanged();
        return this;
      }
    }

    public final boolean isInitialized() {
      return true;
    }

    /**
     * Parses a whole message and merges it; on failure the fields read before the error are still
     * merged before the exception propagates.
     */
    public GetTagsByItemGuidResponse.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      GetTagsByItemGuidResponse parsedMessage = null;

      try {
        parsedMessage = GetTagsByItemGuidResponse.PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (GetTagsByItemGuidResponse)e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          this.mergeFrom(parsedMessage);
        }

      }

      return this;
    }

    /**
     * An existing field builder counts as present even if nothing was set through it, so calling
     * getStatusBuilder alone makes status present in the built message.
     */
    public boolean hasStatus() {
      return this.statusBuilder_ != null || this.status_ != null;
    }

    /**
     * Never returns null; reads from the field builder when one exists, otherwise falls back to
     * the default instance.
     */
    public CommonStatus getStatus() {
      if (this.statusBuilder_ == null) {
        return this.status_ == null ? CommonStatus.getDefaultInstance() : this.status_;
      } else {
        return this.statusBuilder_.getMessage();
      }
    }

    /**
     * Replaces any existing status; in plain mode a null value throws.
     */
    public GetTagsByItemGuidResponse.Builder setStatus(CommonStatus value) {
      if (this.statusBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }

        this.status_ = value;
        this.onChanged();
      } else {
        this.statusBuilder_.setMessage(value);
      }

      return this;
    }

    /**
     * Builds the given builder at call time, so its later changes are not picked up.
     */
    public GetTagsByItemGuidResponse.Builder setStatus(CommonStatus.Builder builderForValue) {
      if (this.statusBuilder_ == null) {
        this.status_ = builderForValue.build();
        this.onChanged();
      } else {
        this.statusBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }

    /**
     * With an existing status the two are combined field by field through a CommonStatus builder
     * and buildPartial; with none, the given value is adopted as-is.
     */
    public GetTagsByItemGuidResponse.Builder mergeStatus(CommonStatus value) {
      if (this.statusBuilder_ == null) {
        if (this.status_ != null) {
          this.status_ = CommonStatus.newBuilder(this.status_).mergeFrom(value).buildPartial();
        } else {
          this.status_ = value;
        }

        this.onChanged();
      } else {
        this.statusBuilder_.mergeFrom(value);
      }

      return this;
    }

    /**
     * In field-builder mode the field builder is dropped too, returning the field to plain mode
     * and absent.
     */
    public GetTagsByItemGuidResponse.Builder clearStatus() {
      if (this.statusBuilder_ == null) {
        this.status_ = null;
        this.onChanged();
      } else {
        this.status_ = null;
        this.statusBuilder_ = null;
      }

      return this;
    }

    /**
     * Marks this builder changed and returns a nested builder seeded with the current status;
     * edits made through it show up in the next build.
     */
    public CommonStatus.Builder getStatusBuilder() {
      this.onChanged();
      return this.getStatusFieldBuilder().getBuilder();
    }

    /**
     * Avoids building: returns the live nested builder when one exists, otherwise the stored or
     * default message.
     */
    public CommonStatusOrBuilder getStatusOrBuilder() {
      if (this.statusBuilder_ != null) {
        return this.statusBuilder_.getMessageOrBuilder();
      } else {
        return this.status_ == null ? CommonStatus.getDefaultInstance() : this.status_;
      }
    }

    /**
     * Seeds the field builder with getStatus(), so an absent status starts from the default
     * instance, then nulls status_ so only the field builder holds the value.
     */
    private SingleFieldBuilderV3<CommonStatus, CommonStatus.Builder, CommonStatusOrBuilder> getStatusFieldBuilder() {
      if (this.statusBuilder_ == null) {
        this.statusBuilder_ = new SingleFieldBuilderV3<>(this.getStatus(), this.getParentForChildren(), this.isClean());
        this.status_ = null;
      }

      return this.statusBuilder_;
    }

    /**
     * An existing field builder counts as present, as for status.
     */
    public boolean hasData() {
      return this.dataBuilder_ != null || this.data_ != null;
    }

    /**
     * Never returns null; absent data reads as Data's default instance.
     */
    public Data getData() {
      if (this.dataBuilder_ == null) {
        return this.data_ == null ? GetTagsByItemGuidResponse.Data.getDefaultInstance() : this.data_;
      } else {
        return this.dataBuilder_.getMessage();
      }
    }

    /**
     * Replaces any existing data; in plain mode a null value throws.
     */
    public GetTagsByItemGuidResponse.Builder setData(Data value) {
      if (this.dataBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }

        this.data_ = value;
        this.onChanged();
      } else {
        this.dataBuilder_.setMessage(value);
      }

      return this;
    }

    /**
     * Builds the given Data builder at call time, so its later changes are not picked up.
     */
    public GetTagsByItemGuidResponse.Builder setData(Data.Builder builderForValue) {
      if (this.dataBuilder_ == null) {
        this.data_ = builderForValue.build();
        this.onChanged();
      } else {
        this.dataBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }

    /**
     * Merging follows Data.Builder.mergeFrom: with existing tags [A] and itemGuid "x", merging
     * tags [B] with itemGuid "" yields [A, B] and "x".
     */
    public GetTagsByItemGuidResponse.Builder mergeData(Data value) {
      if (this.dataBuilder_ == null) {
        if (this.data_ != null) {
          this.data_ = GetTagsByItemGuidResponse.Data.newBuilder(this.data_).mergeFrom(value).buildPartial();
        } else {
          this.data_ = value;
        }

        this.onChanged();
      } else {
        this.dataBuilder_.mergeFrom(value);
      }

      return this;
    }

    /**
     * In field-builder mode the field builder is dropped as well, leaving data absent.
     */
    public GetTagsByItemGuidResponse.Builder clearData() {
      if (this.dataBuilder_ == null) {
        this.data_ = null;
        this.onChanged();
      } else {
        this.data_ = null;
        this.dataBuilder_ = null;
      }

      return this;
    }

    /**
     * Marks this builder changed and returns a nested Data builder; edits through it, including
     * its list operations, show up in the next build.
     */
    public Data.Builder getDataBuilder() {
      this.onChanged();
      return this.getDataFieldBuilder().getBuilder();
    }

    /**
     * Returns the live nested builder when one exists, otherwise the stored or default Data.
     */
    public DataOrBuilder getDataOrBuilder() {
      if (this.dataBuilder_ != null) {
        return this.dataBuilder_.getMessageOrBuilder();
      } else {
        return this.data_ == null ? GetTagsByItemGuidResponse.Data.getDefaultInstance() : this.data_;
      }
    }

    /**
     * Seeds the field builder with getData(), so absent data starts from the default instance, and
     * nulls data_ so only the field builder holds the value.
     */
    private SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> getDataFieldBuilder() {
      if (this.dataBuilder_ == null) {
        this.dataBuilder_ = new SingleFieldBuilderV3<>(this.getData(), this.getParentForChildren(), this.isClean());
        this.data_ = null;
      }

      return this.dataBuilder_;
    }

    public final GetTagsByItemGuidResponse.Builder setUnknownFields(UnknownFieldSet unknownFields) {
      return super.setUnknownFields(unknownFields);
    }

    public final GetTagsByItemGuidResponse.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }
  }
}
