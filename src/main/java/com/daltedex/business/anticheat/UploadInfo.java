/*
 * Holds one gesture's motion samples plus locale, time zone, network, battery and screen values
 * read when it is built. Instances are written to disk with Java serialization and later turned
 * into JSON as part of an upload batch. The constructor catches any exception, so fields set
 * before a failure keep their values and later ones stay null.
 */
package com.daltedex.business.anticheat;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.business.bbase;
import com.daltedex.business.utils.NetworkUtils;
import com.daltedex.business.utils.Utility;
import com.daltedex.business.utils.Utils;
import com.crashlytics.android.Crashlytics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

class UploadInfo implements Serializable {

    //region above info is common
    public String le;
    public String ip;
    public String tz;
    public String ts;
    public String nt;
    public String cap;
    public String mnc;
    public String sx;
    public String sy;
    //endregion

    public String type;
    public String is_s;
    /**
     * 原始数据记录数量
     */
    public String mlen;

    public ArrayList<MotionEventInfo> mes;

    public UploadInfo(Context context, int type, ArrayList<MotionEventInfo> mes, int length) {
        try {
            le = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
            ip = NetworkUtils.getIpAddressString();
            // The raw offset leaves out daylight saving, and integer division drops minutes. For
            // example, +5:30 gives "utc+5", -3 hours gives "utc-3", and zero gives "utc0".
            long offsetInMillis = TimeZone.getDefault().getRawOffset();
            long offsetInHour = offsetInMillis / (60 * 60 * 1000);
            if (offsetInHour > 0) {
                tz = "utc+" + offsetInHour;
            } else {
                tz = "utc" + offsetInHour;
            }
            ts = String.valueOf(System.currentTimeMillis());
            nt = NetworkUtils.getNetworkStateDisplayName(context);
            this.type = String.valueOf(type);
            is_s = String.valueOf(0);
            this.mes = mes;
            // is_s becomes "1" if any sample has keyword 1; a null list throws here, which leaves
            // every later field null.
            for (MotionEventInfo info : mes) {
                if (info.keyword == 1) {
                    is_s = String.valueOf(1);
                    break;
                }
            }
            mnc = Utility.getMncSim(bbase.app());
            // An empty string is stored instead of null.
            if (TextUtils.isEmpty(mnc)) {
                mnc = "";
            }
            cap = String.valueOf(BBaseBatteryReceiver.BatteryHolder.getLevel());
            sx = String.valueOf(Utils.getTrueScreenWidth(bbase.app()));
            sy = String.valueOf(Utils.getTrueScreenHeight(bbase.app()));
            mlen = String.valueOf(length);
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is logged and counted, but the object is still returned, partly filled.
            Crashlytics.logException(e);
            bbase.usage().recordForFirebase("exception_create_uploadinfo", "1");
        }
    }

    @Override
    public String toString() {
        return "UploadInfo{" +
                "\n le='" + le + '\'' +
                "\n ip='" + ip + '\'' +
                "\n tz='" + tz + '\'' +
                "\n ts=" + ts +
                "\n nt='" + nt + '\'' +
                "\n type=" + type +
                "\n is_s=" + is_s +
                "\n cap=" + cap +
                "\n mnc=" + mnc +
                "\n sx=" + sx +
                "\n sy=" + sy +
                "\n mlen=" + mlen +
                "\n mes=" + mes +
                "\n}";
    }
}
