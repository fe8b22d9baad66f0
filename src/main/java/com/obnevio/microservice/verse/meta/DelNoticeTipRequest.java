/*
 * Defines a protocol buffers message with one int32 field, position (field 1), along with its
 * static parse entry points, serialization and a mutable Builder. Parsing goes through PARSER into
 * the stream constructor, which reads tags until input ends or an end-group tag appears, and keeps
 * any unrecognized field in an unknown-field set. Building runs the other way: the Builder holds
 * its own copy of position, buildPartial copies it into a fresh message, and mergeFrom overlays
 * only non-zero values. Serialized size and hash are cached in inherited memo fields after the
 * first computation, and the message exposes no setters to change them afterwards.
 */
package com.obnevio.microservice.verse.meta;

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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class DelNoticeTipRequest extends GeneratedMessageV3 implements DelNoticeTipRequestOrBuilder {
  /**
   * Shared empty instance with position 0; getDefaultInstance returns it and newBuilder starts
   * from it.
   */
  private static final DelNoticeTipRequest DEFAULT_INSTANCE = new DelNoticeTipRequest();
  /**
   * Tag 8 in the parser is (1 << 3) | 0, meaning field 1 with the varint wire type.
   */
  public static final int POSITION_FIELD_NUMBER = 1;
  /**
   * Stateless, so one instance serves every static parse method and
   * Builder.mergeFrom(CodedInputStream, ...); each call creates a new message from the stream.
   */
  private static final Parser<DelNoticeTipRequest> PARSER = new AbstractParser<DelNoticeTipRequest>()
  {
    @Override
    public DelNoticeTipRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return new DelNoticeTipRequest(input, extensionRegistry);
    }
  };
  private static final long serialVersionUID = 0L;
  /**
   * Cache for isInitialized: -1 not yet computed, 1 initialized, 0 not; each constructor starts it
   * at -1.
   */
  private byte memoizedIsInitialized;
  private int position;

  /**
   * Used by buildPartial, which assigns position only after this returns.
   */
  private DelNoticeTipRequest(GeneratedMessageV3.Builder<?> builder)
  {
    super(builder);
    this.memoizedIsInitialized = -1;
  }

  private DelNoticeTipRequest()
  {
    this.memoizedIsInitialized = -1;
  }

  private DelNoticeTipRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    this();
    if (extensionRegistry == null)
      throw new NullPointerException();
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
    boolean done = false;
    try
    {
      while (!done)
      {
        // readTag returns 0 at end of input, which the case below turns into loop exit.
        int tag = input.readTag();
        switch (tag)
        {
        case 0:
          done = true;
          break;
        // A repeated occurrence overwrites the earlier one, so the last value wins: bytes 08 05 08
        // 07 leave position at 7.
        case 8:
          this.position = input.readInt32();
          break;
        default:
          // Tags that are not field 1 are stored in unknownFields; a false return marks an
          // end-group tag and stops the loop.
          if (!parseUnknownField(input, unknownFields, extensionRegistry, tag))
            done = true;
          break;
        }
      }
    }
    catch (InvalidProtocolBufferException e)
    {
      // Attaching the partly filled message lets Builder.mergeFrom keep the fields read before the
      // error.
      throw e.setUnfinishedMessage(this);
    }
    catch (IOException e)
    {
      throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
    }
    finally
    {
      // Runs on success and on failure, so even the partial message attached to an exception has
      // its unknown fields set.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }

  public static DelNoticeTipRequest getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }

  public static final Descriptors.Descriptor getDescriptor()
  {
    return VerseMetaServiceOuterClass.internal_static_verse_meta_DelNoticeTipRequest_descriptor;
  }

  public static Builder newBuilder()
  {
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static Builder newBuilder(DelNoticeTipRequest prototype)
  {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  public static DelNoticeTipRequest parseDelimitedFrom(InputStream input)
    throws IOException
  {
    // Reads a varint length prefix and then that many bytes, so several messages can follow one
    // another on a stream.
    return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
  }

  public static DelNoticeTipRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    throws IOException
  {
    return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }

  public static DelNoticeTipRequest parseFrom(ByteString data)
    throws InvalidProtocolBufferException
  {
    return PARSER.parseFrom(data);
  }

  public static DelNoticeTipRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static DelNoticeTipRequest parseFrom(CodedInputStream input)
    throws IOException
  {
    return GeneratedMessageV3.parseWithIOException(PARSER, input);
  }

  public static DelNoticeTipRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    throws IOException
  {
    return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
  }

  public static DelNoticeTipRequest parseFrom(InputStream input)
    throws IOException
  {
    return GeneratedMessageV3.parseWithIOException(PARSER, input);
  }

  public static DelNoticeTipRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    throws IOException
  {
    return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
  }

  public static DelNoticeTipRequest parseFrom(ByteBuffer data)
    throws InvalidProtocolBufferException
  {
    return PARSER.parseFrom(data);
  }

  public static DelNoticeTipRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static DelNoticeTipRequest parseFrom(byte[] data)
    throws InvalidProtocolBufferException
  {
    return PARSER.parseFrom(data);
  }

  public static DelNoticeTipRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static Parser<DelNoticeTipRequest> parser()
  {
    return PARSER;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (obj == this)
      return true;
    // Objects of other types are compared by the superclass instead of returning false here.
    if (!(obj instanceof DelNoticeTipRequest))
      return super.equals(obj);
    DelNoticeTipRequest other = (DelNoticeTipRequest)obj;
    // Equal only when both position and the unknown fields match.
    if (getPosition() != other.getPosition())
      return false;
    if (!this.unknownFields.equals(other.unknownFields))
      return false;
    return true;
  }

  @Override
  public DelNoticeTipRequest getDefaultInstanceForType()
  {
    return DEFAULT_INSTANCE;
  }

  @Override
  public Parser<DelNoticeTipRequest> getParserForType()
  {
    return PARSER;
  }

  @Override
  public int getPosition()
  {
    return this.position;
  }

  @Override
  public int getSerializedSize()
  {
    // -1 means not yet computed; the first result is cached for later calls.
    int i = this.memoizedSize;
    if (i != -1)
      return i;
    i = 0;
    int j = this.position;
    // Zero is omitted, so a default message costs only its unknown fields; position 5 takes 2
    // bytes (tag plus one varint byte), and a negative value takes 11 because int32 is
    // sign-extended to a 10-byte varint.
    if (j != 0)
      i = 0 + CodedOutputStream.computeInt32Size(1, this.position);
    i += this.unknownFields.getSerializedSize();
    this.memoizedSize = i;
    return i;
  }

  @Override
  public final UnknownFieldSet getUnknownFields()
  {
    return this.unknownFields;
  }

  @Override
  public int hashCode()
  {
    int j = this.memoizedHashCode;
    // 0 means not yet computed, so a hash that happens to equal 0 is recomputed on each call.
    if (j != 0)
      return j;
    // Mixes the descriptor hash, field number 1 and the position value, then adds the unknown
    // fields' hash.
    j = 779 + getDescriptor().hashCode();
    j = 37 * j + 1;
    j = 29 * (53 * j + getPosition());
    j += this.unknownFields.hashCode();
    this.memoizedHashCode = j;
    return j;
  }

  @Override
  protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
  {
    return VerseMetaServiceOuterClass.internal_static_verse_meta_DelNoticeTipRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(DelNoticeTipRequest.class, Builder.class);
  }

  @Override
  public final boolean isInitialized()
  {
    // With no required fields, the first call caches 1 and returns true.
    byte b = this.memoizedIsInitialized;
    if (b == 1)
      return true;
    if (b == 0)
      return false;
    this.memoizedIsInitialized = 1;
    return true;
  }

  @Override
  protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent)
  {
    return new Builder(parent);
  }

  @Override
  public Builder newBuilderForType()
  {
    return newBuilder();
  }

  @Override
  public Builder toBuilder()
  {
    // For the default instance a fresh Builder already matches, so the merge is skipped.
    if (this == DEFAULT_INSTANCE)
      return new Builder();
    return new Builder().mergeFrom(this);
  }

  @Override
  public void writeTo(CodedOutputStream output)
    throws IOException
  {
    // Mirrors getSerializedSize: a zero position is skipped, and field 1 is written before the
    // unknown fields.
    int i = this.position;
    if (i != 0)
      output.writeInt32(1, this.position);
    this.unknownFields.writeTo(output);
  }

  /**
   * Mutable counterpart of the message; position lives here until buildPartial copies it into a
   * new message.
   */
  public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements DelNoticeTipRequestOrBuilder {
    private int position;

    private Builder()
    {
      maybeForceBuilderInitialization();
    }

    private Builder(GeneratedMessageV3.BuilderParent parent)
    {
      super(parent);
      maybeForceBuilderInitialization();
    }

    public static final Descriptors.Descriptor getDescriptor()
    {
      return VerseMetaServiceOuterClass.internal_static_verse_meta_DelNoticeTipRequest_descriptor;
    }

    private void maybeForceBuilderInitialization()
    {
      boolean unused = GeneratedMessageV3.alwaysUseFieldBuilders;
    }

    @Override
    public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value)
    {
      return super.addRepeatedField(field, value);
    }

    @Override
    public DelNoticeTipRequest build()
    {
      DelNoticeTipRequest result = buildPartial();
      // The message's isInitialized returns true here, so build returns the same result as
      // buildPartial.
      if (!result.isInitialized())
        throw AbstractMessage.Builder.newUninitializedMessageException(result);
      return result;
    }

    @Override
    public DelNoticeTipRequest buildPartial()
    {
      DelNoticeTipRequest result = new DelNoticeTipRequest(this);
      result.position = this.position;
      // Notifies the builder infrastructure that a message was produced from this builder.
      onBuilt();
      return result;
    }

    @Override
    public Builder clear()
    {
      super.clear();
      this.position = 0;
      return this;
    }

    @Override
    public Builder clearField(Descriptors.FieldDescriptor field)
    {
      return super.clearField(field);
    }

    @Override
    public Builder clearOneof(Descriptors.OneofDescriptor oneof)
    {
      return super.clearOneof(oneof);
    }

    public Builder clearPosition()
    {
      this.position = 0;
      // Signals the parent builder, if there is one, that this builder changed.
      onChanged();
      return this;
    }

    @Override
    public Builder clone()
    {
      return super.clone();
    }

    @Override
    public DelNoticeTipRequest getDefaultInstanceForType()
    {
      return DelNoticeTipRequest.getDefaultInstance();
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType()
    {
      return VerseMetaServiceOuterClass.internal_static_verse_meta_DelNoticeTipRequest_descriptor;
    }

    @Override
    public int getPosition()
    {
      return this.position;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
    {
      return VerseMetaServiceOuterClass.internal_static_verse_meta_DelNoticeTipRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(DelNoticeTipRequest.class, Builder.class);
    }

    @Override
    public final boolean isInitialized()
    {
      return true;
    }

    @Override
    public Builder mergeFrom(Message other)
    {
      // Instances of this class use the typed merge below; any other message goes through the
      // reflective superclass merge.
      if ((other instanceof DelNoticeTipRequest))
        return mergeFrom((DelNoticeTipRequest)other);
      super.mergeFrom(other);
      return this;
    }

    public Builder mergeFrom(DelNoticeTipRequest other)
    {
      // Merging the default instance changes nothing, so this returns early without calling
      // onChanged.
      if (other == DelNoticeTipRequest.getDefaultInstance())
        return this;
      // A zero position in other never overwrites, so merging position 0 onto a builder holding 4
      // keeps 4.
      if (other.getPosition() != 0)
        setPosition(other.getPosition());
      mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException
    {
      DelNoticeTipRequest parsedMessage = null;
      DelNoticeTipRequest result;
      try
      {
        result = DelNoticeTipRequest.PARSER.parsePartialFrom(input, extensionRegistry);
      }
      catch (InvalidProtocolBufferException e)
      {
        // Fields read before the failure are merged in the finally block before the exception
        // propagates, with an underlying IOException rethrown as itself.
        parsedMessage = (DelNoticeTipRequest)e.getUnfinishedMessage();
        throw e.unwrapIOException();
      }
      finally
      {
        if (parsedMessage != null)
          mergeFrom(parsedMessage);
      }
      if (result != null)
        mergeFrom(result);
      return this;
    }

    @Override
    public final Builder mergeUnknownFields(UnknownFieldSet unknownFields)
    {
      return super.mergeUnknownFields(unknownFields);
    }

    @Override
    public Builder setField(Descriptors.FieldDescriptor field, Object value)
    {
      return super.setField(field, value);
    }

    public Builder setPosition(int value)
    {
      // Any int is accepted, including negatives; 0 equals the default and is left out when
      // serialized.
      this.position = value;
      onChanged();
      return this;
    }

    @Override
    public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value)
    {
      return super.setRepeatedField(field, index, value);
    }

    @Override
    public final Builder setUnknownFields(UnknownFieldSet unknownFields)
    {
      return super.setUnknownFields(unknownFields);
    }
  }
}
