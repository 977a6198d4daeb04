package com.garsalix.wakeup.util;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayloadCodec {
  private static final SecureRandom RANDOM = new SecureRandom();

  // The first 16 characters carry the key material; the remainder is the ciphertext.
  public static String decryptPayload(String body, long stamp) {
    // The remainder of stamp / 10 (0 to 9) sets where the first 16 characters are split. For
    // example, with ts 1700000000123 the index is 3: the key is those 16 characters in order, and
    // the IV is characters 3 to 15 followed by 0 to 2. A body shorter than 16 characters throws
    // here.
    int index = (int) (stamp % 10);
    String prefix = body.substring(0, index);
    String suffix = body.substring(index, 16);
    String key = prefix + suffix;
    String iv = suffix + prefix;
    AesCipher cipher = new AesCipher(key, iv);
    return cipher.decrypt(body.substring(16));
  }

  /**
   * Output is the 16-character key followed by Base64 ciphertext. The receiver needs the same
   * stamp to rebuild the split, so buildPayload sends it alongside as "ts".
   */
  public static String encryptPayload(String body, long stamp) {
    int index = (int) (stamp % 10);
    String prefix = randomString(index);
    String suffix = randomString(16 - index);
    String key = prefix + suffix;
    String iv = suffix + prefix;
    AesCipher cipher = new AesCipher(key, iv);
    return key + cipher.encrypt(body);
  }

  private static String randomString(int length) {
    String str = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    StringBuilder sb = new StringBuilder(length);
    for (int i = 0; i < length; i++) {
      int index = RANDOM.nextInt(str.length());
      sb.append(str.charAt(index));
    }
    return sb.toString();
  }

  public static Map<String, String> buildPayload(Map<String, String> params) {
    Map<String, String> payload = new HashMap<String, String>();
    if (params == null) {
      return payload;
    }

    String paramsStr = null;
    try {
      JSONObject jsonObject = new JSONObject();
      for (String key : params.keySet()) {
        jsonObject.put(key, params.get(key));
      }
      paramsStr = jsonObject.toString();
    } catch (JSONException e) {
      Logger.logException(e);
    }
    long ts = System.currentTimeMillis();
    // "ts" must be the same value passed to encryptPayload, or the receiver derives the wrong IV.
    payload.put("info", encryptPayload(paramsStr, ts));
    payload.put("ts", "" + ts);
    return payload;
  }
}
