/*
 * Holds three optional millisecond intervals as a Thrift struct and moves them to and from a
 * protocol stream. Each setter stores the long and raises its flag in a shared presence array, and
 * read raises the same flags for the fields it decodes. The write and equals methods consult only
 * those flags, so a field counts only once it has been set or read. Values travel as Thrift i64
 * under field ids 1, 2 and 3.
 */
package app.sync;

public final class SyncIntervals implements com.evernote.thrift.TBase<SyncIntervals> {
  /**
   * Field descriptors used by write; type 10 is Thrift i64, and ids 1, 2, 3 must match the case
   * labels in read.
   */
  private static final com.evernote.thrift.protocol.TField SYNC_STATE_INTERVAL_FIELD = new com.evernote.thrift.protocol.TField("syncStateIntervalMillis", (byte)10, (short)1);
  private static final com.evernote.thrift.protocol.TField UPDATE_WHEN_IDLE_FIELD = new com.evernote.thrift.protocol.TField("updateNoteWhenIdleForMillis", (byte)10, (short)2);
  private static final com.evernote.thrift.protocol.TField UPDATE_DURING_EDIT_FIELD = new com.evernote.thrift.protocol.TField("updateNoteDuringEditIntervalMillis", (byte)10, (short)3);

  private long syncStateIntervalMillis;

  private long updateNoteWhenIdleForMillis;

  private long updateNoteDuringEditIntervalMillis;


  public long getSyncStateIntervalMillis() {
    return this.syncStateIntervalMillis;
  }

  /**
   * Marks the field present even for 0, so setSyncStateIntervalMillis(0) makes write emit field 1
   * with value 0.
   */
  public void setSyncStateIntervalMillis(long syncStateIntervalMillis) {
    this.syncStateIntervalMillis = syncStateIntervalMillis;
    setSyncStateIntervalMillisIsSet(true);
  }

  // Returns true if field syncStateIntervalMillis is set (has been assigned a value) and false otherwise
  public boolean isSetSyncStateIntervalMillis() {
    return this.__isset_vector[0];
  }

  /**
   * Clearing the flag keeps the stored value but makes write skip it and equals ignore it.
   */
  public void setSyncStateIntervalMillisIsSet(boolean value) {
    this.__isset_vector[0] = value;
  }

  public long getUpdateNoteWhenIdleForMillis() {
    return this.updateNoteWhenIdleForMillis;
  }

  public void setUpdateNoteWhenIdleForMillis(long updateNoteWhenIdleForMillis) {
    this.updateNoteWhenIdleForMillis = updateNoteWhenIdleForMillis;
    setUpdateNoteWhenIdleForMillisIsSet(true);
  }

  // Returns true if field updateNoteWhenIdleForMillis is set (has been assigned a value) and false otherwise
  public boolean isSetUpdateNoteWhenIdleForMillis() {
    return this.__isset_vector[1];
  }

  public void setUpdateNoteWhenIdleForMillisIsSet(boolean value) {
    this.__isset_vector[1] = value;
  }

  public long getUpdateNoteDuringEditIntervalMillis() {
    return this.updateNoteDuringEditIntervalMillis;
  }

  public void setUpdateNoteDuringEditIntervalMillis(long updateNoteDuringEditIntervalMillis) {
    this.updateNoteDuringEditIntervalMillis = updateNoteDuringEditIntervalMillis;
    setUpdateNoteDuringEditIntervalMillisIsSet(true);
  }

  // Returns true if field updateNoteDuringEditIntervalMillis is set (has been assigned a value) and false otherwise
  public boolean isSetUpdateNoteDuringEditIntervalMillis() {
    return this.__isset_vector[2];
  }

  public void setUpdateNoteDuringEditIntervalMillisIsSet(boolean value) {
    this.__isset_vector[2] = value;
  }

  @Override
  public void read(com.evernote.thrift.protocol.TProtocol iprot) throws com.evernote.thrift.TException {
    com.evernote.thrift.protocol.TField __field = null;

    // Dereferences iprot so a null protocol fails with NullPointerException before anything is
    // read.
    iprot.getClass();
    while (true)
    {
      __field = iprot.readFieldBegin();
      // Type 0 is the Thrift stop marker that ends the struct; fields absent from the stream keep
      // whatever value and flag they had before read was called.
      if (__field.type == 0) { 
        break;
      }
      switch (__field.id)
      {
      case 1:
        // A field with a known id but a type other than i64 is skipped and left unset.
        if (__field.type == 10) {
          this.syncStateIntervalMillis = iprot.readI64();
          setSyncStateIntervalMillisIsSet(true);
        } else { 
          com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, __field.type);
        }
        break;
      case 2:
        if (__field.type == 10) {
          this.updateNoteWhenIdleForMillis = iprot.readI64();
          setUpdateNoteWhenIdleForMillisIsSet(true);
        } else { 
          com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, __field.type);
        }
        break;
      case 3:
        if (__field.type == 10) {
          this.updateNoteDuringEditIntervalMillis = iprot.readI64();
          setUpdateNoteDuringEditIntervalMillisIsSet(true);
        } else { 
          com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, __field.type);
        }
        break;
      // Unknown field ids are consumed and discarded so the loop stays aligned with the stream.
      default:
        com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, __field.type);
        break;
      }
    }
  }

  @Override
  public void write(com.evernote.thrift.protocol.TProtocol oprot) throws com.evernote.thrift.TException {
    // Fails fast on a null protocol.
    oprot.getClass();
    // Unset fields are left out of the output entirely rather than written as 0.
    if (isSetSyncStateIntervalMillis()) {
      oprot.writeFieldBegin(SYNC_STATE_INTERVAL_FIELD);
      oprot.writeI64(this.syncStateIntervalMillis);
    }
    if (isSetUpdateNoteWhenIdleForMillis()) {
      oprot.writeFieldBegin(UPDATE_WHEN_IDLE_FIELD);
      oprot.writeI64(this.updateNoteWhenIdleForMillis);
    }
    if (isSetUpdateNoteDuringEditIntervalMillis()) {
      oprot.writeFieldBegin(UPDATE_DURING_EDIT_FIELD);
      oprot.writeI64(this.updateNoteDuringEditIntervalMillis);
    }
    // field stop marker
    ((com.evernote.thrift.protocol.TBinaryProtocol) oprot).writeByte((byte) 0);
  }

  @Override
  public boolean equals(Object that) {
    // The instanceof test also rejects null.
    if (!(that instanceof SyncIntervals))
      return false;
    if (this == that)
      return true;
    SyncIntervals that_SyncIntervals = (SyncIntervals)that;

    boolean this_present_syncStateIntervalMillis = isSetSyncStateIntervalMillis();
    boolean that_present_syncStateIntervalMillis = that_SyncIntervals.isSetSyncStateIntervalMillis();
    // A field set on only one side makes the objects unequal; when both lack it, the stored values
    // are ignored, so two instances with no fields set are equal whatever their raw longs hold.
    if (this_present_syncStateIntervalMillis || that_present_syncStateIntervalMillis) {
      if (!(this_present_syncStateIntervalMillis && that_present_syncStateIntervalMillis))
        return false;
      if (this.syncStateIntervalMillis != that_SyncIntervals.syncStateIntervalMillis)
        return false;
    }

    boolean this_present_updateNoteWhenIdleForMillis = isSetUpdateNoteWhenIdleForMillis();
    boolean that_present_updateNoteWhenIdleForMillis = that_SyncIntervals.isSetUpdateNoteWhenIdleForMillis();
    if (this_present_updateNoteWhenIdleForMillis || that_present_updateNoteWhenIdleForMillis) {
      if (!(this_present_updateNoteWhenIdleForMillis && that_present_updateNoteWhenIdleForMillis))
        return false;
      if (this.updateNoteWhenIdleForMillis != that_SyncIntervals.updateNoteWhenIdleForMillis)
        return false;
    }

    boolean this_present_updateNoteDuringEditIntervalMillis = isSetUpdateNoteDuringEditIntervalMillis();
    boolean that_present_updateNoteDuringEditIntervalMillis = that_SyncIntervals.isSetUpdateNoteDuringEditIntervalMillis();
    if (this_present_updateNoteDuringEditIntervalMillis || that_present_updateNoteDuringEditIntervalMillis) {
      if (!(this_present_updateNoteDuringEditIntervalMillis && that_present_updateNoteDuringEditIntervalMillis))
        return false;
      if (this.updateNoteDuringEditIntervalMillis != that_SyncIntervals.updateNoteDuringEditIntervalMillis)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Every instance hashes to 0, which stays consistent with equals regardless of which fields
    // are set.
    return 0;
  }

  /**
   * Presence flags: index 0 is syncStateIntervalMillis, 1 is updateNoteWhenIdleForMillis, 2 is
   * updateNoteDuringEditIntervalMillis; they are needed because long fields cannot be null. The
   * array is initialized before any constructor body runs even though it is declared last.
   */
  private boolean[] __isset_vector = new boolean[3];
}
