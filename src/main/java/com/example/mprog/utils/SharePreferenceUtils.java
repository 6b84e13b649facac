package com.example.mprog.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.mprog.datamodel.ApplicationInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Class Util for SharePreference object
 */
public class SharePreferenceUtils {
    /**
     * One editor is reused for every write, and each setter commits synchronously on the calling
     * thread. The commit result is ignored.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Process-wide singleton holding the Context from the first getInstance call. Later contexts
     * are ignored and that first one stays referenced.
     */
    private static SharePreferenceUtils sharePreferenceUtils;
    private Context context;

    private SharePreferenceUtils(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(SharePreferenceConstant.KEY_DATA, Context.MODE_MULTI_PROCESS);
        editor = sharedPreferences.edit();
    }


    //Singleton class
    public static SharePreferenceUtils getInstance(Context context) {
        // Only the first caller's context reaches the constructor.
        if (sharePreferenceUtils == null) {
            sharePreferenceUtils = new SharePreferenceUtils(context);
        }
        return sharePreferenceUtils;
    }

    //Save app list as JSON
    public void saveAppList(ArrayList<ApplicationInfo> appInfoArrayList) {
        Gson gson = new Gson();
        String json = gson.toJson(appInfoArrayList);
        editor.putString(SharePreferenceConstant.KEY_APPS_LIST, json);
        editor.commit();
    }

    //Get app list
    public ArrayList<ApplicationInfo> getAppList() {
        // Starts empty, so the method returns an empty list when no list was ever saved.
        ArrayList<ApplicationInfo> appInfoArrayList = new ArrayList<>();
        Type type = new TypeToken<ArrayList<ApplicationInfo>>() {
        }.getType();
        String json = sharedPreferences.getString(SharePreferenceConstant.KEY_APPS_LIST, null);
        if (json != null) {
            Gson gson = new Gson();
            appInfoArrayList = gson.fromJson(json, type);
        }
        return appInfoArrayList;
    }

    //Get boolean
    public boolean getBoolean(String key, boolean isEnable) {
        // The caller supplies the default, unlike the typed getters below, which fix their own.
        return sharedPreferences.getBoolean(key, isEnable);
    }

    //Set boolean
    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    //On/Off flash alert
    public void setFlashOnOff(boolean flashAlert) {
        editor.putBoolean(SharePreferenceConstant.KEY_FLASH_ALERT, flashAlert);
        editor.commit();
    }

    /**
     * Defaults when unset: flash, call, SMS and all three ringer modes are true, and DND is false.
     */
    public boolean isFlashOnOff() {
        return sharedPreferences.getBoolean(SharePreferenceConstant.KEY_FLASH_ALERT, true);
    }

    //On/Off for Call event
    public boolean isCall() {
        return sharedPreferences.getBoolean(SharePreferenceConstant.KEY_CALL, true);
    }

    public void setCall(boolean call) {
        editor.putBoolean(SharePreferenceConstant.KEY_CALL, call);
        editor.commit();
    }

    //On/Off for SMS event
    public boolean isSMS() {
        return sharedPreferences.getBoolean(SharePreferenceConstant.KEY_SMS, true);
    }

    public void setSMS(boolean isSMS) {
        editor.putBoolean(SharePreferenceConstant.KEY_SMS, isSMS);
        editor.commit();
    }

    //On/Off for Normal mode of phone
    public boolean isNormalMode() {
        return sharedPreferences.getBoolean(SharePreferenceConstant.KEY_NORMAL_MODE, true);
    }

    public void setNormalMode(boolean isNormal) {
        editor.putBoolean(SharePreferenceConstant.KEY_NORMAL_MODE, isNormal);
        editor.commit();
    }

    //On/Off for Vibrate mode of phone
    public boolean isVibrateMode() {
        return sharedPreferences.getBoolean(SharePreferenceConstant.KEY_VIBRATE_MODE, true);
    }

    public void setVibrateMode(boolean isVibrate) {
        editor.putBoolean(SharePreferenceConstant.KEY_VIBRATE_MODE, isVibrate);
        editor.commit();
    }

    //On/Off for Silent mode of phone
    public boolean isSilentMode() {
        return sharedPreferences.getBoolean(SharePreferenceConstant.KEY_SILENT_MODE, true);
    }

    public void setSilentMode(boolean isSilent) {
        editor.putBoolean(SharePreferenceConstant.KEY_SILENT_MODE, isSilent);
        editor.commit();
    }

    //Get length of On event when call event
    public int getCallOnLength() {
        // Call and SMS on/off lengths all default to 500 when never set.
        return sharedPreferences.getInt(SharePreferenceConstant.KEY_CALL_ON_LENGTH, 500);
    }

    //Set length of On event when call event
    public void setCallOnLength(int callOnLength) {
        editor.putInt(SharePreferenceConstant.KEY_CALL_ON_LENGTH, callOnLength);
        editor.commit();
    }

    //Get length of Off event when call event
    public int getCallOffLength() {
        return sharedPreferences.getInt(SharePreferenceConstant.KEY_CALL_OFF_LENGTH, 500);
    }

    //Set length of Off event when call event
    public void setCallOffLength(int callOffLength) {
        editor.putInt(SharePreferenceConstant.KEY_CALL_OFF_LENGTH, callOffLength);
        editor.commit();
    }

    //Get length of On event when SMS receive
    public int getSMSOnLength() {
        return sharedPreferences.getInt(SharePreferenceConstant.KEY_SMS_ON_LENGTH, 500);
    }

    //Set length of On event when SMS receive
    public void setSMSOnLength(int smsOnLength) {
        editor.putInt(SharePreferenceConstant.KEY_SMS_ON_LENGTH, smsOnLength);
        editor.commit();
    }

    //Get length of Off event when SMS receive
    public int getSMSOffLength() {
        return sharedPreferences.getInt(SharePreferenceConstant.KEY_SMS_OFF_LENGTH, 500);
    }

    //Set length of Off event when SMS receive
    public void setSMSOffLength(int smsOffLength) {
        editor.putInt(SharePreferenceConstant.KEY_SMS_OFF_LENGTH, smsOffLength);
        editor.commit();
    }

    //Get times of flashing event
    public int getTimes() {
        return sharedPreferences.getInt(SharePreferenceConstant.KEY_TIME, 3);
    }

    //Set times of flashing event
    public void setTimes(int time) {
        editor.putInt(SharePreferenceConstant.KEY_TIME, time);
        editor.commit();
    }

    //Get battery level which user configured
    public int getBattery() {
        // Callers flash only when the battery percent is strictly greater than this, so the
        // default 0 allows every level above 0.
        return sharedPreferences.getInt(SharePreferenceConstant.KEY_BATTERY, 0);
    }

    //Set battery level who user want app enable
    public void setBattery(int battery) {
        editor.putInt(SharePreferenceConstant.KEY_BATTERY, battery);
        editor.commit();
    }

    //On/Off which is Do-Not-Distrub mode config
    public boolean isDNDOnOff() {
        // DND defaults to off, so the time window is ignored until enabled.
        return sharedPreferences.getBoolean(SharePreferenceConstant.KEY_DND, false);
    }

    //Save the state of On/Off DND mode
    public void setDNDOnOff(boolean isOnOff) {
        editor.putBoolean(SharePreferenceConstant.KEY_DND, isOnOff);
        editor.commit();
    }

    //Get start time of DND range time
    public int getDNDStartTime() {
        // DND times are HHmm ints, as compared in isTimeNowDND. Both default to 0, making the
        // window only 0000 when enabled.
        return sharedPreferences.getInt(SharePreferenceConstant.KEY_DND_START, 0);
    }

    //Set start time of DND range time
    public void setDNDStartTime(int start) {
        editor.putInt(SharePreferenceConstant.KEY_DND_START, start);
        editor.commit();
    }

    //Get Stop time of DND range time
    public int getDNDStopTime() {
        return sharedPreferences.getInt(SharePreferenceConstant.KEY_DND_STOP, 0);
    }

    //Set Stop time of DND range time
    public void setDNDStopTime(int stop) {
        editor.putInt(SharePreferenceConstant.KEY_DND_STOP, stop);
        editor.commit();
    }
}
