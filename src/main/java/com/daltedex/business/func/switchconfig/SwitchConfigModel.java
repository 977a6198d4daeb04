/*
 * Holds the parsed switch list; each entry pairs a switch type with its on_sale flag.
 */
package com.daltedex.business.func.switchconfig;

import java.util.List;

/**
 * Gson bean of the switch list: {"switches": [{"type": "...", "on_sale": true}]}.
 */
public class SwitchConfigModel {
    /**
     * Null when the JSON has no switches key.
     */
    private List<SwitchesBean> switches;

    public List<SwitchesBean> getSwitches() {
        return switches;
    }

    public static class SwitchesBean {
        private String type;
        /**
         * Named like the JSON key so Gson maps it without annotations; false when absent.
         */
        private boolean on_sale;

        public String getType() {
            return type;
        }

        public boolean isOn_sale() {
            return on_sale;
        }
    }
}
