/*
 * Stream helpers: filling a buffer exactly, copying a stream to its end, and closing without
 * raising IOException.
 */
package com.garsalix.sdk.mobileads.utils.cache;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
    /**
     * Fills buffer from the stream; a stream that ends first throws.
     */
    public static void readFully(InputStream in, byte[] buffer) throws IOException {
        int offset = 0;
        while (offset < buffer.length) {
            // read may return fewer bytes than asked, so the loop goes on from offset: a 10-byte
            // buffer filled by reads of 4 and 6 bytes ends with offset 10. An empty buffer returns
            // without reading.
            int n = in.read(buffer, offset, buffer.length - offset);
            if (n < 0)
                throw new IOException("stream ended after " + offset + " of " + buffer.length + " bytes");
            offset += n;
        }
    }

    public static void copyContent(InputStream in, OutputStream out) throws IOException {
        // 8 KB chunks. Neither stream is closed here; the caller owns both.
        byte[] buffer = new byte[8192];
        int n;
        // Stops only when read returns -1; a read of 0 bytes loops again.
        while ((n = in.read(buffer)) >= 0)
            out.write(buffer, 0, n);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
