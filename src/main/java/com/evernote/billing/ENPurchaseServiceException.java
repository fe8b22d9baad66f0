package com.evernote.billing;

import com.evernote.shared.base.core.logging.Logger2;

/**
 * Exception class to represent an Evernote Purchase Service Exception.
 */

public class ENPurchaseServiceException extends Exception {

    protected static final Logger2 LOGGER = Logger2.forClass(ENPurchaseServiceException.class);
    private static final long serialVersionUID = 1L;

    private ENPurchaseServiceClient.ErrorRespCode respCode;

    /**
     * ctor using an error code
     */
    public ENPurchaseServiceException(String errRespCode) {
        super("Got error response code: " + errRespCode);
        try {
            // valueOf throws for names that match no constant. Those fall back to UNKNOWN, so
            // server codes outside the enum still yield an exception with a code.
            respCode = ENPurchaseServiceClient.ErrorRespCode.valueOf(errRespCode);
        } catch (IllegalArgumentException e) {
            LOGGER.debug("Unknown errRespCode:" + errRespCode, null);
            respCode = ENPurchaseServiceClient.ErrorRespCode.UNKNOWN;
        }
    }

    /**
     * ctor using an ErrorResponseCode
     *
     * @param respCodeArg - Error response code
     */
    public ENPurchaseServiceException(ENPurchaseServiceClient.ErrorRespCode respCodeArg) {
        super("Got error response code: " + respCodeArg);
        // The argument is stored as given, so getErrorCode returns whatever was passed here,
        // including null.
        respCode = respCodeArg;
    }

    /**
     * Get the error response code
     *
     * @return error code
     */
    public ENPurchaseServiceClient.ErrorRespCode getErrorCode() {
        return respCode;
    }
}
