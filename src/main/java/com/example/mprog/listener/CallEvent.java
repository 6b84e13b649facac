package com.example.mprog.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.example.mprog.alert.FlashManager;
import com.example.mprog.utils.SharePreferenceUtils;

import java.util.Calendar;

/**
 * Receives two actions. The first phone-state broadcast registers the one call-state listener,
 * and a volume change stops flashing unless the flash manager reports normal mode.
 */
public class CallEvent extends BroadcastReceiver {
    //--------------- Variable ------------------
    private Context context;
    private SharePreferenceUtils sharePreferenceUtils;
    private FlashManager flashManager;
    private AudioManager audioManager;
    private static int battery;
    private static PhoneListener phoneListener;
    //--------------- Flag or Info of incoming call ------------------
    private boolean isOnThisRingerMode;

    @Override
    public void onReceive(Context context, Intent intent) {
        sharePreferenceUtils = SharePreferenceUtils.getInstance(context);
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        String action = intent.getAction();
        if (action.equals("android.intent.action.PHONE_STATE")) {
            // The battery level is sampled once per phone-state broadcast. The listener's
            // threshold test uses the latest sample, not the level at ring time. The listener is
            // registered once, so later broadcasts add no second flash.
            battery = getBatteryLevel(context);
            if (phoneListener == null) {
                phoneListener = new PhoneListener();
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } else if (action.equals("android.media.VOLUME_CHANGED_ACTION")) {
            flashManager = FlashManager.getInstance();
            if (!flashManager.isNormalMode()) {
                flashManager.stop();
            }
        }
    }

    /**
     * Reads audioManager, sharePreferenceUtils and battery from the receiver that registered it,
     * so onReceive must have set them before any callback arrives.
     */
    private class PhoneListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                // The current ringer mode picks which preference allows flashing. Any other mode
                // never flashes.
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
                // All must hold: master switch on, call alerts on, battery strictly above the
                // configured level, ringer mode allowed, and DND off or now outside its window.
                // With the default threshold of 0, a 0 % battery never flashes.
                if (sharePreferenceUtils.isFlashOnOff() && sharePreferenceUtils.isCall() && battery > sharePreferenceUtils.getBattery() && isOnThisRingerMode && (!sharePreferenceUtils.isDNDOnOff() || (sharePreferenceUtils.isDNDOnOff() && !isTimeNowDND()))) {
                    // Calls pass 0 as the count, where SMS passes getTimes().
                    flashManager = FlashManager.getInstance(sharePreferenceUtils.getCallOnLength(), sharePreferenceUtils.getCallOffLength(), 0, isOnThisRingerMode);
                    new Thread(flashManager).start();
                }
            } else if (flashManager != null) {
                // Any later state ends the ringing flash. flashManager is null until this
                // receiver instance has obtained one.
                if (flashManager.isRunning()) {
                    flashManager.stop();
                }
            }
        }
    }

    /**
     * Returns level as a whole percent, for example level 45, scale 50 gives 90. Missing extras
     * give 50.
     */
    public int getBatteryLevel(Context context) {
        //Register a receiver of battery, then get extras
        Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level == -1 || scale == -1) return 50;
        return (int) (((float) level / scale) * 100.0f);
    }

    //Get time of current time to have a cute int which is "HHmm"
    public int getTimeNow() {
        // Encodes the time as HHmm, so 21:05 is 2105 and values run 0 to 2359.
        Calendar calendar = Calendar.getInstance();
        int getTime = calendar.get(Calendar.HOUR_OF_DAY) * 100;
        getTime += calendar.get(Calendar.MINUTE);
        return getTime;
    }

    /**
     * Both window ends are inclusive. start < stop is a same-day range (900–1700). start > stop
     * wraps midnight, so 2200–600 matches 2330 and 0500. Equal values match only that minute, so
     * the defaults 0/0 match only 0000.
     */
    private boolean isTimeNowDND() {
        int start = sharePreferenceUtils.getDNDStartTime();
        int stop = sharePreferenceUtils.getDNDStopTime();
        int now = getTimeNow();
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
