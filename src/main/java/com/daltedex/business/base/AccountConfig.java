/*
 * Plain bean tree filled from the JSON config asset, one nested bean per section.
 * bbase.Ext.initBBaseApp substitutes an empty instance when the asset is empty or parses to null,
 * so every section getter can return null, and any absent number or boolean reads as 0 or false.
 */
package com.daltedex.business.base;

import java.util.ArrayList;
import java.util.List;

/**
 * The framework's account settings, read by Gson from the asset b_base_config.json at start
 * (bbase.account()).
 */
public class AccountConfig {
    /**
     * The bean is filled by field name, so each field name has to match its JSON key; an absent
     * section leaves its field null.
     */
    private InitBean init;
    private AppsflyerBean appsflyer;
    private DavinciBean davinci;
    private EzalterBean ezalter;
    private FirebaseBean firebase;
    private LamechBean lamech;
    /**
     * Named material but typed MaterialsBean; the JSON key follows the field name.
     */
    private MaterialsBean material;

    public InitBean getInit() {
        return init;
    }

    public void setInit(InitBean init) {
        this.init = init;
    }

    public AppsflyerBean getAppsflyer() {
        return appsflyer;
    }

    public void setAppsflyer(AppsflyerBean appsflyer) {
        this.appsflyer = appsflyer;
    }

    public DavinciBean getDavinci() {
        return davinci;
    }

    public void setDavinci(DavinciBean davinci) {
        this.davinci = davinci;
    }

    public EzalterBean getEzalter() {
        return ezalter;
    }

    public void setEzalter(EzalterBean ezalter) {
        this.ezalter = ezalter;
    }

    public FirebaseBean getFirebase() {
        return firebase;
    }

    public void setFirebase(FirebaseBean firebase) {
        this.firebase = firebase;
    }

    public LamechBean getLamech() {
        return lamech;
    }

    public void setLamech(LamechBean lamech) {
        this.lamech = lamech;
    }

    public MaterialsBean getMaterial() {
        return material;
    }

    public void setMaterial(MaterialsBean material) {
        this.material = material;
    }

    /**
     * Start-up switches; anticheat stays false unless the JSON sets it.
     */
    public static class InitBean {
        private boolean anticheat;

        public boolean isAnticheat() {
            return anticheat;
        }

        public void setAnticheat(boolean anticheat) {
            this.anticheat = anticheat;
        }
    }

    /**
     * Holds the devKey string of its section, null when absent.
     */
    public static class AppsflyerBean {
        private String devKey;

        public String getDevKey() {
            return devKey;
        }

        public void setDevKey(String devKey) {
            this.devKey = devKey;
        }
    }

    /**
     * Server endpoint settings: a domain, separate ports for http and https, and the https flag;
     * ports read as 0 when absent.
     */
    public static class DavinciBean {
        private String domain;
        private int httpPort;
        private int httpsPort;
        private boolean https;

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public int getHttpPort() {
            return httpPort;
        }

        public void setHttpPort(int httpPort) {
            this.httpPort = httpPort;
        }

        public int getHttpsPort() {
            return httpsPort;
        }

        public void setHttpsPort(int httpsPort) {
            this.httpsPort = httpsPort;
        }

        public boolean isHttps() {
            return https;
        }

        public void setHttps(boolean https) {
            this.https = https;
        }
    }

    /**
     * diversions is null, not an empty list, when the key is absent.
     */
    public static class EzalterBean {
        private ArrayList<String> diversions;

        public ArrayList<String> getDiversions() {
            return diversions;
        }

        public void setDiversions(ArrayList<String> diversions) {
            this.diversions = diversions;
        }
    }

    /**
     * Two flags of the firebase section, both false when absent.
     */
    public static class FirebaseBean {
        private boolean autoSubscribe;
        private boolean polling;

        public boolean isAutoSubscribe() {
            return autoSubscribe;
        }

        public void setAutoSubscribe(boolean autoSubscribe) {
            this.autoSubscribe = autoSubscribe;
        }

        public boolean isPolling() {
            return polling;
        }

        public void setPolling(boolean polling) {
            this.polling = polling;
        }
    }

    /**
     * One switch of the lamech section, false when absent.
     */
    public static class LamechBean {
        private boolean lamechPullSwitch;

        public boolean isLamechPullSwitch() {
            return lamechPullSwitch;
        }

        public void setLamechPullSwitch(boolean lamechPullSwitch) {
            this.lamechPullSwitch = lamechPullSwitch;
        }
    }

    /**
     * Material slots: a luckwind one, an exit one and a list of others;
     * BBaseLaunchActivity.enterMaterialId reads getOthers().get(0), so that list needs at least
     * one entry when the enter material is used.
     */
    public static class MaterialsBean {
        private MaterialBean luckwind;
        private MaterialBean exit;
        private List<MaterialBean> others;

        public MaterialBean getLuckwind() {
            return luckwind;
        }

        public void setLuckwind(MaterialBean luckwind) {
            this.luckwind = luckwind;
        }

        public MaterialBean getExit() {
            return exit;
        }

        public void setExit(MaterialBean exit) {
            this.exit = exit;
        }

        public List<MaterialBean> getOthers() {
            return others;
        }

        public void setOthers(List<MaterialBean> others) {
            this.others = others;
        }
    }

    /**
     * One material: its davinci id, which the activities pass to the hades manager to load and
     * show it, and a name; the id reads as 0 when absent.
     */
    public static class MaterialBean {
        private int davinciId;
        private String name;

        public int getDavinciId() {
            return davinciId;
        }

        public void setDavinciId(int davinciId) {
            this.davinciId = davinciId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
