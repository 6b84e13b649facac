/*
 * The main settings screen: it shows stored switch and time settings from SharePreferenceUtils,
 * saves each change back to them, and fills three native ad slots plus a banner. onCreate sets the
 * layout, starts the ad loads, asks for runtime permissions on API 23 and up, and then calls
 * initView. initView attaches the listeners before it restores the saved switch states, so each
 * restore goes through onCheckedChangeListener. The flash switch is the master control: flash()
 * turns all other controls on or off, and the call, SMS and DND switches also lock their own rows.
 * Do-not-disturb times are stored as one int, hours * 100 + minutes.
 */
package com.example.mprog.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.mprog.NotificationService;
import com.example.mprog.R;
import com.example.mprog.dialog.BatterySettingDialog;
import com.example.mprog.dialog.CallSettingDialog;
import com.example.mprog.dialog.SmsSettingDialog;
import com.example.mprog.utils.AdmobUtils;
import com.example.mprog.utils.SharePreferenceUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    private  static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000001";
    private  static final String ADMOB_AD_UNIT_ID1 = "ca-app-pub-0000000000000000/0000000002";
    private  static final String ADMOB_AD_UNIT_ID2 = "ca-app-pub-0000000000000000/0000000003";

    /**
     * cnt counts every click that reaches onClickListener on this instance and decides when a
     * full-screen ad is requested; it starts again at 0 whenever the activity is recreated.
     */
    int cnt=0,u=0;
    /**
     * Set to true by onBackPressed the first time the rating prompt is shown.
     */
    boolean rated=false;

    /**
     * Request code passed to requestPermissions in checkPermissions, so any permission result for
     * this request comes back with the value 10.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;

    /**
     * Runtime permissions that checkPermissions checks; only the ones not yet granted are
     * requested.
     */
    String[] permissions= new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_PHONE_STATE};

    private SharePreferenceUtils sharePreferenceUtils;
    private RelativeLayout relativeCallOnOff, relativeSmsOnOff, relativeNormal, relativeVibrate, relativeSilent, relativeAppSetting,relativeBattery,relativeDNDStart,relativeDNDEnd;
    private LinearLayout linearDNDSetting;
    private TextView tvCallOnOff, tvCallOnOff_2nd, tvSmsOnOff, tvSmsOnOff_2nd, tvNormalMode, tvVibrateMode, tvSilentMode, tvAppSetting,tvBattery,tvBatteryPercent,tvDNDStart,tvDNDEnd,tvDNDStartTime,tvDNDEndTime;
    /**
     * Despite the iv prefix these are switches. ivAppSetting has no checked-change listener:
     * onResume sets its state from NotificationService.isActive, and tapping it opens
     * ManageAppActivity.
     */
    private SwitchCompat ivFlashOnOff, ivCallOnOff, ivSMSOnOff, ivNormalMode, ivVibrateMode, ivSilentMode, ivAppSetting,ivDNDTitle;

    private MainActivity mainActivity;

    /**
     * One dialog reference shared by the call, battery and SMS rows, so at most one of those
     * settings dialogs is opened at a time from this screen.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before setContentView and initView, because initView and both listeners read and
        // write settings through this field.
        sharePreferenceUtils = SharePreferenceUtils.getInstance(this);

        // The layout must be in place before initView and the ad callbacks look up views with
        // findViewById.
        setContentView(R.layout.activity_setting);


        // Three independent native ad loads, one for each placeholder: refreshAd fills
        // fl_adplaceholder2, runAds fills fl_adplaceholder1 and runAds1 fills fl_adplaceholder3.
        // The arguments ask only for the app-install format, so the content-ad branches are not
        // registered.
        refreshAd(true,false);
        runAds(true,false);
        runAds1(true,false);

        AdmobUtils.loadAdsBanner(this);

        // Runtime permission checks exist only from API 23 (M); on earlier releases the
        // permissions are granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            checkPermissions();
        }

        initView();
    }

    /**
     * Replaces the battery label with the caller's text exactly as given, unlike initView, which
     * adds " %" itself. It needs initView to have run first, or tvBatteryPercent is still null.
     */
    public void updateBattery(String s){
        tvBatteryPercent.setText(s);
    }

    /**
     * Falls back to the singleton when the field has not been set yet, for example if this is
     * called before onCreate has run.
     */
    public SharePreferenceUtils getSharePreferenceUtils() {
        if (sharePreferenceUtils != null) {
            return sharePreferenceUtils;
        } else {
            return SharePreferenceUtils.getInstance(this);
        }
    }

    /**
     * Binds every view, attaches the listeners, shows the stored values and then applies the
     * master flash state. The order of these steps matters, as described below.
     */
    public void initView() {
        relativeCallOnOff = findViewById(R.id.rlCallOnOff);
        relativeSmsOnOff = findViewById(R.id.rlSMSOnOff);
        relativeNormal = findViewById(R.id.rlNormalMode);
        relativeVibrate = findViewById(R.id.rlVibrateMode);
        relativeSilent = findViewById(R.id.rlSilentMode);
        relativeAppSetting = findViewById(R.id.rlAppSetting);
        relativeBattery = findViewById(R.id.rlBattery);
        relativeDNDStart = findViewById(R.id.rlDNDStart);
        relativeDNDEnd = findViewById(R.id.rlDNDEnd);
        linearDNDSetting =  findViewById(R.id.llDNDSetting);

        tvCallOnOff = findViewById(R.id.tvCallOnOff);
        tvCallOnOff_2nd = findViewById(R.id.tvCallOnOff_2nd);
        tvSmsOnOff = findViewById(R.id.tvSMSOnOff);
        tvSmsOnOff_2nd = findViewById(R.id.tvSMSOnOff_2nd);
        tvNormalMode = findViewById(R.id.tvNormalMode);
        tvVibrateMode = findViewById(R.id.tvVibrateMode);
        tvSilentMode = findViewById(R.id.tvSilentMode);
        tvAppSetting = findViewById(R.id.tvAppSetting);
        tvBattery = findViewById(R.id.tvBattery);
        tvBatteryPercent = findViewById(R.id.tvBatteryPercent);
        tvDNDStart = findViewById(R.id.tvDNDStart);
        tvDNDEnd = findViewById(R.id.tvDNDEnd);
        tvDNDStartTime = findViewById(R.id.tvDNDStartTime);
        tvDNDEndTime = findViewById(R.id.tvDNDEndTime);

        ivFlashOnOff = findViewById(R.id.ivFlashOnOff);
        ivCallOnOff = findViewById(R.id.ivCallOnOff);
        ivSMSOnOff = findViewById(R.id.ivSMSOnOff);
        ivNormalMode = findViewById(R.id.ivNormalMode);
        ivVibrateMode = findViewById(R.id.ivVibrateMode);
        ivSilentMode = findViewById(R.id.ivSilentMode);
        ivAppSetting = findViewById(R.id.ivAppSetting);

        ivDNDTitle = findViewById(R.id.ivDNDTitle);

        // Each row sends its click to the shared onClickListener, which dispatches by view id.
        relativeCallOnOff.setOnClickListener(onClickListener);

        relativeSmsOnOff.setOnClickListener(onClickListener);
        relativeNormal.setOnClickListener(onClickListener);
        relativeVibrate.setOnClickListener(onClickListener);
        relativeSilent.setOnClickListener(onClickListener);
        relativeAppSetting.setOnClickListener(onClickListener);
        relativeBattery.setOnClickListener(onClickListener);
        relativeDNDStart.setOnClickListener(onClickListener);
        relativeDNDEnd.setOnClickListener(onClickListener);
        // The app-setting switch also gets the click listener, so tapping the switch itself opens
        // ManageAppActivity, the same as tapping its row.
        ivAppSetting.setOnClickListener(onClickListener);

        sharePreferenceUtils.getCallOnLength();
        sharePreferenceUtils.getCallOffLength();
        sharePreferenceUtils.getSMSOnLength();
        sharePreferenceUtils.getSMSOffLength();

        sharePreferenceUtils.getTimes();

        // The stored battery value is shown with " %" appended, for example 20 becomes "20 %".
        tvBatteryPercent.setText(sharePreferenceUtils.getBattery()+" %");
        // Splits the stored hhmm int: 2230 gives hr = 22 and min = 30, shown as "22:30", and 905
        // gives 9 and 5, shown as "09:05" because of the %02d padding.
        int t = sharePreferenceUtils.getDNDStartTime();
        int hr = t / 100;
        int min = t % 100;
        tvDNDStartTime.setText(new StringBuilder().append(String.format("%02d", hr))
                .append(":").append(String.format("%02d", min)));


        t = sharePreferenceUtils.getDNDStopTime();
        hr = t / 100;
        min = t % 100;
        tvDNDEndTime.setText(new StringBuilder().append(String.format("%02d", hr))
                .append(":").append(String.format("%02d", min)));


        // Listeners are attached before the setChecked calls below, so restoring a saved true
        // state runs the same handler as a user toggle. That handler writes the value back and
        // sets the row's clickability and colours.
        ivFlashOnOff.setOnCheckedChangeListener(onCheckedChangeListener);
        ivCallOnOff.setOnCheckedChangeListener(onCheckedChangeListener);
        ivSMSOnOff.setOnCheckedChangeListener(onCheckedChangeListener);
        ivNormalMode.setOnCheckedChangeListener(onCheckedChangeListener );
        ivVibrateMode.setOnCheckedChangeListener(onCheckedChangeListener);
        ivSilentMode.setOnCheckedChangeListener(onCheckedChangeListener);

        ivDNDTitle.setOnCheckedChangeListener(onCheckedChangeListener);


        // setChecked only notifies the listener when the state really changes, so a switch
        // restored to its default unchecked state never runs its handler. flash() below sets the
        // colours and clickability for those switches as well.
        ivFlashOnOff.setChecked(sharePreferenceUtils.isFlashOnOff());
        ivCallOnOff.setChecked(sharePreferenceUtils.isCall());
        ivSMSOnOff.setChecked(sharePreferenceUtils.isSMS());
        ivNormalMode.setChecked(sharePreferenceUtils.isNormalMode());
        ivVibrateMode.setChecked(sharePreferenceUtils.isVibrateMode());
        ivSilentMode.setChecked(sharePreferenceUtils.isSilentMode());
        ivDNDTitle.setChecked(sharePreferenceUtils.isDNDOnOff());

        // Runs after all switches are restored, because the call, SMS and DND handlers may have
        // made their rows clickable. When flash is stored as off, this call locks those rows
        // again.
        flash(sharePreferenceUtils.isFlashOnOff());

        // Tints these icons by multiplying their pixels with the light icon colour.
        ImageView imageView = findViewById(R.id.imageSms);
        imageView.setColorFilter(ContextCompat.getColor(this, R.color.lollipop_light_icon_2), android.graphics.PorterDuff.Mode.MULTIPLY);

        imageView = findViewById(R.id.imageAppSetting);
        imageView.setColorFilter(ContextCompat.getColor(this, R.color.lollipop_light_icon_2), android.graphics.PorterDuff.Mode.MULTIPLY);

        imageView = findViewById(R.id.imageDNDStart);
        imageView.setColorFilter(ContextCompat.getColor(this, R.color.lollipop_light_icon_2), android.graphics.PorterDuff.Mode.MULTIPLY);


        imageView = findViewById(R.id.imageDNDEnd);
        imageView.setColorFilter(ContextCompat.getColor(this, R.color.lollipop_light_icon_2), android.graphics.PorterDuff.Mode.MULTIPLY);

    }

    /**
     * Handles all row clicks: it counts them for full-screen ads, then opens the dialog, screen or
     * time picker for the clicked row, or toggles that row's switch.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        // Outer instance captured once, so mainActivity.dialog below reads and writes the
        // activity's shared dialog field.
        final MainActivity mainActivity = MainActivity.this;

        @Override
        public void onClick(View view) {


            // cnt is checked before it is incremented, so the full-screen ad is requested on the
            // 3rd, 5th and 9th click (cnt 2, 4 and 8) and never after that on this instance.
            if(cnt==2 || cnt==4 || cnt==8){
                AdmobUtils.loadAdsFull(mainActivity);
            }
            // Incremented for every click, including clicks that later return early because a
            // dialog is already showing.
            cnt++;

            switch (view.getId()) {

                case R.id.rlCallOnOff:


                    // A new dialog is created only when none is showing. If one is visible, the
                    // click is ignored instead of stacking a second dialog. The same guard
                    // protects the battery and SMS rows.
                    if(mainActivity.dialog == null || !mainActivity.dialog.isShowing()) {
                        mainActivity.dialog = new CallSettingDialog(mainActivity, android.R.style.Theme_Holo_Dialog_NoActionBar);
                    }else {
                        return;
                    }

                    mainActivity.dialog.show();

                    break;
                // The switch and the row share this case, so both open the app management screen.
                case R.id.ivAppSetting:
                case R.id.rlAppSetting:
                    mainActivity.startActivity(new Intent(mainActivity, ManageAppActivity.class));
                    break;

                case R.id.rlBattery:

                    if(mainActivity.dialog == null || !mainActivity.dialog.isShowing()) {
                        mainActivity.dialog = new BatterySettingDialog(mainActivity, android.R.style.Theme_Holo_Dialog_NoActionBar);
                    }else {
                        return;
                    }

                    mainActivity.dialog.show();

                    break;

                case R.id.rlDNDStart:

                    // The picker opens at the stored start time, for example 2230 opens at hour
                    // 22, minute 30, in 24-hour mode because of the final true argument.
                    final int s = sharePreferenceUtils.getDNDStartTime();

                    // The time is stored as hours * 100 + minutes
                    TimePickerDialog tpd = new TimePickerDialog(mainActivity,new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // Saves the picked time in the same encoding, for example 7:05 becomes
                            // 705, and updates the label to "07:05" at once so it matches what was
                            // saved.
                            sharePreferenceUtils.setDNDStartTime(hourOfDay*100 + minute);
                            tvDNDStartTime.setText(new StringBuilder().append(String.format("%02d", hourOfDay))
                                    .append(":").append(String.format("%02d", minute)));
                        }
                    },s / 100, s % 100,true);
                    tpd.setTitle(mainActivity.getString(R.string.start_time));

                    tpd.show();

                    break;


                case R.id.rlDNDEnd:

                    // Same flow as the start time, but it reads and writes the DND stop time and
                    // its label.
                    int f = sharePreferenceUtils.getDNDStopTime();

                    tpd = new TimePickerDialog(mainActivity,new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            sharePreferenceUtils.setDNDStopTime(hourOfDay*100 + minute);
                            tvDNDEndTime.setText(new StringBuilder().append(String.format("%02d", hourOfDay))
                                    .append(":").append(String.format("%02d", minute)));
                        }
                    },f / 100, f % 100,true);
                    tpd.setTitle(mainActivity.getString(R.string.end_time));

                    tpd.show();


                    break;

                case R.id.rlSMSOnOff:


                    if(mainActivity.dialog == null || !mainActivity.dialog.isShowing()) {
                        mainActivity.dialog = new SmsSettingDialog(mainActivity, android.R.style.Theme_Holo_Dialog_NoActionBar);
                    }else {
                        return;
                    }

                    mainActivity.dialog.show();

                    break;

                // The mode rows only flip their switch. The switch's checked-change handler then
                // saves the new value, so nothing is saved here.
                case R.id.rlNormalMode:
                    if (ivNormalMode.isChecked())
                        ivNormalMode.setChecked(false);
                    else
                        ivNormalMode.setChecked(true);
                    break;

                case R.id.rlVibrateMode:
                    if (ivVibrateMode.isChecked()) {
                        ivVibrateMode.setChecked(false);

                    } else
                        ivVibrateMode.setChecked(true);
                    break;

                case R.id.rlSilentMode:
                    if (ivSilentMode.isChecked()) {
                        ivSilentMode.setChecked(false);

                    } else
                        ivSilentMode.setChecked(true);
                    break;
            }
        }
    };

    /**
     * Saves each switch's new state as soon as it changes. For call, SMS and DND it also locks or
     * unlocks the related rows and recolours their labels.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {

                // Flash is the master switch: it saves the value and then lets flash() enable or
                // disable every other control.
                case R.id.ivFlashOnOff:
                    if (isChecked) {
                        sharePreferenceUtils.setFlashOnOff(true);

                        flash(true);

                    } else {
                        sharePreferenceUtils.setFlashOnOff(false);
                        flash(false);
                    }

                    break;
                // Enabling call makes its row clickable and gives the second label the seekbar
                // title colour. Disabling it greys both labels and blocks the row, so the call
                // settings dialog cannot be opened.
                case R.id.ivCallOnOff:
                    if (isChecked) {
                        sharePreferenceUtils.setCall(true);
                        relativeCallOnOff.setClickable(true);
                        tvCallOnOff.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_normal));
                        tvCallOnOff_2nd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_seekbar_text_title));
                    } else {
                        sharePreferenceUtils.setCall(false);
                        relativeCallOnOff.setClickable(false);
                        tvCallOnOff.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                        tvCallOnOff_2nd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                    }
                    break;
                case R.id.ivSMSOnOff:
                    if (isChecked) {
                        sharePreferenceUtils.setSMS(true);
                        relativeSmsOnOff.setClickable(true);
                        tvSmsOnOff.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_normal));
                        tvSmsOnOff_2nd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_seekbar_text_title));
                    } else {
                        sharePreferenceUtils.setSMS(false);
                        relativeSmsOnOff.setClickable(false);
                        tvSmsOnOff.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                        tvSmsOnOff_2nd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                    }
                    break;
                // The three mode switches only save their value; they do not lock or unlock any
                // row.
                case R.id.ivNormalMode:
                    if (isChecked) {
                        sharePreferenceUtils.setNormalMode(true);
                    } else {
                        sharePreferenceUtils.setNormalMode(false);
                    }
                    break;
                case R.id.ivVibrateMode:
                    if (isChecked) {
                        sharePreferenceUtils.setVibrateMode(true);
                    } else {
                        sharePreferenceUtils.setVibrateMode(false);
                    }
                    break;
                case R.id.ivSilentMode:
                    if (isChecked) {
                        sharePreferenceUtils.setSilentMode(true);
                    } else {
                        sharePreferenceUtils.setSilentMode(false);
                    }
                    break;
                // One switch locks or unlocks both the DND start and end rows, so neither time can
                // be changed while DND is off.
                case R.id.ivDNDTitle:
                    if (isChecked) {
                        sharePreferenceUtils.setDNDOnOff(true);
                        relativeDNDStart.setClickable(true);
                        relativeDNDEnd.setClickable(true);
                        tvDNDStart.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_normal));
                        tvDNDEnd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_normal));
                    } else {
                        sharePreferenceUtils.setDNDOnOff(false);
                        relativeDNDStart.setClickable(false);
                        relativeDNDEnd.setClickable(false);
                        tvDNDStart.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                        tvDNDEnd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                    }
                    break;
            }
        }
    };

    /**
     * First sets every control to b, then, when b is true, narrows the call, SMS and DND rows to
     * their own stored switches, and finally colours the labels from the resulting clickability.
     * Example: b true and isCall false leaves the call row unclickable with both call labels
     * greyed.
     */
    private void flash(boolean b){
        ivCallOnOff.setEnabled(b);
        ivSMSOnOff.setEnabled(b);
        ivNormalMode.setEnabled(b);
        ivVibrateMode.setEnabled(b);
        ivSilentMode.setEnabled(b);
        ivAppSetting.setEnabled(b);
        ivDNDTitle.setEnabled(b);
        relativeCallOnOff.setClickable(b);
        relativeSmsOnOff.setClickable(b);
        relativeNormal.setClickable(b);
        relativeVibrate.setClickable(b);
        relativeSilent.setClickable(b);
        relativeAppSetting.setClickable(b);
        relativeBattery.setClickable(b);
        relativeDNDStart.setClickable(b);
        relativeDNDEnd.setClickable(b);

        // This narrowing must come before the colour checks below, because those checks read
        // isClickable() instead of the stored preferences.
        if(b){
            relativeCallOnOff.setClickable(sharePreferenceUtils.isCall());
            relativeSmsOnOff.setClickable(sharePreferenceUtils.isSMS());
            relativeDNDStart.setClickable(sharePreferenceUtils.isDNDOnOff());
            relativeDNDEnd.setClickable(sharePreferenceUtils.isDNDOnOff());
        }

        // Both colours are resolved once and reused for every label below.
        int enable = ContextCompat.getColor(this, R.color.lollipop_light_text_normal);
        int disable = ContextCompat.getColor(this, R.color.lollipop_light_text_disable);
        if(b){

            tvNormalMode.setTextColor(enable);
            tvVibrateMode.setTextColor(enable);
            tvSilentMode.setTextColor(enable);
            tvAppSetting.setTextColor(enable);
            tvBattery.setTextColor(enable);
            // The DND label colours set here are overwritten further down from the rows' real
            // clickability, so the final colour follows the DND switch when flash is on.
            tvDNDStart.setTextColor(enable);
            tvDNDEnd.setTextColor(enable);

        }else {
            tvNormalMode.setTextColor(disable);
            tvVibrateMode.setTextColor(disable);
            tvSilentMode.setTextColor(disable);
            tvAppSetting.setTextColor(disable);
            tvBattery.setTextColor(disable);
            tvDNDStart.setTextColor(disable);
            tvDNDEnd.setTextColor(disable);

        }

        // The call labels follow the row's final clickability. When the row is enabled, the second
        // line uses the seekbar title colour instead of the normal text colour.
        if(relativeCallOnOff.isClickable()){
            tvCallOnOff.setTextColor(enable);
            tvCallOnOff_2nd.setTextColor(ContextCompat.getColor(this, R.color.lollipop_seekbar_text_title));
        }else {
            tvCallOnOff.setTextColor(disable);
            tvCallOnOff_2nd.setTextColor(disable);
        }

        if(relativeSmsOnOff.isClickable()){
            tvSmsOnOff.setTextColor(enable);
            tvSmsOnOff_2nd.setTextColor(ContextCompat.getColor(this, R.color.lollipop_seekbar_text_title));
        }else {
            tvSmsOnOff.setTextColor(disable);
            tvSmsOnOff_2nd.setTextColor(disable);
        }

        if(relativeDNDStart.isClickable()){
            tvDNDStart.setTextColor(enable);
        }else {
            tvDNDStart.setTextColor(disable);
        }

        if(relativeDNDEnd.isClickable()){
            tvDNDEnd.setTextColor(enable);
        }else {
            tvDNDEnd.setTextColor(disable);
        }
    }

    @Override
    protected void onResume() {
        // Rechecked every time the screen comes back, for example after returning from
        // ManageAppActivity. Because this switch has no checked-change listener, setting it here
        // saves nothing.
        if (NotificationService.isActive) {
            ivAppSetting.setChecked(true);
        } else {
            ivAppSetting.setChecked(false);
        }
        super.onResume();
    }


    /**
     * Opens the privacy policy page with an ACTION_VIEW intent. The View parameter gives it the
     * signature an XML onClick attribute requires.
     */
    public void pp(View v){
        Uri uriUrl = Uri.parse("https://policy.example/privacy-policy");
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
    }

    @Override
    public void onBackPressed() {

        // The first back press only shows the rating prompt and stays, so the user can answer it.
        // rated is an instance field, so it starts false again whenever the activity is recreated.
        // A later press opens the settings screen, which is this activity, afresh and finishes
        // this one.
        if(!rated) {AppRater.app_launched(this); rated=true; return;}
        else{super.onBackPressed();}

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();

    }


    /**
     * Registers each asset view with the ad view, fills it from the ad, hides the optional parts
     * that are missing, and only then attaches the ad with setNativeAd.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        // The video controller is read first because hasVideoContent() below decides whether the
        // media view is shown.
        VideoController vc = nativeAppInstallAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Asset views are registered with the ad view so the ads library can tie clicks and
        // impressions to them. The casts below assume the view types in ad_app_install.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());


        MediaView mediaView = adView.findViewById(R.id.appinstall_media);

        // The media view is only used when the ad has a video asset.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
        } else {
            mediaView.setVisibility(View.GONE);
            nativeAppInstallAd.getImages();
        }

        // A missing price is hidden with INVISIBLE rather than GONE, so the price keeps its space
        // and the layout does not shift.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }



        // The rating bar is shown only when the ad has a star rating. Its value is converted from
        // Double to the float that RatingBar needs.
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Populates a {@link NativeContentAdView} object with data from a given
     * {@link NativeContentAd}.
     *
     * @param nativeContentAd the object containing the ad's assets
     * @param adView          the view to be populated
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        // Uses the same register-then-fill order as the app-install view, with the content-ad
        // asset ids from ad_content.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));

        adView.setLogoView(adView.findViewById(R.id.contentad_logo));

        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        // Only the first image is shown. An empty list leaves the image view as it was inflated.
        List<NativeAd.Image> images = nativeContentAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        // The logo is optional; when it is absent the view is hidden with INVISIBLE so the layout
        // keeps its space.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }


        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Builds a loader for the first ad unit, registers a callback for each requested format, sets
     * muted video, and starts one request. Each loaded ad replaces the contents of
     * fl_adplaceholder2.
     */
    private void refreshAd(boolean appinstall, boolean content) {

        AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);

        if (appinstall) {
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd ad) {

                    FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder2);

                    // Inflated without a parent, so the root's XML layout params are ignored and
                    // the FrameLayout's default params apply when the view is added.
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                            .inflate(R.layout.ad_app_install, null);

                    populateAppInstallAdView(ad, adView);

                    // Clears the placeholder first, so a later load replaces the previous ad
                    // instead of stacking a second one.
                    frameLayout.removeAllViews();

                    frameLayout.addView(adView);
                }
            });
        }

        if (content) {
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd ad) {


                    FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder2);

                    NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                            .inflate(R.layout.ad_content, null);

                    populateContentAdView(ad, adView);

                    frameLayout.removeAllViews();

                    frameLayout.addView(adView);
                }
            });
        }

        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            // A failed load does nothing, so the placeholder is left unchanged.
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }


    /**
     * Same flow as refreshAd, but it uses the second ad unit id and fills fl_adplaceholder1.
     */
    private void runAds(boolean appinstall, boolean content) {

        AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID1);

        if (appinstall) {
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd ad) {

                    // The slot this loader fills; each loader writes to its own placeholder, so
                    // the three loads never overwrite each other.
                    FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder1);

                    NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                            .inflate(R.layout.ad_app_install, null);

                    populateAppInstallAdView(ad, adView);

                    frameLayout.removeAllViews();

                    frameLayout.addView(adView);
                }
            });
        }

        if (content) {
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd ad) {


                    FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder1);

                    NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                            .inflate(R.layout.ad_content, null);

                    populateContentAdView(ad, adView);

                    frameLayout.removeAllViews();

                    frameLayout.addView(adView);
                }
            });
        }

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }


    /**
     * Same flow as refreshAd, but it uses the third ad unit id and fills fl_adplaceholder3.
     */
    private void runAds1(boolean appinstall, boolean content) {

        AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID2);

        if (appinstall) {
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd ad) {

                    // Placeholder for the third loader; like the others, it is cleared before the
                    // new ad view is added.
                    FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder3);

                    NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                            .inflate(R.layout.ad_app_install, null);

                    populateAppInstallAdView(ad, adView);

                    frameLayout.removeAllViews();

                    frameLayout.addView(adView);
                }
            });
        }

        if (content) {
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd ad) {


                    FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder3);

                    NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                            .inflate(R.layout.ad_content, null);

                    populateContentAdView(ad, adView);

                    frameLayout.removeAllViews();

                    frameLayout.addView(adView);
                }
            });
        }

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Checks each permission in permissions and requests only the ones not yet granted, all in one
     * system request. It returns false when a request was made and true when everything is already
     * granted. Example: with CAMERA granted and READ_PHONE_STATE denied, only READ_PHONE_STATE is
     * requested.
     */
    private  boolean checkPermissions() {

        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p:permissions) {

            result = ContextCompat.checkSelfPermission(this,p);

            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }

        }
        // When every permission is already granted the list stays empty and no dialog is shown.
        if (!listPermissionsNeeded.isEmpty()) {

            ActivityCompat.requestPermissions(this,listPermissionsNeeded.toArray(
                    new String[listPermissionsNeeded.size()]),MULTIPLE_PERMISSIONS);

            return false;
        }
        return true;
    }


}
