/*
 * Maps a push notification's action type to a behavior that opens its target, and pairs each
 * behavior with the ActStatus.Info detail it reports for a click. convert picks the constant from
 * the ActionType carried in the push data, then run receives the action's target string. Depending
 * on the constant, that string is a URL, a deep link, a store link or a package name.
 */
package com.daltedex.business.func.lamech;

import android.content.Intent;
import android.net.Uri;

import com.daltedex.business.bbase;
import com.daltedex.business.func.firebase.dynamiclink.DeepLinkHandler;
import com.daltedex.business.utils.OtherUtils;
import com.daltedex.lamech.push.ActStatus;
import com.daltedex.lamech.push.schema.ATData;

public enum LamechAction implements ILamechAction {
    // custom tab
    CUSTOM_TAB {
        @Override
        public void run(String url) {
            bbase.webview().open(url);
        }

        @Override
        public ActStatus.Info getActStatusInfo() {
            // CUSTOM_TAB and WEBVIEW report the same CLICK_OPEN_URL detail and differ only in
            // which webview method opens the URL.
            return ActStatus.Info.CLICK_OPEN_URL;
        }
    },
    // webview
    WEBVIEW {
        @Override
        public void run(String url) {
            bbase.webview().openUseDefaultWebView(url);
        }

        @Override
        public ActStatus.Info getActStatusInfo() {
            return ActStatus.Info.CLICK_OPEN_URL;
        }
    },
    // deeplink
    DEEPLINK {
        @Override
        public void run(String url) {
            new DeepLinkHandler().handleDeepLink(bbase.app(), Uri.parse(url));
        }

        @Override
        public ActStatus.Info getActStatusInfo() {
            // A null detail means no extra click information, which recordClick accepts because
            // its actInfo parameter is nullable.
            return null;
        }
    },
    // store link
    STORE_LINK {
        @Override
        public void run(String url) {
            OtherUtils.startToStoreByUrl(bbase.app(), url);
        }

        @Override
        public ActStatus.Info getActStatusInfo() {
            return null;
        }
    },
    // PKG name
    PKG_NAME {
        @Override
        public void run(String url) {
            // For this action the incoming string is a package name, not a link.
            String pkgName = url;
            final Intent intent = bbase.app().getPackageManager().getLaunchIntentForPackage(pkgName);
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launchable activity, in which case nothing starts.
            if (intent != null) {
                try {
                    bbase.app().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public ActStatus.Info getActStatusInfo() {
            return ActStatus.Info.CLICK_OPEN_APP;
        }
    },
    // open link with default browser
    BROWSER {
        @Override
        public void run(String url) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            // The flag lets the view intent start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            // When no installed app can handle the URI, startActivity throws
            // ActivityNotFoundException, which is printed here instead of being passed to the
            // caller.
            try {
                bbase.app().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ActStatus.Info getActStatusInfo() {
            return ActStatus.Info.CLICK_OPEN_URL;
        }
    },
    // other
    OTHER {
        // Action types without a mapping end up here, where running does nothing and the detail is
        // null.
        @Override
        public void run(String url) {

        }

        @Override
        public ActStatus.Info getActStatusInfo() {
            return null;
        }
    };


    /**
     * Each listed ActionType maps to the constant with the same name, and any other type falls
     * through to OTHER. For example, WEBVIEW yields WEBVIEW. A null actionType throws
     * NullPointerException at the switch.
     */
    public static LamechAction convert(ATData.AndroidCustomData.Action.ActionType actionType) {
        switch (actionType) {
            case CUSTOM_TAB:
                return CUSTOM_TAB;
            case WEBVIEW:
                return WEBVIEW;
            case DEEPLINK:
                return DEEPLINK;
            case STORE_LINK:
                return STORE_LINK;
            case PKG_NAME:
                return PKG_NAME;
            case BROWSER:
                return BROWSER;
            default:
                return OTHER;
        }
    }
}
