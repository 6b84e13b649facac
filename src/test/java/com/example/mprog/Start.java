/*
 * Finds the app's launcher activity through the package manager, starts it under Robolectric and
 * prints its title followed by a text dump of its content view. show walks the view tree depth
 * first and builds the dump.
 */
package com.example.mprog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does and prints its main screen. Run alone (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        // Naming the resolved class makes the intent explicit, as the launcher's own start would
        // be.
        intent.setClassName(context, launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        System.out.print(activity.getTitle() + "\n" + show(activity.findViewById(android.R.id.content)));
    }

    /** One line a row: its texts, and [on] or [off] for a switch. */
    private static String show(View view) {
        String s = "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                s += show(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView) {
            // CompoundButton extends TextView, so switches reach this branch and get " [on]" or "
            // [off]" after their text.
            s = ((TextView) view).getText() + (view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " [on]" : " [off]") : "") + "  ";
        }
        // Output under a RelativeLayout stays unbroken, so a row's texts join on one line; other
        // non-empty output is trimmed and ends a line. A leaf label "Call" under a LinearLayout
        // prints "Call" and a newline.
        return view.getParent() instanceof RelativeLayout || s.isEmpty() ? s : s.trim() + "\n";
    }
}
