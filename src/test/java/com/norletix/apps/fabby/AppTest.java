package com.norletix.apps.fabby;

import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Base of the Robolectric tests. Robolectric makes a new Application for each test in one class loader;
 * on a phone each start is a new process, so the process-wide caches that the app and its libraries
 * keep (Picasso's singleton, FileProvider's path strategies built on the last test's folders) are
 * dropped after each test. Storage is laid out as on a phone: the public Pictures folder lies inside
 * external storage.
 */
public abstract class AppTest {
    @Before
    public void phoneStorage() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    @After
    public void endProcess() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        synchronized (cache.get(null)) {
            ((Map<?, ?>) cache.get(null)).clear();
        }
    }
}
