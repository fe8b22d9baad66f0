/*
 * Takes Base64 strings posted from page JavaScript, decodes them into a binary protocol stream and
 * runs them through a CommEngineProcessor. The processor is bound to a CommEngineClientHandler
 * created on first use from the CommEngine given to the constructor, and that same handler serves
 * every later message. If the engine is null, no handler is created and getMainAppIface tries
 * again on each call.
 */
package com.evernote.engine.comm;

import android.util.Base64;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import com.evernote.Evernote;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.rpc.protocol.BinaryProtocol;
import com.evernote.rpc.transport.ByteTransport;
import com.evernote.ui.helper.BridgeBase;
import com.evernote.service.comm.handlers.CommEngineAppIface;
import com.evernote.service.comm.handlers.CommEngineProcessor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class CommEngineJavascriptBridge extends BridgeBase {

    protected static final Logger2 logger = Logger2.getLogger(CommEngineJavascriptBridge.class);
    private final static boolean debugBuild = !Evernote.isPrerelease();

    private CommEngineAppIface mainAppIface;

    private CommEngine commEngine;


    // Decodes a Base64-encoded message from JavaScript and dispatches it to the app interface
    @JavascriptInterface
    public void handleJavascriptEvent(String thriftB64String) {
        try {
            byte[] thriftBytes = Base64.decode(thriftB64String, Base64.DEFAULT);
            // The input stream reads the decoded bytes; 1024 is only the starting capacity of the
            // output buffer, which grows as needed.
            ByteTransport transport = new ByteTransport(new ByteArrayInputStream(thriftBytes), new ByteArrayOutputStream(1024));
            // The same protocol object is passed as both input and output to process.
            BinaryProtocol protocol = new BinaryProtocol(transport, false, true);

            CommEngineProcessor processor = new CommEngineProcessor(getMainAppIface());
            processor.process(protocol, protocol);
        } catch (Exception exception) {
            // Any failure, including invalid Base64, is logged together with the raw string and
            // swallowed, so the JavaScript call does not fail.
            logger.error("handleJavascriptEvent - exception thrown processing message = " + thriftB64String, exception);
        }
    }

    public CommEngineJavascriptBridge(CommEngine commEngine) {
        super();
        this.commEngine = commEngine;
    }

    @Nullable
    public CommEngineClientHandler getCommEngineClientHandler() {
        // The cast relies on getMainAppIface only ever creating a CommEngineClientHandler; a null
        // result passes through the cast unchanged.
        return (CommEngineClientHandler) getMainAppIface();
    }

    @Nullable
    public CommEngineAppIface getMainAppIface() {
        if (mainAppIface == null) {
            if (debugBuild) {
                logger.debug("getMainAppIface - initializing new CommEngineClientHandler", null);
            }
            if (commEngine != null) {
                mainAppIface = new CommEngineClientHandler(commEngine);
            } else {
                logger.warn("getMainAppIface - mCommEngine is null!", null);
            }
        }
        return mainAppIface;
    }
}
