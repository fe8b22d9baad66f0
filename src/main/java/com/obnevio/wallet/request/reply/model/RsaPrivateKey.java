/*
 * Key data from the server: a key string named publicKey and its expiry time.
 */
package com.obnevio.wallet.request.reply.model;

public class RsaPrivateKey {
    public String publicKey;

    /**
     * 公钥过期时间
     */
    public long expireTime;
}
