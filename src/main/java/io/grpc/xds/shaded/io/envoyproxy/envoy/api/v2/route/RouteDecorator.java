/*
 * Holds a message with two fields, a UTF-8 text operation (field 1) and an optional boxed boolean
 * propagate (field 2), and converts it to and from the protobuf wire format. Instances do not
 * change once built. The private parsing constructor reads wire bytes into a fresh object, and the
 * nested Builder collects values that buildPartial copies into a new instance. writeTo and
 * getSerializedSize skip an empty operation and an absent propagate, so the default instance
 * encodes to nothing beyond unknown fields. Serialized size and hash code are computed once and
 * cached in inherited fields, which relies on the object staying fixed after construction.
 */
package io.grpc.xds.shaded.io.envoyproxy.envoy.api.v2.route;

import app.compose.ProtoHashCombiner;
import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.BoolValue;
import com.google.protobuf.BoolValueOrBuilder;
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

public final class RouteDecorator extends
    GeneratedMessageV3 implements
    RouteDecoratorOrBuilder {

  private static final RouteDecorator DEFAULT_INSTANCE;
  private static final Parser<RouteDecorator> PARSER;
  public static final int OPERATION_FIELD_NUMBER = 1;
  public static final int PROPAGATE_FIELD_NUMBER = 2;
  private static final long serialVersionUID = 0L;
  /**
   * Caches the isInitialized result: -1 means not yet computed and 1 means initialized.
   */
  private byte memoizedIsInitialized;
  /**
   * Holds either a String or a ByteString with the same UTF-8 text, and the getters swap in the
   * other form on demand. volatile makes the swapped reference visible to other threads.
   */
  private volatile Object operation_;
  /**
   * Null means the field is absent. hasPropagate reports this, and the serializers use it to skip
   * field 2.
   */
  private BoolValue propagate_;

  static {
    DEFAULT_INSTANCE = new RouteDecorator();
    // The shared parser builds partial messages through the stream constructor, and every
    // parseFrom overload below delegates to it.
    PARSER = new AbstractParser<RouteDecorator>() {
      @Override
      public RouteDecorator parsePartialFrom(final CodedInputStream input,
          final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new RouteDecorator(input, extensionRegistry);
      }
    };
  }

  /**
   * Used by Builder.buildPartial, which assigns the fields right after this returns.
   */
  private RouteDecorator(final GeneratedMessageV3.Builder<?> builder) {
    super((GeneratedMessageV3.Builder)builder);
    this.memoizedIsInitialized = -1;
  }

  /**
   * Starts operation as empty text, so a message with no field 1 on the wire returns "" rather
   * than null.
   */
  private RouteDecorator() {
    this.memoizedIsInitialized = -1;
    this.operation_ = "";
  }

  @Override
  protected Object newInstance(final GeneratedMessageV3.UnusedPrivateParameter unused) {
    return new RouteDecorator();
  }

  @Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }

  /**
   * Reads tags until the end of input (tag 0) or until parseUnknownField returns false. Recognized
   * fields are stored, and the rest go into the unknown field set.
   */
  private RouteDecorator(final CodedInputStream input,
      final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {

    // Runs the no-argument constructor first, so operation_ has its empty default before any field
    // is read.
    this();

    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

    try {
      boolean done = false;

      while (!done) {

        // A tag packs the field number and wire type as (number << 3) | type. Field 1,
        // length-delimited, is (1 << 3) | 2 = 10, and field 2 is (2 << 3) | 2 = 18.
        final int tag = input.readTag();

        switch (tag) {
          case 0: {
            done = true;
            continue;
          }
          default: {
            // Unrecognized tags are kept in unknownFields so that writeTo writes them back out. A
            // false return ends the loop.
            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            continue;
          }
          case 10: {
            // When field 1 occurs more than once, each occurrence overwrites the last, so the
            // final one wins. The read fails on text that is not valid UTF-8.
            this.operation_ = input.readStringRequireUtf8();
            continue;
          }
          case 18: {
            // If field 2 appears more than once, the new value is merged into the earlier one
            // instead of replacing it.
            BoolValue.Builder subBuilder = null;
            if (this.propagate_ != null) {
              subBuilder = this.propagate_.toBuilder();
            }
            this.propagate_ = input.readMessage(BoolValue.parser(), extensionRegistry);
            if (subBuilder == null) {
              continue;
            }
            subBuilder.mergeFrom(this.propagate_);
            this.propagate_ = subBuilder.buildPartial();
            continue;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partly filled message is attached to the exception, so callers such as
      // Builder.mergeFrom can still use what was read.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e2) {
      throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
    } finally {
      // Runs on both success and failure, so unknown fields read before an error still end up on
      // the unfinished message.
      this.unknownFields = unknownFields.build();
      this.makeExtensionsImmutable();
    }
  }

  public static final Descriptors.Descriptor getDescriptor() {
    return RouteProto.DESCRIPTOR;
  }

  @Override
  protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
    return RouteProto.fieldAccessorTable.ensureFieldAccessorsInitialized(RouteDecorator.class, (Class)RouteDecorator.Builder.class);
  }

  /**
   * On the first call, converts a ByteString held from parsing into a String and caches it, so
   * later calls skip the decoding.
   */
  @Override
  public String getOperation() {
    final Object ref = this.operation_;
    if (ref instanceof String) {
      return (String)ref;
    }
    final ByteString bs = (ByteString)ref;
    final String s = bs.toStringUtf8();
    this.operation_ = s;
    return s;
  }

  /**
   * Mirrors getOperation: it encodes a held String to UTF-8 once and caches the bytes for writeTo
   * and getSerializedSize.
   */
  @Override
  public ByteString getOperationBytes() {
    final Object ref = this.operation_;
    if (ref instanceof String) {
      final ByteString es = ByteString.copyFromUtf8((String)ref);
      return (ByteString) (this.operation_ = es);
    }
    return (ByteString)ref;
  }

  @Override
  public boolean hasPropagate() {
    return this.propagate_ != null;
  }

  @Override
  public BoolValue getPropagate() {
    // Never returns null, because an absent field reads as the default BoolValue. Use hasPropagate
    // to tell an absent value from false.
    return (this.propagate_ == null) ? BoolValue.getDefaultInstance() : this.propagate_;
  }

  @Override
  public BoolValueOrBuilder getPropagateOrBuilder() {
    return this.getPropagate();
  }

  /**
   * No field is required, so the first call just records 1 and returns true.
   */
  @Override
  public final boolean isInitialized() {
    final byte isInitialized = this.memoizedIsInitialized;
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
  public void writeTo(final CodedOutputStream output) throws IOException {
    // An empty operation is treated as unset and left off the wire. Because of this, a parsed
    // message cannot tell an empty string from a missing one.
    if (!this.getOperationBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 1, this.operation_);
    }
    if (this.propagate_ != null) {
      output.writeMessage(2, this.getPropagate());
    }
    this.unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize starts at -1, and the first call computes and caches the size. These conditions
    // must match writeTo exactly, or a length prefix written for this message as a nested field
    // would be wrong.
    int size = this.memoizedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    if (!this.getOperationBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(1, this.operation_);
    }
    if (this.propagate_ != null) {
      size += CodedOutputStream.computeMessageSize(2, this.getPropagate());
    }
    size += this.unknownFields.getSerializedSize();
    return this.memoizedSize = size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    // Any other type is passed to the superclass comparison rather than rejected here.
    if (!(obj instanceof RouteDecorator)) {
      return super.equals(obj);
    }
    final RouteDecorator other = (RouteDecorator)obj;
    // Propagate values are compared only when both sides have one, so an absent value and an
    // explicit default are unequal.
    return this.getOperation().equals(other.getOperation()) && this.hasPropagate() == other.hasPropagate() && (!this.hasPropagate() || this.getPropagate().equals(other.getPropagate())) && this.unknownFields.equals(other.unknownFields);
  }

  @Override
  public int hashCode() {
    // Zero marks "not yet computed", so a hash that really comes out as zero is recomputed on each
    // call.
    final int memoizedHashCode = this.memoizedHashCode;
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 779 + getDescriptor().hashCode();
    // The field number (1 here, 2 below) is passed in before each field's value is added.
    hash = ProtoHashCombiner.combineHash(hash, 37, 1, 53);
    hash += this.getOperation().hashCode();
    // Field 2 contributes only when present, matching equals, which treats absent and present as
    // different.
    if (this.hasPropagate()) {
      hash = ProtoHashCombiner.combineHash(hash, 37, 2, 53);
      hash += this.getPropagate().hashCode();
    }
    hash = hash * 29 + this.unknownFields.hashCode();
    return this.memoizedHashCode = hash;
  }

  public static RouteDecorator parseFrom(final ByteBuffer data) throws InvalidProtocolBufferException {
    return (RouteDecorator)RouteDecorator.PARSER.parseFrom(data);
  }

  public static RouteDecorator parseFrom(final ByteBuffer data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return (RouteDecorator)RouteDecorator.PARSER.parseFrom(data, extensionRegistry);
  }

  public static RouteDecorator parseFrom(final ByteString data) throws InvalidProtocolBufferException {
    return (RouteDecorator)RouteDecorator.PARSER.parseFrom(data);
  }

  public static RouteDecorator parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return (RouteDecorator)RouteDecorator.PARSER.parseFrom(data, extensionRegistry);
  }

  public static RouteDecorator parseFrom(final byte[] data) throws InvalidProtocolBufferException {
    return (RouteDecorator)RouteDecorator.PARSER.parseFrom(data);
  }

  public static RouteDecorator parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return (RouteDecorator)RouteDecorator.PARSER.parseFrom(data, extensionRegistry);
  }

  public static RouteDecorator parseFrom(final InputStream input) throws IOException {
    return GeneratedMessageV3.parseWithIOException(RouteDecorator.PARSER, input);
  }

  public static RouteDecorator parseFrom(final InputStream input,
      final ExtensionRegistryLite extensionRegistry) throws IOException {
    return GeneratedMessageV3.parseWithIOException(RouteDecorator.PARSER, input, extensionRegistry);
  }

  /**
   * Reads a varint length prefix first, so several messages can be read one after another from the
   * same stream.
   */
  public static RouteDecorator parseDelimitedFrom(final InputStream input) throws IOException {
    return GeneratedMessageV3.parseDelimitedWithIOException(RouteDecorator.PARSER, input);
  }

  public static RouteDecorator parseDelimitedFrom(final InputStream input,
      final ExtensionRegistryLite extensionRegistry) throws IOException {
    return GeneratedMessageV3.parseDelimitedWithIOException(RouteDecorator.PARSER, input, extensionRegistry);
  }

  public static RouteDecorator parseFrom(final CodedInputStream input) throws IOException {
    return GeneratedMessageV3.parseWithIOException(RouteDecorator.PARSER, input);
  }

  public static RouteDecorator parseFrom(final CodedInputStream input,
      final ExtensionRegistryLite extensionRegistry) throws IOException {
    return GeneratedMessageV3.parseWithIOException(RouteDecorator.PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() {
    return newBuilder();
  }

  public static Builder newBuilder() {
    return RouteDecorator.DEFAULT_INSTANCE.toBuilder();
  }

  public static Builder newBuilder(final RouteDecorator prototype) {
    return RouteDecorator.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  @Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so it gets a fresh builder without the merge.
    return (this == RouteDecorator.DEFAULT_INSTANCE) ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(final GeneratedMessageV3.BuilderParent parent) {
    final Builder builder = new Builder(parent);
    return builder;
  }

  public static RouteDecorator getDefaultInstance() {
    return RouteDecorator.DEFAULT_INSTANCE;
  }

  public static Parser<RouteDecorator> parser() {
    return RouteDecorator.PARSER;
  }

  @Override
  public Parser<RouteDecorator> getParserForType() {
    return RouteDecorator.PARSER;
  }

  @Override
  public RouteDecorator getDefaultInstanceForType() {
    return RouteDecorator.DEFAULT_INSTANCE;
  }

  /**
   * Throws IllegalArgumentException when the bytes are not valid UTF-8, which keeps operation_
   * readable as text.
   */
  static void access$800(final ByteString x0) throws IllegalArgumentException {
    AbstractMessageLite.checkByteStringIsUtf8(x0);
  }

  static boolean access$200() {
    return GeneratedMessageV3.alwaysUseFieldBuilders;
  }

  /**
   * Collects field values for a new message. The propagate value lives in propagate_ until a
   * nested builder is requested, after which it lives in propagateBuilder_. Every propagate method
   * checks propagateBuilder_ first to find the current holder.
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      RouteDecoratorOrBuilder {

    private SingleFieldBuilderV3<BoolValue, BoolValue.Builder, BoolValueOrBuilder> propagateBuilder_;
    private BoolValue propagate_;
    private Object operation_ = "";

    public static final Descriptors.Descriptor getDescriptor() {
      return RouteProto.DESCRIPTOR;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return RouteProto.fieldAccessorTable.ensureFieldAccessorsInitialized(RouteDecorator.class, (Class)RouteDecorator.Builder.class);
    }

    private Builder() {
      this.maybeForceBuilderInitialization();
    }

    private Builder(final GeneratedMessageV3.BuilderParent parent) {
      super(parent);
      this.maybeForceBuilderInitialization();
    }

    private void maybeForceBuilderInitialization() {
      RouteDecorator.access$200();
    }

    @Override
    public Builder clear() {
      super.clear();
      this.operation_ = "";
      // Both branches drop the value. Dropping propagateBuilder_ also detaches any nested builder
      // handed out earlier.
      if (this.propagateBuilder_ == null) {
        this.propagate_ = null;
      } else {
        this.propagate_ = null;
        this.propagateBuilder_ = null;
      }
      return this;
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
      return RouteProto.DESCRIPTOR;
    }

    @Override
    public RouteDecorator getDefaultInstanceForType() {
      return RouteDecorator.getDefaultInstance();
    }

    @Override
    public RouteDecorator build() {
      // isInitialized on the result returns true in every case, so this throw depends only on that
      // method.
      final RouteDecorator result = this.buildPartial();
      if (!result.isInitialized()) {
        throw AbstractMessage.Builder.newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public RouteDecorator buildPartial() {
      final RouteDecorator result = new RouteDecorator(this);
      result.operation_ = this.operation_;
      // If a nested builder exists, it holds the current value and is built here. Otherwise the
      // plain field is shared with the result.
      if (this.propagateBuilder_ == null) {
        result.propagate_ = this.propagate_;
      } else {
        result.propagate_ = this.propagateBuilder_.build();
      }
      this.onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      return super.clone();
    }

    @Override
    public Builder setField(final Descriptors.FieldDescriptor field, final Object value) {
      return super.setField(field, value);
    }

    @Override
    public Builder clearField(final Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }

    @Override
    public Builder clearOneof(final Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }

    @Override
    public Builder setRepeatedField(final Descriptors.FieldDescriptor field, final int index, final Object value) {
      return super.setRepeatedField(field, index, value);
    }

    @Override
    public Builder addRepeatedField(final Descriptors.FieldDescriptor field, final Object value) {
      return super.addRepeatedField(field, value);
    }

    @Override
    public Builder mergeFrom(final Message other) {
      if (other instanceof RouteDecorator) {
        return this.mergeFrom((RouteDecorator)other);
      }
      super.mergeFrom(other);
      return this;
    }

    public Builder mergeFrom(final RouteDecorator other) {
      // Merging the default instance changes nothing, so this returns early without marking the
      // builder changed.
      if (other == RouteDecorator.getDefaultInstance()) {
        return this;
      }
      // An empty operation in other does not overwrite a value already set here.
      if (!other.getOperation().isEmpty()) {
        this.operation_ = other.operation_;
        this.onChanged();
      }
      // Propagate is merged, not replaced, so a value already held here is combined with the
      // incoming one.
      if (other.hasPropagate()) {
        this.mergePropagate(other.getPropagate());
      }
      this.mergeUnknownFields(other.unknownFields);
      this.onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public Builder mergeFrom(final CodedInputStream input,
        final ExtensionRegistryLite extensionRegistry) throws IOException {
      RouteDecorator parsedMessage = null;
      try {
        parsedMessage = RouteDecorator.PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On a parse error, the finally block still merges the partly read message before the
        // IOException is rethrown. This builder therefore keeps any fields read before the
        // failure.
        parsedMessage = (RouteDecorator)e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          this.mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    @Override
    public String getOperation() {
      final Object ref = this.operation_;
      if (!(ref instanceof String)) {
        final ByteString bs = (ByteString)ref;
        final String s = bs.toStringUtf8();
        this.operation_ = s;
        return s;
      }
      return (String)ref;
    }

    @Override
    public ByteString getOperationBytes() {
      final Object ref = this.operation_;
      if (ref instanceof String) {
        final ByteString b = ByteString.copyFromUtf8((String)ref);
        this.operation_ = b;
        return b;
      }
      return (ByteString)ref;
    }

    public Builder setOperation(final String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.operation_ = value;
      this.onChanged();
      return this;
    }

    public Builder clearOperation() {
      // Resets to the default instance's operation, which is the empty string set by the private
      // constructor.
      this.operation_ = RouteDecorator.getDefaultInstance().getOperation();
      this.onChanged();
      return this;
    }

    public Builder setOperationBytes(final ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Rejects bytes that are not valid UTF-8 before storing them, so getOperation can decode
      // them later.
      RouteDecorator.access$800(value);
      this.operation_ = value;
      this.onChanged();
      return this;
    }

    @Override
    public boolean hasPropagate() {
      // Either holder counts, because getPropagateFieldBuilder moves the value into
      // propagateBuilder_ and nulls propagate_.
      return this.propagateBuilder_ != null || this.propagate_ != null;
    }

    @Override
    public BoolValue getPropagate() {
      if (this.propagateBuilder_ == null) {
        return (this.propagate_ == null) ? BoolValue.getDefaultInstance() : this.propagate_;
      }
      return this.propagateBuilder_.getMessage();
    }

    public Builder setPropagate(final BoolValue value) {
      // With no nested builder, a null value throws here. Otherwise the value is handed to the
      // nested builder.
      if (this.propagateBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        this.propagate_ = value;
        this.onChanged();
      } else {
        this.propagateBuilder_.setMessage(value);
      }
      return this;
    }

    public Builder setPropagate(final BoolValue.Builder builderForValue) {
      if (this.propagateBuilder_ == null) {
        this.propagate_ = builderForValue.build();
        this.onChanged();
      } else {
        this.propagateBuilder_.setMessage(builderForValue.build());
      }
      return this;
    }

    /**
     * If nothing is set, mergePropagate(v) stores v as it is. If a value is already held, the two
     * are combined through ProtoHashCombiner.mergeBoolValue. If a nested builder exists, that
     * builder does the merge.
     */
    public Builder mergePropagate(final BoolValue value) {
      if (this.propagateBuilder_ == null) {
        if (this.propagate_ != null) {
          this.propagate_ = ProtoHashCombiner.mergeBoolValue(this.propagate_, value);
        } else {
          this.propagate_ = value;
        }
        this.onChanged();
      } else {
        this.propagateBuilder_.mergeFrom(value);
      }
      return this;
    }

    public Builder clearPropagate() {
      if (this.propagateBuilder_ == null) {
        this.propagate_ = null;
        this.onChanged();
      } else {
        this.propagate_ = null;
        this.propagateBuilder_ = null;
      }
      return this;
    }

    /**
     * Switches this builder to nested-builder mode for propagate, so later edits to the returned
     * builder show up in getPropagate and build. hasPropagate reports true from then on, even if
     * no value was set before.
     */
    public BoolValue.Builder getPropagateBuilder() {
      this.onChanged();
      return this.getPropagateFieldBuilder().getBuilder();
    }

    @Override
    public BoolValueOrBuilder getPropagateOrBuilder() {
      if (this.propagateBuilder_ != null) {
        return this.propagateBuilder_.getMessageOrBuilder();
      }
      return (this.propagate_ == null) ? BoolValue.getDefaultInstance() : this.propagate_;
    }

    private SingleFieldBuilderV3<BoolValue, BoolValue.Builder, BoolValueOrBuilder> getPropagateFieldBuilder() {
      if (this.propagateBuilder_ == null) {
        // Seeds the nested builder with the current value (the default BoolValue if absent) and
        // clears propagate_, so the value has a single holder.
        this.propagateBuilder_ = new SingleFieldBuilderV3<>(this.getPropagate(), this.getParentForChildren(), this.isClean());
        this.propagate_ = null;
      }
      return this.propagateBuilder_;
    }

    @Override
    public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
      return super.setUnknownFields(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }
  }
}
