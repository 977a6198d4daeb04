/*
 * Builds the davinci server's base Uri from DavinciHelper's scheme and domain, joined as plain
 * strings; LamechPush appends its pull path to it.
 */
package com.android.utils.hades.sdk;

import android.net.Uri;

import com.daltedex.business.utils.DavinciHelper;

/**
 * The in-house server the hades SDK parts (ezalter, the Lamech pull) talk to.
 */
public final class DavinciServer {
    private DavinciServer() {
    }

    /**
     * @return the davinci server, scheme and host[:port], e.g. "https://usa.ime.example"
     */
    public static Uri uri() {
        return Uri.parse(DavinciHelper.getScheme() + DavinciHelper.getDomain());
    }
}
