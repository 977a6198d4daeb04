/*
 * Supplies the Lamech library's platform settings: identity, user id, app version, region,
 * remote-config values, VIP state and usage recording, read from bbase on every call rather than
 * cached.
 */
package com.daltedex.business.func.lamech;

import com.daltedex.business.bbase;
import com.daltedex.business.utils.RegionHelper;
import com.daltedex.business.utils.Utils;
import com.daltedex.lamech.common.Region;
import com.daltedex.lamech.common.config.IPlatform;
import com.daltedex.tark.serverlocating.ServerLocator;
import com.daltedex.tark.serverlocating.ServerRegion;

import java.util.Map;

class PlatformImpl implements IPlatform {

    PlatformImpl() {
    }

    @Override
    public String getToken() {
        return bbase.getToken();
    }

    @Override
    public String getUserId() {
        return bbase.lamech().getUserId();
    }

    @Override
    public String getAppName() {
        return bbase.app().getPackageName();
    }

    @Override
    public String getAppVersion() {
        // The version code is turned into its decimal string, so code 42 gives "42".
        return String.valueOf(Utils.getVersionCode(bbase.app()));
    }

    @Override
    public Region getRegion() {
        // The test region is used only when the test-server flag is on and ServerLocator reports
        // the global region; any other combination uses the normal region.
        if (bbase.lamech().isTestServerEnabled() &&
                ServerLocator.getServerRegion(true) == ServerRegion.GLOBAL.getRegion()) {
            return RegionHelper.Lamech.getTestRegion();
        }
        return RegionHelper.Lamech.getRegion();
    }

    @Override
    public String getEzAlterValue(String key, String defaultValue) {
        // For "lamech_enable_pull" only, the caller's default is replaced by the account's pull
        // switch as "true" or "false", so that becomes the fallback when remote config has no
        // value; other keys keep the caller's default.
        String newDefaultValue = defaultValue;
        if ("lamech_enable_pull".equals(key)) {
            newDefaultValue = String.valueOf(bbase.account().getLamech().isLamechPullSwitch());
        }
        return bbase.ezalter().getParamStringValue(key, newDefaultValue);
    }

    @Override
    public String getExperimentMark() {
        return bbase.ezalter().getExperimentMark();
    }

    @Override
    public String getChannelCode() {
        return bbase.getChannelCode();
    }

    @Override
    public String getRecommendChannel() {
        return bbase.getRecommendChannelCode();
    }

    @Override
    public boolean isVip() {
        return bbase.ibc().isVip();
    }

    @Override
    public void recordUsage(String event, String type, Map<String, Object> data) {
        // Events with null data are dropped. Note the argument order changes to type first, then
        // event.
        if (data == null) {
            return;
        }
        bbase.usage().recordByType(type, event, data);
    }

    @Override
    public String getAdsVersion() {
        // A fixed string, whatever the build.
        return "2.1.8";
    }
}
