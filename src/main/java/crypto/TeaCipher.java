/*
 * Encrypts and decrypts byte arrays with 16-round TEA over 8-byte blocks in a chained mode. Before
 * enciphering, each block is XORed with the previous ciphertext block, and the enciphered result
 * is XORed with the previous pre-cipher block. In front of the plaintext go a header byte holding
 * the pad count, random pad bytes and two random salt bytes; seven zero bytes follow it. Decrypt
 * strips these and checks them. All progress lives in instance fields, so one instance must not
 * run two calls at once; encrypt and decrypt each reset the fields they rely on.
 */
package crypto;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

final class TeaCipher
{
    /**
     * True until encryptBlock writes the first block, which chains against iv instead of earlier
     * output.
     */
    private boolean firstBlock = true;

    /**
     * Write position in output during encrypt; position of the next ciphertext block to read
     * during decrypt.
     */
    private int outOffset;
    /**
     * Offset of the previous ciphertext block used for chaining.
     */
    private int inOffset;
    private byte key[];
    /**
     * During encrypt, the previous block after chaining but before enciphering; during decrypt,
     * the latest deciphered block.
     */
    private byte iv[];
    private Random random;
    private byte[] workBlock;
    private byte[] output;
    /**
     * Next byte position inside the current 8-byte block.
     */
    private int blockIndex;
    private int phase;
    /**
     * Ciphertext bytes consumed so far during decrypt.
     */
    private int bytesDone;

    TeaCipher()
    {
        this.random = new SecureRandom();
    }

    private void encryptBlock()
    {
        for (this.blockIndex = 0; this.blockIndex < 8; this.blockIndex++)
        {
            if (this.firstBlock)
            {
                this.workBlock[this.blockIndex] ^= this.iv[this.blockIndex];
            }
            else
            {
                this.workBlock[this.blockIndex] ^= this.output[this.inOffset
                        + this.blockIndex];
            }
        }

        byte[] crypted = this.encipherBlock(this.workBlock);

        System.arraycopy(crypted, 0, this.output, this.outOffset, 8);

        for (this.blockIndex = 0; this.blockIndex < 8; this.blockIndex++)
        {
            // XORing the enciphered block with the previous pre-cipher block makes each output
            // depend on two earlier values; readBlock undoes this before deciphering.
            this.output[this.outOffset + this.blockIndex] ^= this.iv[this.blockIndex];
        }

        // Kept so the next block's output can be XORed with it.
        System.arraycopy(this.workBlock, 0, this.iv, 0, 8);

        this.inOffset = this.outOffset;
        this.outOffset += 8;
        this.blockIndex = 0;
        this.firstBlock = false;
    }

    private boolean readBlock(int len, byte in[])
    {
        for (this.blockIndex = 0; this.blockIndex < 8; this.blockIndex++)
        {
            // Once all len bytes are consumed this returns without changing state, so calls after
            // the last block never read past the input.
            if (this.bytesDone + this.blockIndex >= len)
            {
                return true;
            }
            // XORing the ciphertext into the previous deciphered block undoes the output XOR from
            // encryptBlock.
            this.iv[this.blockIndex] ^= in[0 + this.outOffset + this.blockIndex];
        }

        this.iv = decryptBlock(this.iv);

        if (this.iv == null)
        {
            return false;
        }

        this.bytesDone += 8;
        this.outOffset += 8;
        this.blockIndex = 0;

        return true;
    }

    protected final byte[] encrypt(byte[] in, byte[] k)
    {
        int count = in.length;
        this.workBlock = new byte[8];
        this.iv = new byte[8];
        this.blockIndex = 1;
        this.phase = 0;
        this.inOffset = 0;
        this.outOffset = 0;
        this.key = k;
        this.firstBlock = true;

        // Pad makes header (1) + pad + salt (2) + data + trailer (7) a multiple of 8: for 5 data
        // bytes, (5+10)%8 = 7, pad = 1, output is 16 bytes.
        this.blockIndex = (count + 10) % 8;

        if (this.blockIndex != 0)
        {
            this.blockIndex = 8 - this.blockIndex;
        }

        this.output = new byte[count + 10 + this.blockIndex];
        // The low three bits carry the pad count 0..7 for decrypt; the upper five bits are random.
        this.workBlock[0] = (byte) ((random.nextInt() & 0xf8) | (this.blockIndex));

        for (int i = 1; i <= this.blockIndex; i++)
        {
            this.workBlock[i] = (byte) (random.nextInt() & 0xff);
        }

        // Moves past the header byte and the pad bytes.
        this.blockIndex++;

        for (int i = 0; i < 8; i++)
        {
            this.iv[i] = 0;
        }

        // Writes two random salt bytes; phase counts only bytes written, and each block is
        // enciphered as soon as it fills.
        for (this.phase = 1; this.phase <= 2;)
        {
            if (this.blockIndex < 8)
            {
                this.workBlock[this.blockIndex++] = (byte) (this.random.nextInt() & 0xff);
                this.phase++;
            }

            if (this.blockIndex == 8)
            {
                this.encryptBlock();
            }
        }

        int sourceOffset = 0;

        while (count > 0)
        {
            if (this.blockIndex < 8)
            {
                this.workBlock[this.blockIndex++] = in[sourceOffset++];
                count--;
            }

            if (this.blockIndex == 8)
            {
                this.encryptBlock();
            }
        }

        // Seven zero trailer bytes, which decrypt verifies.
        for (this.phase = 1; this.phase <= 7;)
        {
            if (this.blockIndex < 8)
            {
                this.workBlock[this.blockIndex++] = 0;
                this.phase++;
            }

            if (this.blockIndex == 8)
            {
                this.encryptBlock();
            }
        }

        return this.output;
    }

    // 16-round TEA encryption of one 8-byte block with the current key
    private byte[] encipherBlock(byte[] in)
    {
        try
        {
            // The key must have at least 16 bytes and the block at least 8.
            long y = readUnsignedInt(0, in);
            long z = readUnsignedInt(4, in);
            long a = readUnsignedInt(0, key);
            long b = readUnsignedInt(4, key);
            long c = readUnsignedInt(8, key);
            long d = readUnsignedInt(12, key);
            long sum = 0;
            long delta = 0x9e3779b9L;
            int n = 16;

            while (n-- > 0)
            {
                sum = sum + delta;
                sum &= 0xffffffffL;
                // Because + binds tighter than ^, this is ((z<<4)+a) ^ (z+sum) ^ ((z>>>5)+b); the
                // masks keep every value in unsigned 32 bits.
                y += (z << 4) + a ^ z + sum ^ (z >>> 5) + b;
                y &= 0xffffffffL;
                z += (y << 4) + c ^ y + sum ^ (y >>> 5) + d;
                z &= 0xffffffffL;
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream(8);
            DataOutputStream dos = new DataOutputStream(baos);
            // writeInt is big-endian, matching readUnsignedInt.
            dos.writeInt((int) y);
            dos.writeInt((int) z);
            dos.close();

            return baos.toByteArray();
        }
        catch (IOException e)
        {
            return null;
        }
    }

    private byte[] decryptBlock(byte[] in)
    {
        try
        {
            long sum;
            long y = readUnsignedInt(0, in);
            long z = readUnsignedInt(4, in);
            long a = readUnsignedInt(0, key);
            long b = readUnsignedInt(4, key);
            long c = readUnsignedInt(8, key);
            long d = readUnsignedInt(12, key);
            // Equals delta*16 mod 2^32 (0x9e3779b9*16 = 0x9e3779b90), the sum after the 16
            // encipher rounds, so the rounds run backwards from there.
            sum = 0xe3779b90L;
            long delta = 0x9e3779b9L;
            int n = 16;

            while (n-- > 0)
            {
                z -= (y << 4) + c ^ y + sum ^ (y >>> 5) + d;
                z &= 0xffffffffL;
                y -= (z << 4) + a ^ z + sum ^ (z >>> 5) + b;
                y &= 0xffffffffL;
                sum = sum - delta;
                sum &= 0xffffffffL;
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream(8);
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeInt((int) y);
            dos.writeInt((int) z);
            dos.close();

            return baos.toByteArray();
        }
        catch (IOException e)
        {
            return null;
        }
    }

    private static long readUnsignedInt(int offset, byte in[])
    {
        long result = 0;
        int finalOffset = offset + 4;

        for (int i = offset; i < finalOffset; i++)
        {
            // Big-endian: bytes 01 02 03 04 give 0x01020304.
            result = (result << 8) | (in[i] & 0xff);
        }

        return (result & 0xffffffffl) | (result >>> 32);
    }

    protected final byte[] decrypt(byte[] in, byte[] k, int len)
    {
        // previous ciphertext source; all zeros until the first block is read
        byte[] Zi1;

        this.inOffset = 0;
        this.outOffset = 0;
        this.key = k;
        Zi1 = new byte[8];

        // The shortest valid ciphertext is 16 bytes, because header, salt and trailer take 10
        // bytes, which rounds up to two blocks.
        if (len % 8 != 0 || len < 16)
            return null;

        // The first block was chained against zeros, so deciphering it directly gives its
        // plaintext.
        this.iv = this.decryptBlock(in);
        this.blockIndex = this.iv[0] & 7;

        // Example: len 16 with pad count 1 gives 16 - 1 - 10 = 5 data bytes.
        int count = len - this.blockIndex - 10;
        if (count < 0)
            return null;

        for (int i = 0; i < 8; i++)
        {
            Zi1[i] = 0;
        }

        this.output = new byte[count];
        this.inOffset = 0;
        this.outOffset = 8;
        this.bytesDone = 8;
        // Moves past the header; since blockIndex already holds the pad count, this lands just
        // after the pad bytes.
        this.blockIndex++;

        // Skips the two salt bytes, reading the next block if they cross a block boundary.
        for (this.phase = 1; this.phase <= 2;)
        {
            if (this.blockIndex < 8)
            {
                this.blockIndex++;
                this.phase++;
            }

            if (this.blockIndex == 8)
            {
                if (!this.readBlock(len, in))
                {
                    return null;
                }

                // From here the previous ciphertext is read from in at inOffset instead of from
                // the zero array.
                Zi1 = in;
            }
        }

        int destOffset = 0;

        while (count != 0)
        {
            if (this.blockIndex < 8)
            {
                // Each plaintext byte is the deciphered byte XOR the matching byte of the previous
                // ciphertext block.
                this.output[destOffset++] = (byte) (Zi1[this.inOffset + 0
                        + this.blockIndex] ^ this.iv[this.blockIndex]);
                count--;
                this.blockIndex++;
            }

            if (this.blockIndex == 8)
            {
                // readBlock advances outOffset by 8, so inOffset ends on the block just before the
                // newly read one.
                this.inOffset = this.outOffset - 8;

                if (!this.readBlock(len, in))
                {
                    return null;
                }

                Zi1 = in;
            }
        }

        for (this.phase = 1; this.phase < 8;)
        {
            if (this.blockIndex < 8)
            {
                // Any nonzero trailer byte rejects the input with null.
                if ((Zi1[this.inOffset + 0 + this.blockIndex] ^ this.iv[this.blockIndex]) != 0)
                {
                    return null;
                }

                this.blockIndex++;
            }

            if (this.blockIndex == 8)
            {
                this.inOffset = this.outOffset;

                if (!this.readBlock(len, in))
                {
                    return null;
                }

                Zi1 = in;
            }

            this.phase++;
        }

        return this.output;
    }
}
