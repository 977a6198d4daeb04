/*
 * Models the horoscope response as a tree: a status code and a list of tabs, each tab naming
 * itself and carrying one data block with a text paragraph, a show-more text, named ratings and
 * named matches. Only the paragraph and show-more text have setters, so those two can be replaced
 * after the tree is built while everything else keeps the values it was filled with.
 */
package com.seltatix.common.bean;

import java.util.List;

/**
 * Response of the horoscope request (integrated/horoscope_v2): an error code and one entry per tab.
 */
public class MainBean {
    private int error_code;
    private List<TabBean> data;

    public int getError_code() {
        return error_code;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this object.
     */
    public List<TabBean> getData() {
        return data;
    }

    /**
     * One tab: its label and the block of content shown for it.
     */
    public static class TabBean {
        private String tab;
        private TabDataBean data;

        public String getTab() {
            return tab;
        }

        public TabDataBean getData() {
            return data;
        }

        public static class TabDataBean {
            private String paragraph;
            private String show_more;
            private List<RatingBean> rating;
            private List<MatchesBean> matches;

            public String getParagraph() {
                return paragraph;
            }

            public void setParagraph(String paragraph) {
                this.paragraph = paragraph;
            }

            public String getShow_more() {
                return show_more;
            }

            public void setShow_more(String show_more) {
                this.show_more = show_more;
            }

            public List<RatingBean> getRating() {
                return rating;
            }

            public List<MatchesBean> getMatches() {
                return matches;
            }

            public static class RatingBean {
                private String name;
                /**
                 * A float, so a rating may be fractional, while a match in MatchesBean is a whole
                 * number.
                 */
                private float rating;

                public String getName() {
                    return name;
                }

                public float getRating() {
                    return rating;
                }
            }

            public static class MatchesBean {
                private String name;
                private int match;

                public String getName() {
                    return name;
                }

                public int getMatch() {
                    return match;
                }
            }
        }
    }
}
