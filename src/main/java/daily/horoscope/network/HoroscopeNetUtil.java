/*
 * Handles horoscope networking. requestHoroscope asks bbase's HTTP client for today's horoscope
 * for a sign, parses the body into a MainBean and has TabDataProcessor fill its show-more fields.
 * Results reach callers only through the default EventBus, as either the bean or a LoadErrorEvent.
 * buildUrl joins a path onto the CDN host from ServerLocator. If the first lookup throws,
 * getCdnHost initializes the locator and asks again, and a fixed host is used when the address
 * comes back empty.
 */
package daily.horoscope.network;

import android.text.TextUtils;

import com.daltedex.business.bbase;
import com.daltedex.business.config.ServerLocatorAssist;
import com.daltedex.business.net.okhttp.HttpClientCallback;
import com.daltedex.tark.serverlocating.ServerLocator;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import daily.horoscope.bean.LoadErrorEvent;
import daily.horoscope.bean.MainBean;
import daily.horoscope.utils.Assert;
import daily.horoscope.utils.DateUtils;
import daily.horoscope.utils.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class HoroscopeNetUtil {

    private static final String TAG = "vz-NetUtil";

    public static void requestHoroscope(final String horoscope, String sname) {
        final HashMap<String, Object> map = new HashMap<>();
        // The date is today's from DateUtils.now() as an eight-digit year-month-day string, and it
        // is sent in every request.
        final String today = DateUtils.format(DateUtils.now(), "yyyyMMdd");
        map.put("date", today);
        map.put("horoscope", horoscope);
        // The provider parameter is sent only when sname is non-empty, and null or "" omits it.
        if (!TextUtils.isEmpty(sname)) {
            map.put("provider", sname);
        }
        map.put("localize", true);
        bbase.http().get("integrated/horoscope_v2", map, new HttpClientCallback() {
            @Override
            public void onError(Exception e) {
                // The event carries true for a transport error and false for a body that yields no
                // bean, so subscribers can tell the two apart.
                EventBus.getDefault().post(new LoadErrorEvent(true));
                Logger.logException(TAG, e);
            }

            @Override
            public void onResponse(int code, String data) {
                Logger.error(TAG, "onResponse1 : " + code + " ---- " + data);
                MainBean bean = null;
                try {
                    // Only JsonSyntaxException is caught. If Gson yields null, for example from an
                    // empty body, fillShowMore passes the null through and the check below posts
                    // the error event.
                    bean = new Gson().fromJson(data, MainBean.class);
                    bean = new TabDataProcessor(horoscope).fillShowMore(bean);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                if (bean == null) {
                    EventBus.getDefault().post(new LoadErrorEvent(false));
                    return;
                }
                Logger.error(TAG, "onResponse2 : " + bean);
                EventBus.getDefault().post(bean);
            }
        });
    }

    public static String buildUrl(String postfix) {
        if (TextUtils.isEmpty(postfix)) {
            Assert.fail();
            return "";
        }
        return "http://" + getCdnHost() + "/" + postfix;
    }

    private static String getCdnHost() {
        String serverAddress;
        try {
            serverAddress = ServerLocator.getCDNServerAddress();
        } catch (Exception e) {
            // A lookup that throws, for example before the locator is set up, is retried once
            // after initialize. If the retry also throws, the exception leaves buildUrl.
            ServerLocator.initialize(new ServerLocatorAssist());
            serverAddress = ServerLocator.getCDNServerAddress();

            e.printStackTrace();
        }
        if (TextUtils.isEmpty(serverAddress)) { // fallback
            Assert.fail();
            serverAddress = "cdn.fallback.example";
        }

        return serverAddress;
    }
}
