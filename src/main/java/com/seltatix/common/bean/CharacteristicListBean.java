package com.seltatix.common.bean;

import java.util.List;

/**
 * Asset characteristic/<sign>.json: cards of articles; an article of type 1 is the card's title,
 * the others are its paragraphs.
 */
public class CharacteristicListBean {
    private List<CharacteristicBean> characteristic;

    public List<CharacteristicBean> getCharacteristic() {
        return characteristic;
    }

    public static class CharacteristicBean {
        private List<ArticleBean> article;

        public List<ArticleBean> getArticle() {
            return article;
        }

        public static class ArticleBean {
            private int type;
            private String text;

            public int getType() {
                return type;
            }

            public String getText() {
                return text;
            }
        }
    }
}
