/*
 * Declares the lamech push service contract: setup, a test-server switch, a user id, show and
 * click statistics, and hooks for received messages. Statistics are keyed by an EdStatus or
 * ActStatus, an optional Info detail and a PushAnalyzeInfo. Received messages and FCM data
 * unrelated to lamech are routed to registered callbacks. Each callback gets the PushAnalyzeInfo
 * along with an untyped Object payload, which the receiver has to cast itself.
 */
package com.daltedex.business.func.lamech;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.daltedex.lamech.push.ActStatus;
import com.daltedex.lamech.push.EdStatus;
import com.daltedex.lamech.push.PushAnalyzeInfo;

public interface LamechManager {
    void init();

    /**
     * 当前是是否处于测试服务器的模式
     */
    boolean isTestServerEnabled();

    /**
     * 是否启用测试环境，即在测试服务器上搜索配置消息
     *
     * @param enable true -> 启用
     */
    void enableTestServer(boolean enable);

    void setUserId(String id);

    String getUserId();

    /**
     * 统计展示
     */
    void recordShow(@NonNull EdStatus ed, @Nullable EdStatus.Info edInfo, PushAnalyzeInfo analyzeInfo);

    /**
     * 统计点击 && 点击后行为
     */
    void recordClick(@NonNull ActStatus act, @Nullable ActStatus.Info actInfo, PushAnalyzeInfo analyzeInfo);

    /**
     * 注册接受消息通知，以便由bbase统一处理消息
     * 也可以不注册，由具体的product处理消息
     */
    void setLamechMessageReceiver(LamechMessageReceiver messageReceiver);

    /**
     * message 有bbase处理了，返回true，否则返回false
     */
    interface LamechMessageReceiver {
        /**
         * 消息接受的回调
         *
         * @param info    简要信息
         * @param message 具体消息
         */
        boolean onMessageReceiver(PushAnalyzeInfo info, Object message);
    }


    /**
     * 处理和lamech无关的FCM(firebase cloud message)
     */
    void processFCMMixData(Intent intent);

    /**
     * 设置 FCM 点击的回调监听
     */
    void setFCMMixNotificationClickListener(FCMMixNotificationClickListener listener);

    /**
     * 当BaseActivity自动解析消息消息的是否，发现混合的消息，同样会回调这个方法，但是需要自己处理点击跳转
     */
    interface FCMMixNotificationClickListener {
        /**
         * Returns the same ActStatus.Info type that processFCMMixNotificationClick returns and
         * that recordClick takes as its nullable actInfo, so the listener can report what the
         * click did.
         */
        ActStatus.Info onClickNotification(PushAnalyzeInfo analyzeInfo, Object object);
    }

    /**
     * 注册FCM混合检测
     */
    void enableAutoProcessFCMMixDataInBaseActivity(boolean enable);

    /**
     * 处理FCM点击行为
     */
    ActStatus.Info processFCMMixNotificationClick(PushAnalyzeInfo analyzeInfo, Object object);
}
