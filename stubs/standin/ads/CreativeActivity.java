// Stand-in support for the ad-network stand-ins (no network SDK runs here): the full-screen page on which a
// stand-in interstitial shows its creative; it reports shown, click and close.
package standin.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CreativeActivity extends Activity {
    public interface Listener {
        void onShown();

        void onClick();

        void onClosed();
    }

    public static final String EXTRA_ID = "standin.creative.id";
    public static final String EXTRA_TEXT = "standin.creative.text";
    private static final Map<Integer, Listener> sListeners = new HashMap<>();
    private static int sNextId;

    private Listener listener;

    /**
     * Starts the page of the given stand-in activity class with the creative text.
     */
    public static void show(Context context, Class<? extends CreativeActivity> page, String text, Listener listener) {
        int id;
        synchronized (sListeners) {
            id = ++sNextId;
            sListeners.put(id, listener);
        }
        Intent intent = new Intent(context, page);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (sListeners) {
            listener = sListeners.remove(getIntent().getIntExtra(EXTRA_ID, 0));
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        TextView creative = new TextView(this);
        creative.setText(getIntent().getStringExtra(EXTRA_TEXT));
        creative.setTextColor(Color.BLACK);
        creative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick();
            }
        });
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(creative);
        root.addView(close);
        setContentView(root);
        if (listener != null)
            listener.onShown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null)
            listener.onClosed();
        listener = null;
    }
}
