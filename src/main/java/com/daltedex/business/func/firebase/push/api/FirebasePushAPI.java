/*
 * Maps the push server's endpoints to Retrofit calls, each returning an Observable of the parsed
 * answer. The paths have no leading slash, so they resolve under RetrofitManager's base URL:
 * "alarm/send" is appended after its trailing "/push/". Calls with a model body have it serialized
 * by the Gson converter; the rest take a prebuilt RequestBody.
 */
package com.daltedex.business.func.firebase.push.api;

import com.daltedex.business.func.firebase.push.model.AlarmMessage;
import com.daltedex.business.func.firebase.push.model.AlarmMessageQueryResult;
import com.daltedex.business.func.firebase.push.model.BaseResult;
import com.daltedex.business.func.firebase.push.model.PushMessage;
import com.daltedex.business.func.firebase.push.model.PushSettingResult;
import com.daltedex.business.func.firebase.push.model.SubscribeRequestBody;
import com.daltedex.business.func.firebase.push.model.SubscribeResult;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The push server's API, relative to RetrofitManager's base URL.
 */
public interface FirebasePushAPI {
    @POST("subscribe_topic")
    Observable<SubscribeResult> subscribeTopic(@Body SubscribeRequestBody body);

    @POST("send_message")
    Observable<BaseResult> sendMessage(@Body PushMessage body);

    /**
     * Takes a ready JSON body, such as one built by RetrofitManager.getRequestBody.
     */
    @POST("receiver_setting/query")
    Observable<PushSettingResult> queryReceiverSetting(@Body RequestBody body);

    @POST("receiver_setting/modify")
    Observable<BaseResult> modifyReceiverSetting(@Body RequestBody body);

    @POST("alarm/send")
    Observable<BaseResult> sendAlarmMessage(@Body AlarmMessage body);

    @POST("alarm/query")
    Observable<AlarmMessageQueryResult> queryAlarmMessage(@Body RequestBody body);

    @POST("alarm/revoke")
    Observable<BaseResult> revokeAlarmMessage(@Body RequestBody body);
}
