package com.norletix.apps.fabby;

import com.squareup.picasso.Picasso;

import org.junit.After;

import java.lang.reflect.Field;

/**
 * Base of the Robolectric tests. Robolectric makes a new Application for each test in one class loader;
 * on a phone each start is a new process, so the process-wide Picasso singleton that
 * RecolorApplication sets is dropped after each test.
 */
public abstract class AppTest {
    @After
    public void endProcess() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }
}
