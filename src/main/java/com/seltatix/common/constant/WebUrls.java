/*
 * Holds three URL templates for String.format. The quiz share link takes an int id and a string
 * catalog, while the article page and the article image take one int each.
 */
package com.seltatix.common.constant;

public class WebUrls {
    public static final String SHARE_QUIZ_URL = "http://usa.cdn.horoscope-app.example/default/webpage/HoroscopeQuiz/share.html?quiz_id=%1$d&quiz_catalog=%2$s&show_more=true";
    public static final String ARTICLE_URL = "http://usa.cdn.horoscope-app.example/default/webpage/HoroscopeArticle/index_%1$d.html";
    public static final String ARTICLE_IMAGE_URL = "http://cdn.horoscope-app.example/default/Horoscope/image/default/Articles_photo/%1$d.jpg";
}
