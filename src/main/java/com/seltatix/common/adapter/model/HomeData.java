/*
 * Holds the data for one home-list entry. Each Factory method fills exactly one field and leaves
 * the rest null, so an entry carries a fortune, a ratings list, a matches list, a fun list or an
 * aphorism. The field types match what FortuneHolder, RatingHolder, BestMatchHolder, MoreFunHolder
 * and AphorismHolder accept in bind.
 */
package com.seltatix.common.adapter.model;

import android.support.annotation.NonNull;

import com.seltatix.common.bean.FortuneCard;
import com.seltatix.common.bean.FunItem;
import com.seltatix.common.bean.MainBean;
import com.seltatix.common.bean.TextBean;

import java.util.List;

/**
 * The setters are public, so an instance built by hand can hold several fields at once; only
 * Factory ensures a single one.
 */
public class HomeData {
    private FortuneCard fortune;

    private List<MainBean.TabBean.TabDataBean.RatingBean> ratings;
    private List<MainBean.TabBean.TabDataBean.MatchesBean> matches;
    private List<FunItem> funs;
    private TextBean aphorism;

    public FortuneCard getFortune() {
        return fortune;
    }

    public void setFortune(FortuneCard fortune) {
        this.fortune = fortune;
    }

    public List<MainBean.TabBean.TabDataBean.RatingBean> getRatings() {
        return ratings;
    }

    public void setRatings(List<MainBean.TabBean.TabDataBean.RatingBean> ratings) {
        this.ratings = ratings;
    }

    public List<MainBean.TabBean.TabDataBean.MatchesBean> getMatches() {
        return matches;
    }

    public void setMatches(List<MainBean.TabBean.TabDataBean.MatchesBean> matches) {
        this.matches = matches;
    }

    public List<FunItem> getFuns() {
        return funs;
    }

    public void setFuns(List<FunItem> funs) {
        this.funs = funs;
    }

    public TextBean getAphorism() {
        return aphorism;
    }

    public void setAphorism(TextBean aphorism) {
        this.aphorism = aphorism;
    }

    public static class Factory {

        public static HomeData ofFortune(@NonNull FortuneCard fortune) {
            HomeData homeData = new HomeData();
            homeData.setFortune(fortune);

            return homeData;
        }

        public static HomeData ofRatings(@NonNull List<MainBean.TabBean.TabDataBean.RatingBean> ratings) {
            HomeData homeData = new HomeData();

            homeData.setRatings(ratings);

            return homeData;
        }

        public static HomeData ofMatches(@NonNull List<MainBean.TabBean.TabDataBean.MatchesBean> matches) {
            HomeData homeData = new HomeData();
            homeData.setMatches(matches);

            return homeData;
        }

        public static HomeData ofFuns(@NonNull List<FunItem> funs) {
            HomeData homeData = new HomeData();
            homeData.setFuns(funs);

            return homeData;
        }

        public static HomeData ofAphorism(@NonNull TextBean aphorism) {
            HomeData homeData = new HomeData();
            homeData.setAphorism(aphorism);
            return homeData;
        }
    }

}
