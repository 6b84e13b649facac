/*
 * Drives MainActivity under Robolectric. Each test stores some preferences, starts the activity
 * from the launcher intent, and clicks rows and switches. It then checks stored values, enabled
 * and clickable states, label colors, opened dialogs and started activities. Clicks drain the main
 * looper so listeners and dialogs settle before each assertion.
 */
package com.example.mprog.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.mprog.AppTestCase;
import com.example.mprog.NotificationService;
import com.example.mprog.R;
import com.example.mprog.dialog.BatterySettingDialog;
import com.example.mprog.dialog.CallSettingDialog;
import com.example.mprog.dialog.SmsSettingDialog;
import com.example.mprog.utils.AdmobUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class MainActivityTest extends AppTestCase {
    /**
     * Every switch the master switch must disable.
     */
    private static final int[] SWITCHES = {R.id.ivCallOnOff, R.id.ivSMSOnOff, R.id.ivNormalMode, R.id.ivVibrateMode, R.id.ivSilentMode, R.id.ivAppSetting, R.id.ivDNDTitle};
    /**
     * Every row the master switch must make unclickable.
     */
    private static final int[] ROWS = {R.id.rlCallOnOff, R.id.rlSMSOnOff, R.id.rlNormalMode, R.id.rlVibrateMode, R.id.rlSilentMode, R.id.rlAppSetting, R.id.rlBattery, R.id.rlDNDStart, R.id.rlDNDEnd};
    /**
     * Every label the master switch must show in the disabled color.
     */
    private static final int[] TEXTS = {R.id.tvCallOnOff, R.id.tvCallOnOff_2nd, R.id.tvSMSOnOff, R.id.tvSMSOnOff_2nd, R.id.tvNormalMode, R.id.tvVibrateMode, R.id.tvSilentMode, R.id.tvAppSetting, R.id.tvBattery, R.id.tvDNDStart, R.id.tvDNDEnd};
    private MainActivity activity;

    private void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        // MainActivity must be what the launcher intent resolves to before it is built with that
        // intent.
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private void click(View view) {
        view.performClick();
        // Idling the main looper runs anything the click posted before the test reads state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        click(activity.findViewById(id));
    }

    private boolean checked(int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    /**
     * Searches the dialog's own view tree when given a Dialog, otherwise the activity's.
     */
    private String text(Object screen, int id) {
        View view = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : activity.findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /**
     * Checks a row's clickability and the colors of its two labels; the battery row passes its
     * single label twice.
     */
    private void assertRow(int row, boolean clickable, int text, int color, int text2nd, int color2nd) {
        assertEquals(clickable, activity.findViewById(row).isClickable());
        assertEquals(ContextCompat.getColor(context, color), ((TextView) activity.findViewById(text)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(context, color2nd), ((TextView) activity.findViewById(text2nd)).getCurrentTextColor());
    }

    @Test
    public void launcherStartRestoresTheSettingsAndAsksForPermissionsAndAds() {
        prefs().setCall(false);
        prefs().setBattery(30);
        prefs().setDNDOnOff(true);
        // 705 is 07:05 in HHmm; the stop time, which this test never stores, must show as 00:00.
        prefs().setDNDStartTime(705);
        start();
        assertFalse(checked(R.id.ivCallOnOff));
        assertTrue(checked(R.id.ivSMSOnOff) && checked(R.id.ivDNDTitle));
        // With call off, its row is unclickable and both labels use the disabled color.
        assertRow(R.id.rlCallOnOff, false, R.id.tvCallOnOff, R.color.lollipop_light_text_disable, R.id.tvCallOnOff_2nd, R.color.lollipop_light_text_disable);
        assertTrue(activity.findViewById(R.id.rlDNDStart).isClickable());
        assertEquals("30 %", text(activity, R.id.tvBatteryPercent));
        assertEquals("07:05", text(activity, R.id.tvDNDStartTime));
        assertEquals("00:00", text(activity, R.id.tvDNDEndTime));
        // Camera and phone-state permissions are asked for in one request, in that order.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The activity's adsView must be the very view that AdmobUtils holds statically.
        assertSame(activity.findViewById(R.id.adsView), AdmobUtils.adView);
    }

    @Test
    public void masterSwitchOffDisablesEverythingAndOnRestoresEachRowsOwnFlag() {
        prefs().setCall(false);
        start();
        // Turning the master switch off must store false and grey out every switch, row and label
        // listed above.
        click(R.id.ivFlashOnOff);
        assertFalse(prefs().isFlashOnOff());
        for (int id : SWITCHES) {
            assertFalse(activity.findViewById(id).isEnabled());
        }
        for (int id : ROWS) {
            assertFalse(activity.findViewById(id).isClickable());
        }
        for (int id : TEXTS) {
            assertEquals(ContextCompat.getColor(context, R.color.lollipop_light_text_disable), ((TextView) activity.findViewById(id)).getCurrentTextColor());
        }
        // Turning it back on restores each row from its own flag: call stays off, SMS and battery
        // return, and the quiet-hours rows stay off because that flag is false.
        click(R.id.ivFlashOnOff);
        assertTrue(prefs().isFlashOnOff() && activity.findViewById(R.id.ivCallOnOff).isEnabled());
        assertRow(R.id.rlCallOnOff, false, R.id.tvCallOnOff, R.color.lollipop_light_text_disable, R.id.tvCallOnOff_2nd, R.color.lollipop_light_text_disable);
        // An enabled row's second label takes the title color rather than the normal text color.
        assertRow(R.id.rlSMSOnOff, true, R.id.tvSMSOnOff, R.color.lollipop_light_text_normal, R.id.tvSMSOnOff_2nd, R.color.lollipop_seekbar_text_title);
        assertRow(R.id.rlBattery, true, R.id.tvBattery, R.color.lollipop_light_text_normal, R.id.tvBattery, R.color.lollipop_light_text_normal);
        assertRow(R.id.rlDNDStart, false, R.id.tvDNDStart, R.color.lollipop_light_text_disable, R.id.tvDNDEnd, R.color.lollipop_light_text_disable);
    }

    @Test
    public void callAndSmsSwitchesPersistAndStyleTheirRows() {
        start();
        click(R.id.ivCallOnOff);
        click(R.id.ivSMSOnOff);
        assertFalse(prefs().isCall() || prefs().isSMS());
        assertRow(R.id.rlCallOnOff, false, R.id.tvCallOnOff, R.color.lollipop_light_text_disable, R.id.tvCallOnOff_2nd, R.color.lollipop_light_text_disable);
        assertRow(R.id.rlSMSOnOff, false, R.id.tvSMSOnOff, R.color.lollipop_light_text_disable, R.id.tvSMSOnOff_2nd, R.color.lollipop_light_text_disable);
        click(R.id.ivCallOnOff);
        click(R.id.ivSMSOnOff);
        assertTrue(prefs().isCall() && prefs().isSMS());
        assertRow(R.id.rlCallOnOff, true, R.id.tvCallOnOff, R.color.lollipop_light_text_normal, R.id.tvCallOnOff_2nd, R.color.lollipop_seekbar_text_title);
        assertRow(R.id.rlSMSOnOff, true, R.id.tvSMSOnOff, R.color.lollipop_light_text_normal, R.id.tvSMSOnOff_2nd, R.color.lollipop_seekbar_text_title);
    }

    @Test
    public void ringerModeRowTapTogglesItsSwitchWhichPersistsTheMode() {
        start();
        // All three modes start on, so one tap on each row turns every switch and stored flag off.
        click(R.id.rlNormalMode);
        click(R.id.rlVibrateMode);
        click(R.id.rlSilentMode);
        assertFalse(checked(R.id.ivNormalMode) || checked(R.id.ivVibrateMode) || checked(R.id.ivSilentMode));
        assertFalse(prefs().isNormalMode() || prefs().isVibrateMode() || prefs().isSilentMode());
        click(R.id.rlVibrateMode);
        assertTrue(checked(R.id.ivVibrateMode) && prefs().isVibrateMode());
    }

    @Test
    public void callRowOpensOneDialogWhoseSeekBarsStoreTheLengthsWithinTheirBounds() {
        // 700 ms is stored before start, so the dialog must open showing it.
        prefs().setCallOnLength(700);
        start();
        click(R.id.rlCallOnOff);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CallSettingDialog && dialog.isShowing());
        assertEquals("700 ms", text(dialog, R.id.tvCallOnLength));
        SeekBar off = dialog.findViewById(R.id.sbCallOffLength);
        ((SeekBar) dialog.findViewById(R.id.sbCallOnLength)).setProgress(0);
        off.setProgress(off.getMax());
        assertEquals(100, prefs().getCallOnLength());
        assertEquals("100 ms", text(dialog, R.id.tvCallOnLength));
        assertEquals(2000, prefs().getCallOffLength());
        assertEquals("2000 ms", text(dialog, R.id.tvCallOffLength));
        // A second tap must not build another dialog: the latest is still the first.
        click(R.id.rlCallOnOff);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void smsRowOpensADialogThatStoresTheLengthsAndTheCount() {
        start();
        click(R.id.rlSMSOnOff);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SmsSettingDialog);
        // With no count stored, the dialog shows 3.
        assertEquals("3", text(dialog, R.id.tvTimes));
        SeekBar times = dialog.findViewById(R.id.sbTimes);
        ((SeekBar) dialog.findViewById(R.id.sbSMSOnLength)).setProgress(200);
        ((SeekBar) dialog.findViewById(R.id.sbSMSOffLength)).setProgress(300);
        // Progress 0 stores a count of 1, and the max stores 10.
        times.setProgress(0);
        assertEquals(1, prefs().getTimes());
        times.setProgress(times.getMax());
        assertEquals(10, prefs().getTimes());
        assertEquals("10", text(dialog, R.id.tvTimes));
        // Progress 200 and 300 become 300 and 400 ms through the 100 ms offset.
        assertEquals(300, prefs().getSMSOnLength());
        assertEquals(400, prefs().getSMSOffLength());
        assertEquals("400 ms", text(dialog, R.id.tvSMSOffLength));
    }

    @Test
    public void batteryRowOpensADialogThatStoresTheLevelAndShowsItOnTheMainScreen() {
        prefs().setBattery(30);
        start();
        click(R.id.rlBattery);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BatterySettingDialog);
        SeekBar level = dialog.findViewById(R.id.sbBattery);
        assertEquals(30, level.getProgress());
        // Moving the bar both stores the level and updates the main screen's text.
        level.setProgress(level.getMax());
        assertEquals(100, prefs().getBattery());
        assertEquals("100 %", text(activity, R.id.tvBatteryPercent));
    }

    @Test
    public void quietHoursSwitchEnablesTimeRowsWhosePickersStoreHHmm() {
        start();
        click(R.id.ivDNDTitle);
        assertTrue(prefs().isDNDOnOff() && activity.findViewById(R.id.rlDNDEnd).isClickable());
        // Each entry holds the row id, the label id, and the hour and minute to pick.
        int[][] rows = {{R.id.rlDNDStart, R.id.tvDNDStartTime, 7, 5}, {R.id.rlDNDEnd, R.id.tvDNDEndTime, 23, 45}};
        for (int[] row : rows) {
            click(row[0]);
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(row[2], row[3]);
            // Confirming stores hour*100+minute, so 7:05 becomes 705 and 23:45 becomes 2345.
            click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        }
        assertEquals(705, prefs().getDNDStartTime());
        assertEquals(2345, prefs().getDNDStopTime());
        assertEquals("07:05", text(activity, R.id.tvDNDStartTime));
        assertEquals("23:45", text(activity, R.id.tvDNDEndTime));
    }

    @Test
    public void appSettingRowAndSwitchOpenManageAppActivityAndTheSwitchShowsTheService() {
        // The app switch mirrors NotificationService.isActive, so it is set before start.
        NotificationService.isActive = true;
        start();
        assertTrue(checked(R.id.ivAppSetting));
        click(R.id.rlAppSetting);
        click(R.id.ivAppSetting);
        // The row tap and the switch tap each start ManageAppActivity, read back in the order they
        // were started.
        for (int i = 0; i < 2; i++) {
            assertEquals(ManageAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void privacyPolicyViewOpensThePolicyPage() {
        start();
        ArrayList<View> views = new ArrayList<>();
        // The view is found by its visible text, and clicking it must start an https view intent.
        activity.getWindow().getDecorView().findViewsWithText(views, "Privacy policy", View.FIND_VIEWS_WITH_TEXT);
        click(views.get(0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https", intent.getData().getScheme());
    }

    @Test
    public void backShowsTheRatingPromptThenOpensTheSettingsScreenAfresh() {
        start();
        // The first back press keeps the activity open and shows the rating prompt.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        AlertDialog rater = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rater.isShowing());
        click(rater.getButton(DialogInterface.BUTTON_POSITIVE));
        // The prompt's positive button opens the market page for this package.
        assertEquals("market://details?id=com.example.mprog", shadowOf(activity).getNextStartedActivity().getDataString());
        // The second back press finishes the activity and starts a fresh MainActivity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adsStandInServesNoAdOnAnyClick() {
        start();
        // After nine taps, none of the four ad containers may hold a child view.
        for (int i = 0; i < 9; i++) {
            click(R.id.rlNormalMode);
        }
        for (int id : new int[]{R.id.fl_adplaceholder1, R.id.fl_adplaceholder2, R.id.fl_adplaceholder3, R.id.adsView}) {
            assertEquals(0, ((ViewGroup) activity.findViewById(id)).getChildCount());
        }
    }
}
