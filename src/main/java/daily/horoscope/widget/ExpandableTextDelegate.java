/*
 * Makes a TextView collapsible. After layout it records the text's full line count, applies the
 * initial collapsed or expanded state, and makes both the text and an optional toggle view flip
 * that state on click. Collapsing caps max lines at the count given to setup, and expanding sets
 * max lines back to the recorded full count. Each state change marks the toggle view as selected
 * while expanded, then tells the listener the new state and whether a click caused it.
 */
package daily.horoscope.widget;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import daily.horoscope.utils.Logger;

public class ExpandableTextDelegate implements View.OnClickListener {

    private static final String TAG = "vz-ExpandableTextDelegate";
    private int fullLines;
    /**
     * This is only a default; setup always overwrites it.
     */
    private int collapsedLines = 4;
    private boolean collapsed;
    private boolean expanded;
    private TextView textView;
    private View toggleView;
    private OnCollapseListener listener;


    public ExpandableTextDelegate() {
    }

    public void setup(@NonNull final TextView textView, final int maxCollapsedLines, @NonNull final View toggleView, boolean initCollapsed, OnCollapseListener listener) {
        Logger.warn(TAG, "textView " + textView + ", " + toggleView + ", " + initCollapsed);
        this.textView = textView;
        this.collapsedLines = maxCollapsedLines;
        this.toggleView = toggleView;
        this.listener = listener;
        // the full line count is only known once the text has been laid out
        this.textView.post(new Runnable() {
            @Override
            public void run() {
                // fullLines is measured once, before any cap is applied, so it counts the whole
                // text as it stands at this moment.
                fullLines = textView.getLineCount();
                setCollapsed(initCollapsed, false);
                // Click handlers are attached only after the first state has been set, so no click
                // can toggle before fullLines is known.
                textView.setOnClickListener(ExpandableTextDelegate.this);
                Logger.warn(TAG, "init delay " + ExpandableTextDelegate.this);
                if (toggleView != null) {
                    toggleView.setOnClickListener(ExpandableTextDelegate.this);
                }
            }
        });
    }

    private void collapse() {
        textView.setMaxLines(collapsedLines);
        collapsed = true;
        Logger.error(TAG, "maxCollapsedLines " + collapsedLines);
    }

    private void expand() {
        // For example, a 10-line text that was collapsed to 4 goes back to max 10 lines.
        textView.setMaxLines(fullLines);
        collapsed = false;
    }

    /**
     * The first parameter is the target state: true collapses and false expands. The toggle view's
     * selected flag is the inverse of that state.
     */
    public void setCollapsed(boolean init, boolean clicked) {
        Logger.error(TAG, "setCollapsed1 ");
        if (init) {
            Logger.error(TAG, "setCollapsed2 ");
            collapse();
        } else {
            Logger.error(TAG, "setCollapsed3 ");
            expand();
        }
        if (toggleView != null) {
            toggleView.setSelected(!init);
        }
        if (listener != null)
            listener.onCollapsed(init, clicked);
    }

    private void toggle(boolean clicked) {
        // If the text is collapsed, this calls setCollapsed(false) and expands it; if it is
        // expanded, it collapses.
        setCollapsed(!collapsed, clicked);
    }

    @Override
    public void onClick(View v) {
        Logger.error(TAG, "onClick ");
        toggle(true);
    }

    public void setText(String text) {
        // This changes only the text. expand keeps using the fullLines count measured in setup.
        this.textView.setText(text);
    }

    public interface OnCollapseListener {
        void onCollapsed(boolean collapsed, boolean clicked);
    }
}
