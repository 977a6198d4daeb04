/*
 * Wraps one Intent in an event object; getIntent returns the same reference that was passed to the
 * constructor.
 */
package daily.horoscope.bean;

import android.content.Intent;

public class IntentEvent {
    private Intent intent;

    public IntentEvent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
