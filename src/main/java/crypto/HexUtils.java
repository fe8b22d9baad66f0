/*
 * Converts a byte array to an uppercase hexadecimal string, two characters per byte with the high
 * nibble first.
 */
package crypto;

import android.util.Log;

public final class HexUtils
{
    private static final char[] HEX_DIGITS =
    { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
            'F' };

    public static String toHexString(byte[] bs)
    {
        // Null or empty input gives null rather than an empty string.
        if (bs == null || bs.length == 0)
        {
            return null;
        }

        int size = bs.length;
        char[] buf = new char[size * 2];

        try
        {
            for (int i = 0; i < size; ++i)
            {
                byte u8 = bs[i];
                // Example: byte 0x3C writes '3' at the even position and 'C' at the odd one.
                buf[i * 2 + 1] = HEX_DIGITS[u8 & 0xf];
                buf[i * 2 + 0] = HEX_DIGITS[(byte) (u8 >>> 4) & 0xf];
            }
        }
        catch (Exception exp)
        {
            Log.e("Qp.b2h", " === bytes2HexStr error === " + exp.toString());
            return null;
        }

        return new String(buf);
    }
}
