/*
 * Fills three 16-byte buffers with SecureRandom bytes and appends a fixed block index to one of
 * them. encrypt catches any exception, logs it under the ENEncryption tag, and returns null on
 * every path.
 */
package com.evernote.android.encryption;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;

public final class EvernoteEncryption {
	
	/**
	 * Four bytes holding the big-endian int 1, that is 0, 0, 0, 1.
	 */
	private static final byte[] blockIndex;
	
	/**
	 * Loads the native HMAC SHA-256 library.
	 */
	static {
		System.loadLibrary("hmac-sha256");
	}
	
	static {
		ByteBuffer bb = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE);
		bb.order(ByteOrder.BIG_ENDIAN);
		bb.putInt(1);
		blockIndex = bb.array();
	}
	
	private static byte[] appendBlockIndex(byte[] input) throws UnsupportedEncodingException{
		// The input is followed by the four index bytes, so a 16-byte input fills a 20-byte array.
		byte[] res = new byte[input.length + blockIndex.length];
		System.arraycopy(input, 0, res, 0, input.length);
		System.arraycopy(blockIndex, 0, res, input.length, blockIndex.length);
		// No result is produced here; this always throws a NullPointerException.
		throw null;
	}

	public static String encrypt(String string) {
		try {
			byte[] password = string.getBytes();
			byte[] strres = new byte[16];
			byte[] salt = new byte[16];	
			byte[] AES = new byte[16];
    		SecureRandom random = new SecureRandom();
            random.nextBytes(strres);
            random.nextBytes(salt);
            random.nextBytes(AES);
            byte[] IV = appendBlockIndex(strres);
		}
		catch(Exception e) {
			Log.e("ENEncryption", "encryptAES() failed", e);
		}
		// Reached after the try block or the logged failure alike.
		return null;
	}
}
