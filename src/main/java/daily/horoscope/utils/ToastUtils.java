/*
 * Shows long toasts via the application context, returning silently for a null context, empty text
 * or a non-positive resource id.
 */
package daily.horoscope.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String content) {
        if(TextUtils.isEmpty(content) || context  == null) return;
        Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, @StringRes int strId) {
        if(strId <= 0 || context == null) return;
        // An empty resolved string is then skipped by the text overload.
        showToast(context, context.getString(strId));
    }
}
