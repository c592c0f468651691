package com.beltavia.localwire;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * The application Robolectric starts for the tests (it takes "Test" + the manifest's class). Every test starts a new
 * MyApplication in the same process, where Picasso's process-wide singleton, set by the previous start, would make
 * MyApplication.onCreate throw; it is cleared first, as a new process would have it. Likewise ButterKnife's
 * click debouncer: a test that ends right after a click leaves it shut (its re-open was queued on the reset looper).
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
            Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
