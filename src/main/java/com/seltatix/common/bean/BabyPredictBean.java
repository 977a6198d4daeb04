/*
 * Holds one baby prediction entry: an id, summary and detail texts, and image and thumbnail
 * references, all exposed through getters with no setters.
 */
package com.seltatix.common.bean;

/**
 * One entry of the asset baby_predict.json; ids are "0".."N-1".
 */
public class BabyPredictBean {
    private String id;
    private String summary;
    private String detail;
    private String img;
    private String thumb;

    public String getId() {
        return id;
    }

    public String getSummary() {
        return summary;
    }

    public String getDetail() {
        return detail;
    }

    public String getImg() {
        return img;
    }

    public String getThumb() {
        return thumb;
    }
}
