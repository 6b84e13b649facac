/*
 * Base for the Robolectric tests. Before each test it clears the static singletons by reflection,
 * marks NotificationService inactive, makes AsyncTask work run on the thread that starts it, posts
 * an 80 % battery and opens the camera once. After each test it stops the flash and waits for its
 * thread. Helpers send broadcasts and drain the main looper, and poll a condition.
 */
package com.example.mprog;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.example.mprog.alert.FlashManager;
import com.example.mprog.listener.CallEvent;
import com.example.mprog.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Fresh singletons, a battery at 80 % and helpers for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Context context = RuntimeEnvironment.getApplication();

    @Before
    public void resetApp() {
        // Without this, a singleton such as FlashManager's shared instance would carry one test's
        // settings into the next.
        ReflectionHelpers.setStaticField(SharePreferenceUtils.class, "sharePreferenceUtils", null);
        ReflectionHelpers.setStaticField(FlashManager.class, "flashManager", null);
        ReflectionHelpers.setStaticField(CallEvent.class, "phoneListener", null);
        NotificationService.isActive = false;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Level 80 is the baseline FlashTest measures its battery limits against.
        setBattery(80);
        // The first open shares its parameters with every later one: the test reads the flash's torch there.
        Camera.open().release();
    }

    @After
    public void stopFlash() throws InterruptedException {
        FlashManager.getInstance().stop();
        // Waiting lets the flash thread turn the torch off and release the camera before the next
        // test opens it.
        waitFor(() -> !FlashManager.getInstance().isRunning());
    }

    protected SharePreferenceUtils prefs() {
        return SharePreferenceUtils.getInstance(context);
    }

    protected void setBattery(int level) {
        // A sticky broadcast still reaches receivers registered later; with scale 100 the level
        // reads directly as a percent.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100));
    }

    protected void send(String action) {
        context.sendBroadcast(new Intent(action));
        // Idling the main looper delivers the broadcast before send returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Polls every 2 ms and fails with "timed out" once five seconds pass.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(2);
        }
    }
}
