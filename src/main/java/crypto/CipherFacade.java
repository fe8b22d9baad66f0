/*
 * Thin wrapper that hands each encrypt and decrypt call, with its key, to one TeaCipher instance
 * owned by this facade.
 */
package crypto;

public final class CipherFacade
{
    TeaCipher cipher;

    public CipherFacade()
    {
        this.cipher = new TeaCipher();
    }

    public final byte[] encrypt(byte[] data, byte[] key)
    {
        return this.cipher.encrypt(data, key);
    }

    public final byte[] decrypt(byte[] data, byte[] key, int length)
    {
        return this.cipher.decrypt(data, key, length);
    }
}
