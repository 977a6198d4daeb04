/*
 * Describes one palm-reading topic by an id string, a string resource for its name and a drawable
 * for its background. The name is looked up through the given context on each call, so it follows
 * that context's resources. getDisplayName returns the same text as getName.
 */
package daily.horoscope.bean;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

/**
 * One palm-reading topic: its id names the asset palm/<id>.json.
 */
public class PalmTopic {
    private final String id;
    @StringRes
    private final int name;
    @DrawableRes
    private final int backgroundRes;

    public PalmTopic(String id, @StringRes int name, @DrawableRes int backgroundRes) {
        this.id = id;
        this.name = name;
        this.backgroundRes = backgroundRes;
    }

    public String getId() {
        return id;
    }

    public String getName(Context context) {
        return context.getString(name);
    }

    public String getDisplayName(Context context) {
        return getName(context);
    }

    @DrawableRes
    public int getBackgroundRes() {
        return backgroundRes;
    }
}
