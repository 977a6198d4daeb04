package com.garsalix.sdk.mobileads.d;

import android.content.Context;

import com.garsalix.sdk.mobileads.model.a.AdRequest2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class FileAdLoader extends HttpAdLoader {
    private String mFilePath;

    public FileAdLoader(Context ctx) {
        super(ctx);
    }

    @Override
    public void load(String appId, String placementId, String reqId, String appExtra) {
        // Stored before super.load submits the task that later calls doRequest, so the path is in
        // place when doRequest reads it.
        mFilePath = placementId;
        super.load(appId, placementId, reqId, appExtra);
    }

    @Override
    protected String doRequest(AdRequest2 request) throws IOException {
        if (mFilePath == null || !mFilePath.startsWith("file://")) {
            return super.doRequest(request);
        } else {
            return readStream(new FileInputStream(mFilePath.substring(7)));
        }
    }

    /**
     * Reads in 512-char chunks until read returns -1, decoding with the platform default charset.
     */
    private static String readStream(InputStream is) throws IOException {
        Reader in = new InputStreamReader(is);
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[512];
        int length;
        while ((length = in.read(buf)) >= 0) {
            sb.append(buf, 0, length);
        }
        return sb.toString();
    }
}
