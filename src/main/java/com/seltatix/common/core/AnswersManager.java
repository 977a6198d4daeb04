/*
 * Hands out answer strings from the bundled answers.json asset on a background AsyncTask, picked
 * at random and without repeats until a reset. getRandomAnswers starts a task whose doInBackground
 * calls pickAnswer and whose onPostExecute passes the string to the callback on the main thread,
 * or reports failure with null. Used indices live both in memory and in AppPrefs, as a count plus
 * one slot per pick, so repeats are avoided across restarts. recordUsed, trimUsed and loadUsed
 * keep the two copies in step.
 */
package com.seltatix.common.core;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.seltatix.common.support.AppPrefs;
import com.seltatix.common.ui.FileUtils;
import com.seltatix.common.ui.LogUtils;

import java.util.ArrayList;
import java.util.Random;

public class AnswersManager {

    private static final String TAG = "vz-AnswersMgr";

    /**
     * Filled lazily on the first pick; volatile because the background task replaces the list
     * reference.
     */
    private volatile ArrayList<String> answers = new ArrayList<String>();
    /**
     * Indices already shown in this cycle; mirrors the AppPrefs slots that are not -1.
     */
    private volatile ArrayList<Integer> usedIndices = new ArrayList<Integer>();
    private Context context;
    /**
     * Number of picks in the current cycle and also the number of AppPrefs slots written; reloaded
     * from prefs by loadUsed.
     */
    private int usedCount;
    private AnswerTask task;

    public AnswersManager(Context context) {
        this.context = context;
        usedCount = 0;
    }

    /**
     * Only one task feeds a callback at a time: a still-running previous task is detached, so its
     * result is dropped and its callback is not called. A null callback does nothing.
     */
    public void getRandomAnswers(Callback2<String> callback2, boolean random){
        if (callback2 == null)
            return;
        if (task != null) {
            LogUtils.logInfo(TAG, "myTask.cancel1");
            if (!task.isCancelled()) {
                task.detach();
            }
        }
        task = new AnswerTask(random, callback2);
        task.execute("");
        LogUtils.logError(TAG, "getARandomAnswers execute");
    }

    /**
     * Call when the owner goes away: the pending task's callback is dropped and the Context
     * reference released.
     */
    public void release() {
        if (task != null) {
            task.detach();
            task = null;
        }
        context = null;
    }

    /**
     * Runs on the background thread. Returns null, which the task turns into onFailure, when the
     * asset cannot be read or parsed or when random is false.
     */
    private String pickAnswer(boolean random) {

        if (answers.size() == 0) {
            try {
                String content = FileUtils.readAssetText(context, "answers.json");
                Gson gson = new Gson();
                // Parsed with a raw ArrayList type, so Gson builds each element from its JSON
                // value; JSON strings come back as String.
                answers = gson.fromJson(content, ArrayList.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        // An empty set means a fresh start or nothing loaded yet, so the persisted picks are read
        // back from AppPrefs.
        if (usedIndices.size() == 0) {
            loadUsed();
        }
        if (!random) {
            return null;
        } else {
            // Collisions move forward to the next unused index, wrapping to 0 at the end; with 9
            // answers, a draw of 8 when 8 and 0 are used lands on 1.
            int index = new Random().nextInt(answers.size());

            while (usedIndices.contains(index)) {
                index++;
                if (index >= answers.size()) {
                    index = 0;
                }
            }

            recordUsed(index);
            // The pick is recorded before the reset check, so the pick that triggers a reset is
            // itself forgotten.
            trimUsed();

            return answers.get(index);
        }
    }

    /**
     * Writes the new count first, then stores the index in slot count-1, so slot i holds pick
     * number i+1 of the cycle.
     */
    private void recordUsed(int i) {
        usedCount++;
        AppPrefs.setHasUsedAnswerCount(usedCount);
        AppPrefs.setUsedAnswerAt(usedCount - 1, i);
        usedIndices.add(i);
    }

    /**
     * The threshold uses integer division: with 9 answers it is 6, so the sixth pick clears the
     * history; with 1 answer it is 0, so every pick resets.
     */
    private void trimUsed() {
        // Start over once two thirds of the answers have been shown
        if (usedCount >= answers.size() * 2 / 3) {
            // Each slot written this cycle is set to -1, the marker loadUsed skips.
            AppPrefs.setHasUsedAnswerCount(0);
            for (int i = 0; i < usedCount; ++i) {
                AppPrefs.setUsedAnswerAt(i, -1);
            }
            usedCount = 0;
            usedIndices.clear();
        }
    }

    /**
     * Rebuilds usedIndices from AppPrefs, skipping slots marked -1 by a reset.
     */
    private void loadUsed() {
        usedCount = AppPrefs.getHasUsedAnswerCount();
        for (int i = 0; i < usedCount; ++i) {
            if (AppPrefs.getUsedAnswerAt(i) != -1) {
                usedIndices.add(AppPrefs.getUsedAnswerAt(i));
            }
        }
    }

    private class AnswerTask extends AsyncTask<String, String, String> {

        private boolean random;
        private Callback2<String> callback;

        public AnswerTask(boolean random, Callback2<String> callback) {
            this.random = random;
            this.callback = callback;
        }

        protected String pick(String... content) {
            return pickAnswer(random);
        }

        /**
         * Runs on the main thread through onPostExecute; null content becomes onFailure(null).
         */
        protected void deliver(String content) {
            if (callback == null) {
                LogUtils.logInfo(TAG, "myTask.onPostExecute callback is null");
                return;
            } else {
                LogUtils.logInfo(TAG, "myTask.onPostExecute1" + content);
                if (content != null) {
                    callback.onSuccess(content);
                } else {
                    callback.onFailure(null);
                }
            }
        }

        @Override
        protected String doInBackground(String... content) {
            return pick(content);
        }

        @Override
        protected void onPostExecute(String content) {
            deliver(content);
        }

        /**
         * The callback is cleared first so deliver drops the result if it still runs;
         * cancel(false) lets a running pick finish, but AsyncTask then skips onPostExecute.
         */
        void detach() {
            callback = null;
            this.cancel(false);
        }
    }
}
