/*
 * Downloads an image with an HTTP GET and decodes it into a Bitmap, returning null when the
 * request fails or the bytes cannot be decoded.
 */
package com.garsalix.wakeup.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

public class BitmapLoader {
  public static Bitmap loadBitmap(String urlString) {
    byte[] buffer = null;
    try {
      buffer = HttpUtils.doGet(urlString, null, true);
    } catch (IOException | RuntimeException e) {
      Logger.logException(e);
    }
    return buffer != null ? BitmapFactory.decodeByteArray(buffer, 0, buffer.length) : null;
  }
}
