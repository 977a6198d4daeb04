/*
 * Posts UploadTokenRequest payloads over HTTP on one dedicated background thread. send queues the
 * request as a message on the worker's looper, so callers do not block, and requests run one at a
 * time in queue order. Each post builds its URL and body from the request. It calls onResult(true)
 * only for status 200 with a JSON error_code of 2000, and onResult(false) for every other outcome.
 * init must run before getInstance returns a sender.
 */
package com.daltedex.push;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.daltedex.presentation.service.PresentManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class PigeonSender {
    private static PigeonSender instance;

    /**
     * Creates the shared sender and its worker thread. Until this runs, getInstance returns null.
     */
    public static void init() {
        if (instance == null) {
            synchronized (PigeonSender.class) {
                instance = new PigeonSender();
            }
        }
    }

    public static PigeonSender getInstance() {
        return instance;
    }

    private final int threadPriority = 1;

    private HandlerThread workerThread;
    private SenderHandler senderHandler;

    private PigeonSender() {
        workerThread = new HandlerThread("pigeon");
        // The thread must be started before getLooper, which otherwise returns null.
        workerThread.start();
        senderHandler = new SenderHandler(workerThread.getLooper());
    }

    public void send(UploadTokenRequest request) {
        // What-code 1 is the only code handleMessage acts on.
        Message msg = senderHandler.obtainMessage(1, request);
        senderHandler.sendMessage(msg);
    }

    class SenderHandler extends Handler {
        SenderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 1) {
                    doPost((UploadTokenRequest) msg.obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void doPost(UploadTokenRequest request) {
            // A null URL or body means required fields are empty. The request is dropped without
            // any onResult call.
            if (request.buildRequestBody() == null ||
                request.buildUploadUrl() == null) {
                return;
            }
            try {
                URL url = new URL(request.buildUploadUrl());
                HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
                conn.setReadTimeout(10000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.connect();
                OutputStream os = conn.getOutputStream();
                os.write(request.buildRequestBody().getBytes("utf-8"));
                os.flush();
                // Reading the response code completes the request and returns the HTTP status.
                int retCode = conn.getResponseCode();
                if (PresentManager.DEBUG) {
                    Log.i("PushDebug", "retCode: " + retCode);
                }
                if (retCode != 200) {
                    request.onResult(false);
                    return;
                }
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int len = 0;
                byte[] buf = new byte[4096];
                // Copies the body in 4 KB chunks until read stops returning a positive count.
                while ((len = is.read(buf)) > 0) {
                    baos.write(buf, 0, len);
                }
                baos.flush();
                String response = baos.toString("utf-8");
                if (PresentManager.DEBUG) {
                    Log.i("PushDebug", "response: " + response);
                }
                JSONObject o = new JSONObject(response);
                // If error_code is missing, getInt throws, and the catch below reports failure.
                if (o.getInt("error_code") != 2000) {
                    request.onResult(false);
                    return;
                }
                request.onResult(true);
            } catch (Exception e) {
                e.printStackTrace();
                request.onResult(false);
            }
        }
    }
}
