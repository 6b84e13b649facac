/*
 * Edits the stored SMS on and off lengths and the SMS flash count through three SeekBars that
 * share one listener. The constructor loads the stored values into labels and bars before
 * attaching the listener. Each later change maps progress back by adding the right offset, stores
 * the value and updates the matching label, picking the bar by its view id.
 */
package com.example.mprog.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.mprog.R;
import com.example.mprog.utils.SharePreferenceUtils;

/**
 * Sets the flash on and off lengths and the flash count for incoming SMS. Each SeekBar writes its
 * value as it moves.
 */
public class SmsSettingDialog extends Dialog {
    /**
     * The count is the SeekBar's progress plus this, so it runs from 1 to 10. Lengths run as in
     * CallSettingDialog.
     */
    public static final int MIN_TIMES = 1;

    private SharePreferenceUtils sharePreferenceUtils;
    private TextView tvSMSOnLength, tvSMSOffLength, tvTimes;

    public SmsSettingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_sms_setting);
        sharePreferenceUtils = SharePreferenceUtils.getInstance(context);

        tvSMSOnLength = findViewById(R.id.tvSMSOnLength);
        tvSMSOffLength = findViewById(R.id.tvSMSOffLength);
        tvTimes = findViewById(R.id.tvTimes);
        SeekBar sbSMSOnLength = findViewById(R.id.sbSMSOnLength);
        SeekBar sbSMSOffLength = findViewById(R.id.sbSMSOffLength);
        SeekBar sbTimes = findViewById(R.id.sbTimes);

        // The stored values are shown before the listener is attached, so opening writes nothing.
        tvSMSOnLength.setText(sharePreferenceUtils.getSMSOnLength() + " ms");
        tvSMSOffLength.setText(sharePreferenceUtils.getSMSOffLength() + " ms");
        // Appending "" turns the count into text; setText with a bare int would be read as a
        // resource id.
        tvTimes.setText(sharePreferenceUtils.getTimes() + "");
        // Lengths use CallSettingDialog's MIN_LENGTH offset, so both dialogs map bars and lengths
        // on the same scale.
        sbSMSOnLength.setProgress(sharePreferenceUtils.getSMSOnLength() - CallSettingDialog.MIN_LENGTH);
        sbSMSOffLength.setProgress(sharePreferenceUtils.getSMSOffLength() - CallSettingDialog.MIN_LENGTH);
        // A stored count of 3 puts the bar at 2.
        sbTimes.setProgress(sharePreferenceUtils.getTimes() - MIN_TIMES);

        sbSMSOnLength.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbSMSOffLength.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbTimes.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    /**
     * The field initializer has already run when the constructor body attaches this listener to
     * all three bars.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // length is computed for every bar, but the sbTimes branch ignores it: a count bar at
            // progress 9 stores 10, not 109.
            int length = progress + CallSettingDialog.MIN_LENGTH;
            switch (seekBar.getId()) {
                case R.id.sbSMSOnLength:
                    sharePreferenceUtils.setSMSOnLength(length);
                    tvSMSOnLength.setText(length + " ms");
                    break;
                case R.id.sbSMSOffLength:
                    sharePreferenceUtils.setSMSOffLength(length);
                    tvSMSOffLength.setText(length + " ms");
                    break;
                case R.id.sbTimes:
                    sharePreferenceUtils.setTimes(progress + MIN_TIMES);
                    // The + operators work left to right, so the int sum is formed before the
                    // string: progress 2 shows "3", not "21".
                    tvTimes.setText(progress + MIN_TIMES + "");
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
}
