/*
 * Hosts a debug screen that lists diagnostic values (package, versions, server domain, tokens,
 * signing hashes, experiment and test-server flags) and lets a tester change some of them. It
 * opens only when a calling package's signing certificate matches a fixed SHA-1 fingerprint. Each
 * row is a DebugItem enum constant; list position equals the constant's ordinal, so clicks map
 * straight back to the item. Items run in a static context, so they refresh the list through the
 * static updateList, which posts to a static main-thread Handler that lives only between onCreate
 * and onDestroy. Token activation, usage-debug toggling and server switching write shared
 * preferences and may restart the process.
 */
package com.daltedex.business.func.debug;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.daltedex.business.R;
import com.daltedex.business.base.AccountConfig;
import com.daltedex.business.bbase;
import com.daltedex.business.config.SettingId;
import com.daltedex.business.func.noah.eden.Activator;
import com.daltedex.business.func.noah.eden.TokenProvider;
import com.daltedex.business.func.noah.usage.UsageAssist;
import com.daltedex.business.utils.DavinciHelper;
import com.daltedex.business.utils.EmailChooser;
import com.daltedex.business.utils.SharePreUtils;
import com.daltedex.business.utils.Utils;
import com.daltedex.ezalter.EzalterClient;
import com.daltedex.tark.serverlocating.ServerLocator;
import com.daltedex.tark.serverlocating.ServerRegion;
import com.daltedex.tark.serverlocating.Settings;
import com.daltedex.usage.UsageRecorder;
import com.google.firebase.iid.FirebaseInstanceId;

import io.reactivex.disposables.CompositeDisposable;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("WeakerAccess")
public class BBaseTestActivity extends AppCompatActivity {


    private ListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ArrayAdapter<String> mStringArrayAdapter;

    /**
     * Registered with Activator in onCreate and unregistered in onDestroy, so a newly available
     * token refreshes the rows only while this screen exists.
     */
    private Activator.OnTokenAvailable mOnTokenAvailable = s -> updateList();

    private static final int UPDATE_LIST = 100;
    /**
     * Static so the enum constants, which hold no activity reference, can reach it through
     * updateList; it is null before initHandler and after onDestroy.
     */
    private static Handler mHandler;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Static, so the usage-debug state outlives this activity and is restored into the menu
     * checkbox by onPrepareOptionsMenu for as long as the process lives.
     */
    private static boolean sUsageDebugStatus;

    /**
     * Does nothing when the handler is null, for example after onDestroy, so late callbacks from
     * dialogs or fragments cannot touch a dead adapter.
     */
    private static void updateList() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(UPDATE_LIST);
        }
    }

    /**
     * Falls back to a default package name when the intent carries no "packageName" extra. The
     * check passes only if that package is installed and its first certificate's fingerprint
     * equals the constant; a lookup failure yields null, which never equals it.
     */
    private boolean checkReferrer() {

        String callingPackage = getIntent().getStringExtra("packageName");
        if (TextUtils.isEmpty(callingPackage)) {
            callingPackage = "matrix.bbase.debug";
        }

        String signatureSHA1 = getPackageSignatureSHA1(this, callingPackage);

        return "61:7A:8D:97:22:02:67:75:A0:1A:35:EC:5B:C8:12:FF:1B:86:DD:2E".equals(signatureSHA1);

    }

    /**
     * Output is uppercase hex pairs joined by colons, e.g. digest bytes 0x0A, 0xFF give "0A:FF".
     * The single-digit check pads 0x0A's "A" to "0A". Only the first signature is hashed, and any
     * exception returns null.
     */
    private String getPackageSignatureSHA1(Context context, String packageName) {
        try {

            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            byte[] cert = pi.signatures[0].toByteArray();

            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < publicKey.length; i++) {
                String append = Integer.toHexString(publicKey[i] & 0xFF).toUpperCase(Locale.US);
                if (append.length() == 1) hexString.append("0");
                hexString.append(append);
                if (i != publicKey.length - 1)
                    hexString.append(":");
            }
            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Runs before setContentView, so a rejected caller sees only the toast and the activity
        // closes without building views or registering listeners.
        if (!checkReferrer()) {
            Toast.makeText(this, "Wrong Signature", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setContentView(R.layout.activity_bbase_test);

        setTitle(getString(R.string.app_name));
        // Must run before any updateList call, including the token listener registered at the end
        // of onCreate, or refresh messages are silently dropped.
        initHandler();
        mListView = findViewById(R.id.list_view);
        // The adapter starts from getData, whose order matches DebugItem.values(), which the click
        // listeners depend on.
        mStringArrayAdapter = new ArrayAdapter<>(this, R.layout.item_debug_layout, getData());
        mListView.setAdapter(mStringArrayAdapter);
        initItemClickListener();

        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // The one-second delay keeps the spinner visible before the rows are rebuilt and
        // refreshing is switched off.
        mSwipeRefreshLayout
                .setOnRefreshListener(() -> mSwipeRefreshLayout.postDelayed(() -> {
                    updateList();
                    mSwipeRefreshLayout.setRefreshing(false);
                }, 1000));

        Activator.getInstance(this).registerActivateListener(mOnTokenAvailable);
    }

    private void initHandler() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                // Rebuilds every row from scratch by replacing the adapter's contents with fresh
                // display strings, since any item's info may have changed.
                if (msg.what == UPDATE_LIST) {
                    getData();
                    mStringArrayAdapter.clear();
                    mStringArrayAdapter.addAll(getData());
                    mStringArrayAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_test, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Reflects global state each time the menu is prepared, so checkboxes stay in step with
        // changes made elsewhere.
        MenuItem debugModeItem = menu.findItem(R.id.debug_mode);
        debugModeItem.setChecked(bbase.isDebug());

        MenuItem usageDebugItem = menu.findItem(R.id.usage_debug_mode);
        usageDebugItem.setChecked(sUsageDebugStatus);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.debug_mode) {
            // The menu item does not toggle itself, so its state is flipped here before it is
            // passed on to bbase.Ext.setDebug.
            item.setChecked(!item.isChecked());

            bbase.Ext.setDebug(item.isChecked());
        } else if (id == R.id.send_email) {
            EmailChooser emailChooser = new EmailChooser(this, "");

            // The email body holds every item's display line, as built by getAllInfo.
            String allInfo = DebugItem.getAllInfo();

            emailChooser.setAdditionalInfo(allInfo);

            emailChooser.show();

        } else if (id == R.id.usage_debug_mode) {
            switchUsageDebugStatus();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Turning off puts back the normal UsageAssist. Turning on uses a token cached under
     * "bbase_usage_debug_token" if present; otherwise it activates asynchronously, caches the
     * token and switches to UsageDebugAssist. The flag changes only on success, so a failed
     * activation leaves it off.
     */
    private void switchUsageDebugStatus() {
        if (sUsageDebugStatus) {
            UsageRecorder.deinitialize();
            UsageRecorder.initialize(new UsageAssist(this));

            Toast.makeText(this, "关闭Usage测试模式成功", Toast.LENGTH_LONG).show();
            sUsageDebugStatus = false;

        } else {
            String saveToken = SharePreUtils.getInstance().getString("bbase_usage_debug_token", null);

            if (saveToken == null) {
                // Added to the composite so onDestroy disposes a pending activation and the
                // success callback cannot run against a destroyed activity.
                mCompositeDisposable.add(
                        new SimpleActivator("pre-usa.ime.example")
                                .activate(this)
                                .subscribe(s -> {
                                    SharePreUtils.getInstance().putString("bbase_usage_debug_token", s);

                                    UsageRecorder.deinitialize();

                                    UsageRecorder.initialize(new UsageDebugAssist(s));

                                    Toast.makeText(this, "开启Usage测试模式成功", Toast.LENGTH_LONG).show();
                                    sUsageDebugStatus = true;

                                }, throwable -> {
                                    throwable.printStackTrace();

                                    Toast.makeText(this, "开启Usage测试模式失败", Toast.LENGTH_LONG).show();
                                }));

            } else {
                UsageRecorder.deinitialize();
                UsageRecorder.initialize(new UsageDebugAssist(saveToken));

                Toast.makeText(this, "开启Usage测试模式成功", Toast.LENGTH_LONG).show();
                sUsageDebugStatus = true;
            }
        }
    }

    private void initItemClickListener() {
        // Index equals the enum ordinal because getData lists values() in order; reordering the
        // rows elsewhere would break this mapping.
        mListView.setOnItemClickListener((parent, view, position, id) -> DebugItem.values()[position].clickAction(BBaseTestActivity.this));

        mListView.setOnItemLongClickListener((parent, view, position, id) -> {
            DebugItem.values()[position].longClickAction(BBaseTestActivity.this);

            // Returning true consumes the long press so a normal click does not also fire.
            return true;
        });
    }

    public List<String> getData() {

        List<String> result = new ArrayList<>();
        for (DebugItem item : DebugItem.values()) {
            result.add(item.display());
        }

        return result;
    }

    /**
     * Clears pending messages and nulls the static handler so updateList becomes a no-op, then
     * disposes async work and drops the token listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        mCompositeDisposable.dispose();

        Activator.getInstance(this).unregisterActivateListener(mOnTokenAvailable);
    }

    private static void showExitDialog(final Context context) {
        new AlertDialog.Builder(context).setMessage("重启应用完全切换域名？")
                .setPositiveButton("确定", (dialog, which) -> {
                    restart(context);
                    dialog.dismiss();
                }).setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).show();
    }

    /**
     * Schedules the app's launch intent 200 ms ahead with AlarmManager, then kills the process, so
     * the app comes back in a fresh process that rereads the changed server settings.
     * FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0x100.
     */
    private static void restart(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(context, 0x100, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 200, restartIntent);
        System.exit(0);
    }

    /**
     * Each constant supplies info(); clickAction and longClickAction have shared defaults that
     * constants may override. Declaration order sets both the row order and the index mapping used
     * by the click listeners.
     */
    enum DebugItem {
        ApplicationId {
            @Override
            String info() {
                return bbase.app().getPackageName();
            }
        },
        AppVersion {
            @Override
            String info() {
                return String.valueOf(Utils.getVersionCode(bbase.app()));
            }
        },
        BBaseVersion {
            @Override
            String info() {
                return "5.7.6.6";
            }
        },
        HadesVersion {
            @Override
            String info() {
                return "6.9.6.5";
            }
        },
        /**
         * The info shows the current domain; a click offers the preset regions or a custom domain,
         * both of which clear the stored tokens and offer a restart.
         */
        Server {
            @Override
            String info() {
                return DavinciHelper.getDomain();
            }

            @Override
            void clickAction(Context context) {
                final String[] domainList = { ServerRegion.GLOBAL.getServerAddress(), ServerRegion.CHINA.getServerAddress(), ServerRegion.EU.getServerAddress(), ServerRegion.AP.getServerAddress() };
                // The stored region is 1-based while the list index is 0-based, e.g. region 3
                // selects index 2, the EU entry; a stored 0 maps to the first entry.
                int serverRegion = ServerLocator.getServerRegion(true);
                if (serverRegion == 0) {
                    serverRegion = 0;
                } else {
                    serverRegion -= 1;
                }
                final int[] select  = {serverRegion};

                new AlertDialog.Builder(context).setTitle("Select Server Address")
                        .setSingleChoiceItems(domainList, select[0], (dialog, which) -> select[0] = which)
                        .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                        .setPositiveButton("Activate", (dialog, which) -> {

                            // Clears any custom domain so the chosen region applies; select[0] + 1
                            // converts back to the 1-based region, and the token keys plus the
                            // recommend-channel token are wiped so a fresh token is fetched for
                            // the new server.
                            SharePreUtils.getInstance().putString("BBASE_DEBUG_CUSTOM_SERVER", "");
                            Settings.setServerRegion(context, select[0] + 1);
                            SharePreUtils.getInstance(context).setStringValue(SettingId.ACTIVATE_OLD_TOKEN, null);
                            SharePreUtils.getInstance(context).setStringValue(SettingId.ACTIVATE_TOKEN, null);
                            bbase.app().getSharedPreferences("token_recommendchannel", Context.MODE_PRIVATE).edit().putString("token", null).apply();

                            showExitDialog(context);

                            TokenProvider.checkToken(context);

                            dialog.dismiss();
                        }).setNeutralButton("Custom", (dialog, which) -> {

                            dialog.dismiss();

                            final AppCompatEditText et = new AppCompatEditText(context);
                            // Pre-fills the last custom domain saved under
                            // "BBASE_DEBUG_CUSTOM_SERVER".
                            et.setText(SharePreUtils.getInstance().getString("BBASE_DEBUG_CUSTOM_SERVER", ""));
                            et.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                            int paddingSize = Utils.dp2px(context, 16);
                            et.setPadding(paddingSize,paddingSize,paddingSize,paddingSize);

                            new AlertDialog.Builder(context).setTitle("Custom Activate Server").setView(et)
                                    .setPositiveButton("Activator", (dialog1, which1) -> {

                                        String s = et.getText().toString().trim();

                                        // Blank input returns before anything is saved, so the
                                        // current domain and tokens stay as they are.
                                        if (TextUtils.isEmpty(s)) {
                                            return;
                                        }

                                        SharePreUtils.getInstance().putString("BBASE_DEBUG_CUSTOM_SERVER", s);

                                        // Creates the Davinci config when absent so setDomain has
                                        // an object to write to.
                                        if (bbase.account().getDavinci() == null) {
                                            bbase.account().setDavinci(new AccountConfig.DavinciBean());
                                        }
                                        bbase.account().getDavinci().setDomain(s);

                                        SharePreUtils.getInstance(context).setStringValue(SettingId.ACTIVATE_OLD_TOKEN, null);
                                        SharePreUtils.getInstance(context).setStringValue(SettingId.ACTIVATE_TOKEN, null);

                                        bbase.app().getSharedPreferences("token_recommendchannel", Context.MODE_PRIVATE).edit().putString("token", null).apply();

                                        showExitDialog(context);
                                        TokenProvider.checkToken(context);

                                        dialog.dismiss();
                                    })
                                    .show();
                        }).show();
            }
        },
        Token {
            @Override
            String info() {
                return TextUtils.isEmpty(bbase.getToken())? "null": bbase.getToken();
            }

            // Lets a tester paste a token; the trimmed text, even if empty, is written to both
            // token keys and to the recommend-channel preferences before the list refreshes.
            @Override
            void clickAction(Context context) {

                final AppCompatEditText et = new AppCompatEditText(context);
                et.setText(bbase.getToken());
                et.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                int paddingSize = Utils.dp2px(context, 16);
                et.setPadding(paddingSize,paddingSize,paddingSize,paddingSize);
                new AlertDialog.Builder(context).setTitle("Modify Current Token").setView(et).setPositiveButton("Modify", (dialog, which) -> {
                    String s = et.getText().toString();
                    s = s.trim();
                    SharePreUtils.getInstance().setStringValue(SettingId.ACTIVATE_OLD_TOKEN, s);
                    SharePreUtils.getInstance().setStringValue(SettingId.ACTIVATE_TOKEN, s);
                    bbase.app().getSharedPreferences("token_recommendchannel", Context.MODE_PRIVATE).edit().putString("token", s).apply();

                    updateList();
                }).show().getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
            }
        },
        FirebaseToken {
            @Override
            String info() {
                // Any failure from the Firebase lookup is logged and the row shows "null".
                try {
                    return FirebaseInstanceId.getInstance().getToken();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return "null";
            }
        },
        FacebookKeyHash {
            @Override
            String info() {
                try {
                    PackageInfo info = bbase.app().getPackageManager().getPackageInfo(bbase.app().getPackageName(), PackageManager.GET_SIGNATURES);
                    for (Signature signature : info.signatures) {
                        MessageDigest md = MessageDigest.getInstance("SHA1");
                        md.update(signature.toByteArray());
                        // Returns inside the loop, so only the first signature is hashed. The
                        // SHA-1 digest is Base64-encoded, and trim drops the trailing newline that
                        // Base64.DEFAULT adds.
                        return Base64.encodeToString(md.digest(), Base64.DEFAULT).trim();
                    }

                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return "null";
            }
        },
        /**
         * Despite the name, the digest here is SHA-256 over the first signing certificate.
         */
        KeystoreSHA1 {
            @Override
            String info() {

                String sha256 = "null";

                try {
                    PackageInfo info = bbase.app().getPackageManager().getPackageInfo(bbase.app().getPackageName(), PackageManager.GET_SIGNATURES);

                    MessageDigest md = MessageDigest.getInstance("SHA256");

                    if (md != null) {
                        byte[] sha256Package = md.digest(info.signatures[0].toByteArray());
                        final StringBuilder sb = new StringBuilder();
                        for (final byte b : sha256Package) {
                            // OR-ing 0x100 forces three hex digits, and taking characters 1 to 3
                            // keeps the lowercase pair, e.g. 0x0A gives "10a" then "0a".
                            final String s = Integer.toHexString(b & 0xFF | 0x100);
                            sb.append(s,1,3);
                        }
                        sha256 = sb.toString();
                        StringBuilder format = new StringBuilder();

                        char[] chars = sha256.toCharArray();
                        for (int i = 0; i < chars.length; i++) {
                            format.append(chars[i]);
                            // A colon follows every odd index except the last, so "0a1bff" becomes
                            // "0a:1b:ff".
                            if (i%2 != 0 && i != chars.length - 1) {
                                format.append(":");
                            }
                        }

                        sha256 = format.toString();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The leading newline puts the long fingerprint on its own line under the item
                // name; on failure the row shows "null".
                return "\n" + sha256;
            }
        },
        Identifier {
            @Override
            String info() {
                return Utils.getIdentifier(bbase.app());
            }
        },
        Ezalter {
            @Override
            String info() {
                return "IS_DEBUG_MODE: " + EzalterClient.debugMode;
            }

            // Reuses the fragment already attached under the "BBase-Ezalter" tag if one exists,
            // and refreshes the list when it stops so a changed debug flag is shown.
            @Override
            void clickAction(Context context) {
                FragmentManager manager = ((AppCompatActivity)context).getSupportFragmentManager();

                LocalExpTestFragment fragment = (LocalExpTestFragment) manager.findFragmentByTag("BBase-Ezalter");
                if (fragment == null) {
                    fragment = new LocalExpTestFragment();
                }

                fragment.show(manager, "BBase-Ezalter");

                fragment.getLifecycle().addObserver(new LifecycleObserver(){
                    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                    public void onStop() {
                        updateList();
                    }
                });
            }
        },
        Lamech {
            @Override
            String info() {
                return "TestServer Enabled： " + bbase.lamech().isTestServerEnabled();
            }

            @Override
            void clickAction(Context context) {
                // Flips the test-server flag and redraws so the row shows the new value.
                bbase.lamech().enableTestServer(!bbase.lamech().isTestServerEnabled());

                updateList();
            }
        },
        ;

        abstract String info();

        /**
         * The row text is the constant's name followed by its current info, e.g. "Token: null".
         */
        String display() {

            return name() + ": " + info();
        }

        /**
         * Copies info() to the clipboard and shows it in a toast. info() is called again each
         * time, so the copied value is the current one, not what the row showed.
         */
        void longClickAction(Context context) {
            ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            if (manager != null) {
                manager.setPrimaryClip(ClipData.newPlainText(null, info()));

                Toast.makeText(context, String.format("%s: %s", "Copy", info()), Toast.LENGTH_LONG).show();
            }

            bbase.log("DebugItem", "longClickAction: " + display());
        }

        /**
         * Does nothing by default; only constants with an editable or toggleable value override
         * it.
         */
        void clickAction(Context context) {

        }

        /**
         * Joins every display line with newlines in declaration order, matching the on-screen
         * list.
         */
        static String getAllInfo(){

            StringBuilder builder = new StringBuilder();

            for (DebugItem item : values()) {
                builder.append(item.display());
                builder.append("\n");
            }

            return builder.toString();
        }
    }
}
