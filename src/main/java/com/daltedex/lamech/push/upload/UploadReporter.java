/*
 * Sends the status of push events to the host platform's usage records under type "lamech".
 * reportRecStatus turns a RecStatus and an optional Info into their strings and hands them to
 * report, which builds the params and records them under the given event name.
 */
package com.daltedex.lamech.push.upload;

import com.daltedex.lamech.common.CommonSettings;
import com.daltedex.lamech.common.config.IPlatform;
import com.daltedex.lamech.push.PushAnalyzeInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the status of events through the host app's usage records.
 */
public class UploadReporter {
    private static final String TYPE = "lamech";

    public static void reportRecStatus(RecStatus status, RecStatus.Info info, PushAnalyzeInfo analyzeInfo) {
        report("LAMECH_REC_STATUS", status.getContent(), info == null ? null : info.getContent(), analyzeInfo);
    }

    public static void report(String event, String status, String info, PushAnalyzeInfo analyzeInfo) {
        IPlatform platform = CommonSettings.getInstance().getPlatform();
        // With no platform set, the record is dropped silently.
        if (platform == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("status", status);
        data.put("info", info);
        // Without analyze info, only status and info are sent, and info may be a null value in the
        // map.
        if (analyzeInfo != null) {
            data.put("push_id", analyzeInfo.getPushId());
            data.put("batch_id", analyzeInfo.getBatchId());
            data.put("data_type", analyzeInfo.getDataType());
        }
        platform.recordUsage(event, TYPE, data);
    }
}
