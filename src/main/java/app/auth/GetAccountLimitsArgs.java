/*
 * Serializes the single getAccountLimits argument, the service level, as an i32 field followed by
 * the stop byte; a null level writes only the stop byte.
 */
package app.auth;

/**
 * Argument struct for getAccountLimits: the service level value as field 1.
 */
final class GetAccountLimitsArgs
{

    public GetAccountLimitsArgs(billing2.ServiceLevel serviceLevel)
    {
        this.serviceLevel = serviceLevel;
    }

    public final void write(com.evernote.thrift.protocol.TProtocol oprot)
        throws com.evernote.thrift.TException
    {
        if(serviceLevel != null)
        {
            oprot.writeFieldBegin(FIELD_SERVICE_LEVEL);
            // The enum travels as its numeric value, type 8 being Thrift's 32-bit integer, not as
            // its name.
            oprot.writeI32(serviceLevel.getValue());
        }
        ((com.evernote.thrift.protocol.TBinaryProtocol)oprot).writeByte((byte)0);
    }

    private static final com.evernote.thrift.protocol.TField FIELD_SERVICE_LEVEL = new com.evernote.thrift.protocol.TField("serviceLevel", (byte)8, (short)1);
    private billing2.ServiceLevel serviceLevel;

}
