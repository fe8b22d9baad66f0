/*
 * Defines an immutable protocol buffers message with two optional sub-message fields: a Status at
 * field 1 and a nested Data message at field 2, where Data holds a repeated list of VerseSpace
 * entries at its own field 1. Bytes enter through each PARSER, which calls a stream-reading
 * constructor; that constructor loops over wire tags, merges repeated occurrences of a singular
 * message field, and keeps unrecognised fields in an UnknownFieldSet so they are written back out
 * unchanged. Changes go through the nested Builder classes, which copy their state into a fresh
 * message in buildPartial. Each message caches its serialized size and hash code after the first
 * computation. Descriptors and reflection accessor tables come from VerseMetaServiceOuterClass.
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
 * Presence of status and data is tracked by null. An absent field reads back as the sub-message's
 * default instance, while hasStatus or hasData returns false, so callers must use the has methods
 * to tell "unset" from "set to defaults".
 */
public final class GetMyVerseSpacesResponse extends GeneratedMessageV3 implements GetMyVerseSpacesResponseOrBuilder {
   private static final long serialVersionUID = 0L;
   /**
    * Field numbers decide wire order, not declaration order: writeTo emits status (1) before data
    * (2) even though data is declared first here.
    */
   public static final int DATA_FIELD_NUMBER = 2;
   /**
    * Null means absent. The stream constructor or Builder.buildPartial assigns it, and it is not
    * changed afterwards.
    */
   private Data data_;
   public static final int STATUS_FIELD_NUMBER = 1;
   private Status status_;
   /**
    * Tri-state cache for isInitialized: -1 means not yet computed, 1 means initialized, 0 means
    * not.
    */
   private byte memoizedIsInitialized = -1;
   /**
    * Shared empty message with both fields null. getDefaultInstance returns it, and toBuilder and
    * Builder.mergeFrom compare against it by identity to skip work.
    */
   private static final GetMyVerseSpacesResponse DEFAULT_INSTANCE = new GetMyVerseSpacesResponse();
   /**
    * The parser library's parseFrom methods call parsePartialFrom and then check isInitialized on
    * the result; all real decoding happens in the stream constructor.
    */
   private static final Parser<GetMyVerseSpacesResponse> PARSER = new AbstractParser<GetMyVerseSpacesResponse>() {
      public GetMyVerseSpacesResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return new GetMyVerseSpacesResponse(input, extensionRegistry);
      }
   };

   /**
    * Used only by Builder.buildPartial, which assigns status_ and data_ on the new instance right
    * after this returns.
    */
   private GetMyVerseSpacesResponse(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
   }

   /**
    * Leaves both fields null, meaning absent. It serves DEFAULT_INSTANCE and is the first step of
    * the parsing constructor.
    */
   private GetMyVerseSpacesResponse() {
   }

   @Override
   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   /**
    * Reads fields until the end of input. Any number of status or data records may appear in any
    * order, and unknown tags are kept rather than rejected.
    */
   private GetMyVerseSpacesResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      // A null registry is rejected before any bytes are consumed.
      if (extensionRegistry == null) {
         throw new NullPointerException();
      } else {
         // Collects every tag not matched by the switch so that writeTo can emit it again and the
         // message round-trips without loss.
         UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

         try {
            boolean done = false;

            // Ends either when readTag reports end of input or when parseUnknownField signals an
            // end-group tag.
            while (!done) {
               int tag = input.readTag();
               switch (tag) {
                  // readTag returns 0 when the input is exhausted, which ends the message
                  // normally.
                  case 0:
                     done = true;
                     break;
                  // Tag 10 is field number 1 shifted left three bits, plus wire type 2
                  // (length-delimited): 1 << 3 | 2 = 10. This is the status sub-message.
                  case 10: {
                     Status.Builder subBuilder = null;
                     // When status was already seen earlier in the same input, a builder is made
                     // from that earlier value so the new occurrence can be merged on top instead
                     // of replacing it.
                     if (this.status_ != null) {
                        subBuilder = this.status_.toBuilder();
                     }

                     this.status_ = input.readMessage(Status.parser(), extensionRegistry);
                     // Merge rule for a repeated singular message field: if the first record sets
                     // fields A and B and the second sets only B, the result keeps A from the
                     // first and B from the second.
                     if (subBuilder != null) {
                        subBuilder.mergeFrom(this.status_);
                        this.status_ = subBuilder.buildPartial();
                     }
                     break;
                  }
                  // Tag 18 is 2 << 3 | 2: field 2, length-delimited, the data sub-message. It
                  // follows the same merge-on-repeat rule as status.
                  case 18: {
                     Data.Builder subBuilder = null;
                     if (this.data_ != null) {
                        subBuilder = this.data_.toBuilder();
                     }

                     this.data_ = input.readMessage(Data.parser(), extensionRegistry);
                     if (subBuilder != null) {
                        subBuilder.mergeFrom(this.data_);
                        this.data_ = subBuilder.buildPartial();
                     }
                     break;
                  }
                  default:
                     // parseUnknownField stores the field into unknownFields and returns false
                     // only for an end-group tag, which ends this message.
                     if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                        done = true;
                     }
               }
            }
         } catch (InvalidProtocolBufferException e) {
            // Attaches what was read so far, so a caller can inspect the partial message through
            // getUnfinishedMessage.
            throw e.setUnfinishedMessage(this);
         } catch (IOException e) {
            // Other I/O failures are wrapped in the protobuf exception type, carrying the same
            // partial message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
         } finally {
            // Runs on success and on failure alike, so even a partially read message has its
            // unknown fields set and is left immutable.
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
         }

      }
   }

   public static final Descriptors.Descriptor getDescriptor() {
      return VerseMetaServiceOuterClass.internal_static_verse_meta_GetMyVerseSpacesResponse_descriptor;
   }

   /**
    * The accessor table drives reflective get/set by field descriptor.
    * ensureFieldAccessorsInitialized binds it to this class and its Builder on first use.
    */
   protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return VerseMetaServiceOuterClass.internal_static_verse_meta_GetMyVerseSpacesResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(GetMyVerseSpacesResponse.class, GetMyVerseSpacesResponse.Builder.class);
   }

   public boolean hasData() {
      return this.data_ != null;
   }

   /**
    * Does not return null: an absent data field yields Data's default instance, so check hasData
    * to tell the cases apart.
    */
   public Data getData() {
      return this.data_ == null ? Data.getDefaultInstance() : this.data_;
   }

   /**
    * The built message is itself the read view, so this returns the same object as getData.
    */
   public DataOrBuilder getDataOrBuilder() {
      return this.getData();
   }

   public boolean hasStatus() {
      return this.status_ != null;
   }

   /**
    * Same fallback as getData: an absent status yields Status's default instance.
    */
   public Status getStatus() {
      return this.status_ == null ? Status.getDefaultInstance() : this.status_;
   }

   public StatusOrBuilder getStatusOrBuilder() {
      return this.getStatus();
   }

   /**
    * No field in this message is marked required, so the first call stores 1 and later calls
    * return the cached value.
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
    * Fields are written in ascending field-number order and absent ones are skipped; unknown
    * fields go last. The byte count must match getSerializedSize, which follows the same rules.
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
    * memoizedSize starts at -1 meaning not computed. Caching is valid because the fields of a
    * built message do not change.
    */
   public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if (this.status_ != null) {
            // computeMessageSize counts the tag, the varint length prefix and the sub-message
            // body, mirroring writeMessage in writeTo.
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
    * Presence is compared before values. A message with no status and one whose status is set to
    * Status's default instance are unequal, even though getStatus returns equal values for both.
    */
   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof GetMyVerseSpacesResponse)) {
         // Objects of another class are handed to the library's equals, which compares by
         // descriptor and field values.
         return super.equals(obj);
      } else {
         GetMyVerseSpacesResponse other = (GetMyVerseSpacesResponse)obj;
         if (this.hasStatus() != other.hasStatus()) {
            return false;
         } else if (this.hasStatus() && !this.getStatus().equals(other.getStatus())) {
            return false;
         } else if (this.hasData() != other.hasData()) {
            return false;
         } else if (this.hasData() && !this.getData().equals(other.getData())) {
            return false;
         } else {
            // Unknown fields take part in equality, so two messages with the same known fields but
            // different unrecognised data are unequal.
            return this.unknownFields.equals(other.unknownFields);
         }
      }
   }

   /**
    * Cached with 0 as the "not computed" marker. Only present fields contribute, matching equals,
    * so messages that are equal by equals get equal hash codes.
    */
   public int hashCode() {
      if (this.memoizedHashCode != 0) {
         return this.memoizedHashCode;
      } else {
         int hash = 41;
         // Seeding with the descriptor hash keeps messages of different types with similar field
         // values apart.
         hash = 19 * hash + getDescriptor().hashCode();
         if (this.hasStatus()) {
            // ProtoHashCombiner mixes in the field number (1 for status) before the sub-message
            // hash is added, so the same Status placed under a different field number hashes
            // differently.
            hash = ProtoHashCombiner.combineHashCode(hash, 37, 1, 53) + this.getStatus().hashCode();
         }

         if (this.hasData()) {
            hash = ProtoHashCombiner.combineHashCode(hash, 37, 2, 53) + this.getData().hashCode();
         }

         // Unknown fields are folded in last, since equals compares them too.
         hash = 29 * hash + this.unknownFields.hashCode();
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   /**
    * The ByteBuffer, ByteString and byte[] overloads all delegate to PARSER and report malformed
    * input as InvalidProtocolBufferException.
    */
   public static GetMyVerseSpacesResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static GetMyVerseSpacesResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static GetMyVerseSpacesResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static GetMyVerseSpacesResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static GetMyVerseSpacesResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static GetMyVerseSpacesResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   /**
    * The stream overloads go through parseWithIOException, so an IOException from the stream
    * itself reaches the caller as an IOException rather than wrapped.
    */
   public static GetMyVerseSpacesResponse parseFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
   }

   public static GetMyVerseSpacesResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
   }

   /**
    * Reads a varint length prefix first and then exactly that many bytes, which lets several
    * messages be stored back to back in one stream.
    */
   public static GetMyVerseSpacesResponse parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
   }

   public static GetMyVerseSpacesResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
   }

   public static GetMyVerseSpacesResponse parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
   }

   public static GetMyVerseSpacesResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
   }

   public GetMyVerseSpacesResponse.Builder newBuilderForType() {
      return newBuilder();
   }

   /**
    * Starting from DEFAULT_INSTANCE.toBuilder yields an empty builder without the cost of a merge.
    */
   public static GetMyVerseSpacesResponse.Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   /**
    * Copies every present field of prototype into a fresh builder; prototype itself is not
    * modified.
    */
   public static GetMyVerseSpacesResponse.Builder newBuilder(GetMyVerseSpacesResponse prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
   }

   /**
    * For the default instance there is nothing to copy, so an empty builder is returned directly;
    * any other instance is merged field by field.
    */
   public GetMyVerseSpacesResponse.Builder toBuilder() {
      return this == DEFAULT_INSTANCE ? new GetMyVerseSpacesResponse.Builder() : (new GetMyVerseSpacesResponse.Builder()).mergeFrom(this);
   }

   /**
    * A builder with a parent reports its changes to that parent, which is how a builder nested
    * inside another builder keeps the outer one informed.
    */
   protected GetMyVerseSpacesResponse.Builder newBuilderForType(BuilderParent parent) {
      GetMyVerseSpacesResponse.Builder builder = new GetMyVerseSpacesResponse.Builder(parent);
      return builder;
   }

   public static GetMyVerseSpacesResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<GetMyVerseSpacesResponse> parser() {
      return PARSER;
   }

   public Parser<GetMyVerseSpacesResponse> getParserForType() {
      return PARSER;
   }

   public GetMyVerseSpacesResponse getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   /**
    * Each sub-message field is held in one of two forms: a plain message value (status_ or data_)
    * or, once nested builder access is requested, a SingleFieldBuilderV3. The code keeps at most
    * one of each pair non-null, and every accessor below branches on which form is in use.
    */
   public static final class Builder extends GeneratedMessageV3.Builder<GetMyVerseSpacesResponse.Builder> implements GetMyVerseSpacesResponseOrBuilder {
      private Data data_;
      private SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> dataBuilder_;
      private Status status_;
      private SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> statusBuilder_;

      public static final Descriptors.Descriptor getDescriptor() {
         return VerseMetaServiceOuterClass.internal_static_verse_meta_GetMyVerseSpacesResponse_descriptor;
      }

      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return VerseMetaServiceOuterClass.internal_static_verse_meta_GetMyVerseSpacesResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(GetMyVerseSpacesResponse.class, GetMyVerseSpacesResponse.Builder.class);
      }

      private Builder() {
         this.maybeForceBuilderInitialization();
      }

      private Builder(BuilderParent parent) {
         super(parent);
         this.maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
         if (GeneratedMessageV3.alwaysUseFieldBuilders) {
         }

      }

      /**
       * Resets both fields to absent. Any field builders are dropped rather than cleared, so
       * nested builders handed out earlier by getStatusBuilder or getDataBuilder no longer affect
       * this builder.
       */
      public GetMyVerseSpacesResponse.Builder clear() {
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
         return VerseMetaServiceOuterClass.internal_static_verse_meta_GetMyVerseSpacesResponse_descriptor;
      }

      public GetMyVerseSpacesResponse getDefaultInstanceForType() {
         return GetMyVerseSpacesResponse.getDefaultInstance();
      }

      /**
       * Delegates to buildPartial and then checks isInitialized. Because the message has no
       * required fields, that check does not throw here.
       */
      public GetMyVerseSpacesResponse build() {
         GetMyVerseSpacesResponse result = this.buildPartial();
         if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
         } else {
            return result;
         }
      }

      /**
       * For each field, takes either the plain value or the field builder's built message. The
       * builder remains usable afterwards, and later edits do not reach the returned message.
       */
      public GetMyVerseSpacesResponse buildPartial() {
         GetMyVerseSpacesResponse result = new GetMyVerseSpacesResponse(this);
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

         // onBuilt records that the current state has been built, which the library uses to decide
         // when later changes must notify a parent builder.
         this.onBuilt();
         return result;
      }

      /**
       * This override and the ones that follow only narrow the return type to this Builder so
       * chained calls keep the concrete type; the behaviour comes from the library base class.
       */
      public GetMyVerseSpacesResponse.Builder clone() {
         return super.clone();
      }

      public GetMyVerseSpacesResponse.Builder setField(Descriptors.FieldDescriptor field, Object value) {
         return super.setField(field, value);
      }

      public GetMyVerseSpacesResponse.Builder clearField(Descriptors.FieldDescriptor field) {
         return super.clearField(field);
      }

      public GetMyVerseSpacesResponse.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
         return super.clearOneof(oneof);
      }

      public GetMyVerseSpacesResponse.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
         return super.setRepeatedField(field, index, value);
      }

      public GetMyVerseSpacesResponse.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
         return super.addRepeatedField(field, value);
      }

      /**
       * A message of the same type takes the typed merge path below. Anything else is merged
       * reflectively by the library through descriptors.
       */
      public GetMyVerseSpacesResponse.Builder mergeFrom(Message other) {
         if (other instanceof GetMyVerseSpacesResponse) {
            return this.mergeFrom((GetMyVerseSpacesResponse)other);
         } else {
            super.mergeFrom(other);
            return this;
         }
      }

      /**
       * Merges rather than replaces. If this builder's status has field A set and other's status
       * has field B set, the result has both; absent fields of other leave this builder's values
       * untouched.
       */
      public GetMyVerseSpacesResponse.Builder mergeFrom(GetMyVerseSpacesResponse other) {
         if (other == GetMyVerseSpacesResponse.getDefaultInstance()) {
            return this;
         } else {
            if (other.hasStatus()) {
               this.mergeStatus(other.getStatus());
            }

            if (other.hasData()) {
               this.mergeData(other.getData());
            }

            // Unknown fields from other are appended to those already held, not substituted for
            // them.
            this.mergeUnknownFields(other.unknownFields);
            this.onChanged();
            return this;
         }
      }

      /**
       * The builder has no required fields to verify, so it reports true without inspecting its
       * state.
       */
      public final boolean isInitialized() {
         return true;
      }

      /**
       * Parses into a fresh message and then merges it. If parsing fails, the partial message
       * recovered from the exception is still merged in the finally block before the error
       * propagates, so fields read before the failure remain in this builder.
       */
      public GetMyVerseSpacesResponse.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         GetMyVerseSpacesResponse parsedMessage = null;

         try {
            parsedMessage = GetMyVerseSpacesResponse.PARSER.parsePartialFrom(input, extensionRegistry);
         } catch (InvalidProtocolBufferException e) {
            parsedMessage = (GetMyVerseSpacesResponse)e.getUnfinishedMessage();
            // unwrapIOException rethrows the original IOException when the protobuf exception was
            // only wrapping one; otherwise it rethrows the protobuf exception.
            throw e.unwrapIOException();
         } finally {
            if (parsedMessage != null) {
               this.mergeFrom(parsedMessage);
            }

         }

         return this;
      }

      /**
       * Counts as present in either form. Merely calling getDataBuilder creates dataBuilder_,
       * which makes data present even if nothing is edited.
       */
      public boolean hasData() {
         return this.dataBuilder_ != null || this.data_ != null;
      }

      /**
       * With a field builder in use, getMessage builds the nested builder's current state, so
       * repeated calls after edits reflect those edits.
       */
      public Data getData() {
         if (this.dataBuilder_ == null) {
            return this.data_ == null ? Data.getDefaultInstance() : this.data_;
         } else {
            return this.dataBuilder_.getMessage();
         }
      }

      /**
       * Replaces the whole data value, unlike mergeData. In the plain path a null argument is
       * rejected with NullPointerException before any state changes.
       */
      public GetMyVerseSpacesResponse.Builder setData(Data value) {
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
       * builderForValue is built at call time, so edits made to it afterwards are not seen by this
       * builder.
       */
      public GetMyVerseSpacesResponse.Builder setData(Data.Builder builderForValue) {
         if (this.dataBuilder_ == null) {
            this.data_ = builderForValue.build();
            this.onChanged();
         } else {
            this.dataBuilder_.setMessage(builderForValue.build());
         }

         return this;
      }

      /**
       * If data is already present, value is merged into a copy of it via
       * Data.newBuilder(...).mergeFrom(value), so existing VerseSpace entries are kept and value's
       * entries are appended. If data is absent, value is stored as it is.
       */
      public GetMyVerseSpacesResponse.Builder mergeData(Data value) {
         if (this.dataBuilder_ == null) {
            if (this.data_ != null) {
               this.data_ = Data.newBuilder(this.data_).mergeFrom(value).buildPartial();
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
       * Makes data absent again and discards any field builder, detaching nested builders obtained
       * earlier.
       */
      public GetMyVerseSpacesResponse.Builder clearData() {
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
       * Switches the field into builder form, moving the current value or the default into it, and
       * returns a mutable nested builder whose edits appear in this builder's getData and in later
       * builds.
       */
      public Data.Builder getDataBuilder() {
         this.onChanged();
         return this.getDataFieldBuilder().getBuilder();
      }

      /**
       * Returns a read view without building: the nested builder itself when one exists, otherwise
       * the plain value or the default instance.
       */
      public DataOrBuilder getDataOrBuilder() {
         if (this.dataBuilder_ != null) {
            return this.dataBuilder_.getMessageOrBuilder();
         } else {
            return this.data_ == null ? Data.getDefaultInstance() : this.data_;
         }
      }

      /**
       * Created lazily on first nested-builder access. It starts from the current data (or the
       * default), registers this builder as parent for change notifications, and nulls data_ to
       * keep the single-form rule.
       */
      private SingleFieldBuilderV3<Data, Data.Builder, DataOrBuilder> getDataFieldBuilder() {
         if (this.dataBuilder_ == null) {
            this.dataBuilder_ = new SingleFieldBuilderV3<>(this.getData(), this.getParentForChildren(), this.isClean());
            this.data_ = null;
         }

         return this.dataBuilder_;
      }

      /**
       * The status accessors below mirror the data ones field for field, using status_ and
       * statusBuilder_ and the same single-form rule.
       */
      public boolean hasStatus() {
         return this.statusBuilder_ != null || this.status_ != null;
      }

      public Status getStatus() {
         if (this.statusBuilder_ == null) {
            return this.status_ == null ? Status.getDefaultInstance() : this.status_;
         } else {
            return this.statusBuilder_.getMessage();
         }
      }

      /**
       * Replaces status outright. In the plain path null is rejected before any state changes.
       */
      public GetMyVerseSpacesResponse.Builder setStatus(Status value) {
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

      public GetMyVerseSpacesResponse.Builder setStatus(Status.Builder builderForValue) {
         if (this.statusBuilder_ == null) {
            this.status_ = builderForValue.build();
            this.onChanged();
         } else {
            this.statusBuilder_.setMessage(builderForValue.build());
         }

         return this;
      }

      /**
       * When status is present, value's set fields override the existing ones and unset fields
       * keep their current values; when absent, value is stored directly.
       */
      public GetMyVerseSpacesResponse.Builder mergeStatus(Status value) {
         if (this.statusBuilder_ == null) {
            if (this.status_ != null) {
               this.status_ = Status.newBuilder(this.status_).mergeFrom(value).buildPartial();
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
       * Makes status absent and drops any field builder, so nested builders from getStatusBuilder
       * stop affecting this builder.
       */
      public GetMyVerseSpacesResponse.Builder clearStatus() {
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
       * Like getDataBuilder, this marks status as present even if the returned builder is never
       * edited.
       */
      public Status.Builder getStatusBuilder() {
         this.onChanged();
         return this.getStatusFieldBuilder().getBuilder();
      }

      public StatusOrBuilder getStatusOrBuilder() {
         if (this.statusBuilder_ != null) {
            return this.statusBuilder_.getMessageOrBuilder();
         } else {
            return this.status_ == null ? Status.getDefaultInstance() : this.status_;
         }
      }

      /**
       * Moves the current status, or Status's default instance, into a new field builder and nulls
       * status_ so reads go through the builder from then on.
       */
      private SingleFieldBuilderV3<Status, Status.Builder, StatusOrBuilder> getStatusFieldBuilder() {
         if (this.statusBuilder_ == null) {
            this.statusBuilder_ = new SingleFieldBuilderV3<>(this.getStatus(), this.getParentForChildren(), this.isClean());
            this.status_ = null;
         }

         return this.statusBuilder_;
      }

      /**
       * Narrows the return type only; unknown fields are stored by the library base class.
       */
      public final GetMyVerseSpacesResponse.Builder setUnknownFields(UnknownFieldSet unknownFields) {
         return super.setUnknownFields(unknownFields);
      }

      public final GetMyVerseSpacesResponse.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
         return super.mergeUnknownFields(unknownFields);
      }
   }

   /**
    * Nested message holding the repeated VerseSpace entries of field 1. An empty list is its
    * default and is what the outer message's getData returns when data is absent.
    */
   public static final class Data extends GeneratedMessageV3 implements GetMyVerseSpacesResponse.DataOrBuilder {
      private static final long serialVersionUID = 0L;
      public static final int VERSESPACE_FIELD_NUMBER = 1;
      /**
       * In every built or parsed Data this list is read-only: the shared empty list, an
       * unmodifiable wrapper made after parsing, or the list handed over by Builder.buildPartial.
       */
      private List<VerseSpace> verseSpace_;
      private byte memoizedIsInitialized = -1;
      private static final Data DEFAULT_INSTANCE = new Data();
      private static final Parser<Data> PARSER = new AbstractParser<Data>() {
         public Data parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new Data(input, extensionRegistry);
         }
      };

      private Data(GeneratedMessageV3.Builder<?> builder) {
         super(builder);
      }

      /**
       * Starts from the shared empty list so getters do not need null checks and an unparsed or
       * default instance reports size 0.
       */
      private Data() {
         this.verseSpace_ = Collections.emptyList();
      }

      public final UnknownFieldSet getUnknownFields() {
         return this.unknownFields;
      }

      /**
       * Bit 0 of mutable_bitField0_ records whether a private ArrayList has replaced the shared
       * empty list during this parse.
       */
      private Data(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         this();
         if (extensionRegistry == null) {
            throw new NullPointerException();
         } else {
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

            try {
               boolean done = false;

               while (!done) {
                  int tag = input.readTag();
                  switch (tag) {
                     case 0:
                        done = true;
                        break;
                     // Each tag-10 record (field 1, length-delimited) appends one VerseSpace,
                     // keeping wire order. For example, three such records yield a list of size 3
                     // in the order they were read.
                     case 10: {
                        // The first entry swaps the immutable empty list for an ArrayList, since
                        // entries cannot be added to the empty list.
                        if ((mutable_bitField0_ & 1) == 0) {
                           this.verseSpace_ = new ArrayList<>();
                           mutable_bitField0_ |= 1;
                        }

                        this.verseSpace_.add(input.readMessage(VerseSpace.parser(), extensionRegistry));
                        break;
                     }
                     default:
                        if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                           done = true;
                        }
                  }
               }
            } catch (InvalidProtocolBufferException e) {
               throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
               throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
               // Wraps the list as unmodifiable only when an ArrayList was created. This runs on
               // failure too, so a partial message's list is also read-only.
               if ((mutable_bitField0_ & 1) != 0) {
                  this.verseSpace_ = Collections.unmodifiableList(this.verseSpace_);
               }

               this.unknownFields = unknownFields.build();
               this.makeExtensionsImmutable();
            }

         }
      }

      public static final Descriptors.Descriptor getDescriptor() {
         return VerseMetaServiceOuterClass.internal_static_verse_meta_GetMyVerseSpacesResponse_Data_descriptor;
      }

      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return VerseMetaServiceOuterClass.internal_static_verse_meta_GetMyVerseSpacesResponse_Data_fieldAccessorTable.ensureFieldAccessorsInitialized(Data.class, GetMyVerseSpacesResponse.Data.Builder.class);
      }

      /**
       * Returns the internal read-only list directly; callers cannot modify it through this
       * reference.
       */
      public List<VerseSpace> getVerseSpaceList() {
         return this.verseSpace_;
      }

      public List<? extends VerseSpaceOrBuilder> getVerseSpaceOrBuilderList() {
         return this.verseSpace_;
      }

      public int getVerseSpaceCount() {
         return this.verseSpace_.size();
      }

      /**
       * index must be from 0 to getVerseSpaceCount() - 1; List.get throws
       * IndexOutOfBoundsException otherwise.
       */
      public VerseSpace getVerseSpace(int index) {
         return this.verseSpace_.get(index);
      }

      public VerseSpaceOrBuilder getVerseSpaceOrBuilder(int index) {
         return this.verseSpace_.get(index);
      }

      /**
       * No field is required, so the first call caches 1.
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
       * Each entry is written as its own field-1 record in list order, so parsing the output
       * rebuilds the same list in the same order.
       */
      public void writeTo(CodedOutputStream output) throws IOException {
         for(int i = 0; i < this.verseSpace_.size(); ++i) {
            output.writeMessage(1, this.verseSpace_.get(i));
         }

         this.unknownFields.writeTo(output);
      }

      /**
       * Sum of one computeMessageSize per entry, cached after first use for the same reason as in
       * the outer message.
       */
      public int getSerializedSize() {
         int size = this.memoizedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;

            for(int i = 0; i < this.verseSpace_.size(); ++i) {
               size += CodedOutputStream.computeMessageSize(1, this.verseSpace_.get(i));
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
         }
      }

      /**
       * List equality is element by element and order-sensitive, so [a, b] and [b, a] are unequal.
       */
      public boolean equals(Object obj) {
         if (obj == this) {
            return true;
         } else if (!(obj instanceof Data)) {
            return super.equals(obj);
         } else {
            Data other = (Data)obj;
            if (!this.getVerseSpaceList().equals(other.getVerseSpaceList())) {
               return false;
            } else {
               return this.unknownFields.equals(other.unknownFields);
            }
         }
      }

      /**
       * The list is mixed in only when non-empty, so an empty parsed Data hashes like the default
       * instance, matching equals.
       */
      public int hashCode() {
         if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
         } else {
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            if (this.getVerseSpaceCount() > 0) {
               hash = ProtoHashCombiner.combineHashCode(hash, 37, 1, 53) + this.getVerseSpaceList().hashCode();
            }

            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
         }
      }

      public static Data parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data);
      }

      public static Data parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data, extensionRegistry);
      }

      public static Data parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data);
      }

      public static Data parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data, extensionRegistry);
      }

      public static Data parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data);
      }

      public static Data parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data, extensionRegistry);
      }

      public static Data parseFrom(InputStream input) throws IOException {
         return GeneratedMessageV3.parseWithIOException(PARSER, input);
      }

      public static Data parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      public static Data parseDelimitedFrom(InputStream input) throws IOException {
         return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
      }

      public static Data parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
      }

      public static Data parseFrom(CodedInputStream input) throws IOException {
         return GeneratedMessageV3.parseWithIOException(PARSER, input);
      }

      public static Data parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      /**
       * The static factories, toBuilder and parent-aware builder creation below work as in the
       * outer message.
       */
      public GetMyVerseSpacesResponse.Data.Builder newBuilderForType() {
         return newBuilder();
      }

      public static GetMyVerseSpacesResponse.Data.Builder newBuilder() {
         return DEFAULT_INSTANCE.toBuilder();
      }

      public static GetMyVerseSpacesResponse.Data.Builder newBuilder(Data prototype) {
         return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      public GetMyVerseSpacesResponse.Data.Builder toBuilder() {
         return this == DEFAULT_INSTANCE ? new GetMyVerseSpacesResponse.Data.Builder() : (new GetMyVerseSpacesResponse.Data.Builder()).mergeFrom(this);
      }

      protected GetMyVerseSpacesResponse.Data.Builder newBuilderForType(BuilderParent parent) {
         GetMyVerseSpacesResponse.Data.Builder builder = new GetMyVerseSpacesResponse.Data.Builder(parent);
         return builder;
      }

      public static Data getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Parser<Data> parser() {
         return PARSER;
      }

      public Parser<Data> getParserForType() {
         return PARSER;
      }

      public Data getDefaultInstanceForType() {
         return DEFAULT_INSTANCE;
      }

      /**
       * Bit 0 of bitField0_ set means verseSpace_ is a private ArrayList owned by this builder.
       * Clear means it may be shared (the empty list or another message's list) and must be copied
       * before any write. Once verseSpaceBuilder_ exists, verseSpace_ is null and the field
       * builder holds the entries.
       */
      public static final class Builder extends GeneratedMessageV3.Builder<GetMyVerseSpacesResponse.Data.Builder> implements GetMyVerseSpacesResponse.DataOrBuilder {
         private int bitField0_;
         private List<VerseSpace> verseSpace_ = Collections.emptyList();
         private RepeatedFieldBuilderV3<VerseSpace, VerseSpace.Builder, VerseSpaceOrBuilder> verseSpaceBuilder_;

         public static final Descriptors.Descriptor getDescriptor() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_GetMyVerseSpacesResponse_Data_descriptor;
         }

         protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_GetMyVerseSpacesResponse_Data_fieldAccessorTable.ensureFieldAccessorsInitialized(GetMyVerseSpacesResponse.Data.class, GetMyVerseSpacesResponse.Data.Builder.class);
         }

         private Builder() {
            this.maybeForceBuilderInitialization();
         }

         private Builder(BuilderParent parent) {
            super(parent);
            this.maybeForceBuilderInitialization();
         }

         /**
          * When the library's alwaysUseFieldBuilders flag is on, the repeated field builder is
          * created eagerly instead of on first nested access.
          */
         private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
               this.getVerseSpaceFieldBuilder();
            }

         }

         /**
          * In the plain path the list is reset to the shared empty one and bit 0 is cleared; -2
          * has every bit set except bit 0. A field builder, by contrast, is cleared in place, so
          * it stays attached.
          */
         public GetMyVerseSpacesResponse.Data.Builder clear() {
            super.clear();
            if (this.verseSpaceBuilder_ == null) {
               this.verseSpace_ = Collections.emptyList();
               this.bitField0_ &= -2;
            } else {
               this.verseSpaceBuilder_.clear();
            }

            return this;
         }

         public Descriptors.Descriptor getDescriptorForType() {
            return VerseMetaServiceOuterClass.internal_static_verse_meta_GetMyVerseSpacesResponse_Data_descriptor;
         }

         public Data getDefaultInstanceForType() {
            return Data.getDefaultInstance();
         }

         public Data build() {
            GetMyVerseSpacesResponse.Data result = this.buildPartial();
            if (!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            } else {
               return result;
            }
         }

         /**
          * Makes the builder's list unmodifiable and clears bit 0 before handing it to the result,
          * so the built message and the builder share a read-only list. For example, after adding
          * 2 entries and building, a later addVerseSpace copies into a new list of 3 while the
          * built Data keeps its 2.
          */
         public Data buildPartial() {
            GetMyVerseSpacesResponse.Data result = new GetMyVerseSpacesResponse.Data(this);
            int from_bitField0_ = this.bitField0_;
            if (this.verseSpaceBuilder_ == null) {
               if ((from_bitField0_ & 1) != 0) {
                  this.verseSpace_ = Collections.unmodifiableList(this.verseSpace_);
                  this.bitField0_ &= -2;
               }

               result.verseSpace_ = this.verseSpace_;
            } else {
               result.verseSpace_ = this.verseSpaceBuilder_.build();
            }

            this.onBuilt();
            return result;
         }

         public GetMyVerseSpacesResponse.Data.Builder clone() {
            return super.clone();
         }

         public GetMyVerseSpacesResponse.Data.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
         }

         public GetMyVerseSpacesResponse.Data.Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
         }

         public GetMyVerseSpacesResponse.Data.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
         }

         public GetMyVerseSpacesResponse.Data.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
         }

         public GetMyVerseSpacesResponse.Data.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
         }

         public GetMyVerseSpacesResponse.Data.Builder mergeFrom(Message other) {
            if (other instanceof Data) {
               return this.mergeFrom((Data)other);
            } else {
               super.mergeFrom(other);
               return this;
            }
         }

         /**
          * Appends other's entries after the existing ones, since repeated fields concatenate when
          * merged. Empty lists in other change nothing.
          */
         public GetMyVerseSpacesResponse.Data.Builder mergeFrom(Data other) {
            if (other == Data.getDefaultInstance()) {
               return this;
            } else {
               if (this.verseSpaceBuilder_ == null) {
                  if (!other.verseSpace_.isEmpty()) {
                     // When this builder is empty, it shares other's read-only list without
                     // copying and clears bit 0, so the copy happens only if a later write needs
                     // it.
                     if (this.verseSpace_.isEmpty()) {
                        this.verseSpace_ = other.verseSpace_;
                        this.bitField0_ &= -2;
                     } else {
                        this.ensureVerseSpaceIsMutable();
                        this.verseSpace_.addAll(other.verseSpace_);
                     }

                     this.onChanged();
                  }
               } else if (!other.verseSpace_.isEmpty()) {
                  // An empty field builder is disposed and replaced by other's list directly. The
                  // field builder is recreated only when the library flag demands eager builders.
                  if (this.verseSpaceBuilder_.isEmpty()) {
                     this.verseSpaceBuilder_.dispose();
                     this.verseSpaceBuilder_ = null;
                     this.verseSpace_ = other.verseSpace_;
                     this.bitField0_ &= -2;
                     this.verseSpaceBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? this.getVerseSpaceFieldBuilder() : null;
                  } else {
                     this.verseSpaceBuilder_.addAllMessages(other.verseSpace_);
                  }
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
          * Same recovery as the outer builder: entries parsed before a failure are merged in the
          * finally block before the exception propagates.
          */
         public GetMyVerseSpacesResponse.Data.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            GetMyVerseSpacesResponse.Data parsedMessage = null;

            try {
               parsedMessage = Data.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
               parsedMessage = (GetMyVerseSpacesResponse.Data)e.getUnfinishedMessage();
               throw e.unwrapIOException();
            } finally {
               if (parsedMessage != null) {
                  this.mergeFrom(parsedMessage);
               }

            }

            return this;
         }

         /**
          * Copy-on-write step: the first write after sharing or building copies the entries into a
          * fresh ArrayList and sets bit 0, so shared lists are not modified.
          */
         private void ensureVerseSpaceIsMutable() {
            if ((this.bitField0_ & 1) == 0) {
               this.verseSpace_ = new ArrayList<>(this.verseSpace_);
               this.bitField0_ |= 1;
            }

         }

         /**
          * Plain path returns an unmodifiable view; field-builder path returns the builder's
          * message list. Neither lets callers change entries directly.
          */
         public List<VerseSpace> getVerseSpaceList() {
            return this.verseSpaceBuilder_ == null ? Collections.unmodifiableList(this.verseSpace_) : this.verseSpaceBuilder_.getMessageList();
         }

         public int getVerseSpaceCount() {
            return this.verseSpaceBuilder_ == null ? this.verseSpace_.size() : this.verseSpaceBuilder_.getCount();
         }

         public VerseSpace getVerseSpace(int index) {
            return this.verseSpaceBuilder_ == null ? this.verseSpace_.get(index) : this.verseSpaceBuilder_.getMessage(index);
         }

         /**
          * Replaces the entry at index, which must be within 0 to count - 1 per List.set. The
          * plain path rejects null and copies the list first if it is shared.
          */
         public GetMyVerseSpacesResponse.Data.Builder setVerseSpace(int index, VerseSpace value) {
            if (this.verseSpaceBuilder_ == null) {
               if (value == null) {
                  throw new NullPointerException();
               }

               this.ensureVerseSpaceIsMutable();
               this.verseSpace_.set(index, value);
               this.onChanged();
            } else {
               this.verseSpaceBuilder_.setMessage(index, value);
            }

            return this;
         }

         /**
          * builderForValue is built when this is called; later edits to it are not picked up.
          */
         public GetMyVerseSpacesResponse.Data.Builder setVerseSpace(int index, VerseSpace.Builder builderForValue) {
            if (this.verseSpaceBuilder_ == null) {
               this.ensureVerseSpaceIsMutable();
               this.verseSpace_.set(index, builderForValue.build());
               this.onChanged();
            } else {
               this.verseSpaceBuilder_.setMessage(index, builderForValue.build());
            }

            return this;
         }

         /**
          * Appends to the end. In the plain path null is rejected before the copy-on-write step,
          * so a rejected call leaves the list unchanged.
          */
         public GetMyVerseSpacesResponse.Data.Builder addVerseSpace(VerseSpace value) {
            if (this.verseSpaceBuilder_ == null) {
               if (value == null) {
                  throw new NullPointerException();
               }

               this.ensureVerseSpaceIsMutable();
               this.verseSpace_.add(value);
               this.onChanged();
            } else {
               this.verseSpaceBuilder_.addMessage(value);
            }

            return this;
         }

         /**
          * Inserts at index, which may range from 0 to count inclusive; entries at and after index
          * shift one place to the right.
          */
         public GetMyVerseSpacesResponse.Data.Builder addVerseSpace(int index, VerseSpace value) {
            if (this.verseSpaceBuilder_ == null) {
               if (value == null) {
                  throw new NullPointerException();
               }

               this.ensureVerseSpaceIsMutable();
               this.verseSpace_.add(index, value);
               this.onChanged();
            } else {
               this.verseSpaceBuilder_.addMessage(index, value);
            }

            return this;
         }

         public GetMyVerseSpacesResponse.Data.Builder addVerseSpace(VerseSpace.Builder builderForValue) {
            if (this.verseSpaceBuilder_ == null) {
               this.ensureVerseSpaceIsMutable();
               this.verseSpace_.add(builderForValue.build());
               this.onChanged();
            } else {
               this.verseSpaceBuilder_.addMessage(builderForValue.build());
            }

            return this;
         }

         public GetMyVerseSpacesResponse.Data.Builder addVerseSpace(int index, VerseSpace.Builder builderForValue) {
            if (this.verseSpaceBuilder_ == null) {
               this.ensureVerseSpaceIsMutable();
               this.verseSpace_.add(index, builderForValue.build());
               this.onChanged();
            } else {
               this.verseSpaceBuilder_.addMessage(index, builderForValue.build());
            }

            return this;
         }

         /**
          * Appends each element of values in iteration order, after making the list private if it
          * was shared.
          */
         public GetMyVerseSpacesResponse.Data.Builder addAllVerseSpace(Iterable<? extends VerseSpace> values) {
            if (this.verseSpaceBuilder_ == null) {
               this.ensureVerseSpaceIsMutable();
               AbstractMessageLite.Builder.addAll(values, this.verseSpace_);
               this.onChanged();
            } else {
               this.verseSpaceBuilder_.addAllMessages(values);
            }

            return this;
         }

         /**
          * In the plain path this returns to the shared empty list with bit 0 cleared; with a
          * field builder it clears that builder in place.
          */
         public GetMyVerseSpacesResponse.Data.Builder clearVerseSpace() {
            if (this.verseSpaceBuilder_ == null) {
               this.verseSpace_ = Collections.emptyList();
               this.bitField0_ &= -2;
               this.onChanged();
            } else {
               this.verseSpaceBuilder_.clear();
            }

            return this;
         }

         /**
          * Removes the entry at index; later entries shift one place left, so indices saved
          * beforehand may now point at different entries.
          */
         public GetMyVerseSpacesResponse.Data.Builder removeVerseSpace(int index) {
            if (this.verseSpaceBuilder_ == null) {
               this.ensureVerseSpaceIsMutable();
               this.verseSpace_.remove(index);
               this.onChanged();
            } else {
               this.verseSpaceBuilder_.remove(index);
            }

            return this;
         }

         /**
          * Switches the field into builder form if needed and returns a mutable builder for the
          * entry at index; edits show up in later builds.
          */
         public VerseSpace.Builder getVerseSpaceBuilder(int index) {
            return this.getVerseSpaceFieldBuilder().getBuilder(index);
         }

         public VerseSpaceOrBuilder getVerseSpaceOrBuilder(int index) {
            return this.verseSpaceBuilder_ == null ? this.verseSpace_.get(index) : this.verseSpaceBuilder_.getMessageOrBuilder(index);
         }

         public List<? extends VerseSpaceOrBuilder> getVerseSpaceOrBuilderList() {
            return this.verseSpaceBuilder_ != null ? this.verseSpaceBuilder_.getMessageOrBuilderList() : Collections.unmodifiableList(this.verseSpace_);
         }

         /**
          * Appends a default VerseSpace and returns its builder; the new entry counts toward
          * getVerseSpaceCount even if it is never edited.
          */
         public VerseSpace.Builder addVerseSpaceBuilder() {
            return this.getVerseSpaceFieldBuilder().addBuilder(VerseSpace.getDefaultInstance());
         }

         /**
          * Same as the no-argument form, but inserts the default entry at index and shifts later
          * entries right.
          */
         public VerseSpace.Builder addVerseSpaceBuilder(int index) {
            return this.getVerseSpaceFieldBuilder().addBuilder(index, VerseSpace.getDefaultInstance());
         }

         public List<VerseSpace.Builder> getVerseSpaceBuilderList() {
            return this.getVerseSpaceFieldBuilder().getBuilderList();
         }

         /**
          * Hands the current list to RepeatedFieldBuilderV3 along with bit 0, telling it whether
          * the list is already private or must be copied before writing. It then nulls verseSpace_
          * so all later access goes through the builder.
          */
         private RepeatedFieldBuilderV3<VerseSpace, VerseSpace.Builder, VerseSpaceOrBuilder> getVerseSpaceFieldBuilder() {
            if (this.verseSpaceBuilder_ == null) {
               this.verseSpaceBuilder_ = new RepeatedFieldBuilderV3<>(this.verseSpace_, (this.bitField0_ & 1) != 0, this.getParentForChildren(), this.isClean());
               this.verseSpace_ = null;
            }

            return this.verseSpaceBuilder_;
         }

         public final GetMyVerseSpacesResponse.Data.Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
         }

         public final GetMyVerseSpacesResponse.Data.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
         }
      }
   }

   /**
    * Read-only view implemented by both Data and Data.Builder, so code that only reads entries can
    * accept either without building first.
    */
   public interface DataOrBuilder extends MessageOrBuilder {
      VerseSpace getVerseSpace(int index);

      int getVerseSpaceCount();

      List<VerseSpace> getVerseSpaceList();

      VerseSpaceOrBuilder getVerseSpaceOrBuilder(int index);

      List<? extends VerseSpaceOrBuilder> getVerseSpaceOrBuilderList();
   }
}
