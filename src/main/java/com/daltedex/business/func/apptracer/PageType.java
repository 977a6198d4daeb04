/*
 * Classifies a page name into a type label for tracing. getPageType first checks the tracer's
 * registered page-type map, then asks each constant in declaration order whether it matches, and
 * otherwise returns the given default's name. Only hades overrides match, testing membership in a
 * name set built once from two string-array resources.
 */
package com.daltedex.business.func.apptracer;

import android.content.res.Resources;

import com.daltedex.business.R;
import com.daltedex.business.bbase;

import java.util.Arrays;
import java.util.HashSet;

public enum  PageType {
    activity,
    secondary_page,
    fragment,
    others, // unRecognized page type

    /**
     * A page is hades when its name is in the set loaded from the filter and hades resource
     * arrays.
     */
    hades {
        @Override
        boolean match(String pageName) {
            return null != mHadesPageList && mHadesPageList.contains(pageName);
        }
    },
    count,
    all_duration,
    btn,
    play;

    /**
     * Filled in the static initializer, so bbase.app() must be available when the enum is first
     * loaded.
     */
    private static HashSet<String> mHadesPageList = new HashSet<>();

    static {
        try {
            mHadesPageList.addAll(Arrays.asList(bbase.app().getResources().getStringArray(R.array.filter_page)));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        try {
            mHadesPageList.addAll(Arrays.asList(bbase.app().getResources().getStringArray(R.array.hades_activity_list)));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, an unregistered name listed in either array yields "hades", while an unlisted
     * one yields defaultType.name().
     */
    public static String getPageType(String pageName, PageType defaultType) {
        PageType pageType = ((AppTracerImpl)bbase.tracer()).getRegisterPageTypeMap().get(pageName);
        if (null != pageType)
            return pageType.name();
        for(PageType type : PageType.values()) {
            if (type.match(pageName))
                return type.name();
        }
        return defaultType.name();
    }

    boolean match(String pageName) {
        return false;
    }
}
