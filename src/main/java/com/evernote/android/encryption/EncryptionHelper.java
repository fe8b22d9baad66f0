package com.evernote.android.encryption;

import java.nio.charset.StandardCharsets;

/** Encrypts a token for the task service with {@link EvernoteEncryption}. */
public final class EncryptionHelper {
    private EncryptionHelper() {
    }

    /** [mode] names the key use; the task service's is 2. */
    public static byte[] encrypt(byte[] plain, int mode) {
        String encrypted = EvernoteEncryption.encrypt(new String(plain, StandardCharsets.UTF_8));
        return encrypted == null ? new byte[0] : encrypted.getBytes(StandardCharsets.UTF_8);
    }
}
