/*
 * Key strings for the app's shared preferences, which SharePreferenceUtils reads and writes for
 * the receivers. Changing a string makes values saved under the old key unreachable, so the
 * getters fall back to their defaults.
 */
package com.example.mprog.utils;

public class SharePreferenceConstant {
    public final static String KEY_FLASH_ALERT = "flash_alert";
    public final static String KEY_APPS_LIST = "apps_list";
    /**
     * Names the preference file itself, not an entry in it.
     */
    public final static String KEY_DATA = "data1";

    public final static String KEY_CALL = "call";
    public final static String KEY_SMS = "sms";

    public final static String KEY_SMS_ON_LENGTH = "sms_on";
    public final static String KEY_SMS_OFF_LENGTH = "sms_off";
    public final static String KEY_CALL_ON_LENGTH = "call_on";
    public final static String KEY_CALL_OFF_LENGTH = "call_off";
    public final static String KEY_BATTERY = "battery";
    public final static String KEY_TIME = "times";

    public final static String KEY_NORMAL_MODE = "nomal";
    public final static String KEY_SILENT_MODE = "silent";
    public final static String KEY_VIBRATE_MODE = "vibrate";

    //DND mode config
    public final static String KEY_DND = "dnd";
    /**
     * Both keys hold times as HHmm integers, such as 2230, which the receivers compare with
     * getTimeNow.
     */
    public final static String KEY_DND_START = "dnd_start";
    public final static String KEY_DND_STOP = "dnd_stop";
}
