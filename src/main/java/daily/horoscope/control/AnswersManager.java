/*
 * Picks a random answer string from the answers.json asset on an AsyncTask and passes it to an
 * AnswerCallback on the main thread. The answers and the list of used indexes are cached in
 * fields. Used indexes are also saved in AppPrefs as a count plus one slot per pick, so picks
 * avoid repeats across restarts until two thirds of the answers have been used. At that point the
 * record is cleared. Only the latest request can deliver. cancelRequest clears the context as
 * well, so any later load of the asset has no context to read it with.
 */
package daily.horoscope.control;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.seltatix.common.ui.FileUtils;

import daily.horoscope.analytics.AppPrefs;
import daily.horoscope.utils.Logger;

import java.util.ArrayList;
import java.util.Random;

public class AnswersManager {

    private static final String TAG = "vz-AnswersMgr";

    private Context context;

    private AnswerTask answerTask;

    private volatile ArrayList<String> answers = new ArrayList<String>();

    private volatile ArrayList<Integer> usedIndexes = new ArrayList<Integer>();

    private int usedCount = 0;


    public AnswersManager(Context context) {
        this.context = context;
        usedCount = 0;
    }

    /**
     * A null callback is ignored. The previous task loses its callback and is cancelled without
     * interruption, so its background pick may still finish and be saved, but it is never
     * delivered.
     */
    public void requestRandomAnswer(AnswerCallback<String> callback, boolean once) {
        if (callback == null) {
            return;
        }
        if (answerTask != null) {
            Logger.warn(TAG, "myTask.cancel1");
            if (!answerTask.isCancelled()) {
                answerTask.cancelDelivery();
            }
        }
        answerTask = new AnswerTask(once, callback);
        answerTask.execute("");
        Logger.error(TAG, "getARandomAnswers execute");
    }

    public void cancelRequest() {
        if (answerTask != null) {
            answerTask.cancelDelivery();
            answerTask = null;
        }
        context = null;
    }

    /**
     * The asset is read only while the cached list is empty. A read or parse failure returns null,
     * which deliverResult reports through onFailure. With once set to false, no answer is picked
     * and null is returned.
     */
    private String pickAnswer(boolean once) {
        if (answers.size() == 0) {
            // read answers.json to answers
            try {
                String json = FileUtils.readAssetTextRouted(context, "answers.json", true);
                Gson gson = new Gson();
                // Gson parses the JSON into a raw ArrayList, so JSON string elements come back as
                // Strings.
                answers = gson.fromJson(json, ArrayList.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        if (usedIndexes.size() == 0) {
            loadUsedIndexes();
        }
        String v = null;
        if (once) {
            // Starts at a random index and steps forward, wrapping to 0, until it finds an index
            // not yet used. For example, with 9 answers, used indexes {4, 5} and a random start of
            // 4, the search moves to 5 and then picks 6.
            int index = new Random().nextInt(answers.size());
            while (usedIndexes.contains(index)) {
                index++;
                if (index >= answers.size()) {
                    index = 0;
                }
            }
            markIndexUsed(index);
            resetUsedIfExhausted();
            v = answers.get(index);
        }
        return v;
    }

    /**
     * The count is increased before the slot is written, so the third pick is stored in slot 2
     * (count minus one).
     */
    private void markIndexUsed(int index) {
        usedCount++;
        AppPrefs.setHasUsedAnswerCount(usedCount);
        AppPrefs.setUsedAnswerAt(usedCount-1, index);
        usedIndexes.add(index);
    }

    /**
     * The threshold uses integer division. With 9 answers it is 6, so the sixth pick clears the
     * record; with 2 answers it is 1, so every pick clears it. Slots are set to -1 rather than
     * removed.
     */
    private void resetUsedIfExhausted() {
        if (usedCount >= answers.size()*2/3) {
            AppPrefs.setHasUsedAnswerCount(0);
            for (int i=0; i<usedCount; i++) {
                AppPrefs.setUsedAnswerAt(i, -1);
            }
            usedCount = 0;
            usedIndexes.clear();
        }
    }

    /**
     * Slots holding -1 are cleared positions and are skipped. The count is still restored as
     * saved.
     */
    private void loadUsedIndexes() {
        usedCount = AppPrefs.getHasUsedAnswerCount();
        for (int i=0; i<usedCount; i++) {
            if (AppPrefs.getUsedAnswerAt(i) != -1) {
                usedIndexes.add(AppPrefs.getUsedAnswerAt(i));
            }
        }
    }

    /**
     * Runs pickAnswer on a background thread and calls deliverResult with the result on the main
     * thread.
     */
    private class AnswerTask extends AsyncTask<Object, Void, String> {

        private boolean once = false;

        private AnswerCallback<String> callback;

        public AnswerTask(boolean once, AnswerCallback<String> callback) {
            this.once = once;
            this.callback = callback;
        }

        protected String doInBackground(Object... params) {
            return loadAnswer(params);
        }

        protected void onPostExecute(String result) {
            deliverResult(result);
        }

        protected String loadAnswer(Object... params) {
            return pickAnswer(once);
        }

        /**
         * A null callback means the delivery was cancelled. A null result calls onFailure with
         * null rather than passing on any value.
         */
        protected void deliverResult(String data) {
            if(callback == null) {
                Logger.warn(TAG, "myTask.onPostExecute callback is null");
                return;
            }
            Logger.warn(TAG, "myTask.onPostExecute1"+data);
            if(data != null) {
                callback.onSuccess(data);
            } else {
                callback.onFailure(null);
            }
        }

        /**
         * Clears the callback before cancelling, so even a result that is already being delivered
         * finds no callback to call.
         */
        void cancelDelivery() {
            callback = null;
            cancel(false);
        }

    }

}
