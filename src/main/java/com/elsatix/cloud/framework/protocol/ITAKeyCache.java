package com.elsatix.cloud.framework.protocol;

/**
 * The keys a frame factory encrypts with: the public key, and the initial vector of the cipher.
 * No peer has handed over a private key, so a peer's key is the public one.
 */
public class ITAKeyCache {

    private final byte[] mPublicKey;
    private final byte[] mDefaultIV;

    public ITAKeyCache(byte[] publicKey, byte[] defaultIV) {
        mPublicKey = publicKey;
        mDefaultIV = defaultIV;
    }

    public byte[] getPublicKey() {
        return mPublicKey;
    }

    public byte[] getDefaultIV() {
        return mDefaultIV;
    }

    /** The key for the peer at this address. */
    public byte[] getKeyWithIp(String ip) {
        return mPublicKey;
    }
}
