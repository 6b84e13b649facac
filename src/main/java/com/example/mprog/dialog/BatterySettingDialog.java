package com.example.mprog.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.SeekBar;

import com.example.mprog.R;
import com.example.mprog.activities.MainActivity;

/**
 * Sets the battery level, 0 to 100, above which the flash may fire, and shows it on the main
 * screen as it moves. It is opened only from MainActivity.
 */
public class BatterySettingDialog extends Dialog {
    private MainActivity mainActivity;

    public BatterySettingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_battery_setting);
        mainActivity = (MainActivity) context;

        SeekBar sbBattery = findViewById(R.id.sbBattery);
        sbBattery.setProgress(mainActivity.getSharePreferenceUtils().getBattery());
        sbBattery.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mainActivity.getSharePreferenceUtils().setBattery(progress);
                mainActivity.updateBattery(progress + " %");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
