package account;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads a bundled text resource (the legal notice) whole.
 */
public final class NoticeType {

    private NoticeType() {
    }

    /** The whole text of [reader], closed afterwards; [name] names the resource in the error. */
    public static CharSequence readText(Reader reader, String name, int flags) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[4096];
        try {
            int read;
            while ((read = reader.read(buffer)) != -1) {
                text.append(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new IOException("cannot read " + name, e);
        } finally {
            reader.close();
        }
        return text;
    }
}
