package daily.horoscope.bean;

import java.util.List;

/**
 * Asset <year>/<sign>.json: the year's fortune, one titled entry per life area.
 */
public class YearBean {
    /**
     * One entry per life area, in file order; null when the file has no fortune key.
     */
    private List<FortuneBean> fortune;

    public List<FortuneBean> getFortune() {
        return fortune;
    }

    public static class FortuneBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
