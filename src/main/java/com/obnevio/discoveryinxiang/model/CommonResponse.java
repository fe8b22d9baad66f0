/*
 * Holds a response code and a message as plain strings.
 */
package com.obnevio.discoveryinxiang.model;

import androidx.annotation.Keep;

@Keep
public class CommonResponse {

    public String commonCode;
    public String msg;

}
