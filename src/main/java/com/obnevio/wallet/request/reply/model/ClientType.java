/*
 * Client platforms, each tied to a fixed integer code from 0 to 3.
 */
package com.obnevio.wallet.request.reply.model;

public enum ClientType {
    UNDEFINED(0),WEB(1),IOS(2),ANDROID(3)
    ;
    final int clientType;

    ClientType(int clientType)
    {
        this.clientType = clientType;
    }

}
