/*
 * Serializes the single checkVersion argument as a Thrift struct body closed by a stop byte.
 */
package app.auth;

/**
 * Argument struct for checkVersion: the client name as field 1.
 */
final class CheckVersionArgs
{

    public CheckVersionArgs(String s)
    {
        clientName = s;
    }

    /**
     * oprot must be a TBinaryProtocol, because the stop byte goes through a cast that throws
     * ClassCastException otherwise.
     */
    public final void write(com.evernote.thrift.protocol.TProtocol oprot)
        throws com.evernote.thrift.TException
    {
        // A null name writes no field, leaving only the stop byte.
        if(clientName != null)
        {
            oprot.writeFieldBegin(FIELD_CLIENT_NAME);
            oprot.writeString(clientName);
        }
        ((com.evernote.thrift.protocol.TBinaryProtocol)oprot).writeByte((byte)0);
    }

    private static final com.evernote.thrift.protocol.TField FIELD_CLIENT_NAME = new com.evernote.thrift.protocol.TField("clientName", (byte)11, (short)1);
    private String clientName;

}
