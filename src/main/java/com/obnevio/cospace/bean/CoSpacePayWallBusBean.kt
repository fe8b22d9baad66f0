/*
 * Serializable holder pairing a note guid with an ErrorCode and parameter.
 */
package com.obnevio.cospace.bean

import com.evernote.edam.errors.ErrorCode
import java.io.Serializable

class CoSpacePayWallBusBean(var noteGuid: String, var errorCode: ErrorCode, var errorParam: String) : Serializable
