package com.zenreza.vms;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.Backend;

/** Base of the app's tests: the stand-in backend with its seed data, and a bounded wait on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend("stubs/server/seed.json");
        backend.start(0);
        System.setProperty("vms.server", "http://127.0.0.1:" + backend.port());
    }

    @After
    public void stopBackend() throws InterruptedException {
        backend.stop();
        // the replies and errors of requests still under way reach this test's screens, not the next test's start
        Thread.sleep(50);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signed in as LoginDialog leaves it (user_name) after Splece_Screen stored the admin number. */
    public static void signInAsVendor() {
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putString("user_name", "VND1001").putString("adminNumber", "9000000000").commit();
    }

    /** The item views of a RecyclerView stand-in (a ScrollView holding a LinearLayout of items), null before any. */
    public static ViewGroup items(View recycler) {
        ViewGroup list = (ViewGroup) recycler;
        return list.getChildCount() == 0 ? null : (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
    }

    /**
     * Runs the main looper until done holds (replies arrive from Volley's thread), for at most 10 s, moving
     * the looper's clock on with real time so that the app's delayed posts run too. done is checked under the
     * backend's lock, so it never reads the backend's state while a request changes it.
     */
    protected void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        while (!holds(done) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private boolean holds(BooleanSupplier done) {
        synchronized (backend) {
            return done.getAsBoolean();
        }
    }

    /** Waits for the next activity the app starts and returns its intent (null if none). */
    protected Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
