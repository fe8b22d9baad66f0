/*
 * Pairs a guid string with an EntityType as a Thrift struct that reads from and writes to a
 * protocol stream. Presence is tracked by nullness rather than by flags: a field counts as set
 * when its reference is non-null, and write, equals and the isSet methods all rely on that. The
 * guid travels as a Thrift string under id 1 and the type as its i32 value under id 2.
 */
package app.sync;

import billing.EntityType;

public final class TypedGuid implements com.evernote.thrift.TBase<TypedGuid> {
  /**
   * Type 11 is Thrift string and 8 is i32; the ids must match the case labels in read.
   */
  private static final com.evernote.thrift.protocol.TField GUID_FIELD = new com.evernote.thrift.protocol.TField("guid", (byte)11, (short)1);
  private static final com.evernote.thrift.protocol.TField TYPE_FIELD = new com.evernote.thrift.protocol.TField("type", (byte)8, (short)2);

  private String guid;
  private EntityType type;


  public String getGuid() {
    return this.guid;
  }

  public void setGuid(String guid) {
    this.guid = guid;
  }

  // Returns true if field guid is set (has been assigned a value) and false otherwise
  public boolean isSetGuid() {
    return this.guid != null;
  }

  /**
   * Only false has an effect, clearing the guid to null; passing true cannot mark the field
   * present without a value.
   */
  public void setGuidIsSet(boolean value) {
    if (!value) {
      this.guid = null;
    }
  }

  public EntityType getType() {
    return this.type;
  }

  public void setType(EntityType type) {
    this.type = type;
  }

  // Returns true if field type is set (has been assigned a value) and false otherwise
  public boolean isSetType() {
    return this.type != null;
  }

  public void setTypeIsSet(boolean value) {
    if (!value) {
      this.type = null;
    }
  }

  @Override
  public void read(com.evernote.thrift.protocol.TProtocol iprot) throws com.evernote.thrift.TException {
    com.evernote.thrift.protocol.TField __field = null;

    iprot.getClass();
    while (true)
    {
      __field = iprot.readFieldBegin();
      if (__field.type == 0) { 
        break;
      }
      switch (__field.id)
      {
      case 1:
        if (__field.type == 11) {
          // Stores the guid directly; no flag is needed since non-null means present.
          this.guid = iprot.readString();
        } else { 
          com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, __field.type);
        }
        break;
      case 2:
        if (__field.type == 8) {
          // The wire i32 is turned back into an enum through EntityType.findByValue, mirroring
          // getValue in write.
          this.type = EntityType.findByValue(iprot.readI32());
        } else { 
          com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, __field.type);
        }
        break;
      default:
        com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, __field.type);
        break;
      }
    }
  }

  @Override
  public void write(com.evernote.thrift.protocol.TProtocol oprot) throws com.evernote.thrift.TException {
    oprot.getClass();
    // A null guid or type is left out of the output.
    if (isSetGuid()) {
      oprot.writeFieldBegin(GUID_FIELD);
      oprot.writeString(this.guid);
    }
    if (isSetType()) {
      oprot.writeFieldBegin(TYPE_FIELD);
      // The enum is written as its numeric value, not its name.
      oprot.writeI32(this.type.getValue());
    }
    // field stop marker
    ((com.evernote.thrift.protocol.TBinaryProtocol) oprot).writeByte((byte) 0);
  }

  @Override
  public boolean equals(Object that) {
    if (!(that instanceof TypedGuid))
      return false;
    if (this == that)
      return true;
    TypedGuid that_TypedGuid = (TypedGuid)that;

    boolean this_present_guid = isSetGuid();
    boolean that_present_guid = that_TypedGuid.isSetGuid();
    // A field that is null on one side only makes the objects unequal; null on both sides counts
    // as a match.
    if (this_present_guid || that_present_guid) {
      if (!(this_present_guid && that_present_guid))
        return false;
      if (!this.guid.equals(that_TypedGuid.guid))
        return false;
    }

    boolean this_present_type = isSetType();
    boolean that_present_type = that_TypedGuid.isSetType();
    if (this_present_type || that_present_type) {
      if (!(this_present_type && that_present_type))
        return false;
      if (!this.type.equals(that_TypedGuid.type))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // A constant hash keeps equal objects hashing alike whatever their contents.
    return 0;
  }

}
