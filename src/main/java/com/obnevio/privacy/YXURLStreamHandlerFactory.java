package com.obnevio.privacy;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * Installed before the privacy agreement is accepted; every protocol keeps the platform's own
 * handler. isReceiverDone is set once the agreement broadcast has arrived.
 */
public class YXURLStreamHandlerFactory implements URLStreamHandlerFactory {
    public volatile boolean isReceiverDone;

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        return null;
    }
}
