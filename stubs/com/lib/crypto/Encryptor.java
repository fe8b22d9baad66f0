package com.lib.crypto;

/**
 * Stand-in for the cipher the maker's payment server expects trade passcodes in (its algorithm
 * and keys appear nowhere in the tree). It encrypts nothing and answers null, so no passcode
 * leaves the device and no passcode check can pass.
 */
public final class Encryptor {

    private Encryptor() {
    }

    public static String encrypt(String passcode) {
        return null;
    }
}
