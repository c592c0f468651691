package com.moengage.core;

import android.content.Context;

import com.beltavia.localwire.TestSession;
import com.moengage.core.inapp.InAppHandler;
import com.moengage.core.inapp.InAppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Store;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app coming to the foreground syncs the SDK's remote config. The app itself never registers the
 * lifecycle manager nor gives an app id, so the SDK's entry is driven here.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MoEDispatcherTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = TestSession.server();
        TestSession.sdk("LOCALWIRE01");
    }

    @Test
    public void appOpenSyncsConfig() {
        Context app = RuntimeEnvironment.getApplication();
        MoEDispatcher.getInstance(app).onAppOpen();
        assertTrue(TestSession.await(() -> app.getSharedPreferences("pref_moe", Context.MODE_PRIVATE)
                .getLong("last_config_sync_time", 0L) > 0));
        assertTrue(store.sdkRequests.stream().anyMatch(r -> r.startsWith("/v2/sdk/config/LOCALWIRE01")));
    }

    /** A logout closes the in-app module's session (the tree holds no in-app module: one that notes its calls stands in). */
    @Test
    public void logoutClosesInApps() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        Field handler = InAppManager.class.getDeclaredField("inAppHandler");
        handler.setAccessible(true);
        handler.set(InAppManager.getInstance(), Proxy.newProxyInstance(InAppHandler.class.getClassLoader(),
                new Class<?>[]{InAppHandler.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        try {
            MoEDispatcher.getInstance(RuntimeEnvironment.getApplication()).handleLogout(false);
        } finally {
            handler.set(InAppManager.getInstance(), null);
        }
        assertTrue(calls.contains("onAppClose"));
        assertFalse(calls.contains("onAppOpen"));
    }
}
