/*
 * Returns the value of one ID-value pair from an APK's signing block as UTF-8 text. readRaw finds
 * the ZIP end-of-central-directory record in the file's tail and takes the central directory
 * offset from it. It checks the signing block footer just before that offset, then walks the
 * length-prefixed pairs until the channel id appears. Any missing or malformed structure, and any
 * IOException, gives null.
 */
package channel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** Reads the channel block that the packaging step writes into the APK Signing Block. */
public final class ApkChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final long MAGIC_LO = 0x20676953204b5041L;
    private static final long MAGIC_HI = 0x3234206b636f6c42L;

    private ApkChannelReader() {
    }

    /** The channel block's text (JSON), or null when the APK has none or cannot be read. */
    public static String readRaw(File apk) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            // 22 bytes is the smallest end record, so a shorter file cannot hold one.
            if (length < 22) {
                return null;
            }
            // The record plus a comment of up to 0xffff bytes; scanning backward from the last
            // possible start finds the record nearest the end, so a 1000-byte file is scanned from
            // 978 down.
            int tail = (int) Math.min(length, 22 + 0xffff);
            ByteBuffer end = read(file, length - tail, tail);
            int eocd = -1;
            for (int i = tail - 22; i >= 0; i--) {
                if (end.getInt(i) == EOCD_SIGNATURE) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            // The mask reads the stored 4-byte offset as unsigned.
            long cdOffset = end.getInt(eocd + 16) & 0xffffffffL;
            if (cdOffset < 32) {
                return null;
            }
            ByteBuffer footer = read(file, cdOffset - 24, 24);
            if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
                return null;
            }
            // The size counts the pairs plus this 24-byte footer, so 100 means 76 bytes of pairs
            // starting 100 bytes before the central directory.
            long blockSize = footer.getLong(0);
            long pairsStart = cdOffset - blockSize;
            if (blockSize < 24 || pairsStart < 0 || blockSize > Integer.MAX_VALUE) {
                return null;
            }
            ByteBuffer pairs = read(file, pairsStart, (int) (blockSize - 24));
            // 12 bytes is the smallest pair header: an 8-byte length and a 4-byte id.
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                // The length covers id and value, so a length below 4 or past the buffer's end
                // means the block is malformed.
                if (pairLength < 4 || pairLength > pairs.remaining()) {
                    return null;
                }
                int id = pairs.getInt();
                int valueLength = (int) (pairLength - 4);
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                pairs.position(pairs.position() + valueLength);
            }
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        // The ZIP end record and the signing block store their fields little-endian.
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
