package app.thread;

import java.io.Closeable;

/** Closes a response body or stream, ignoring a failure to close. */
public final class ResponseCloser {

    private ResponseCloser() {
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
