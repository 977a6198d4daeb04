/*
 * Copies one stream into another in 4096-byte chunks until read returns -1; the caller owns both
 * streams and must close them.
 */
package com.daltedex.presentation.action.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtil {
    private StreamUtil() {
    }

    /**
     * Copies the whole input to the output; closes neither.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
