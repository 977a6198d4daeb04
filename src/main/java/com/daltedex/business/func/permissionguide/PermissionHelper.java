/*
 * Builds Intents that open system settings screens for this app: the permission list, the
 * draw-over-other-apps (overlay) permission, auto-start management and app protection.
 * getPermissionManager picks one PermissionManager implementation from the manufacturer string and
 * caches it in a static field. Each implementation then reads device properties or the SDK level
 * on every call to choose a screen. Several of them fall back to the shared static helpers for the
 * stock application-details and overlay-permission screens. Many methods return null when they
 * know no screen, and canStart lets a caller check that an Intent resolves to an activity before
 * starting it.
 */
package com.daltedex.business.func.permissionguide;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.daltedex.business.R;

import java.util.List;

/**
 * 打开权限设置页面类.
 * 权限 接口
 */

public class PermissionHelper {

    /**
     * Extra key under which some returned Intents carry a layout resource id, such as
     * dialog_pm_xiaomi_guide. The id travels inside the Intent, so whatever handles it can pick a
     * matching guide layout.
     */
    public static final String KEY_LAYOUT = "layout_id";
    /**
     * Implementation chosen by getPermissionManager. It stays null while the manufacturer string
     * matches no case.
     */
    private static PermissionManager permissionManager;

    /**
     * 按厂商创建对应的权限页面实现，未适配的厂商返回 null
     */
    public static PermissionManager getPermissionManager() {
        // This outer check skips the class lock on every call once an implementation is cached.
        if (permissionManager == null) {
            synchronized (PermissionHelper.class) {
                // Checked again inside the lock, so two threads that both saw null do not each
                // build an instance.
                if (permissionManager == null) {
                    // Exact, case-sensitive match against the listed lowercase keys; "none"
                    // selects GoogleImp. The SONY, LETV and LG helpers are never chosen here, so
                    // callers must use them directly.
                    switch (ManufacturerUtil.getManufactory()) {
                        case "huawei":
                            permissionManager = new HuaWeiImp();
                            break;
                        case "meizu":
                            permissionManager = new MeiZuImp();
                            break;
                        case "xiaomi":
                            permissionManager = new XiaoMiImp();
                            break;
                        case "oppo":
                            permissionManager = new OppoImp();
                            break;
                        case "lenovo":
                            permissionManager = new LenovoImp();
                            break;
                        case "smartisan":
                            permissionManager = new SmartisanImpl();
                            break;
                        case "zte":
                            permissionManager = new ZTEImpl();
                            break;
                        case "none":
                            permissionManager = new GoogleImp();
                            break;
                        // An unmatched manufacturer leaves the field null. The method then returns
                        // null and repeats the lookup on every later call.
                        default:
                            break;
                    }
                }
            }
        }
        return permissionManager;
    }

    // 小米实现
    public static class XiaoMiImp implements PermissionManager {

        /**
         * Chooses the screen from the UI version-name property. "V5" gets the stock
         * application-details screen. "V8" and every other value, including an empty one, get the
         * vendor permission editor.
         */
        public Intent getPermissionList(Context context) {
            switch (DeviceUtils.getProperty("ro.miui.ui.version.name")) {
                case "V5":
                    return getV5PermissionListIntent(context);
                case "V8":
                default:
                    return getV8PermissionListIntent(context);
            }
        }

        public Intent getDrawOverlayIntent(Context context) {
            // The property is read again here because only the V5 path gets the guide layout
            // extra; other versions get the editor Intent unchanged.
            String version = DeviceUtils.getProperty("ro.miui.ui.version.name");
            Intent ret = getPermissionList(context);
            if (version.equals("V5") && ret != null) {
                ret.putExtra(KEY_LAYOUT, R.layout.dialog_pm_xiaomi_guide);
            }
            return ret;
        }

        /**
         * Both branches build the same security-center auto-start activity, so the version value
         * does not change the result.
         */
        public Intent getAutoStartIntent(Context context) {
            switch (DeviceUtils.getProperty("ro.miui.ui.version.name")) {
                case "V8":
                    return getV8AutoStartIntent();
                default:
                    return getV8AutoStartIntent();
            }
        }

        @Override
        public Intent getProtectAppIntent(Context context) {
            // Opens the hidden-apps configuration screen by action. The app is identified both by
            // package name and by its label as loaded through the PackageManager.
            Intent protectIntent = new Intent("miui.intent.action.HIDDEN_APPS_CONFIG_ACTIVITY");
            protectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            protectIntent.putExtra("package_name", context.getPackageName());
            // loadLabel returns a CharSequence, so this extra is stored as a CharSequence, not a
            // String.
            protectIntent.putExtra("package_label", context.getApplicationInfo().loadLabel(context.getPackageManager()));
            return protectIntent;
        }

        private static Intent getV8AutoStartIntent() {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setClassName below uses only the package and class strings, so this ComponentName
            // just holds the two names.
            ComponentName componentName = new ComponentName("com.miui.securitycenter",// 包名
                    "com.miui.permcenter.autostart.AutoStartManagementActivity");
            intent.setClassName(componentName.getPackageName(), componentName.getClassName());// 设置包名和类名
            return intent;
        }

        public static Intent getV5PermissionListIntent(Context context) {
            // Uri.fromParts("package", pkg, null) gives a "package:<pkg>" Uri, which is the data
            // the application-details action expects.
            Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setData(uri);
            return localIntent;
        }

        private static Intent getV8PermissionListIntent(Context context) {
            // FLAG_ACTIVITY_CLEAR_TASK only works together with FLAG_ACTIVITY_NEW_TASK, which is
            // why both are set. The task the editor lands in is cleared before the editor starts.
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The target package goes in as an extra rather than as Intent data, unlike the
            // application-details screens.
            intent.putExtra("extra_pkgname", context.getPackageName());
            return intent;
        }
    }

    // 华为实现
    public static class HuaWeiImp implements PermissionManager {

        public static final String EMUI_PROPERTY = "ro.build.version.emui";
        public static final String E3_PREFIX = "EmotionUI_3";
        public static final String E5_PREFIX = "EmotionUI_5";
        public static final String E3 = "e3";
        public static final String E5 = "e5";

        /**
         * get version number by  PROPERTY
         *
         * @return {@link #E3}, {@link #E5} or the raw property value
         */
        public static String getEMUIVersion() {
            // Turns the raw property into a tag by prefix: "EmotionUI_3.1" becomes E3 and
            // "EmotionUI_5.0" becomes E5. Any other value, including an empty one, is returned
            // unchanged, so callers can still match on it.
            String version = DeviceUtils.getProperty(EMUI_PROPERTY);
            if (version.startsWith(E3_PREFIX)) {
                return E3;
            } else if (version.startsWith(E5_PREFIX)) {
                return E5;
            } else {
                return version;
            }
        }

        public Intent getPermissionList(Context context) {
            // An empty version falls back to the stock application-details screen. E5 and any
            // unrecognised value use the E5 permission activity.
            switch (getEMUIVersion()) {
                case E3:
                    // Can return null when the system manager package has no launch Intent.
                    return getE3PermissionListIntent(context);
                case E5:
                    return getE5PermissionListIntent();
                case "":
                    return getDefaultPermissionList(context);
                default:
                    return getE5PermissionListIntent();
            }
        }

        public Intent getDrawOverlayIntent(Context context) {
            // From API 23 (M) the platform overlay-permission screen for this package is used
            // whatever the version. Below that, the permission list is reused with a guide layout
            // attached.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                return intent;
            } else {
                Intent ret = getPermissionList(context);
                // The E3 path can give null, so the extra is only added to a real Intent.
                if (ret != null) {
                    ret.putExtra(KEY_LAYOUT, R.layout.dialog_pm_huawei_guide);
                }
                return ret;
            }
        }

        public Intent getAutoStartIntent(Context context) {
            // E3 and E5 get their own auto-start activities. Every other value gets the system
            // manager launch Intent, which may be null.
            switch (getEMUIVersion()) {
                case E3:
                    return getE3AutoStartIntent();
                case E5:
                    return getE5AutoStartIntent();
                default:
                    return getE3PermissionListIntent(context);
            }
        }

        @Override
        public Intent getProtectAppIntent(Context context) {
            // E5 and all unrecognised versions share one protect-app Intent. Only E3 uses the
            // variant that also carries a guide layout.
            switch (getEMUIVersion()) {
                case E3:
                    return getE3ProtectAppIntent();
                case E5:
                    return getE5ProtectAppIntent();
                default:
                    return getE5ProtectAppIntent();
            }
        }

        private static Intent getE3PermissionListIntent(Context context) {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity. That null is passed straight back to the caller.
            final Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.huawei.systemmanager");
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return intent;
            }
            return null;
        }

        private static Intent getE5PermissionListIntent() {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setPackage and setClassName both pin the system manager package, so the Intent can
            // only resolve inside it.
            intent.setPackage("com.huawei.systemmanager");
            intent.setClassName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            return intent;
        }

        private static Intent getE3ProtectAppIntent() {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // This is the only difference from getE5ProtectAppIntent; the target activity is the
            // same.
            intent.putExtra(KEY_LAYOUT, R.layout.dialog_pm_huawei_protect_app_guide);
            intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
            return intent;
        }

        private static Intent getE5ProtectAppIntent() {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
            return intent;
        }

        private static Intent getE3AutoStartIntent() {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity");
            intent.setClassName(cn.getPackageName(), cn.getClassName());
            return intent;
        }

        public static Intent getE5AutoStartIntent() {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.huawei.systemmanager");
            // Unlike the E3 auto-start Intent, this one has no MAIN action or LAUNCHER category
            // and names a different activity.
            ComponentName cn = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
            intent.setClassName(cn.getPackageName(), cn.getClassName());
            return intent;
        }
    }

    // 魅族实现
    public static class MeiZuImp implements PermissionManager {

        public MeiZuImp() {
        }

        @Override
        public Intent getPermissionList(Context context) {
            // Opens the app-security screen by action and passes this package as an extra. The
            // same Intent also serves the auto-start and protect-app requests, and the overlay
            // request adds only KEY_LAYOUT.
            Intent permissionIntent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            permissionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            permissionIntent.addCategory(Intent.CATEGORY_DEFAULT);
            permissionIntent.putExtra("packageName", context.getPackageName());
            return permissionIntent;
        }

        @Override
        public Intent getDrawOverlayIntent(Context context) {
            // getPermissionList always builds a new non-null Intent, so the extra can be chained
            // directly. putExtra returns that same Intent.
            return getPermissionList(context).putExtra(KEY_LAYOUT, R.layout.dialog_pm_meizu_guide);
        }

        @Override
        public Intent getAutoStartIntent(Context context) {
            return getPermissionList(context);
        }

        @Override
        public Intent getProtectAppIntent(Context context) {
            return getPermissionList(context);
        }

        /**
         * A static helper outside the PermissionManager interface. It targets the notification
         * screen by explicit component and passes no package extra.
         */
        public static Intent getNotificationManagerIntent() {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = new ComponentName("com.meizu.safe", "com.meizu.safe.permission.NotificationActivity");
            intent.setComponent(cn);
            return intent;
        }
    }

    // OPPO实现
    public static class OppoImp implements PermissionManager {
        public static final String C3_PREFIX = "V3";
        public static final String COLOROS_PROPERTY = "ro.build.version.opporom";

        public OppoImp() {
        }

        @Override
        public Intent getPermissionList(Context context) {
            // Every request from this class returns null unless the property starts with "V3". An
            // empty property therefore also gives null.
            String coloros_version = DeviceUtils.getProperty(COLOROS_PROPERTY);
            if (!coloros_version.startsWith(C3_PREFIX)) {
                return null;
            }
            int api = Build.VERSION.SDK_INT;
            // Below API 23 an explicit permission-manager activity is used. From API 23 the stock
            // application-details screen is used instead.
            if (api < Build.VERSION_CODES.M) {
                return getC3A5PermissionList();
            } else {
                return getDefaultPermissionList(context);
            }
        }

        @Override
        public Intent getDrawOverlayIntent(Context context) {
            String coloros_version = DeviceUtils.getProperty(COLOROS_PROPERTY);
            if(!coloros_version.startsWith(C3_PREFIX)){
                return null;
            }
            int api = Build.VERSION.SDK_INT;
            // Below API 23 this opens the floating-window list activity. From API 23
            // getC3A6DrawOverlayIntent gives the platform overlay screen.
            if (api < Build.VERSION_CODES.M) {
                return getC3A5DrawOverlayIntent();
            } else {
                return getC3A6DrawOverlayIntent(context);
            }
        }

        @Override
        public Intent getAutoStartIntent(Context context) {
            String coloros_version = DeviceUtils.getProperty(COLOROS_PROPERTY);
            if(!coloros_version.startsWith(C3_PREFIX)){
                return null;
            }
            int api = Build.VERSION.SDK_INT;
            // The auto-start activity lives under a different class path in each SDK range:
            // permission.startup below 23 and startupapp from 23.
            if (api < Build.VERSION_CODES.M) {
                return getC3A5AutoStartIntent();
            } else {
                return getC3A6AutoStartIntent();
            }
        }

        @Override
        public Intent getProtectAppIntent(Context context) {
            // Protect-app requests reuse the permission list, so they are subject to the same "V3"
            // check and SDK split.
            return getPermissionList(context);
        }

        public Intent getC3A5AutoStartIntent() {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
            intent.setClassName(cn.getPackageName(), cn.getClassName());
            return intent;
        }

        public Intent getC3A6AutoStartIntent() {
            Intent autoStartIntent = new Intent();
            autoStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            autoStartIntent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
            return autoStartIntent;
        }

        public Intent getC3A5DrawOverlayIntent() {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity");
            intent.setClassName(cn.getPackageName(), cn.getClassName());
            return intent;
        }

        public Intent getC3A6DrawOverlayIntent(Context context) {
            // This repeats the caller's SDK check. Called directly below API 23, it returns null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return PermissionHelper.getDefaultDrawOverlayIntent(context);
            } else {
                return null;
            }
        }

        public Intent getC3A5PermissionList() {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.PermissionManagerActivity");
            intent.setComponent(cn);
            return intent;
        }
    }

    //索尼实现
    public static class SONY {

        /**
         * A static helper that no manufacturer case selects. It builds an explicit activity Intent
         * that carries this package as an extra.
         */
        public static Intent getDefault(Context context) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageName", context.getPackageName());
            ComponentName comp = new ComponentName("com.sonymobile.cta",
                    "com.sonymobile.cta.SomcCTAMainActivity");
            intent.setComponent(comp);
            return intent;
        }
    }

    //锤子实现
    public static class SmartisanImpl implements PermissionManager {
        private static final String PROPERTY = "ro.smartisan.version";
        /**
         * Matched with startsWith, so any version such as "2.3.1" counts as a 2.x build.
         */
        private static final String version_2 = "2.";
        public static final String version_3 = "3.";

        public SmartisanImpl() {
        }

        public static String getVersion() {
            String version = DeviceUtils.getProperty(PROPERTY);
            if (version.startsWith(version_2)) {
                return version_2;
            } else if (version.startsWith(version_3)) {
                return version_3;
            } else {
                return version;
            }
        }

        @Override
        public Intent getPermissionList(Context context) {
            return null;
        }

        @Override
        public Intent getDrawOverlayIntent(Context context) {
            // 2.x and 3.x builds send the same action and differ only in the "index" extra value.
            // Any other version gets null.
            String version = DeviceUtils.getProperty(PROPERTY);
            if (version.startsWith(version_2)) {
                return getDrawOverlayV2();
            } else if (version.startsWith(version_3)) {
                return getDrawOverlayV3();
            } else {
                return null;
            }
        }

        @Override
        public Intent getAutoStartIntent(Context context) {
            // Uses the same prefix split as the overlay request, with a different "index" value
            // for each version.
            String version = DeviceUtils.getProperty(PROPERTY);
            if (version.startsWith(version_2)) {
                return getAutoStartIntentV2();
            } else if (version.startsWith(version_3)) {
                return getAutoStartIntentV3();
            } else {
                return null;
            }
        }

        private Intent getDrawOverlayV2() {
            Intent intent = new Intent();
            intent.setAction("com.smartisanos.security.action.RADIO_PERMISSIONS_NEW");
            // This value is for 2.x builds; getDrawOverlayV3 sends a different value with the same
            // action.
            intent.putExtra("index", 16);
            return intent;
        }

        private Intent getDrawOverlayV3() {
            Intent intent = new Intent();
            intent.setAction("com.smartisanos.security.action.RADIO_PERMISSIONS_NEW");
            intent.putExtra("index", 19);
            return intent;
        }

        public Intent getAutoStartIntentV2() {
            Intent intent = new Intent();
            intent.setAction("com.smartisanos.security.action.RADIO_PERMISSIONS_NEW");
            // This value is for 2.x auto-start; getAutoStartIntentV3 sends a different value.
            intent.putExtra("index", 15);
            return intent;
        }

        private Intent getAutoStartIntentV3() {
            Intent intent = new Intent();
            intent.setAction("com.smartisanos.security.action.RADIO_PERMISSIONS_NEW");
            intent.putExtra("index", 17);
            return intent;
        }

        @Override
        public Intent getProtectAppIntent(Context context) {
            return null;
        }
    }

    //中兴
    public static class ZTEImpl implements PermissionManager {
        public static final String PROPERTY = "ro.build.rom.id";
        public static final String V2_5 = "V2.5";

        public ZTEImpl() {
        }

        @Override
        public Intent getPermissionList(Context context) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            return intent;
        }

        @Override
        public Intent getDrawOverlayIntent(Context context) {
            Intent intent = new Intent();
            // Opened by action alone, with no package information attached.
            intent.setAction("com.zte.heartyservice.intent.action.startActivity.PERMISSION_SCANNER");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

        @Override
        public Intent getAutoStartIntent(Context context) {
            Intent permissionIntent = new Intent();
            permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Auto-start uses an explicit component in a separate security package.
            ComponentName cn = new ComponentName("cn.nubia.security",
                    "cn.nubia.security.NubiaSecurity");
            permissionIntent.setComponent(cn);
            return permissionIntent;
        }

        @Override
        public Intent getProtectAppIntent(Context context) {
            // No protect-app screen is provided, so this always returns null.
            return null;
        }
    }

    //乐视
    public static class LETV {

        /**
         * A static helper that no manufacturer case selects. It opens an explicit permission
         * activity and passes this package as an extra.
         */
        public static Intent getDefault(Context context) {
            Intent intent = new Intent();//权限相关
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.letv.android.letvsafe", "com.letv.android.letvsafe.PermissionAndApps");
            intent.putExtra("packageName", context.getPackageName());
            return intent;
        }
    }

    // LG实现
    public static class LG {

        public static Intent getDefault(Context context) {
            // ACTION_MAIN with an explicit settings activity; the "$" in the class name names a
            // nested class.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageName", context.getPackageName());
            ComponentName comp = new ComponentName("com.android.settings",
                    "com.android.settings.Settings$AccessLockSummaryActivity");
            intent.setComponent(comp);
            return intent;
        }
    }

    //联想
    public static class LenovoImp implements PermissionManager {

        @Override
        public Intent getPermissionList(Context context) {
            // Both the permission-list and overlay requests give the platform overlay screen from
            // API 23, and null below it.
            return getDefaultDrawOverlayIntent(context);
        }

        public Intent getDrawOverlayIntent(Context context) {
            return getDefaultDrawOverlayIntent(context);
        }

        @Override
        public Intent getAutoStartIntent(Context context) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Auto-start opens an explicit background-management activity.
            intent.setClassName("com.lenovo.security", "com.lenovo.security.purebackground.PureBackgroundActivity");
            return intent;
        }

        @Override
        public Intent getProtectAppIntent(Context context) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Protect-app opens a high-power applications activity; "$" again marks a nested class
            // name.
            intent.setClassName("com.lenovo.powersetting", "com.lenovo.powersetting.ui.Settings$HighPowerApplicationsActivity");
            return intent;
        }
    }

    //谷歌原生机型实现
    public static class GoogleImp implements PermissionManager {
        @Override
        public Intent getPermissionList(Context context) {
            // Uses only stock platform screens. There is no auto-start or protect-app screen here,
            // so those two methods return null.
            return getDefaultPermissionList(context);
        }

        @Override
        public Intent getDrawOverlayIntent(Context context) {
            return getDefaultDrawOverlayIntent(context);
        }

        @Override
        public Intent getAutoStartIntent(Context context) {
            return null;
        }

        @Override
        public Intent getProtectAppIntent(Context context) {
            return null;
        }
    }

    /**
     * From API 9 this returns the application-details action with "package:<pkg>" data. At API 8
     * and below it returns InstalledAppDetails with the package as an extra. The two conditions
     * cover every SDK level, so the action and target are always set. For example, at SDK 28 it
     * gives ACTION_APPLICATION_DETAILS_SETTINGS for this package.
     */
    private static Intent getDefaultPermissionList(Context ctx) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", ctx.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", ctx.getPackageName());
        }
        return localIntent;
    }

    /**
     * Returns true only for a non-null Intent that matches at least one activity.
     * MATCH_DEFAULT_ONLY limits the query to activities in CATEGORY_DEFAULT, the ones
     * startActivity resolves for implicit Intents. Use this before starting a vendor Intent,
     * because those components may not exist on a given device.
     */
    public static boolean canStart(Context context, Intent intent){
        if(intent != null){
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> list = pm.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
            if(list != null){
                if(list.size() > 0){
                    return true;
                }
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static Intent getOverlayIntentM(Context ctx) {
        return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + ctx.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent getDefaultDrawOverlayIntent(Context context) {
        // Below API 23 this returns null. Every implementation that delegates here, such as
        // LenovoImp and GoogleImp, therefore returns null on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getOverlayIntentM(context);
        } else {
            return null;
        }
    }

    /**
     * Each method takes a Context so it can read this package's name or query the PackageManager.
     * Each call builds a new Intent instead of returning a shared one.
     */
    public static interface PermissionManager {
        /**
         * 获取权限列表
         *
         * @return {@link Intent} or {@code null}
         */
        Intent getPermissionList(Context context);

        /**
         * 获取悬浮窗权限设置页
         *
         * @return {@link Intent} or {@code null}
         */
        Intent getDrawOverlayIntent(Context context);

        /**
         * Get Auto start Intent
         *
         * @return {@link Intent} or {@code null}
         */
        Intent getAutoStartIntent(Context context);

        /**
         * Get protect app Intent
         *
         * @return {@link Intent} or {@code null}
         */
        Intent getProtectAppIntent(Context context);
    }
}
