/*
 * Tests the flash path from input to torch. SMS broadcasts, phone-state changes and posted
 * notifications are fed in, and the outcome is read from the camera's torch mode or from
 * FlashManager's shared instance. flashes resets that instance and checks whether an event
 * reconfigured it, which lets each blocking setting be tested without timing the torch.
 */
package com.example.mprog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.example.mprog.alert.FlashManager;
import com.example.mprog.datamodel.ApplicationInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class FlashTest extends AppTestCase {
    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    /**
     * A fresh Camera.open here shares parameters with the flash thread's camera, as AppTestCase
     * arranges.
     */
    private static boolean torchOn() {
        return Camera.Parameters.FLASH_MODE_TORCH.equals(Camera.open().getParameters().getFlashMode());
    }

    /** Every event passes normalMode true when it flashes, so a reset to false tells whether it asked for one. */
    private static boolean flashes(Runnable event) {
        // Only rewrites the shared settings; no thread is started here.
        FlashManager.getInstance(0, 0, 0, false);
        event.run();
        // Read before stop, which sets the stop flag but leaves normalMode as the event left it.
        boolean asked = FlashManager.getInstance().isNormalMode();
        FlashManager.getInstance().stop();
        return asked;
    }

    private Runnable ringing() {
        TelephonyManager telephonyManager = context.getSystemService(TelephonyManager.class);
        // Sending PHONE_STATE first registers the call listener, so the state changes below reach
        // it.
        send("android.intent.action.PHONE_STATE");
        return () -> {
            shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING, "123");
            // Returning to idle straight after ringing lets the flash that ringing started end
            // between checks.
            shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        };
    }

    private Runnable notificationFrom(String packageName) {
        // The service is built and bound once; each run posts a fresh notification under the given
        // package.
        NotificationService service = Robolectric.buildService(NotificationService.class).create().bind().get();
        return () -> service.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null,
                0, 0, new Notification(), Process.myUserHandle(), null, 0));
    }

    @Test
    public void smsFlashesWithItsLengthsAndCountThenStops() throws Exception {
        prefs().setSMSOnLength(200);
        prefs().setSMSOffLength(200);
        prefs().setTimes(2);
        long start = System.currentTimeMillis();
        send(SMS_RECEIVED);
        waitFor(FlashTest::torchOn);
        waitFor(() -> !FlashManager.getInstance().isRunning());
        long took = System.currentTimeMillis() - start;
        // Two cycles of 200 ms on and 200 ms off take 800 ms; the upper bound allows 400 ms for
        // thread start and polling.
        assertTrue(took + " ms", took >= 800 && took < 1200);
        assertFalse(torchOn());
    }

    @Test
    public void ringingFlashesUntilTheCallStateChanges() throws Exception {
        prefs().setCallOnLength(50);
        prefs().setCallOffLength(50);
        TelephonyManager telephonyManager = context.getSystemService(TelephonyManager.class);
        send("android.intent.action.PHONE_STATE");
        PhoneStateListener listener = shadowOf(telephonyManager).getListener();
        send("android.intent.action.PHONE_STATE");
        // A second PHONE_STATE must keep the same listener rather than register another.
        assertSame(listener, shadowOf(telephonyManager).getListener());
        // The call rings while an SMS flash is running; a flash must still be running 300 ms later
        // and stop once the call goes off hook.
        send(SMS_RECEIVED);
        waitFor(() -> FlashManager.getInstance().isRunning());
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING, "123");
        Thread.sleep(300);
        assertTrue(FlashManager.getInstance().isRunning());
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        waitFor(() -> !FlashManager.getInstance().isRunning());
    }

    @Test
    public void notificationFlashesOnlyForASelectedApp() throws Exception {
        prefs().saveAppList(new ArrayList<>(Collections.singletonList(new ApplicationInfo("com.chat"))));
        // com.other is not in the saved list, so its notification must leave normalMode false.
        assertFalse(flashes(notificationFrom("com.other")));
        notificationFrom("com.chat").run();
        waitFor(FlashTest::torchOn);
    }

    @Test
    public void volumeChangeStopsTheFlashUnlessNormalMode() throws Exception {
        send("android.media.VOLUME_CHANGED_ACTION");
        // normalMode true marks a flash that a volume change must leave running.
        FlashManager flash = FlashManager.getInstance(50, 50, 0, true);
        new Thread(flash).start();
        waitFor(flash::isRunning);
        send("android.media.VOLUME_CHANGED_ACTION");
        Thread.sleep(200);
        assertTrue(flash.isRunning());
        // The shared instance is reconfigured while its thread keeps running, so the next volume
        // change sees normalMode false and stops it.
        FlashManager.getInstance(50, 50, 0, false);
        send("android.media.VOLUME_CHANGED_ACTION");
        waitFor(() -> !flash.isRunning());
    }

    @Test
    public void torchIsOnDuringAFlashAndOffAfterStop() throws Exception {
        FlashManager flash = FlashManager.getInstance(50, 50, 0, false);
        new Thread(flash).start();
        waitFor(FlashTest::torchOn);
        flash.stop();
        waitFor(() -> !flash.isRunning());
        assertFalse(torchOn());
    }

    @Test
    public void eachSettingCanBlockTheFlash() throws Exception {
        Runnable sms = () -> send(SMS_RECEIVED);
        Runnable call = ringing();
        prefs().setFlashOnOff(false);
        // If sms fails to block, || skips call, but the assert fails anyway, so a pass means both
        // were blocked.
        assertFalse(flashes(sms) || flashes(call));
        prefs().setFlashOnOff(true);
        prefs().setSMS(false);
        prefs().setCall(false);
        assertFalse(flashes(sms) || flashes(call));
        prefs().setSMS(true);
        // With the battery at 80, a limit of 80 blocks and 79 lets the flash through.
        prefs().setBattery(80);
        assertFalse(flashes(sms));
        prefs().setBattery(79);
        // Vibrate ringer mode blocks the flash until vibrate mode is allowed in the settings.
        context.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        prefs().setVibrateMode(false);
        assertFalse(flashes(sms));
        prefs().setVibrateMode(true);
        assertTrue(flashes(sms));
    }

    @Test
    public void quietHoursBlockOnlyInsideTheirWindow() throws Exception {
        Calendar calendar = Calendar.getInstance();
        // The clock time as HHmm: 14:07 gives 1407.
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
        // The whole day, a window from 00:01 wrapping past midnight to 00:00, and a zero-length
        // window at this minute must all block.
        int[][] inside = {{0, 2359}, {1, 0}, {now, now}};
        // The outside window is a span that excludes now: now 1407 gives 0 to 1100.
        int[] outside = now < 1200 ? new int[]{1200, 2359} : new int[]{0, 1100};
        prefs().setDNDOnOff(true);
        for (Runnable event : new Runnable[]{() -> send(SMS_RECEIVED), ringing(), notificationFrom("com.chat")}) {
            // Saved each round so that com.chat stays selected for the notification event.
            prefs().saveAppList(new ArrayList<>(Collections.singletonList(new ApplicationInfo("com.chat"))));
            for (int[] window : inside) {
                prefs().setDNDStartTime(window[0]);
                prefs().setDNDStopTime(window[1]);
                assertFalse(window[0] + "-" + window[1], flashes(event));
            }
            prefs().setDNDStartTime(outside[0]);
            prefs().setDNDStopTime(outside[1]);
            assertTrue(flashes(event));
        }
        // The stop time written last reads back unchanged.
        assertEquals(outside[1], prefs().getDNDStopTime());
    }
}
