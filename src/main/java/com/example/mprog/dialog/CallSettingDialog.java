/*
 * Edits the two stored call lengths, on and off, through a pair of SeekBars that share one
 * listener. The constructor copies both stored values into labels and bars first and only then
 * attaches the listener. After that, every progress change adds MIN_LENGTH back, stores the length
 * in SharePreferenceUtils and refreshes the matching label, choosing the bar by its view id.
 */
package com.example.mprog.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.mprog.R;
import com.example.mprog.utils.SharePreferenceUtils;

/**
 * Sets the flash on and off lengths for incoming calls. Each SeekBar writes its value as it moves.
 */
public class CallSettingDialog extends Dialog {
    /**
     * A length is the SeekBar's progress plus this, so it runs from 100 to 2000 ms.
     */
    public static final int MIN_LENGTH = 100;

    private SharePreferenceUtils sharePreferenceUtils;
    private TextView tvCallOnLength, tvCallOffLength;

    public CallSettingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_call_setting);
        sharePreferenceUtils = SharePreferenceUtils.getInstance(context);

        tvCallOnLength = findViewById(R.id.tvCallOnLength);
        tvCallOffLength = findViewById(R.id.tvCallOffLength);
        SeekBar sbCallOnLength = findViewById(R.id.sbCallOnLength);
        SeekBar sbCallOffLength = findViewById(R.id.sbCallOffLength);

        // The stored values are shown before the listener is attached, so opening writes nothing.
        tvCallOnLength.setText(sharePreferenceUtils.getCallOnLength() + " ms");
        tvCallOffLength.setText(sharePreferenceUtils.getCallOffLength() + " ms");
        // Progress is the stored length minus MIN_LENGTH, so a stored 700 ms puts the bar at 600.
        sbCallOnLength.setProgress(sharePreferenceUtils.getCallOnLength() - MIN_LENGTH);
        sbCallOffLength.setProgress(sharePreferenceUtils.getCallOffLength() - MIN_LENGTH);

        sbCallOnLength.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbCallOffLength.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    /**
     * Field initializers run before the rest of the constructor body, so this listener already
     * exists when the constructor attaches it.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is ignored, so a setProgress call from code also stores the value at once:
            // progress 0 gives 100 ms.
            int length = progress + MIN_LENGTH;
            // A bar with any other id falls through and changes nothing.
            switch (seekBar.getId()) {
                case R.id.sbCallOnLength:
                    sharePreferenceUtils.setCallOnLength(length);
                    tvCallOnLength.setText(length + " ms");
                    break;
                case R.id.sbCallOffLength:
                    sharePreferenceUtils.setCallOffLength(length);
                    tvCallOffLength.setText(length + " ms");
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
