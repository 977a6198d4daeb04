/*
 * Gives the icon-assist SDK the components and resources that describe the launcher entry. These
 * are the alias and startup activities and the shortcut's name, intent, id and icon.
 * shouldShowShortcut answers false for any context.
 */
package daily.horoscope.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.utils.hades.sdk.IconAssistConfig;
import com.seltatix.astrology.act.StartupAct;
import com.seltatix.astrology.crystalball.predict.R;

public class IconAssist implements IconAssistConfig {

    @Override
    public ComponentName getAliasComponent(Context context) {
        // The alias is named by a string because a manifest activity-alias has no class of its own
        // to reference.
        return new ComponentName(context, "com.seltatix.astrology.act.StartupActAlias");
    }

    @Override
    public ComponentName getStartupComponent(Context context) {
        return new ComponentName(context, StartupAct.class);
    }

    @Override
    public String getShortcutName(Context context) {
        return context.getString(R.string.desktop_app_name);
    }

    @Override
    public Intent getShortcutIntent(Context context) {
        // The intent carries a custom-scheme URI as its data. FLAG_ACTIVITY_NEW_TASK is needed
        // because a launcher shortcut starts the activity from outside any existing task.
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN, Uri.parse("horoscope_prediction://welcome"));
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return shortcutIntent;
    }

    @Override
    public String getShortcutId() {
        return "shortcut_horoscope_prediction";
    }

    @Override
    public int getIconRes() {
        return com.daltedex.business.R.mipmap.ic_launcher;
    }

    @Override
    public boolean shouldShowShortcut(Context context) {
        return false;
    }
}
