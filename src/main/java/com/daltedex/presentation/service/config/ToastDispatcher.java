/*
 * A toast is presented only when it is ready, and a desktop shortcut toast must also have its pin
 * request granted now or earlier. A granted pin is kept as the enabled flag in PresentStore under
 * the toast id, so later dispatches skip the request and only set shortcutHandled.
 */
package com.daltedex.presentation.service.config;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import com.daltedex.presentation.service.PresentManager;
import com.daltedex.presentation.service.ShortcutActionHandler;
import com.daltedex.presentation.service.store.PresentStore;
import com.daltedex.presentation.service.toast.DesktopShortcutToast;
import com.daltedex.presentation.service.toast.PresentToast;

/**
 * Presents a toast that is ready: a desktop shortcut toast puts its shortcut on the launcher (once
 * per id), which opens ShortcutActionHandler with the toast's id; every toast is then marked shown.
 */
public final class ToastDispatcher {
    private static final String TAG = "ToastDispatcher";

    private ToastDispatcher() {
    }

    public static void dispatch(PresentToast toast) {
        if (!toast.isReady()) {
            return;
        }
        // When the shortcut cannot be pinned, present() is skipped, so the toast can be dispatched
        // again later.
        if (toast instanceof DesktopShortcutToast && !addShortcut((DesktopShortcutToast) toast)) {
            return;
        }
        toast.present();
    }

    private static boolean addShortcut(DesktopShortcutToast toast) {
        PresentStore store = PresentManager.getInstance().getStore();
        if (store.getBoolean(toast.getId(), PresentStore.KEY_ENABLED)) {
            toast.shortcutHandled = true;
            return true;
        }
        Context context = PresentManager.getInstance().getContext();
        // With no title the shortcut has no short label, and a launcher without pin support gets
        // no request; both cases return false and store nothing.
        if (TextUtils.isEmpty(toast.getTitle()) || !ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return false;
        }
        Intent intent = new Intent(DesktopShortcutToast.ACTION_HANDLE_SHORTCUT)
                .setClassName(context, ShortcutActionHandler.class.getName())
                .putExtra("present_id", toast.getId());
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, toast.getId())
                .setShortLabel(toast.getTitle())
                .setIntent(intent)
                .build();
        // On a refused request nothing is stored, so the next dispatch of this id asks again; only
        // success sets the enabled flag.
        if (!ShortcutManagerCompat.requestPinShortcut(context, info, null)) {
            Log.w(TAG, "shortcut refused: " + toast.getId());
            return false;
        }
        store.put(toast.getId(), PresentStore.KEY_ENABLED, true);
        toast.shortcutHandled = true;
        return true;
    }
}
