/*
 * Builds the Retrofit client for the push API and the JSON request bodies it takes. Each
 * getRetrofit call makes a new Retrofit on a copy of the shared HttpClient's OkHttp client, with
 * the JsonTools Gson converter and RxJava 2 call adapters, so FirebasePushAPI calls return
 * Observables.
 */
package com.daltedex.business.func.firebase.push;

import com.daltedex.business.bbase;
import com.daltedex.business.net.okhttp.HttpClient;
import com.daltedex.business.utils.DavinciHelper;
import com.daltedex.business.utils.JsonTools;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the push API, which lives under "push/" on the davinci server; every request carries the
 * activation token as the auth_token cookie.
 */
public class RetrofitManager {
    /**
     * Content type of every body made by getRequestBody.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final RetrofitManager INSTANCE = new RetrofitManager();

    public static RetrofitManager getInstance() {
        return INSTANCE;
    }

    /**
     * Scheme and domain are read on each call, and the interceptor asks bbase.getToken() again for
     * every request, so a token set after building is still sent.
     */
    public Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(DavinciHelper.getScheme() + DavinciHelper.getDomain() + "/push/")
                .client(HttpClient.getInstance().getClient().newBuilder()
                        .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                                .header("Cookie", "auth_token=" + bbase.getToken()).build()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create(JsonTools.gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Serializes params with JsonTools into a UTF-8 JSON body for the API calls that take a raw
     * RequestBody.
     */
    public static RequestBody getRequestBody(Map<String, Object> params) {
        return RequestBody.create(JSON, JsonTools.buildJsonStr(params));
    }
}
