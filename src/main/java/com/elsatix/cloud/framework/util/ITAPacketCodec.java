package com.elsatix.cloud.framework.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts frames with a symmetric cipher, such as AES in CBC mode with PKCS5
 * padding. Failures are logged and give null.
 */
public class ITAPacketCodec {

    private final String mAlgorithm;
    private final String mTransformation;
    private byte[] mIV;

    /**
     * @param algorithm the cipher, e.g. "AES"
     * @param blockMode the block mode and padding, e.g. "CBC/PKCS5PADDING"
     */
    public ITAPacketCodec(String algorithm, String blockMode) {
        mAlgorithm = algorithm;
        mTransformation = algorithm + "/" + blockMode;
    }

    /** Sets the initial vector that every later encrypt and decrypt uses. */
    public void setIV(byte[] iv) {
        mIV = iv;
    }

    public byte[] encrypt(byte[] raw, byte[] key) {
        return run(Cipher.ENCRYPT_MODE, raw, key);
    }

    public byte[] decrypt(byte[] encrypted, byte[] key) {
        return run(Cipher.DECRYPT_MODE, encrypted, key);
    }

    private byte[] run(int mode, byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance(mTransformation);
            cipher.init(mode, new SecretKeySpec(key, mAlgorithm), new IvParameterSpec(mIV));
            return cipher.doFinal(data);
        } catch (Exception e) {
            ITALogger.e("Cipher " + mTransformation + " failed.", e);
            return null;
        }
    }
}
