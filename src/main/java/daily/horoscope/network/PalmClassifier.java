/*
 * Uploads a JPEG to a classification server and reports through a callback whether the server
 * called it hands. The address is read from shared preferences under KEY_UPLOAD_URL and defaults
 * to UPLOAD_URL. One OkHttpClient is created on first use and shared. The static call holds the
 * latest request, so each classify cancels the previous one before enqueueing. Callbacks run on
 * OkHttp's background threads, not the UI thread.
 */
package daily.horoscope.network;

import android.support.annotation.NonNull;

import com.daltedex.business.utils.SharePreUtils;

import daily.horoscope.utils.Logger;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PalmClassifier {
    private static final String TAG = "PalmNetUtil";

    private static final String UPLOAD_URL = "http://palm.upload.example:8000/upload/test123.jpg";
    /** The "settings" preference that holds the classifier's upload address; UPLOAD_URL when unset. */
    public static final String KEY_UPLOAD_URL = "palm_upload_url";

    /**
     * The body is matched as raw text. This exact string, including its spacing, must appear
     * somewhere in the response for the result to be true.
     */
    private static final String HANDS_CLASSIFICATION = "{\"classification\": \"hands\"}";

    private static OkHttpClient client;
    private static Call call;

    private static OkHttpClient getClient() {
        if (client == null) {
            synchronized (PalmClassifier.class) {
                if (client == null) {
                    client = new OkHttpClient();
                }
            }
        }
        return client;
    }

    public interface ClassifyCallback {
        void onResult(boolean isHand);
    }

    public static void classify(File image, @NonNull final ClassifyCallback callback) {
        OkHttpClient client = getClient();

        MultipartBody body = new MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", image.getName(), RequestBody.create(MediaType.parse("image/jpeg"), image))
            .build();

        Request request = new Request.Builder()
            .url(SharePreUtils.getInstance().getString(KEY_UPLOAD_URL, UPLOAD_URL))
            .post(body)
            .build();

        // Cancelling makes OkHttp deliver onFailure to the earlier call's callback, which
        // therefore receives false. Only the newest request can report true.
        cancelPending();
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.warn(TAG, String.valueOf(e));
                // Network failures and cancellations both report false.
                callback.onResult(false);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    // With no body, or when reading the body throws below, the callback is not
                    // invoked at all. Any response status, not only success, goes through the
                    // substring test.
                    if (response.body() == null) {
                        return;
                    }
                    String result = response.body().string();
                    Logger.warn(TAG, result);

                    boolean rst = result.contains(HANDS_CLASSIFICATION);
                    callback.onResult(rst);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void cancelPending() {
        if (call != null) {
            // enqueue marks a call as executed, so any enqueued call qualifies here. Only then is
            // the call cancelled and the field cleared.
            if (call.isExecuted()) {
                call.cancel();
                call = null;
            }
        }
    }
}
