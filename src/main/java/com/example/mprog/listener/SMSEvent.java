/*
 * Decides, on each broadcast it receives, whether to flash for an incoming SMS. onReceive reads
 * the battery level and the ringer mode into instance fields and tests the saved settings. It
 * starts a FlashManager on a new thread only if all of these hold: the flash and SMS switches are
 * on, the battery is above the saved threshold, the switch for the current ringer mode is on, and
 * the time is outside any enabled DND window. Unlike the call receiver, it passes the saved repeat
 * count to the FlashManager.
 */
package com.example.mprog.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;

import com.example.mprog.alert.FlashManager;
import com.example.mprog.utils.SharePreferenceUtils;

import java.util.Calendar;

/**
 * Broadcast receiver working with SMS events.
 */
public class SMSEvent extends BroadcastReceiver {
    //--------------- Variable ------------------
    private Context context;
    private SharePreferenceUtils sharePreferenceUtils;
    private FlashManager flashManager;
    private AudioManager audioManager;
    private int battery;
    //--------------- Flag or Info of incoming SMS ------------------
    private boolean isOnThisRingerMode; //current ringer mode is on checking-ringer-mode

    @Override
    public void onReceive(Context context, Intent intent) {
        sharePreferenceUtils = SharePreferenceUtils.getInstance(context);
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The battery is read fresh on every broadcast, so the threshold test uses the level at
        // the moment the message arrives.
        battery = getBatteryLevel(context);

        //Check if device's ringer mode is on who want to check
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                isOnThisRingerMode = sharePreferenceUtils.isNormalMode();
                break;
            case AudioManager.RINGER_MODE_SILENT:
                isOnThisRingerMode = sharePreferenceUtils.isSilentMode();
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                isOnThisRingerMode = sharePreferenceUtils.isVibrateMode();
                break;
            default:
                isOnThisRingerMode = false;
                break;
        }

        // DND blocks the flash only when it is switched on and the time is inside the window. The
        // battery test is strict, so the default threshold of 0 lets any level above 0 pass.
        if (sharePreferenceUtils.isFlashOnOff() && sharePreferenceUtils.isSMS() && battery > sharePreferenceUtils.getBattery() && isOnThisRingerMode && (!sharePreferenceUtils.isDNDOnOff() || (sharePreferenceUtils.isDNDOnOff() && !isTimeNowDND()))) {
            flashManager = FlashManager.getInstance(sharePreferenceUtils.getSMSOnLength(), sharePreferenceUtils.getSMSOffLength(), sharePreferenceUtils.getTimes(), isOnThisRingerMode);
            new Thread(flashManager).start();
        }
    }

    public int getBatteryLevel(Context context) {
        //Register a receiver of battery, then get extras
        Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // If the sticky intent lacks either extra, 50 is returned so the threshold test still has
        // a value.
        if (level == -1 || scale == -1) return 50;
        // For example, level 45 with scale 100 gives 45.
        return (int) (((float) level / scale) * 100.0f);
    }

    //Get time of current time to have a cute "HHmm"
    public int getTimeNow() {
        Calendar calendar = Calendar.getInstance();
        // For example, 21:07 gives 2107, the same HHmm form as the saved DND start and stop times.
        int getTime = calendar.get(Calendar.HOUR_OF_DAY) * 100;
        getTime += calendar.get(Calendar.MINUTE);
        return getTime;
    }

    private boolean isTimeNowDND() {
        int start = sharePreferenceUtils.getDNDStartTime();
        int stop = sharePreferenceUtils.getDNDStopTime();
        int now = getTimeNow();
        // With start 900 and stop 1700, both ends count as inside. With start 2200 and stop 700,
        // the window wraps past midnight, so 2330 and 630 are both inside. When start equals stop,
        // only that one minute matches.
        if (start < stop) {
            if (now <= stop && now >= start) {
                return true;
            }
        } else if (start > stop) {
            if (now >= start || now <= stop) {
                return true;
            }
        } else {
            if (now == start) return true;
        }
        return false;
    }
}
