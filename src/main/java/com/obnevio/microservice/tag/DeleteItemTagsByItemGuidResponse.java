/*
 * Holds a protocol-buffer message whose only declared field is an optional CommonStatus under
 * field number 1, along with its mutable Builder. Bytes come in through PARSER, which runs the
 * private streaming constructor. Builder instances collect edits and produce immutable messages
 * through buildPartial. Unknown fields read from the wire are kept on the message and written back
 * out by writeTo. Size and hash results are cached in inherited fields once computed, and
 * descriptor and reflection lookups read static fields of Tag.
 */
package com.obnevio.microservice.tag;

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

public final class DeleteItemTagsByItemGuidResponse extends GeneratedMessageV3 implements DeleteItemTagsByItemGuidResponseOrBuilder {
  public static final int STATUS_FIELD_NUMBER = 1;
  private static final long serialVersionUID = 0L;
  /**
   * Shared empty instance with status unset. toBuilder and the typed mergeFrom compare against it
   * by identity so they can skip copying.
   */
  private static final DeleteItemTagsByItemGuidResponse DEFAULT_INSTANCE = new DeleteItemTagsByItemGuidResponse();
  /**
   * Every static parseFrom and parseDelimitedFrom variant ends up here, and this parser hands the
   * stream to the parsing constructor. If parsing fails, callers still get the partly read message
   * through setUnfinishedMessage.
   */
  private static final Parser<DeleteItemTagsByItemGuidResponse> PARSER = new AbstractParser<DeleteItemTagsByItemGuidResponse>() {
      @Override
      public DeleteItemTagsByItemGuidResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
          return new DeleteItemTagsByItemGuidResponse(input, extensionRegistry);
      }
  };
  /**
   * Cache for isInitialized: -1 means not yet checked, 1 means checked and valid, 0 means invalid.
   */
  private byte memoizedIsInitialized;
  /**
   * Null means the status field is absent. getStatus substitutes the default instance so readers
   * never receive null.
   */
  private CommonStatus status_;

  private DeleteItemTagsByItemGuidResponse() {
    this.memoizedIsInitialized = (byte) -1;
  }

  /**
   * Reads tag after tag into the fresh message until the input ends. It folds status occurrences
   * together and keeps every other field as unknown.
   */
  private DeleteItemTagsByItemGuidResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    this();
    ExtensionRegistryLite extensionRegistryLite;
    // A null registry is refused at once with NullPointerException, before any bytes are read.
    if (extensionRegistry != null) {
      extensionRegistryLite = extensionRegistry;
    } else {
      throw new NullPointerException();
    }
    boolean done = false;
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
    while (!done) {
      try {
        try {
          int tag = input.readTag();
          // readTag returns 0 at end of input, which ends the loop normally.
          if (tag == 0) {
            done = true;
          } else if (tag != 10) {
            // parseUnknownField returns false on an end-group tag, which also stops the loop.
            if (!parseUnknownField(input, unknownFields, extensionRegistryLite, tag)) {
              done = true;
            }
          } else {
            // When field 1 appears more than once, the later copy is merged over the earlier one
            // instead of replacing it. Fields set only in the first copy therefore survive.
            CommonStatus.Builder subBuilder2 = null;
            if (this.status_ != null) {
              subBuilder2 = this.status_.toBuilder();
            }
            this.status_ = input.readMessage(CommonStatus.parser(), extensionRegistryLite);
            if (subBuilder2 != null) {
              subBuilder2.mergeFrom(this.status_);
              this.status_ = subBuilder2.buildPartial();
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // Attaching this partly filled message lets Builder.mergeFrom recover what was read
          // before the error.
          throw e.setUnfinishedMessage(this);
        } catch (IOException e2) {
          throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
        }
      } catch (Throwable th) {
        // Unknown fields are attached even on failure, so the unfinished message handed out above
        // carries them.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
        throw th;
      }
    }
    this.unknownFields = unknownFields.build();
    makeExtensionsImmutable();
  }

  /**
   * Used by buildPartial. The superclass takes the builder's unknown fields, and status_ is
   * assigned by the caller afterwards.
   */
  private DeleteItemTagsByItemGuidResponse(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
    this.memoizedIsInitialized = (byte) -1;
  }

  public static final Descriptors.Descriptor getDescriptor() {
    return Tag.internal_static_tag_DeleteItemTagsByItemGuidResponse_descriptor;
  }

  /**
   * Starts from the default instance, so the builder begins with status unset and no unknown
   * fields.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static Builder newBuilder(DeleteItemTagsByItemGuidResponse prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  public static DeleteItemTagsByItemGuidResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }

  public static DeleteItemTagsByItemGuidResponse parseDelimitedFrom(InputStream input) throws IOException {
    return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
  }

  public static DeleteItemTagsByItemGuidResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static DeleteItemTagsByItemGuidResponse parseFrom(CodedInputStream input) throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input);
  }

  public static Parser<DeleteItemTagsByItemGuidResponse> parser() {
    return PARSER;
  }

  @Override
  public boolean equals(Object obj) {
    // Other types fall back to the superclass comparison. For this type, presence is compared
    // first, so an unset status differs from one set to the default CommonStatus; after that the
    // status values and the unknown fields are compared.
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof DeleteItemTagsByItemGuidResponse)) {
      return super.equals(obj);
    }
    DeleteItemTagsByItemGuidResponse other = (DeleteItemTagsByItemGuidResponse) obj;
    if (hasStatus() != other.hasStatus()) {
      return false;
    }
    return (!hasStatus() || getStatus().equals(other.getStatus())) && this.unknownFields.equals(other.unknownFields);
  }

  @Override
  public Parser<DeleteItemTagsByItemGuidResponse> getParserForType() {
    return PARSER;
  }

  @Override
  public int getSerializedSize() {
    // A memoized size of -1 means not yet computed. Example: a status that encodes to 5 bytes
    // costs 1 tag byte, plus 1 length byte, plus 5, which is 7 bytes; the unknown fields' size is
    // then added.
    int size = this.memoizedSize;
    if (size != -1) {
      return size;
    }
    int size2 = 0;
    if (this.status_ != null) {
      size2 = 0 + CodedOutputStream.computeMessageSize(1, getStatus());
    }
    int serializedSize = size2 + this.unknownFields.getSerializedSize();
    this.memoizedSize = serializedSize;
    return serializedSize;
  }

  @Override
  public CommonStatus getStatus() {
    // Never returns null. When the field is absent it returns the default CommonStatus, so
    // hasStatus is the only way to tell absent from set-to-default.
    CommonStatus commonStatus = this.status_;
    if (commonStatus == null) {
      commonStatus = CommonStatus.getDefaultInstance();
    }
    return commonStatus;
  }

  @Override
  public CommonStatusOrBuilder getStatusOrBuilder() {
    return getStatus();
  }

  @Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }

  @Override
  public boolean hasStatus() {
    return this.status_ != null;
  }

  @Override
  public int hashCode() {
    // A hash of 0 is treated as not yet computed, so a message whose hash really is 0 recomputes
    // it on each call.
    int hash = this.memoizedHashCode;
    if (hash != 0) {
      return hash;
    }
    // Trace: start at 779 plus the descriptor hash. If status is set, multiply by 37, add field
    // number 1, multiply by 53 and add the status hash. Finally multiply by 29 and add the unknown
    // fields' hash.
    int hash2 = 779 + getDescriptor().hashCode();
    if (hasStatus()) {
      hash2 = (((hash2 * 37) + 1) * 53) + getStatus().hashCode();
    }
    int hash22 = (hash2 * 29) + this.unknownFields.hashCode();
    this.memoizedHashCode = hash22;
    return hash22;
  }

  @Override
  protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
    return Tag.internal_static_tag_DeleteItemTagsByItemGuidResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(DeleteItemTagsByItemGuidResponse.class, Builder.class);
  }

  @Override
  public final boolean isInitialized() {
    // No field is checked, so the first call stores 1, and every call returns true.
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized == 1) {
      return true;
    }
    if (isInitialized == 0) {
      return false;
    }
    this.memoizedIsInitialized = 1;
    return true;
  }

  @Override
  protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
    return new DeleteItemTagsByItemGuidResponse();
  }

  @Override
  public void writeTo(CodedOutputStream output) throws IOException {
    // An absent status writes nothing. Unknown fields are written after it, so a message that is
    // parsed and then written again keeps them.
    if (this.status_ != null) {
      output.writeMessage(1, getStatus());
    }
    this.unknownFields.writeTo(output);
  }

  public static DeleteItemTagsByItemGuidResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static DeleteItemTagsByItemGuidResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
  }

  public static DeleteItemTagsByItemGuidResponse parseFrom(InputStream input) throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input);
  }

  public static DeleteItemTagsByItemGuidResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
  }

  public static DeleteItemTagsByItemGuidResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static DeleteItemTagsByItemGuidResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static DeleteItemTagsByItemGuidResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static DeleteItemTagsByItemGuidResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static DeleteItemTagsByItemGuidResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public DeleteItemTagsByItemGuidResponse getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so it gets a plain new Builder without a merge.
    return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
    return new Builder(parent);
  }

  @Override
  public Builder newBuilderForType() {
    return newBuilder();
  }

  /**
   * Keeps the status either as a plain value in status_ or, once getStatusFieldBuilder has run,
   * inside statusBuilder_. Only one of the two holds the value at a time, and every accessor
   * checks statusBuilder_ first.
   */
  public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements DeleteItemTagsByItemGuidResponseOrBuilder {
      private SingleFieldBuilderV3<CommonStatus, CommonStatus.Builder, CommonStatusOrBuilder> statusBuilder_;
      private CommonStatus status_;

      public static final Descriptors.Descriptor getDescriptor() {
        return Tag.internal_static_tag_DeleteItemTagsByItemGuidResponse_descriptor;
      }

      /**
       * Created lazily from the current status, or from the default when unset. status_ is then
       * set to null because the field builder now owns the value and all later reads go through
       * it.
       */
      private SingleFieldBuilderV3<CommonStatus, CommonStatus.Builder, CommonStatusOrBuilder> getStatusFieldBuilder() {
        if (this.statusBuilder_ == null) {
          this.statusBuilder_ = new SingleFieldBuilderV3<>(getStatus(), getParentForChildren(), isClean());
          this.status_ = null;
        }
        return this.statusBuilder_;
      }

      private void maybeForceBuilderInitialization() {
        boolean useFieldBuilders = DeleteItemTagsByItemGuidResponse.alwaysUseFieldBuilders;
      }

      /**
       * Drops both references, so hasStatus reports false afterwards and buildPartial yields a
       * message with no status.
       */
      public Builder clearStatus() {
        if (this.statusBuilder_ == null) {
          this.status_ = null;
          onChanged();
        } else {
          this.status_ = null;
          this.statusBuilder_ = null;
        }
        return this;
      }

      @Override
      public Descriptors.Descriptor getDescriptorForType() {
        return Tag.internal_static_tag_DeleteItemTagsByItemGuidResponse_descriptor;
      }

      @Override
      public CommonStatus getStatus() {
        SingleFieldBuilderV3<CommonStatus, CommonStatus.Builder, CommonStatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
        if (singleFieldBuilderV3 != null) {
          return singleFieldBuilderV3.getMessage();
        }
        CommonStatus commonStatus = this.status_;
        if (commonStatus == null) {
          commonStatus = CommonStatus.getDefaultInstance();
        }
        return commonStatus;
      }

      public CommonStatus.Builder getStatusBuilder() {
        // Switches this builder to field-builder mode until clear or clearStatus runs. Edits made
        // on the returned builder show up in the next buildPartial.
        onChanged();
        return getStatusFieldBuilder().getBuilder();
      }

      @Override
      public CommonStatusOrBuilder getStatusOrBuilder() {
        SingleFieldBuilderV3<CommonStatus, CommonStatus.Builder, CommonStatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
        if (singleFieldBuilderV3 != null) {
          return singleFieldBuilderV3.getMessageOrBuilder();
        }
        CommonStatus commonStatus = this.status_;
        return commonStatus == null ? CommonStatus.getDefaultInstance() : commonStatus;
      }

      @Override
      public boolean hasStatus() {
        // True when either storage holds something. Because getStatusFieldBuilder always creates a
        // field builder, calling getStatusBuilder alone marks the field present.
        return (this.statusBuilder_ == null && this.status_ == null) ? false : true;
      }

      @Override
      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return Tag.internal_static_tag_DeleteItemTagsByItemGuidResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(DeleteItemTagsByItemGuidResponse.class, Builder.class);
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      /**
       * With an existing status, the set fields of value are merged over a copy of it, and fields
       * set only in the old status stay. With none, value is adopted as given.
       */
      public Builder mergeStatus(CommonStatus value) {
        SingleFieldBuilderV3<CommonStatus, CommonStatus.Builder, CommonStatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
        if (singleFieldBuilderV3 == null) {
          CommonStatus commonStatus = this.status_;
          if (commonStatus != null) {
            this.status_ = CommonStatus.newBuilder(commonStatus).mergeFrom(value).buildPartial();
          } else {
            this.status_ = value;
          }
          onChanged();
        } else {
          singleFieldBuilderV3.mergeFrom(value);
        }
        return this;
      }

      /**
       * Replaces rather than merges. A null value throws NullPointerException when no field
       * builder exists.
       */
      public Builder setStatus(CommonStatus value) {
        SingleFieldBuilderV3<CommonStatus, CommonStatus.Builder, CommonStatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
        if (singleFieldBuilderV3 == null) {
          if (value != null) {
            this.status_ = value;
            onChanged();
          } else {
            throw new NullPointerException();
          }
        } else {
          singleFieldBuilderV3.setMessage(value);
        }
        return this;
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      @Override
      public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
        return super.addRepeatedField(field, value);
      }

      @Override
      public DeleteItemTagsByItemGuidResponse build() {
        // The message's isInitialized returns true here, so build returns the buildPartial result
        // without throwing.
        DeleteItemTagsByItemGuidResponse result = buildPartial();
        if (result.isInitialized()) {
          return result;
        }
        throw AbstractMessage.Builder.newUninitializedMessageException(result);
      }

      @Override
      public DeleteItemTagsByItemGuidResponse buildPartial() {
        // Takes the status from whichever storage currently holds it. The field builder is asked
        // to build its message form.
        DeleteItemTagsByItemGuidResponse result = new DeleteItemTagsByItemGuidResponse(this);
        SingleFieldBuilderV3<CommonStatus, CommonStatus.Builder, CommonStatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
        if (singleFieldBuilderV3 == null) {
          result.status_ = this.status_;
        } else {
          result.status_ = singleFieldBuilderV3.build();
        }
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

      @Override
      public Builder mergeFrom(Message other) {
        // Messages of this type use the typed merge below. Any other Message goes through the
        // reflection-based superclass merge.
        if (other instanceof DeleteItemTagsByItemGuidResponse) {
          return mergeFrom((DeleteItemTagsByItemGuidResponse) other);
        }
        super.mergeFrom(other);
        return this;
      }

      public Builder mergeFrom(DeleteItemTagsByItemGuidResponse other) {
        // The default instance carries nothing to merge, so it returns early without calling
        // onChanged.
        if (other == DeleteItemTagsByItemGuidResponse.getDefaultInstance()) {
          return this;
        }
        if (other.hasStatus()) {
          mergeStatus(other.getStatus());
        }
        // Unknown fields from other are merged into this builder's own set rather than replacing
        // it.
        mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        DeleteItemTagsByItemGuidResponse parsedMessage = null;
        try {
          parsedMessage = DeleteItemTagsByItemGuidResponse.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // keep whatever was read before the failure
          parsedMessage = (DeleteItemTagsByItemGuidResponse) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          // Runs on both success and failure, so fields read before an error are merged before the
          // exception reaches the caller.
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      @Override
      public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public Builder clear() {
        // The superclass resets unknown fields. Status is then cleared in both storage modes so
        // hasStatus reports false.
        super.clear();
        if (this.statusBuilder_ == null) {
          this.status_ = null;
        } else {
          this.status_ = null;
          this.statusBuilder_ = null;
        }
        return this;
      }

      @Override
      public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }

      /**
       * builderForValue is built immediately, so later edits to it do not reach this builder.
       */
      public Builder setStatus(CommonStatus.Builder builderForValue) {
        SingleFieldBuilderV3<CommonStatus, CommonStatus.Builder, CommonStatusOrBuilder> singleFieldBuilderV3 = this.statusBuilder_;
        if (singleFieldBuilderV3 == null) {
          this.status_ = builderForValue.build();
          onChanged();
        } else {
          singleFieldBuilderV3.setMessage(builderForValue.build());
        }
        return this;
      }

      @Override
      public DeleteItemTagsByItemGuidResponse getDefaultInstanceForType() {
        return DeleteItemTagsByItemGuidResponse.getDefaultInstance();
      }

      @Override
      public Builder setField(Descriptors.FieldDescriptor field, Object value) {
        return super.setField(field, value);
      }

      @Override
      public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
  }
}
