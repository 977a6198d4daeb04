/*
 * Maps each server region code to the host name used for usage reporting and picks one when asked.
 * getDomain reads the "sw204" switch and logs its state on every call. When the switch is open, it
 * looks up the region reported by ServerLocator.
 */
package com.daltedex.business.func.noah.usage;

import android.util.SparseArray;

import com.daltedex.business.bbase;
import com.daltedex.business.utils.DavinciHelper;
import com.daltedex.tark.serverlocating.ServerLocator;
import com.daltedex.tark.serverlocating.ServerRegion;

/**
 * Usage server domain per server region. When switch "sw204" is open the domain is chosen
 * by the located server region, otherwise the default domain is used.
 */
public class UsageDomain {

    private static final String DOMAIN_AP = "ap-usage.ime.example";
    private static final String DOMAIN_EU = "eu-usage.ime.example";
    private static final String DOMAIN_USA = "usa-usage.ime.example";
    private static final String DOMAIN_CN = ServerRegion.CHINA.getServerAddress();
    private static SparseArray<String> domains = new SparseArray<>();
    static {
        // UNKNOWN and GLOBAL both resolve to the USA host, so a region that is not yet located
        // still gets a usable domain.
        domains.put(ServerRegion.UNKNOWN.getRegion(), DOMAIN_USA);
        domains.put(ServerRegion.GLOBAL.getRegion(), DOMAIN_USA);
        domains.put(ServerRegion.AP.getRegion(), DOMAIN_AP);
        domains.put(ServerRegion.EU.getRegion(), DOMAIN_EU);
        domains.put(ServerRegion.CHINA.getRegion(), DOMAIN_CN);
    }

    public static String getNewDomain(int region) {
        // SparseArray.get returns null for a code that was never put, so callers must handle null
        // here.
        return domains.get(region);
    }

    public static String getDomain() {
        boolean boo = bbase.switches().isSwitchOpen("sw204",true);
        bbase.log("SwitchNewDomain",String.valueOf(boo));
        if (boo) {
            return getNewDomain(ServerLocator.getServerRegion(true));
        }else {
            return DavinciHelper.getDomain();
        }
    }
}
