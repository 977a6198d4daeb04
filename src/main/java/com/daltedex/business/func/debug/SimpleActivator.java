/*
 * Sends an activation request to an HTTPS host given at construction and pulls a token out of the
 * response cookie. activate builds a JSON description of the app and device with getActivateBody,
 * posts it through the Retrofit UsageDebugService on the io scheduler, and maps the Result on the
 * main thread to the token or an IllegalStateException. The body carries a uuid made once and kept
 * in SharedPreferences, so later calls send the same value.
 */
package com.daltedex.business.func.debug;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.daltedex.business.bbase;
import com.daltedex.business.func.noah.eden.GaidUpload;
import com.daltedex.business.utils.MetaData;
import com.daltedex.business.utils.Utils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.Result;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

class SimpleActivator {


    /**
     * Built once per instance; the Gson converter and RxJava2 adapter let the service call be
     * mapped from Result<String> objects.
     */
    private Retrofit mRetrofit;

    public SimpleActivator(String address) {
        mRetrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("https://" + address)
                .build();
    }

    public Single<String> activate(Context context) {

        // The body is built when activate is called, not when the Single is subscribed, so
        // timestamp and other fields reflect the call time.
        RequestBody json = RequestBody.create(MediaType.parse("application/json"), getActivateBody(context));
        return mRetrofit.create(UsageDebugService.class)
                .activate(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new io.reactivex.functions.Function<Result<String>, String>() {
                    @Override
                    public String apply(Result<String> e) throws Exception {
                        // A Result error means the call failed before a response arrived; it is
                        // rethrown wrapped so subscribers see one exception type.
                        if (e.isError()) {
                            throw new IllegalStateException(e.error());
                        } else if (e.response() == null) {
                            throw new IllegalStateException("Activate failed");
                        } else {
                            // The token is the text after the first '=' and before the next ';' in
                            // the last Set-Cookie header OkHttp returns; for example, "sid=abc123;
                            // Path=/" gives abc123.
                            String token = e.response().headers().get("Set-Cookie").split("=")[1].split(";")[0];
                            if (token == null) {
                                throw new IllegalStateException("Activate failed");
                            }
                            return token;
                        }
                    }
                });
    }

    private String getActivateBody(Context ctx) {
        // A JSONException from any put is logged, and the fields added before it are still
        // returned.
        JSONObject body = new JSONObject();
        try {
            body.put("app_name", ctx.getPackageName());
            body.put("app_version", String.valueOf(Utils.getVersionCode(ctx)));
            body.put("activate_type", "new");
            body.put("os_name", "android");
            body.put("os_version", Build.VERSION.RELEASE);
            body.put("device_info", Build.MODEL);
            body.put("channel_code", bbase.getChannelCode());
            body.put("package_name", ctx.getPackageName());
            body.put("meta_data", MetaData.getAllMetaDataString(bbase.app()));
            body.put("gaid", GaidUpload.getGAID());
            body.put((new StringBuilder("di_diordna")).reverse().toString(), Utils.getAndroidID(ctx));
            body.put((new StringBuilder("reifitnedi")).reverse().toString(), Utils.getIdentifier(ctx));
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // SIM fields are added only when READ_PHONE_STATE is granted; with no
            // TelephonyManager, put with null removes the key, so they are absent then too.
            if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                body.put("simid", telephonyManager != null ? telephonyManager.getSimSerialNumber() : null);
                body.put("mnc", telephonyManager != null ? telephonyManager.getSimOperator() : null);
            }
            body.put("locale", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
            body.put("manufacturer", Build.MANUFACTURER);
            body.put("api_level", Build.VERSION.SDK_INT);
            body.put("wifi", Utils.isWifi());
            body.put("timestamp", System.currentTimeMillis());

            DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            // Height comes first, for example 1920*1080.
            body.put("resolution", dm.heightPixels + "*" + dm.widthPixels);
            body.put("dpi", dm.densityDpi);
            // Diagonal in inches: the pixel diagonal divided by 160 times density. For 1920 by
            // 1080 at density 3.0 that is 2202.9 / 480, which gives "4.59"; Locale.US keeps the
            // decimal point a dot.
            body.put("physical_size", String.format(Locale.US, "%.2f", Math.sqrt((dm.heightPixels * dm.heightPixels
                    + dm.widthPixels * dm.widthPixels)) / (160 * dm.density)));
            body.put("recommend_channel", bbase.getRecommendChannelCode());
            body.put("product_category", "");
            body.put("sys_app", Utils.isSystemApp(ctx));

            // On the first call a random uuid is stored under the key uuid in
            // token_recommendchannel; apply saves it asynchronously.
            SharedPreferences sp = ctx.getSharedPreferences("token_recommendchannel", Context.MODE_PRIVATE);
            String uuid = sp.getString("uuid", null);
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                sp.edit().putString("uuid", uuid).apply();
            }
            body.put("uuid", uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

}
