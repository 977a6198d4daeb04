/*
 * Each enum constant gathers the samples of one touch gesture on one screen and, when the gesture
 * ends, sends a trimmed copy for saving. ACTION_DOWN starts a new sample list and group id. Every
 * event is collected with that id. ACTION_UP or ACTION_CANCEL adds the accumulated fields onto the
 * last sample, samples the list down, wraps it in an UploadInfo with the original count, and hands
 * it to the shared processor. The list is then nulled, so events are ignored until the next
 * ACTION_DOWN.
 */
package com.daltedex.business.anticheat;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.UUID;

enum MotionEventProcessor {

    /**
     * position becomes the type field of each UploadInfo built by that constant.
     */
    MAIN_PAGE(0), LS(1), @Deprecated GDPR_DIALOG(2);
    public int position;
    private ArrayList<MotionEventInfo> mMotionEventInfos;

    private String touch_group_id;
    MotionEventProcessor(int position) {
        this.position = position;
        mMotionEventInfos = new ArrayList<>();
        touch_group_id = UUID.randomUUID().toString();
    }

    public void process(Context context, MotionEvent motionEvent) {
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
            mMotionEventInfos = new ArrayList<>();
            touch_group_id = UUID.randomUUID().toString();
        }

        // This skips events that arrive after a gesture has ended and before the next ACTION_DOWN.
        if (mMotionEventInfos == null) {
            return;
        }
        MotionEventInfo motionEventInfo = AntiCheatCollector.collect(motionEvent, context.getResources().getDisplayMetrics(), touch_group_id, 1);
        mMotionEventInfos.add(motionEventInfo);
        if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            MotionEventInfo lastInfo = mMotionEventInfos.get(mMotionEventInfos.size() - 1);
            long total_touch_minor_distance = 0L;
            long total_touch_major_distance = 0L;
            long total_pressure = 0L;
            // Each non-empty accumulated field must parse as a long; the summed totals replace the
            // values on the last sample only.
            for (MotionEventInfo info : mMotionEventInfos) {
                if (!TextUtils.isEmpty(info.accumulated_touch_major_distance)) {
                    total_touch_major_distance += Long.valueOf(info.accumulated_touch_major_distance);
                }
                if (!TextUtils.isEmpty(info.accumulated_touch_minor_distance)) {
                    total_touch_minor_distance += Long.valueOf(info.accumulated_touch_minor_distance);
                }
                if (!TextUtils.isEmpty(info.accumulated_pressure)) {
                    total_pressure += Long.valueOf(info.accumulated_pressure);
                }
            }
            lastInfo.accumulated_touch_minor_distance = String.valueOf(total_touch_minor_distance);
            lastInfo.accumulated_touch_major_distance = String.valueOf(total_touch_major_distance);
            lastInfo.accumulated_pressure = String.valueOf(total_pressure);

            // The sample count before thinning is kept and sent as mlen.
            int rawDate = mMotionEventInfos.size();
            ArrayList<MotionEventInfo> finalMotionEventInfo = new ArrayList<>();
            // Example: 45 samples give an interval of 43 / 20 = 2, so the result keeps index 0,
            // then 2, 4 and so on up to 40, then 44, which is 22 entries. With 23 samples the
            // interval is 1, which keeps index 0, indices 1 to 20, and index 22.
            if (mMotionEventInfos.size() > 22) {
                // 大于 22 的时候，保留第一个点和最后一个点，中间按间隔抽取 20 个点
                finalMotionEventInfo.add(mMotionEventInfos.get(0));
                int interval =  (mMotionEventInfos.size() - 2) / 20;
                for (int i = 1; i < 20 + 1; i++) {
                    if (i * interval < mMotionEventInfos.size()) {
                        finalMotionEventInfo.add(mMotionEventInfos.get(i  * interval));
                    }
                }
                finalMotionEventInfo.add(mMotionEventInfos.get(mMotionEventInfos.size() - 1));
            } else {
                //小于等于 22 的时候 全部保留
                finalMotionEventInfo = mMotionEventInfos;
            }

            UploadInfo uploadInfo = new UploadInfo(context, position, finalMotionEventInfo, rawDate);
            AntiCheatCollector.getProcessor().saveData(uploadInfo);
            // Nulling the list ends the gesture, so the check above ignores later events until
            // ACTION_DOWN.
            mMotionEventInfos = null;
        }
    }
}
