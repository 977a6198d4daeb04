/*
 * Buffers touch-gesture records as serialized files in an app-private folder and uploads them to
 * the server in batches. Callers on any thread pass records to saveData, which posts them to one
 * handler thread. A Timer posts an upload tick to that same thread every 30 seconds, so file
 * writes, file reads and network calls run one at a time in posting order. On each tick, canUpload
 * checks a daily success counter kept in shared preferences, the in-memory sendCount and the Wi-Fi
 * state. prepareUpload then splits the files into batches, and generateAndUpload sends each batch
 * and deletes its files only when the server accepts it.
 */
package com.daltedex.business.anticheat;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.daltedex.business.bbase;
import com.daltedex.business.net.okhttp.HttpClient;
import com.daltedex.business.utils.DavinciHelper;
import com.daltedex.business.utils.NetworkUtils;
import com.daltedex.business.utils.SharePreUtils;
import com.daltedex.business.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.eldedor.android.common.security.crypto.DataEncryptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

class AntiCheatProcessor {

    /**
     * Counts upload requests that got any HTTP response, whatever the status, since construction
     * or the last resetSendCount; it lives only in memory, so it starts again at zero with each
     * new instance.
     */
    private int sendCount = 0;

    /**
     * Compared with the per-day success count in shared preferences; once it is reached,
     * saveToFile drops new records and canUpload falls back to sendCount and Wi-Fi.
     */
    private static final int MAX_SEND_COUNT_ONE_DAY = 40;
    private static final int MAX_SEND_COUNT_NOT_WIFI = 6;
    /**
     * Thirty seconds, used both as the timer's first delay and as its period.
     */
    private static final long CHECK_PERIOD = 30L * 1000L;
    private static final int WHAT_UPLOAD = 1;
    private static final int WHAT_SAVE = 2;
    private static final String CONTENT_TYPE_JSON = "application/json";
    private static final String PATH_ANTICHEAT = "anticheat";
    private static final String SERVER_API = "/anticheat";
    /**
     * isReachedThreshold compares with a strict greater-than, so a batch may hold exactly 100
     * files or exactly 1 MiB.
     */
    private static final int SINGLE_MAXIMUM_UPLOAD_FILE_SIZE = 1024 * 1024;//单次上传文件最大:1M
    private static final int SINGLE_MAXIMUM_UPLOAD_FILE_COUNT = 100;//单次上传文件最大:100个


    /**
     * The thread's looper runs every file and network step, which keeps them off the caller's
     * thread and strictly sequential.
     */
    private HandlerThread mHandlerThread;
    private WorkingHandler mWorkingHandler;
    private Timer mTimer;
    private Gson mGson;

    /**
     * The thread must be started before getLooper can return its looper. HTML escaping is off, so
     * characters such as < and = are written literally in the JSON instead of as unicode escapes.
     */
    AntiCheatProcessor() {
        mHandlerThread = new HandlerThread("anti-cheat");
        mHandlerThread.start();
        mWorkingHandler = new WorkingHandler(mHandlerThread.getLooper());
        mGson = new GsonBuilder().disableHtmlEscaping().create();

        startTimerCheck();
    }

    /**
     * The null check keeps repeated calls from stacking timers; the task runs on the Timer's own
     * thread and only posts WHAT_UPLOAD, so the actual work still happens on the handler thread.
     */
    private void startTimerCheck() {
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mWorkingHandler.sendEmptyMessage(WHAT_UPLOAD);
                }
            }, CHECK_PERIOD, CHECK_PERIOD);
        }
    }

    private void stopTimerCheck() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Stops the handler thread's looper, so messages it has not yet handled are not processed.
     */
    public void quit() {
        mHandlerThread.quit();
    }

    /**
     * Records whose first motion sample is missing are dropped here, before anything is queued.
     */
    public void saveData(UploadInfo uploadInfo) {
        if (uploadInfo == null
                || uploadInfo.mes == null
                || uploadInfo.mes.isEmpty()
                || uploadInfo.mes.get(0) == null) {
            return;
        }

        // The record travels as msg.obj and is written to disk later, on the handler thread.
        Message message = mWorkingHandler.obtainMessage(WHAT_SAVE, uploadInfo);
        mWorkingHandler.sendMessage(message);

        if (bbase.isDebug()) {
            Log.i(AntiCheatProcessor.class.getSimpleName(), "saveData: " + uploadInfo);
        }
    }

    /**
     * 上传数据
     */
    private boolean upload(ArrayList<UploadInfo> uploadInfos) {
        // Returns true only when the server answers HTTP 200 with a JSON error_code of 0; any
        // other status, a body without that field, unparsable JSON or any thrown exception gives
        // false.
        if (uploadInfos == null || uploadInfos.isEmpty()) {
            return false;
        }
        // The request gets its own copy, and the caller's list is emptied.
        ArrayList<UploadInfo> tempUploadInfos = new ArrayList<>(uploadInfos);
        uploadInfos.removeAll(tempUploadInfos);

        OkHttpClient client = HttpClient.getInstance().getClient();
        Map<Object, Object> dataMap = new HashMap<>();
        dataMap.put("d", tempUploadInfos);
        dataMap.put("sx", String.valueOf(Utils.getTrueScreenWidth(bbase.app())));
        dataMap.put("sy", String.valueOf(Utils.getTrueScreenHeight(bbase.app())));
        dataMap.put("is_move", AntiCheatHelper.get().isMoveInSection() ? "1" : "0");
        dataMap.put("ag_ip", AntiCheatHelper.getProxy());
        dataMap.put("bw", String.valueOf(AntiCheatHelper.getLinkDownstreamBandwidthKbps()));
        dataMap.put("at_v", "1");
        dataMap.put("app_v", String.valueOf(Utils.getVersionCode(bbase.app())));

        // If serialization or encryption throws, or yields an empty string, the plain map is sent
        // unchanged; otherwise it is replaced by a map with only dt and enc.
        String encryptedData = null;
        try {
            String dataString = mGson.toJson(dataMap);
            encryptedData = DataEncryptor.encrypt(dataString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(encryptedData)) {
            dataMap = new HashMap<>();
            dataMap.put("dt", encryptedData);
            dataMap.put("enc", "1");
        }
        // Whichever map remains is turned into a JSON string and nested as the string value of
        // "data", so the body is a JSON object that wraps escaped JSON text.
        Map<Object, Object> uploadDataMap = new HashMap<>();
        uploadDataMap.put("data", mGson.toJson(dataMap));
        RequestBody body = RequestBody.create(MediaType.parse(CONTENT_TYPE_JSON), mGson.toJson(uploadDataMap));
        Request.Builder builder = new Request.Builder()
                .url("https://".concat(DavinciHelper.getDomain()).concat(SERVER_API))
                .post(body);
        // The cookie header is added only when a token is present.
        String auth_token = bbase.getToken();
        if (!TextUtils.isEmpty(auth_token)) {
            String cookieString = "auth_token=" + auth_token;
            builder.addHeader("Cookie", cookieString);
        }
        Request request = builder.build();
        Call call = client.newCall(request);
        Response response;
        try {
            // execute blocks until a response arrives or fails, so saves queued during the call
            // wait behind it.
            response = call.execute();
            // This counts before the status is checked, so rejected responses count too; if
            // execute throws, it is skipped.
            sendCount++;
            ResponseBody responseBody = response.body();
            if (response.code() == 200 && responseBody != null) {
                JSONObject responseObject = new JSONObject(responseBody.string());
                int error_code = responseObject.getInt("error_code");
                if (error_code == 0) {
                    return true;
                } else {
                    onUploadFailed("error_code: " + error_code);
                }
            } else {
                onUploadFailed("response_code: " + response.code());
            }
        } catch (IOException e) {
            onUploadFailed("IOException");
            e.printStackTrace();
        } catch (JSONException e) {
            onUploadFailed("JSONException");
            e.printStackTrace();
        } catch (Exception e) {
            onUploadFailed("Exception");
            e.printStackTrace();
        }
        return false;
    }

    private void onUploadFailed(String message) {
        if (bbase.isDebug()) {
            Log.i(AntiCheatProcessor.class.getSimpleName(), "onUploadFailed: " + message);
        }
    }

    public void resetSendCount() {
        sendCount = 0;
    }

    /**
     * Example with 250 small files: adding the 101st file trips the count limit, so the first 100
     * are uploaded and that file starts the next batch. The same happens at the 201st file, and
     * the last 50 files go out after the loop.
     */
    private void prepareUpload() {
        File folder = getFolder(bbase.app());
        File[] files = folder.listFiles();

        if (files == null || files.length == 0) {
            return;
        }
        ArrayList<File> uploadFiles = new ArrayList<>();
        bbase.log(AntiCheatProcessor.class.getSimpleName(), "prepareUpload: total " + files.length);
        for (File file : files) {
            uploadFiles.add(file);
            // The file that crossed a limit is taken out and starts the next batch. A single file
            // over 1 MiB trips the limit by itself. It then leaves an empty batch, which uploads
            // nothing, and is later sent alone.
            if (isReachedThreshold(uploadFiles)) {
                uploadFiles.remove(file);
                bbase.log(AntiCheatProcessor.class.getSimpleName(), "prepareUpload: in " + uploadFiles.size());
                generateAndUpload(uploadFiles);
                uploadFiles = new ArrayList<>();
                uploadFiles.add(file);
            }
        }
        bbase.log(AntiCheatProcessor.class.getSimpleName(), "prepareUpload: out " + uploadFiles.size());
        // The list is never empty here, because the folder had at least one file and each reset
        // re-adds the current file.
        generateAndUpload(uploadFiles);
    }


    class WorkingHandler extends Handler {

        WorkingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            // Catching everything keeps one failing message from ending the looper thread.
            try {
                switch (msg.what) {
                    case WHAT_UPLOAD:
                        if (canUpload()) {
                            prepareUpload();
                        }
                        // This runs on every tick, whether or not an upload was allowed; upload
                        // reads isMoveInSection before this reset.
                        AntiCheatHelper.get().resetMoveState();
                        break;
                    case WHAT_SAVE:
                        UploadInfo uploadInfo = (UploadInfo) msg.obj;
                        saveToFile(uploadInfo);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null or empty lists never reach a limit; file sizes are re-read from disk on every call.
     */
    private boolean isReachedThreshold(ArrayList<File> uploadFiles) {
        boolean isFileCountReached = false;
        boolean isFileSizeReached = false;
        if (uploadFiles != null && !uploadFiles.isEmpty()) {
            //文件个数达到100个
            isFileCountReached = uploadFiles.size() > SINGLE_MAXIMUM_UPLOAD_FILE_COUNT;
            //文件大小达到1M
            long totalFileSize = 0;
            for (File file : uploadFiles) {
                totalFileSize += file.length();
            }
            isFileSizeReached = totalFileSize > SINGLE_MAXIMUM_UPLOAD_FILE_SIZE;
        }
        return isFileCountReached || isFileSizeReached;
    }

    /**
     * If today's cap is not reached, uploading is allowed. Past the cap, it is still allowed while
     * fewer than 6 requests have had a response, or on Wi-Fi.
     */
    private boolean canUpload() {
        if (!checkUploadCountExceeding()) {
            return true;
        }
        if (sendCount < MAX_SEND_COUNT_NOT_WIFI) {
            return true;
        }
        if (NetworkUtils.isWifi(bbase.app())) {
            return true;
        }
        return false;
    }

    private boolean checkUploadCountExceeding() {
        long lastUploadSuccessTime = SharePreUtils.getInstance().getLong("anti_cheat_last_upload_success_time", 0L);
        // isToday uses the device's local date; the default of 0 is never today, so the first run
        // takes the reset branch.
        boolean sameDay = DateUtils.isToday(lastUploadSuccessTime);
        if (sameDay) {
            int uploadCountToday = SharePreUtils.getInstance().getInt("anti_cheat_upload_count_today", 0);
            bbase.log(AntiCheatProcessor.class.getSimpleName(), "canUpload: upload_count_today " + uploadCountToday);
            if (uploadCountToday >= MAX_SEND_COUNT_ONE_DAY) {
                return true;
            }
        } else {
            //过了第二天，重置计数。
            SharePreUtils.getInstance().putInt("anti_cheat_upload_count_today", 0);
            return false;
        }
        return false;
    }

    /**
     * Records are dropped, not queued, while the daily cap is reached.
     */
    private void saveToFile(UploadInfo uploadInfo) {
        if (checkUploadCountExceeding()) {
            return;
        }
        // Trimming happens before the write, so the folder is capped before it grows by one.
        checkCacheFileSize();
        ObjectOutputStream objectOutputStream = null;
        try {
            // Each record gets its own file, named by getSaveFile.
            File file = getSaveFile(getFolder(bbase.app()));
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(file));
            objectOutputStream.writeObject(uploadInfo);
            objectOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Above 5000 files, the first 1000 in path order are deleted. Names are millisecond
     * timestamps, so for names with the same number of digits this removes the oldest.
     */
    private synchronized void checkCacheFileSize() {
        File folder = getFolder(bbase.app());
        File[] files = folder.listFiles();
        if (files.length > 5000) {
            bbase.usage().record("/B/ANTI_CHEAT_REMOVE_SOME_CACHE_FILE", files.length);
            Arrays.sort(files);
            for (int i = 0; i < 1000; i++) {
                try {
                    files[i].delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Files that fail to read are left out of the request but are still deleted when the batch
     * succeeds. If none can be read, the list is empty, upload returns false, and every file is
     * kept.
     */
    private void generateAndUpload(ArrayList<File> files) {
        ArrayList<UploadInfo> uploadInfos = new ArrayList<>();
        for (File file : files) {
            ObjectInputStream objectInputStream = null;
            try {
                objectInputStream = new ObjectInputStream(new FileInputStream(file));
                UploadInfo uploadInfo = (UploadInfo) objectInputStream.readObject();
                uploadInfos.add(uploadInfo);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        boolean uploadSuccess = upload(uploadInfos);
        // A successful batch adds one to the daily count, however many files it held.
        if (uploadSuccess) {
            recordUploadCount();
            for (File file : files) {
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The time is stamped before the count is raised, so checkUploadCountExceeding sees today's
     * date together with the new count.
     */
    private void recordUploadCount() {
        SharePreUtils.getInstance().putLong("anti_cheat_last_upload_success_time",
                System.currentTimeMillis());
        int uploadSuccessCountToday = SharePreUtils.getInstance().getInt("anti_cheat_upload_count_today", 0);
        uploadSuccessCountToday++;
        SharePreUtils.getInstance().putInt("anti_cheat_upload_count_today", uploadSuccessCountToday);
    }

    /**
     * Starts at the current millisecond and steps back until a name is free. For example, if 1000
     * exists, 999 is tried next, so two saves in the same millisecond get different files.
     */
    private File getSaveFile(File uploadStore) {
        File file;
        for (long i = System.currentTimeMillis(); ; i--) {
            file = new File(uploadStore, String.valueOf(i));
            if (!file.exists()) {
                break;
            }
        }
        return file;
    }

    /**
     * The folder sits under the app's internal files directory and is created on first use.
     */
    private File getFolder(Context context) {
        File file = new File(context.getFilesDir(), PATH_ANTICHEAT);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

}
