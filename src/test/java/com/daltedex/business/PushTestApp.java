package com.daltedex.business;

import com.daltedex.business.func.firebase.push.FPushUtil;
import com.daltedex.business.func.noah.usage.UsageManager;
import com.daltedex.business.utils.SharePreUtils;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;
import backend.PushServer;

/**
 * TestBBaseApp with the stand-in push server on the stand-in backend, and the usage records kept
 * ("method path value").
 */
public class PushTestApp extends TestBBaseApp {
    public static final List<String> usage = new CopyOnWriteArrayList<>();
    private static PushServer push;

    public static synchronized PushServer push() {
        if (push == null) {
            push = new PushServer(server());
        }
        return push;
    }

    public static BackendServer backend() {
        return server();
    }

    @Override
    public void onCreate() {
        System.setProperty("fcm.server", server().address());
        push();
        usage.clear();
        // SharePreUtils' cache outlives one test's Application: forget the token, as a fresh install has none
        SharePreUtils.getInstance(this).putString(FPushUtil.SHARE_PFS_KEY, null);
        super.onCreate();
        bbase.Ext.setUsageManager(recorder());
    }

    private UsageManager recorder() {
        return ((UsageManager) Proxy.newProxyInstance(getClassLoader(),
                new Class[]{UsageManager.class}, (proxy, method, args) -> {
                    StringBuilder line = new StringBuilder(method.getName());
                    for (int i = 0; args != null && i < args.length; i++) {
                        line.append(' ').append(args[i]);
                    }
                    usage.add(line.toString());
                    return null;
                }));
    }
}
