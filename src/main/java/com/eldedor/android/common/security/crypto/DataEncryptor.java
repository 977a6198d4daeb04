package com.eldedor.android.common.security.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a payload for the backend: AES/CBC/PKCS5 with the shared upload key and a random IV,
 * sent as Base64 of IV followed by the cipher text.
 */
public final class DataEncryptor {
    private static final byte[] KEY = "daltedex-upload1".getBytes(StandardCharsets.US_ASCII);
    private static final SecureRandom RANDOM = new SecureRandom();

    private DataEncryptor() {
    }

    public static String encrypt(String data) throws Exception {
        // A fresh 16-byte IV for each call makes the same text encrypt differently every time. The
        // receiver reads the first 16 bytes as the IV.
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
        // PKCS5 pads to whole 16-byte blocks. 20 bytes of text give 32 cipher bytes, 48 with the
        // IV, 64 Base64 characters.
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        // NO_WRAP keeps the result on one line with no line breaks.
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
