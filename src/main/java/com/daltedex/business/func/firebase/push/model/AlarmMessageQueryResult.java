/*
 * Parses the push server's answer to an alarm query: the BaseResult error fields plus a list of
 * tasks, each with an id, a state and its data map.
 */
package com.daltedex.business.func.firebase.push.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * The alarm messages the push server holds for this device.
 */
public class AlarmMessageQueryResult extends BaseResult {
    /**
     * Left null by Gson when the answer has no "tasks" key.
     */
    @SerializedName("tasks")
    private List<Task> tasks;

    public List<Task> getTasks() {
        return tasks;
    }

    public static class Task {
        @SerializedName("task_id")
        private int taskId;
        @SerializedName("state")
        private int state;
        @SerializedName("data")
        private Map<String, Object> data;

        public int getTaskId() {
            return taskId;
        }

        public int getState() {
            return state;
        }

        public Map<String, Object> getData() {
            return data;
        }
    }
}
