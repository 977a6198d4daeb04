/*
 * Sorts the app's R resource ids by kind into nested classes; each field copies one R field under
 * the same name. The kinds are view ids, layouts, strings, mipmap images, colours, animations and
 * one array. A resource that is renamed or removed makes the matching field here fail to compile.
 * Strings are split across two classes, and so are mipmap images.
 */
package com.seltatix.common;

import com.seltatix.astrology.crystalball.predict.R;

/**
 * Resource ids of the app's R that this package uses, as compile-time constants (ButterKnife's
 * bindings take them). Drawables live under mipmap.
 */
public final class AppResources {

    /**
     * View ids, sorted by name and grouped by their shared prefixes. Each field keeps its R name,
     * so a lookup here reads the same way as one in R.
     */
    public static final class Id {
        /**
         * adView_fortune is the only id that is not fully lower case; the field copies R's
         * spelling exactly.
         */
        public static final int adView_fortune = R.id.adView_fortune;
        public static final int btn_baby_predict = R.id.btn_baby_predict;
        public static final int btn_retry = R.id.btn_retry;
        public static final int btn_toggle = R.id.btn_toggle;
        public static final int btn_try_again = R.id.btn_try_again;
        public static final int container = R.id.container;
        public static final int et_father_name = R.id.et_father_name;
        public static final int et_mother_name = R.id.et_mother_name;
        public static final int et_predict = R.id.et_predict;
        public static final int expandable_text = R.id.expandable_text;
        public static final int flex_best_match = R.id.flex_best_match;
        public static final int flex_rating_widget = R.id.flex_rating_widget;
        /**
         * The iv_ entries run from 881 to 904, the largest group in this class.
         */
        public static final int iv_arrow_question = R.id.iv_arrow_question;
        public static final int iv_baby = R.id.iv_baby;
        public static final int iv_ball_aphorism = R.id.iv_ball_aphorism;
        public static final int iv_bg_title = R.id.iv_bg_title;
        public static final int iv_cookie = R.id.iv_cookie;
        public static final int iv_dish = R.id.iv_dish;
        public static final int iv_fun_icon = R.id.iv_fun_icon;
        public static final int iv_guide_circle = R.id.iv_guide_circle;
        public static final int iv_guide_hand = R.id.iv_guide_hand;
        public static final int iv_head_line = R.id.iv_head_line;
        public static final int iv_heart_line = R.id.iv_heart_line;
        /**
         * The best-match and rating ids come in groups across prefixes: iv_, tv_ and tv_title_
         * forms of horoscope_best_match_item, and rb_ and tv_ forms of the rating ids.
         */
        public static final int iv_horoscope_best_match_item = R.id.iv_horoscope_best_match_item;
        public static final int iv_life_line = R.id.iv_life_line;
        public static final int iv_line = R.id.iv_line;
        public static final int iv_palm = R.id.iv_palm;
        public static final int iv_palm_bg = R.id.iv_palm_bg;
        public static final int iv_palm_left = R.id.iv_palm_left;
        public static final int iv_palm_right = R.id.iv_palm_right;
        public static final int iv_paper = R.id.iv_paper;
        public static final int iv_right_close = R.id.iv_right_close;
        public static final int iv_shadow_question = R.id.iv_shadow_question;
        public static final int iv_share = R.id.iv_share;
        public static final int iv_tri = R.id.iv_tri;
        public static final int iv_zodiac_switch = R.id.iv_zodiac_switch;
        public static final int layout = R.id.layout;
        public static final int layout_aphorism_inner = R.id.layout_aphorism_inner;
        public static final int line_et = R.id.line_et;
        public static final int ll_content = R.id.ll_content;
        public static final int rb_overall = R.id.rb_overall;
        public static final int rb_rating = R.id.rb_rating;
        /**
         * Three ids with the rv_ prefix: answer, more_fun and result.
         */
        public static final int rv_answer = R.id.rv_answer;
        public static final int rv_more_fun = R.id.rv_more_fun;
        public static final int rv_result = R.id.rv_result;
        /**
         * The field name must stay identical to the R field it copies, spelling included.
         */
        public static final int toolbar_tittle_act = R.id.toolbar_tittle_act;
        public static final int tv = R.id.tv;
        public static final int tv_choose_line = R.id.tv_choose_line;
        /**
         * tv_ ids run from here to tv_widget_title, sorted by name.
         */
        public static final int tv_content = R.id.tv_content;
        public static final int tv_date_fortune = R.id.tv_date_fortune;
        public static final int tv_fun_name = R.id.tv_fun_name;
        public static final int tv_guide = R.id.tv_guide;
        public static final int tv_horoscope_best_match_item = R.id.tv_horoscope_best_match_item;
        public static final int tv_paper = R.id.tv_paper;
        public static final int tv_predict_term = R.id.tv_predict_term;
        public static final int tv_provider = R.id.tv_provider;
        public static final int tv_question = R.id.tv_question;
        public static final int tv_rating_overall = R.id.tv_rating_overall;
        public static final int tv_rating_title = R.id.tv_rating_title;
        public static final int tv_remind_times = R.id.tv_remind_times;
        public static final int tv_result_detail = R.id.tv_result_detail;
        public static final int tv_result_father = R.id.tv_result_father;
        public static final int tv_result_mother = R.id.tv_result_mother;
        public static final int tv_result_percent = R.id.tv_result_percent;
        public static final int tv_result_summary = R.id.tv_result_summary;
        public static final int tv_show_more_fortune = R.id.tv_show_more_fortune;
        public static final int tv_times = R.id.tv_times;
        public static final int tv_tips = R.id.tv_tips;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_title_best_match = R.id.tv_title_best_match;
        public static final int tv_title_best_match_item = R.id.tv_title_best_match_item;
        public static final int tv_title_fortune = R.id.tv_title_fortune;
        public static final int tv_widget_title = R.id.tv_widget_title;
        /**
         * v_click_area is the last id in sort order and the only one with the v_ prefix.
         */
        public static final int v_click_area = R.id.v_click_area;
    }

    /**
     * 25 layout ids, sorted by name and grouped by prefix: act_/activity_, fragment_, holder_,
     * item_ and widget_.
     */
    public static final class Layout2 {
        public static final int act_baby_predict = R.layout.act_baby_predict;
        public static final int act_characteristic = R.layout.act_characteristic;
        public static final int act_cookie = R.layout.act_cookie;
        /**
         * The only layout name with a version suffix (_v2); it sorts after the act_ names because
         * of its longer prefix.
         */
        public static final int activity_base_palm_v2 = R.layout.activity_base_palm_v2;
        /**
         * The baby_predict and palm fragments each come in several steps, as their suffixes show
         * (by_name and result; start, select and result).
         */
        public static final int fragment_baby_predict_by_name = R.layout.fragment_baby_predict_by_name;
        public static final int fragment_baby_predict_result = R.layout.fragment_baby_predict_result;
        public static final int fragment_palm_result = R.layout.fragment_palm_result;
        public static final int fragment_palm_select = R.layout.fragment_palm_select;
        public static final int fragment_palm_start = R.layout.fragment_palm_start;
        /**
         * Eight holder_ layouts follow, from aphorism to rating_all.
         */
        public static final int holder_aphorism = R.layout.holder_aphorism;
        public static final int holder_best_match = R.layout.holder_best_match;
        public static final int holder_fortune = R.layout.holder_fortune;
        public static final int holder_fortune_ad = R.layout.holder_fortune_ad;
        public static final int holder_more_fun = R.layout.holder_more_fun;
        public static final int holder_palm = R.layout.holder_palm;
        public static final int holder_palm_result = R.layout.holder_palm_result;
        public static final int holder_rating_all = R.layout.holder_rating_all;
        public static final int item_color_edittext = R.layout.item_color_edittext;
        public static final int item_more_fun = R.layout.item_more_fun;
        /**
         * Seven widget_ layouts close the list; baby_predict has a normal and a result form, and
         * characteristic has a head form.
         */
        public static final int widget_baby_predict_normal = R.layout.widget_baby_predict_normal;
        public static final int widget_baby_predict_result = R.layout.widget_baby_predict_result;
        public static final int widget_best_match_item = R.layout.widget_best_match_item;
        public static final int widget_characteristic = R.layout.widget_characteristic;
        public static final int widget_characteristic_head = R.layout.widget_characteristic_head;
        public static final int widget_rating_item = R.layout.widget_rating_item;
    }

    /**
     * Three string ids, all named with the baby_ prefix; the other strings are in StringIds.
     */
    public static final class Strings {
        public static final int baby_predict_over_times = R.string.baby_predict_over_times;
        public static final int baby_remind_times = R.string.baby_remind_times;
        public static final int baby_share_title = R.string.baby_share_title;
    }

    /**
     * Twelve string ids, sorted by name. They include career, health, love and money, the same
     * four names the rating icons in Drawable2 carry, plus rating_title_overall.
     */
    public static final class StringIds {
        public static final int by_jennifer_angel = R.string.by_jennifer_angel;
        public static final int card_cookies = R.string.card_cookies;
        public static final int career = R.string.career;
        public static final int characteristic = R.string.characteristic;
        /**
         * A name with the fmt_ prefix, read as a format string.
         */
        public static final int fmt_cookie_remain_times = R.string.fmt_cookie_remain_times;
        public static final int health = R.string.health;
        public static final int love = R.string.love;
        public static final int money = R.string.money;
        public static final int palm = R.string.palm;
        public static final int rating_title_overall = R.string.rating_title_overall;
        public static final int title_fortune_of = R.string.title_fortune_of;
        public static final int txt_cookie_tomorrow = R.string.txt_cookie_tomorrow;
    }

    /**
     * Images from R.mipmap: twelve palm-line images, six ic_ icons, a back icon and ten rating
     * icons. Unlike the other groups these are not fully sorted by name.
     */
    public static final class Drawable2 {
        /**
         * palm_line_a_b_c covers a from 1 to 3 and b and c from 1 to 2, so 3 × 2 × 2 = 12 fields;
         * no other index combination has a field here.
         */
        public static final int palm_line_1_1_1 = R.mipmap.palm_line_1_1_1;
        public static final int palm_line_1_1_2 = R.mipmap.palm_line_1_1_2;
        public static final int palm_line_1_2_1 = R.mipmap.palm_line_1_2_1;
        public static final int palm_line_1_2_2 = R.mipmap.palm_line_1_2_2;
        public static final int palm_line_2_1_1 = R.mipmap.palm_line_2_1_1;
        public static final int palm_line_2_1_2 = R.mipmap.palm_line_2_1_2;
        public static final int palm_line_2_2_1 = R.mipmap.palm_line_2_2_1;
        public static final int palm_line_2_2_2 = R.mipmap.palm_line_2_2_2;
        public static final int palm_line_3_1_1 = R.mipmap.palm_line_3_1_1;
        public static final int palm_line_3_1_2 = R.mipmap.palm_line_3_1_2;
        public static final int palm_line_3_2_1 = R.mipmap.palm_line_3_2_1;
        public static final int palm_line_3_2_2 = R.mipmap.palm_line_3_2_2;
        /**
         * Six ic_ icons; the five ic_fun_ names match "more fun" entries by name.
         */
        public static final int ic_babymaker_placeholder = R.mipmap.ic_babymaker_placeholder;
        /**
         * The field keeps the spelling of the R field it copies.
         */
        public static final int ic_fun_characterisitc = R.mipmap.ic_fun_characterisitc;
        public static final int ic_fun_compatibility = R.mipmap.ic_fun_compatibility;
        public static final int ic_fun_crystal = R.mipmap.ic_fun_crystal;
        public static final int ic_fun_lucky = R.mipmap.ic_fun_lucky;
        public static final int ic_fun_palm = R.mipmap.ic_fun_palm;
        /**
         * The one image here with the icon_ prefix that is not a rating icon.
         */
        public static final int icon_back = R.mipmap.icon_back;
        /**
         * Rating icons in empty/filled pairs for career, health, love, money and overall: 5 × 2 =
         * 10 fields.
         */
        public static final int icon_rating_career_empty = R.mipmap.icon_rating_career_empty;
        public static final int icon_rating_career_filled = R.mipmap.icon_rating_career_filled;
        public static final int icon_rating_health_empty = R.mipmap.icon_rating_health_empty;
        public static final int icon_rating_health_filled = R.mipmap.icon_rating_health_filled;
        public static final int icon_rating_love_empty = R.mipmap.icon_rating_love_empty;
        public static final int icon_rating_love_filled = R.mipmap.icon_rating_love_filled;
        public static final int icon_rating_money_empty = R.mipmap.icon_rating_money_empty;
        public static final int icon_rating_money_filled = R.mipmap.icon_rating_money_filled;
        public static final int icon_rating_overall_empty = R.mipmap.icon_rating_overall_empty;
        public static final int icon_rating_overall_filled = R.mipmap.icon_rating_overall_filled;
    }

    /**
     * Java treats this class and Drawable2 as separate because they differ in letter case. It
     * holds horoscope icons from R.mipmap: twelve signs in alphabetical order, seven per sign
     * numbered 0 to 6, 12 × 7 = 84 fields.
     */
    public static final class drawable2 {
        public static final int ic_horoscope_aquarius_0 = R.mipmap.ic_horoscope_aquarius_0;
        public static final int ic_horoscope_aquarius_1 = R.mipmap.ic_horoscope_aquarius_1;
        public static final int ic_horoscope_aquarius_2 = R.mipmap.ic_horoscope_aquarius_2;
        public static final int ic_horoscope_aquarius_3 = R.mipmap.ic_horoscope_aquarius_3;
        public static final int ic_horoscope_aquarius_4 = R.mipmap.ic_horoscope_aquarius_4;
        public static final int ic_horoscope_aquarius_5 = R.mipmap.ic_horoscope_aquarius_5;
        public static final int ic_horoscope_aquarius_6 = R.mipmap.ic_horoscope_aquarius_6;
        /**
         * Every sign follows the same pattern, indexes 0 to 6; an index of 7 or more has no field.
         */
        public static final int ic_horoscope_aries_0 = R.mipmap.ic_horoscope_aries_0;
        public static final int ic_horoscope_aries_1 = R.mipmap.ic_horoscope_aries_1;
        public static final int ic_horoscope_aries_2 = R.mipmap.ic_horoscope_aries_2;
        public static final int ic_horoscope_aries_3 = R.mipmap.ic_horoscope_aries_3;
        public static final int ic_horoscope_aries_4 = R.mipmap.ic_horoscope_aries_4;
        public static final int ic_horoscope_aries_5 = R.mipmap.ic_horoscope_aries_5;
        public static final int ic_horoscope_aries_6 = R.mipmap.ic_horoscope_aries_6;
        public static final int ic_horoscope_cancer_0 = R.mipmap.ic_horoscope_cancer_0;
        public static final int ic_horoscope_cancer_1 = R.mipmap.ic_horoscope_cancer_1;
        public static final int ic_horoscope_cancer_2 = R.mipmap.ic_horoscope_cancer_2;
        public static final int ic_horoscope_cancer_3 = R.mipmap.ic_horoscope_cancer_3;
        public static final int ic_horoscope_cancer_4 = R.mipmap.ic_horoscope_cancer_4;
        public static final int ic_horoscope_cancer_5 = R.mipmap.ic_horoscope_cancer_5;
        public static final int ic_horoscope_cancer_6 = R.mipmap.ic_horoscope_cancer_6;
        public static final int ic_horoscope_capricorn_0 = R.mipmap.ic_horoscope_capricorn_0;
        public static final int ic_horoscope_capricorn_1 = R.mipmap.ic_horoscope_capricorn_1;
        public static final int ic_horoscope_capricorn_2 = R.mipmap.ic_horoscope_capricorn_2;
        public static final int ic_horoscope_capricorn_3 = R.mipmap.ic_horoscope_capricorn_3;
        public static final int ic_horoscope_capricorn_4 = R.mipmap.ic_horoscope_capricorn_4;
        public static final int ic_horoscope_capricorn_5 = R.mipmap.ic_horoscope_capricorn_5;
        public static final int ic_horoscope_capricorn_6 = R.mipmap.ic_horoscope_capricorn_6;
        public static final int ic_horoscope_gemini_0 = R.mipmap.ic_horoscope_gemini_0;
        public static final int ic_horoscope_gemini_1 = R.mipmap.ic_horoscope_gemini_1;
        public static final int ic_horoscope_gemini_2 = R.mipmap.ic_horoscope_gemini_2;
        public static final int ic_horoscope_gemini_3 = R.mipmap.ic_horoscope_gemini_3;
        public static final int ic_horoscope_gemini_4 = R.mipmap.ic_horoscope_gemini_4;
        public static final int ic_horoscope_gemini_5 = R.mipmap.ic_horoscope_gemini_5;
        public static final int ic_horoscope_gemini_6 = R.mipmap.ic_horoscope_gemini_6;
        /**
         * Signs from leo to pisces, in the same alphabetical order.
         */
        public static final int ic_horoscope_leo_0 = R.mipmap.ic_horoscope_leo_0;
        public static final int ic_horoscope_leo_1 = R.mipmap.ic_horoscope_leo_1;
        public static final int ic_horoscope_leo_2 = R.mipmap.ic_horoscope_leo_2;
        public static final int ic_horoscope_leo_3 = R.mipmap.ic_horoscope_leo_3;
        public static final int ic_horoscope_leo_4 = R.mipmap.ic_horoscope_leo_4;
        public static final int ic_horoscope_leo_5 = R.mipmap.ic_horoscope_leo_5;
        public static final int ic_horoscope_leo_6 = R.mipmap.ic_horoscope_leo_6;
        public static final int ic_horoscope_libra_0 = R.mipmap.ic_horoscope_libra_0;
        public static final int ic_horoscope_libra_1 = R.mipmap.ic_horoscope_libra_1;
        public static final int ic_horoscope_libra_2 = R.mipmap.ic_horoscope_libra_2;
        public static final int ic_horoscope_libra_3 = R.mipmap.ic_horoscope_libra_3;
        public static final int ic_horoscope_libra_4 = R.mipmap.ic_horoscope_libra_4;
        public static final int ic_horoscope_libra_5 = R.mipmap.ic_horoscope_libra_5;
        public static final int ic_horoscope_libra_6 = R.mipmap.ic_horoscope_libra_6;
        public static final int ic_horoscope_pisces_0 = R.mipmap.ic_horoscope_pisces_0;
        public static final int ic_horoscope_pisces_1 = R.mipmap.ic_horoscope_pisces_1;
        public static final int ic_horoscope_pisces_2 = R.mipmap.ic_horoscope_pisces_2;
        public static final int ic_horoscope_pisces_3 = R.mipmap.ic_horoscope_pisces_3;
        public static final int ic_horoscope_pisces_4 = R.mipmap.ic_horoscope_pisces_4;
        public static final int ic_horoscope_pisces_5 = R.mipmap.ic_horoscope_pisces_5;
        public static final int ic_horoscope_pisces_6 = R.mipmap.ic_horoscope_pisces_6;
        /**
         * The last four signs, sagittarius to virgo, in the same order.
         */
        public static final int ic_horoscope_sagittarius_0 = R.mipmap.ic_horoscope_sagittarius_0;
        public static final int ic_horoscope_sagittarius_1 = R.mipmap.ic_horoscope_sagittarius_1;
        public static final int ic_horoscope_sagittarius_2 = R.mipmap.ic_horoscope_sagittarius_2;
        public static final int ic_horoscope_sagittarius_3 = R.mipmap.ic_horoscope_sagittarius_3;
        public static final int ic_horoscope_sagittarius_4 = R.mipmap.ic_horoscope_sagittarius_4;
        public static final int ic_horoscope_sagittarius_5 = R.mipmap.ic_horoscope_sagittarius_5;
        public static final int ic_horoscope_sagittarius_6 = R.mipmap.ic_horoscope_sagittarius_6;
        public static final int ic_horoscope_scorpio_0 = R.mipmap.ic_horoscope_scorpio_0;
        public static final int ic_horoscope_scorpio_1 = R.mipmap.ic_horoscope_scorpio_1;
        public static final int ic_horoscope_scorpio_2 = R.mipmap.ic_horoscope_scorpio_2;
        public static final int ic_horoscope_scorpio_3 = R.mipmap.ic_horoscope_scorpio_3;
        public static final int ic_horoscope_scorpio_4 = R.mipmap.ic_horoscope_scorpio_4;
        public static final int ic_horoscope_scorpio_5 = R.mipmap.ic_horoscope_scorpio_5;
        public static final int ic_horoscope_scorpio_6 = R.mipmap.ic_horoscope_scorpio_6;
        public static final int ic_horoscope_taurus_0 = R.mipmap.ic_horoscope_taurus_0;
        public static final int ic_horoscope_taurus_1 = R.mipmap.ic_horoscope_taurus_1;
        public static final int ic_horoscope_taurus_2 = R.mipmap.ic_horoscope_taurus_2;
        public static final int ic_horoscope_taurus_3 = R.mipmap.ic_horoscope_taurus_3;
        public static final int ic_horoscope_taurus_4 = R.mipmap.ic_horoscope_taurus_4;
        public static final int ic_horoscope_taurus_5 = R.mipmap.ic_horoscope_taurus_5;
        public static final int ic_horoscope_taurus_6 = R.mipmap.ic_horoscope_taurus_6;
        public static final int ic_horoscope_virgo_0 = R.mipmap.ic_horoscope_virgo_0;
        public static final int ic_horoscope_virgo_1 = R.mipmap.ic_horoscope_virgo_1;
        public static final int ic_horoscope_virgo_2 = R.mipmap.ic_horoscope_virgo_2;
        public static final int ic_horoscope_virgo_3 = R.mipmap.ic_horoscope_virgo_3;
        public static final int ic_horoscope_virgo_4 = R.mipmap.ic_horoscope_virgo_4;
        public static final int ic_horoscope_virgo_5 = R.mipmap.ic_horoscope_virgo_5;
        public static final int ic_horoscope_virgo_6 = R.mipmap.ic_horoscope_virgo_6;
    }

    /**
     * Nine colour ids: two baby_predict_edit_text ones (line and warn), start/end pairs for
     * career, friendship and love, and white.
     */
    public static final class Color {
        public static final int baby_predict_edit_text_line = R.color.baby_predict_edit_text_line;
        public static final int baby_predict_edit_text_warn = R.color.baby_predict_edit_text_warn;
        /**
         * Each match_ kind has an end and a start colour, listed end first because of the name
         * sort.
         */
        public static final int match_career_end = R.color.match_career_end;
        public static final int match_career_start = R.color.match_career_start;
        public static final int match_friendship_end = R.color.match_friendship_end;
        public static final int match_friendship_start = R.color.match_friendship_start;
        public static final int match_love_end = R.color.match_love_end;
        public static final int match_love_start = R.color.match_love_start;
        public static final int white = R.color.white;
    }

    /**
     * Four animation ids, each named with anim_fortune_cookie_: answer, button, guide_circle and
     * paper.
     */
    public static final class AnimIds {
        public static final int anim_fortune_cookie_answer = R.anim.anim_fortune_cookie_answer;
        public static final int anim_fortune_cookie_button = R.anim.anim_fortune_cookie_button;
        public static final int anim_fortune_cookie_guide_circle = R.anim.anim_fortune_cookie_guide_circle;
        public static final int anim_fortune_cookie_paper = R.anim.anim_fortune_cookie_paper;
    }

    /**
     * One array resource, horoscope, read from R.array.
     */
    public static final class array {
        public static final int horoscope = R.array.horoscope;
    }
}
