/*
 * Listens for posted notifications and starts a flash sequence on its own thread when all saved
 * conditions hold: flash is enabled, battery is above the saved threshold, the current ringer mode
 * is enabled in preferences, the posting package is in the saved app list, and the do-not-disturb
 * window does not cover the current time. onBind loads the preferences helper and the app list
 * before notifications arrive, and onNotificationPosted reads them. The static isActive flag is
 * raised in onCreate and onBind and cleared in onDestroy, so screens can show whether the listener
 * runs.
 */
package com.example.mprog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.example.mprog.alert.FlashManager;
import com.example.mprog.datamodel.ApplicationInfo;
import com.example.mprog.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class NotificationService extends NotificationListenerService {
    private Context context;
    public ArrayList<ApplicationInfo> appList ;
    /**
     * Static so activities can read it without binding; stays true from creation until onDestroy.
     */
    public static boolean isActive = false;
    private String appPackageName;
    private String TAG = this.getClass().getSimpleName();
    /**
     * Assigned in onBind; onNotificationPosted calls getAppList on it before reassigning it, so
     * onBind must run first.
     */
    private SharePreferenceUtils sharePreferenceUtils;
    private FlashManager flashManager;
    private AudioManager audioManager;
    private int battery;
    /**
     * Recomputed on each notification; any ringer mode other than vibrate, normal or silent counts
     * as disabled.
     */
    private boolean isOnThisRingerMode;
    private boolean isAppSelected = false;

    public NotificationService() {
    }

    //Listener Service

    @Override
    public void onCreate() {
        super.onCreate();
        context=getApplicationContext();
        isActive = true;
    }


    class NLServiceReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        appList = sharePreferenceUtils.getAppList();
        isAppSelected = false;
        // Linear scan for the posting package; an empty saved list leaves the flag false, so
        // nothing flashes.
        for(ApplicationInfo applicationInfo : appList){
            if(applicationInfo.getPackageName().equals(getStatusPackageName(sbn))){
                isAppSelected = true;
                break;
            }
        }
        sharePreferenceUtils=SharePreferenceUtils.getInstance(context);
        audioManager =(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        battery =getBatteryLevel(context);
        switch (audioManager.getRingerMode()){
            //Vibro mode
            case AudioManager.RINGER_MODE_VIBRATE:
                if(sharePreferenceUtils.isVibrateMode()){
                    isOnThisRingerMode = true;
                }else{
                    isOnThisRingerMode = false;
                }
                break;
            //normal sound mode
            case AudioManager.RINGER_MODE_NORMAL:
                if(sharePreferenceUtils.isNormalMode()){
                    isOnThisRingerMode = true;
                }else{
                    isOnThisRingerMode = false;
                }
                break;

            //silent mode
            case AudioManager.RINGER_MODE_SILENT:
                if(sharePreferenceUtils.isSilentMode()){
                    isOnThisRingerMode = true;
                }else{
                    isOnThisRingerMode = false;
                }
                break;
            default: isOnThisRingerMode = false;
        }



        //check for all conditions


        if(sharePreferenceUtils.isFlashOnOff() && battery> sharePreferenceUtils.getBattery() && isOnThisRingerMode && isAppSelected) {
            // Flashes when DND is off, or when it is on but the current time is outside the DND
            // window.
            if(!sharePreferenceUtils.isDNDOnOff() || (sharePreferenceUtils.isDNDOnOff() && !isTimeNowDND())){
                flashManager = FlashManager.getInstance(500, 500, 5,isOnThisRingerMode);
                // Runs the flash manager on a new thread so this callback returns at once.
                new Thread(flashManager).start();
            }

        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        isActive = true;
        sharePreferenceUtils = SharePreferenceUtils.getInstance(this);
        appList = sharePreferenceUtils.getAppList();
        return super.onBind(intent);
    }

    @Override
    public void onDestroy() {
        isActive = false;
        super.onDestroy();
    }

    public int getBatteryLevel(Context mContext) {
        Intent batteryIntent = mContext.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int rawlevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (rawlevel != -1 && scale != -1) {
            // Converts to a percentage of the scale: level 90 on a scale of 200 gives 45.
            return (int) ((float) rawlevel / scale * 100.0F);
        }
        // Fallback when the battery level is unknown
        return 50;
    }

    public int getTimeNow(){
        final Calendar calendar = Calendar.getInstance();
        // Encodes the time as HHMM, so 22:30 becomes 2230 and 07:05 becomes 705, which lets plain
        // integer comparisons order times within a day.
        return calendar.get(Calendar.HOUR_OF_DAY)*100+calendar.get(Calendar.MINUTE);
    }

    private boolean isTimeNowDND(){
        int startTime = sharePreferenceUtils.getDNDStartTime();
        int endTime = sharePreferenceUtils.getDNDStopTime();
        int time = getTimeNow();
        // Window within one day: start 900 and end 1700 include 1200 and both ends.
        if(startTime < endTime){
            if(time<=endTime && time>= startTime){
                return true;
            }else{
                return false;
            }
        }else if(startTime>endTime){
            if(time >= startTime||time <= endTime){
                return true;
            }else{
                return false;
            }
        }else if(startTime == endTime){
            // Equal start and end cover only that single minute.
            return (time == startTime);
        }else
            return false;
    }

    private String getStatusPackageName(StatusBarNotification sbn){
        return sbn.getPackageName();
    }
}
