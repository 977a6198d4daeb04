/*
 * Serializable model of one palm line: a type string, a description and a list of analysis
 * entries. Each entry holds male and female image strings plus an analysis text. getLineType turns
 * the type string into one of four int constants.
 */
package com.seltatix.common.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PalmLineBean implements Serializable {
    private String type;
    private String desc;
    private List<PalmLineAnalysisBean> child;

    public static final int LINE_TYPE_LOVE = 1;
    public static final int LINE_TYPE_CAREER = 2;
    public static final int LINE_TYPE_LIFE = 3;
    public static final int LINE_TYPE_FATE = 4;

    /**
     * Applied to getLineType to tag its result as one of the LINE_TYPE_ values. It declares no
     * members.
     */
    public @interface LineType {

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<PalmLineAnalysisBean> getChild() {
        return child;
    }

    public void setChild(List<PalmLineAnalysisBean> child) {
        this.child = child;
    }

    public static class PalmLineAnalysisBean implements Serializable {
        /**
         * img_male and img_female are bound through SerializedName because the JSON keys use
         * underscores. analyze keeps its field name as the key.
         */
        @SerializedName("img_male")
        private String imgMale;
        @SerializedName("img_female")
        private String imgFemale;
        private String analyze;

        public String getImgMale() {
            return imgMale;
        }

        public void setImgMale(String imgMale) {
            this.imgMale = imgMale;
        }

        public String getImgFemale() {
            return imgFemale;
        }

        public void setImgFemale(String imgFemale) {
            this.imgFemale = imgFemale;
        }

        public String getAnalyze() {
            return analyze;
        }

        public void setAnalyze(String analyze) {
            this.analyze = analyze;
        }
    }

    @LineType
    public int getLineType() {
        // The constant is on the left of each comparison, so a null type does not throw. Null and
        // any unmatched string fall to LINE_TYPE_FATE; for example "Love" in capitals also gives
        // 4.
        if ("love".equals(type)) {
            return LINE_TYPE_LOVE;
        } else if ("career".equals(type)) {
            return LINE_TYPE_CAREER;
        } else if ("life".equals(type)) {
            return LINE_TYPE_LIFE;
        } else {
            return LINE_TYPE_FATE;
        }
    }
}
