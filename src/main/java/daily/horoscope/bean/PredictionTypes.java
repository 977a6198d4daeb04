/*
 * Gson model for one prediction section. It holds a type string, a title, a description and a list
 * of Line items. Each Line has male and female image URLs, an icon and analysis text. getLineType
 * turns the type string into one of four int constants so callers can switch on it.
 */
package daily.horoscope.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PredictionTypes {
    public static final int LOVE = 1;
    public static final int CAREER = 2;
    public static final int LIFE = 3;
    public static final int OTHER = 4;
    private String type;
    private String title;
    private String description;
    private List<Line> items;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Line> getItems() {
        return items;
    }

    public void setItems(List<Line> items) {
        this.items = items;
    }

    /**
     * Matching is exact and case-sensitive, and the literal is compared first, so a null type is
     * handled. "love" gives 1, "career" gives 2 and "life" gives 3. Anything else, including null
     * or "Love", gives OTHER (4).
     */
    @Type
    public int getLineType() {
        if ("love".equals(type)) {
            return LOVE;
        }

        if ("career".equals(type)) {
            return CAREER;
        }

        if ("life".equals(type)) {
            return LIFE;
        }

        return OTHER;
    }

    /**
     * Marker annotation with no members and no retention set; it only documents that getLineType
     * returns one of the constants above.
     */
    public @interface Type{}

    public static class Line {

        /**
         * The JSON keys are img_male and img_female, and the getters expose them as
         * getMaleImageUrl and getFemaleImageUrl.
         */
        @SerializedName("img_male")
        private String imgMale;
        @SerializedName("img_female")
        private String imgFemale;
        private String icon;
        /**
         * analysis has a getter but no setter, so only Gson's field access fills it.
         */
        private String analysis;

        public String getMaleImageUrl() {
            return imgMale;
        }

        public void setImgMale(String imgMale) {
            this.imgMale = imgMale;
        }

        public String getFemaleImageUrl() {
            return imgFemale;
        }

        public void setImgFemale(String imgFemale) {
            this.imgFemale = imgFemale;
        }

        public String getAnalysis() {
            return analysis;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
