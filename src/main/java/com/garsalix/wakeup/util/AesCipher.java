/*
 * Encrypts strings with AES in CBC mode under the key and IV given at construction, returning
 * Base64 text, and reverses that. encrypt pads the input with zero bytes itself and decrypt drops
 * them afterwards, so the two are meant to be used as a pair.
 */
package com.garsalix.wakeup.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
  private String key;
  private String iv;
  private String transformation;
  private String algorithm;

  public AesCipher(String key, String iv) {
    this.algorithm = "AES";
    // With no padding mode, the input must already be a whole number of blocks or doFinal throws,
    // so encrypt pads it by hand.
    this.transformation = "AES/CBC/NoPadding";
    this.key = key;
    this.iv = iv;
  }

  public String encrypt(String sSrc) {
    try {
      Cipher cipher = Cipher.getInstance(this.transformation);
      int blockSize = cipher.getBlockSize();
      byte[] dataBytes = sSrc.getBytes();
      int plaintextLength = dataBytes.length;
      // Rounds up to the next block multiple. With AES's 16-byte block, 20 bytes becomes 20 + (16
      // - 4) = 32, while 32 stays 32. The new array's extra bytes stay zero.
      if (plaintextLength % blockSize != 0) {
        plaintextLength += blockSize - plaintextLength % blockSize;
      }
      byte[] plaintext = new byte[plaintextLength];
      System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
      // The key and IV strings are used as raw UTF-8 bytes. The key must encode to 16, 24 or 32
      // bytes and the IV to 16, or init throws and null is returned.
      SecretKeySpec secretKeySpec = new SecretKeySpec(this.key.getBytes("utf-8"), this.algorithm);
      IvParameterSpec ivParameterSpec = new IvParameterSpec(this.iv.getBytes("utf-8"));
      cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
      byte[] encrypted = cipher.doFinal(plaintext);
      return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    } catch (Exception e) {
      Logger.logException(e);
      return null;
    }
  }

  public String decrypt(String sSrc) {
    try {
      byte[] raw = this.key.getBytes("utf-8");
      SecretKeySpec skeySpec = new SecretKeySpec(raw, this.algorithm);
      byte[] decode = Base64.decode(sSrc, Base64.NO_WRAP);
      Cipher cipher = Cipher.getInstance(this.transformation);
      IvParameterSpec iv = new IvParameterSpec(this.iv.getBytes("utf-8"));
      cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
      byte[] decrypted = cipher.doFinal(decode);
      StringBuilder stringBuilder = new StringBuilder();
      for (int i = 0; i < decrypted.length; ++i) {
        // Keeps only bytes 1 to 127. This strips encrypt's zero padding, but Java bytes are
        // signed, so any byte at or above 0x80 is dropped too. Only ASCII text comes back intact.
        if (decrypted[i] > 0) {
          stringBuilder.append((char)decrypted[i]);
        }
      }
      return stringBuilder.toString();
    } catch (Exception e) {
      Logger.logException(e);
      return null;
    }
  }
}
