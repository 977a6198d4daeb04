/*
 * Contract an app implements to supply the launcher alias and startup components, the shortcut
 * name, intent, id and icon, and a per-context check for showing the shortcut.
 */
package com.android.utils.hades.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Launcher icon and shortcut settings of the icon feature (IBConfig.getIconAssist()).
 */
public interface IconAssistConfig {
    ComponentName getAliasComponent(Context context);

    ComponentName getStartupComponent(Context context);

    String getShortcutName(Context context);

    Intent getShortcutIntent(Context context);

    String getShortcutId();

    int getIconRes();

    boolean shouldShowShortcut(Context context);
}
