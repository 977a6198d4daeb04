// Stand-in support for the ad-network stand-ins (no network SDK runs here): delivers load results on the
// main thread, as the network SDKs do, and builds the creative views.
package standin.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class Creatives {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable result) {
        MAIN.post(result);
    }

    /**
     * A plain banner creative: the network and unit id on a coloured strip.
     */
    public static TextView bannerView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
        return view;
    }
}
